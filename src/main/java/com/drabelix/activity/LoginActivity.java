/*
 * Collects a phone number and password, checks them locally, and posts them to the login endpoint
 * through an AHttpClient subclass whose success callback parses the JSON reply. On a success code
 * it stores the credentials, login state and user info in AnswerApplication and registers the
 * phone as a JPush alias. It then either restarts MainActivity, when opened with the "isregist"
 * extra, or returns RESULT_OK to the caller. The phone and pwd fields carry the values read in
 * onClick into both the request and its callback.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drabelix.afinal.bean.LoginSuccessBean;
import com.drabelix.entity.LoginEntity;
import com.drabelix.http.AHttpClient;
import com.drabelix.utils.FastJsonUtils;
import com.drabelix.utils.NetUtils;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "LoginActivity";
	private static final int INTENT_REQUSET_LOGIN_OK = 101;
	private String phone;
	private String pwd;
	private EditText mPhone;
	private EditText mPwd;
	private Button mBack;
	private Button mGoLogin;
	private TextView mForgetPwd;
	private TextView mGoRegister;
	private String registerPhone;
	private String mId;
	private boolean isregist;

	@Override
	protected void initID() {
		mBack = (Button) findViewById(R.id.login_btn_back);
		mBack.setOnClickListener(this);
		mGoLogin = (Button) findViewById(R.id.login_btn_goLogin);
		mGoLogin.setOnClickListener(this);
		mPhone = (EditText) findViewById(R.id.login_edt_phone);
		// A "phone" extra from the caller is prefilled, and the cursor is placed after its last
		// character so typing continues at the end.
		if (getIntent().getStringExtra("phone") != null) {
			mPhone.setText(getIntent().getStringExtra("phone"));
			mPhone.setSelection(getIntent()
					.getStringExtra("phone").length());
		}
		mPwd = (EditText) findViewById(R.id.login_edt_pwd);
		mForgetPwd = (TextView) findViewById(R.id.login_txt_forgetPwd);
		mForgetPwd.setOnClickListener(this);
		mGoRegister = (TextView) findViewById(R.id.login_btn_register);
		mGoRegister.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initData() {
		// Defaults to false when the extra is absent; it picks the branch taken after a successful
		// login.
		isregist = getIntent().getBooleanExtra("isregist", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_register:
			Intent intent = new Intent(this, RegisterInputPhoneActivity.class);
			// This screen finishes without setting a result, so a caller waiting on
			// startActivityForResult receives RESULT_CANCELED.
			finish();
			startActivity(intent);
			break;
		case R.id.login_btn_back:
			// MainActivity's onActivityResult treats RESULT_CANCELED by switching back to its
			// first tab.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.login_txt_forgetPwd:
			goActivity(ForgetPwdInputPhoneActivityWz.class);
			finish();
			break;
		case R.id.login_btn_goLogin:
			// Checks run in order: network, then empty phone, then phone shorter than 11
			// characters, then empty password, then a password length other than exactly 8. For
			// example, a 10-character phone stops at the format toast, while a 12-character phone
			// passes.
			phone = mPhone.getText().toString();
			pwd = mPwd.getText().toString();
			if (!NetUtils.isNetworkConnected(getApplicationContext())) {
				showToast("请检查网络");
			} else {
				if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号码");
				} else if (phone.length() < 11) {
					showToast("手机号码格式不正确,请确认后输入");
				} else {
					if (TextUtils.isEmpty(pwd)) {
						showToast("请输入登录密码");
					} else if (pwd.length() != 8) {
						showToast("密码位数为8位，请确认后输入");
					} else {
						login();
					}
				}

			}
			break;
		default:
			break;
		}
	}

	private void login() {
		final AHttpClient client = new AHttpClient(LoginActivity.this,
				"appMember/login.ph") {

			@Override
			public void success(String result) {
				LoginEntity loginEntity = FastJsonUtils.parseObject(result,
						LoginEntity.class);
				// The code string is compared by calling equals on the literal, so a null code
				// falls through without an exception. Codes other than these three show nothing
				// and leave the screen open.
				if ("40000".equals(loginEntity.getCode())) {
					// 登录成功
					LoginEntity.Resobj resobj = loginEntity.getResobj();
					mId = resobj.getMid();
					// 保存用户登录状态和登录账户信息
					AnswerApplication.setActAndPwd(phone, pwd, mId);
					AnswerApplication.updateLoginState(true);
					// 保存返回的用户信息

					AnswerApplication.setUserInfo(resobj);
					// 设置别名
					JPushInterface.setAlias(LoginActivity.this, phone,
							new TagAliasCallback() {
								@Override
								public void gotResult(int arg0, String arg1,
										Set<String> arg2) {
								}
							});
					// intent回调是否从注册跳转
					if (isregist) {
						// 从注册跳转则重新启动主页 清掉它上面的页面
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						// With CLEAR_TOP, if MainActivity is already in the task, the activities
						// above it are removed.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						// A caller such as MainActivity sees RESULT_OK under its request code.
						setResult(RESULT_OK);
					}
					finish();
				} else if ("40004".equals(loginEntity.getCode())) {
					showToast("密码错误，登录失败");
				} else if ("40007".equals(loginEntity.getCode())) {
					showToast("用户不存在，请确认后输入！");
				}
			}

			@Override
			public void failed() {
				showToast("网络不给力...");
			}
		};
		// Parameters are attached after the anonymous client is built and before post() sends
		// them.
		client.addParameter("phone", phone);
		client.addParameter("password", pwd);
		client.post();
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult reports RESULT_CANCELED to a caller waiting for a result.
		finish();
	}

	/**
	 * The first call sets the static flag and shows a toast, and a timer clears the flag after
	 * 2000 ms. A second call inside that window sets result 555 and finishes; MainActivity's
	 * onActivityResult answers 555 by finishing itself.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);

		} else {
			
			setResult(555);
			finish();
			
		}
	}

	private void goActivity(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * The flag is static, so it is shared by every LoginActivity instance, and it is separate from
	 * MainActivity's flag.
	 */
	private static Boolean isExit = false;

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hands the bean to LoginSuccessBean's static setter.
	 */
	public void setUserInfo(LoginSuccessBean loginSuccessBean) {

		LoginSuccessBean.setUserInfoBean(loginSuccessBean);

	}

}
