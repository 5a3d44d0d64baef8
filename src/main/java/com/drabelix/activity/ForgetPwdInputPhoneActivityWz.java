/*
 * Runs the phone step of password recovery: check that the number is registered, send an SMS code,
 * then verify the code the user types. The get-code button first calls appMember/selectByPhone.ph,
 * and only response code "40000" triggers sendPhoneCode, the countdown and disabling the button.
 * The next button hands the phone and code to checkCode. The outcome arrives on handler, which
 * opens ForgetPwdInputPasswordActivity with the phone once the code is accepted. handler also
 * drives the countdown, and onDestroy clears it.
 */
package com.drabelix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabelix.entity.QueryPhoneIsHasdelete;
import com.drabelix.http.AHttpClient;
import com.drabelix.utils.CommonTools;
import com.drabelix.utils.FastJsonUtils;
import com.drabelix.utils.NetUtils;
import com.drabelix.utils.SMSSDKUtils;
import com.cynovex.answer.R;

import cn.smssdk.SMSSDK;

public class ForgetPwdInputPhoneActivityWz extends BaseActivity implements View.OnClickListener {
	private EditText mPhone, mYzm;
	private Button mBack, mNext, mGetYzm;
	private static final String TAG = "ForgetPwdInputPhone";
	private SMSSDKUtils smssdkUtils;
	private String phone;
	private String yzm;
	/**
	 * isTimeUp and time are the countdown state shared by successive runs of the timer runnable;
	 * time restarts at 60 for each cycle.
	 */
	private boolean isTimeUp = false;
	private  int time = 60;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The event type is read from arg1 and the result from arg2. Any result other than
			// RESULT_COMPLETE shows the wrong-code toast, whatever the event was.
			int event = msg.arg1;
			if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Intent intent = new Intent(ForgetPwdInputPhoneActivityWz.this, ForgetPwdInputPasswordActivity.class);
					intent.putExtra("phone", phone);
					startActivity(intent);
					finish();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					showToast(TAG, "验证码已经发送");

				}			
			} else {
				showToast(TAG, "验证码输入错误，请重新输入!!");
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ForgetPwdInputPhone_btn_back:
			finish();
			break;
		case R.id.ForgetPwdInputPhoneewz_btn_getyzm:
			//获取验证码
			phone = mPhone.getText().toString();
			if (!NetUtils.isNetworkConnected(this.getApplicationContext())) {
				showToast(TAG,"请检查网络");
			} else {
				if (TextUtils.isEmpty(phone)) {
					showToast(TAG,"手机号码不能为空");
				} else if (phone.length() < 11) {
					showToast(TAG,"手机号码格式有误，请确认后输入");
				} else {

				    if (CommonTools.isMobileNO(phone)) {
				    	// 如果用户已经注册，那么才能获取验证码，并修改密码
				       isRegister();
				    }else {
				    	showToast(TAG,"手机号码格式有误，请确认后输入");
				    }
				}
			}
			break;
		case R.id.ForgetPwdInputPhone_btn_next:
			phone = mPhone.getText().toString();
			yzm = mYzm.getText().toString();
			if (!NetUtils.isNetworkConnected(this.getApplicationContext())) {
				showToast(TAG, "请检查网络");
			} else {
				if (TextUtils.isEmpty(yzm)) {
					showToast(TAG, "请将验证码输入完整");
				} else {
					if(CommonTools.isMobileNO(phone)){
						smssdkUtils.checkCode(phone,yzm);
					}else{
						showToast(TAG,"手机号码格式有误，请确认后输入");
					}
					
				}
			}

			break;
		}

	}

	@Override
	protected void initData() {
		smssdkUtils = new SMSSDKUtils(handler);
		smssdkUtils.setListener(handler);
	}

	@Override
	protected void initID() {
		mBack = (Button) findViewById(R.id.ForgetPwdInputPhone_btn_back);
		mBack.setOnClickListener(this);
		mNext = (Button) findViewById(R.id.ForgetPwdInputPhone_btn_next);
		mNext.setOnClickListener(this);
		mPhone = (EditText) findViewById(R.id.ForgetPwdInputPhone_edt_phone);
		mYzm = (EditText) findViewById(R.id.ForgetPwdInputPhone_edt_Yzm);
		mGetYzm = (Button) findViewById(R.id.ForgetPwdInputPhoneewz_btn_getyzm);
		mGetYzm.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetpwd_inputsetpwd1);
	}
    /**
     * 判断该手机号码是否注册
     */
	private void isRegister(){
		// phone is read again from the field here rather than relying on the value set in onClick.
		phone = mPhone.getText().toString();
		AHttpClient client = new AHttpClient(this, "appMember/selectByPhone.ph") {
			
			@Override
			public void success(String result) {
				QueryPhoneIsHasdelete res = FastJsonUtils.parseObject(result, QueryPhoneIsHasdelete.class);
				Log.i("TAG331", res.toString());
				if ("40000".equals(res.getCode())){
					smssdkUtils.sendPhoneCode(phone);
					timer();
					mGetYzm.setEnabled(false);
				}
				else{
					showToast(TAG,"该手机号码未注册，请注册");
				}
				Log.i(TAG, result);
			}
			
			@Override
			public void failed() {
				showToast(TAG,"网络不给力...");
				Log.d(TAG, "failed");
			}
		};
		client.addParameter("phone", phone);
		client.post();
	}
	/**
	 * 验证码倒计时
	 */
	
	private void timer(){
		// Each run reschedules itself one second later. Starting from 60, the first run after one
		// second shows 59s, and the sixtieth shows 0s and sets isTimeUp. The next run, about 61
		// seconds in, resets time to 60, changes the button text and enables the button again
		// without rescheduling.
		handler.postDelayed(new Runnable() {		
			@Override
			public void run() {
				if(isTimeUp){
					time = 60;
					isTimeUp = false;
					mGetYzm.setText("再次获取");
					mGetYzm.setEnabled(true);
				}else{
					time--;
					mGetYzm.setText("（"+time+"s）");
					if (time == 0) {
						isTimeUp = true;
					}
					handler.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}
	@Override
	protected void onDestroy() {
		smssdkUtils.unRegisterEventHandler();
		// Removing every pending callback and message stops the countdown runnable, so it cannot
		// touch the button after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
