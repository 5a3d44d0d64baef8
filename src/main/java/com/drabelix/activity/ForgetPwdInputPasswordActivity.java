/*
 * Collects a new password twice and, when it passes the checks, posts it with the phone number
 * from the intent to appMember/updatePassword.ph. On response code "40000" it clears the saved
 * login state and opens LoginActivity, passing the phone and an isregist flag. Code "40007" shows
 * a not-registered message, and any other code is only logged.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.entity.ForgetPwdEntity;
import com.drabelix.http.AHttpClient;
import com.drabelix.utils.FastJsonUtils;
import com.drabelix.utils.NetUtils;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

public class ForgetPwdInputPasswordActivity extends BaseActivity implements View.OnClickListener{

	private EditText mPwd,verifyPwd;
	private TextView mForgetPwd, mGoRegister;
	private Button mBack, mNext;
	private static final String TAG = "ForgetPwdInputPasswordActivity";
	private String verifypwd,pwd;
	private String phone;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_inputpassword_btn_back:
			finish();
			break;
		case R.id.forgetpwd_inputpassword_btn_next:
			 // Both fields are stored in members before validation because updatePassword later
			 // sends verifypwd.
			 verifypwd = verifyPwd.getText().toString();
			 pwd =    mPwd.getText().toString();
			// Checks run in this order: network, empty password, length exactly 8, empty
			// confirmation, match. The first one that fails shows its toast and no request is
			// sent. For example, a 6-character password stops at the length check even if both
			// fields match.
			if (!NetUtils.isNetworkConnected(this.getApplicationContext())) {
				showToast("请检查网络");
			}else {
				if (TextUtils.isEmpty(pwd)) {
					showToast("请输入密码");
				}else if (pwd.length()!=8) {
					showToast(TAG, "密码位数为8位，请确认后输入");
				}else {
					if (TextUtils.isEmpty(verifypwd)) {
						showToast("请输入确认密码");
					}else if (!verifypwd.equals(pwd)) {
						showToast("两次密码输入不一致");
					}else {
						updatePassword();

					}					
				}		
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	protected void initID() {
		mBack = (Button) findViewById(R.id.forgetpwd_inputpassword_btn_back);
		mBack.setOnClickListener(this);
		mNext = (Button) findViewById(R.id.forgetpwd_inputpassword_btn_next);
		mNext.setOnClickListener(this);
		mPwd = (EditText) findViewById(R.id.forgetpwd_inputpasswordwz_edt_pwd);
		verifyPwd = (EditText) findViewById(R.id.forgetpwd_inputpasswordwz_edt_verifyPwd);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetpwd_inputpassword);
	}
	private void updatePassword() {
		AHttpClient client = new AHttpClient(this, "appMember/updatePassword.ph") {
			
			@Override
			public void success(String result) {
				ForgetPwdEntity res = FastJsonUtils.parseObject(result, ForgetPwdEntity.class);
				if ("40000".equals(res.getCode())) {
					// The saved login state is cleared so the user must log in again with the new
					// password.
					setLoginState(false);
					showToast("密码修改成功,请重新登陆");
					Intent intent = new Intent(ForgetPwdInputPasswordActivity.this,LoginActivity.class);
					intent.putExtra("isregist", true);
					intent.putExtra("phone", phone);
					finish();
					startActivity(intent);
				}else if ("40007".equals(res.getCode())) {
					showToast("手机号码未注册,请先注册");
				}
				Log.d(TAG, "success"+result);
			}
			
			@Override
			public void failed() {
				showToast("网络不给力...");
				Log.d(TAG, "failed");
			}
		};
		client.addParameter("phone", phone);
		// By this point verifypwd equals pwd, so either holds the chosen password.
		client.addParameter("password", verifypwd);
		client.post();
	}
	private void goActivity(Class clazz){
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}
	
	public void showToast(String info){
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 设置登陆状态
	 */
	public void setLoginState(boolean state){
		// Writes the "state" flag to the shared preferences held by AnswerApplication.sp; commit
		// writes synchronously before returning.
		SharedPreferences.Editor editor = AnswerApplication.sp.edit();
		editor.putBoolean("state", state);
		editor.commit(); 
	}
}
