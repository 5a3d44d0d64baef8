/*
 * Starts registration by collecting a phone number, an 8-character password and an SMS
 * verification code. The get-code button validates the fields and asks the server whether the
 * phone is taken. If it is free, SMSSDKUtils sends a code and a countdown locks the button. The
 * next button checks the typed code, and the result comes back through the shared handler, which
 * on success opens RegisterInputInfoActivity.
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

/**
 * 类描述：注册：输入手机号码
 */
public class RegisterInputPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBack;
	private Button mNext;
	private EditText mPhone;
	private Button mGetYzm;
	private EditText mYzm;
	private String yzm;
	private String phone;
	private SMSSDKUtils smssdkUtils;
	private EditText mPwd;
	private String password;
	/**
	 * These two fields drive the countdown in timer: time counts down from 60, and isTimeUp marks
	 * that it has reached zero.
	 */
	private boolean isTimeUp = false;
	private int time = 60;

	@Override
	protected void initData() {
		// The handler is both passed in and set as listener, so SMS events arrive in handleMessage
		// below; as a field initializer it already exists when this runs.
		smssdkUtils = new SMSSDKUtils(handler);
		smssdkUtils.setListener(handler);
	}

	@Override
	protected void initID() {
		mBack = (Button) findViewById(R.id.register_inputPhone_btn_back);
		mBack.setOnClickListener(this);
		mNext = (Button) findViewById(R.id.register_inputPhone_btn_next);
		mNext.setOnClickListener(this);
		mPhone = (EditText) findViewById(R.id.register_inputPhone_edt_phone);
		mPwd = (EditText) findViewById(R.id.register_inputPhone_edt_pwd);
		mYzm = (EditText) findViewById(R.id.register_inputyzm_edt_Yzm);
		mGetYzm = (Button) findViewById(R.id.register_inputPhone_btn_getyzm);
		mGetYzm.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_inputphone);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_inputPhone_btn_next:
			// phone is not re-read here. It keeps the value captured at the last get-code press,
			// so edits to the phone box made after that press are not used.
			yzm = mYzm.getText().toString();
			password = mPwd.getText().toString();
			if (!NetUtils.isNetworkConnected(getApplicationContext())) {
				showToast(TAG, "请检查网络");
			} else if (TextUtils.isEmpty(yzm)) {
				showToast(TAG, "请将验证码输入完整");
			} else if (CommonTools.isMobileNO(phone)) {
				// 提交验证码的验证
				smssdkUtils.checkCode(phone, yzm);
			} else {
				showToast(TAG, "手机号码格式有误，请确认后输入");
			}
			break;
		case R.id.register_inputPhone_btn_back:
			Intent intent = new Intent(this, LoginActivity.class);
			this.finish();
			startActivity(intent);
			break;
		case R.id.register_inputPhone_btn_getyzm:
			// Checks stop at the first failure, in this order: phone non-empty and at least 11
			// characters, password exactly 8 characters, then CommonTools.isMobileNO. Only when
			// all pass is the server queried.
			phone = mPhone.getText().toString().trim();
			password = mPwd.getText().toString();
			if (!NetUtils.isNetworkConnected(getApplicationContext())) {
				showToast(TAG, "请检查网络");
			} else if (TextUtils.isEmpty(phone)) {
				showToast(TAG, "手机号码不能为空");
			} else if (phone.length() < 11) {
				showToast(TAG, "手机号码格式有误，请确认后输入");
			} else if (password.length() == 0) {
				showToast(TAG, "密码不能为空");
			} else if (password.length() != 8) {
				showToast(TAG, "密码位数为8位，请确认后输入");
			} else if (CommonTools.isMobileNO(phone)) {
				isRegister();
			} else {
				showToast(TAG, "手机号码格式有误，请确认后输入");
			}
			break;
		default:
			break;
		}
	}

	private static final String TAG = "RegisterInputPhoneActivity";

	// 判断该手机号码是否已经注册，如果注册过则不能再次注册
	private void isRegister() {
		phone = mPhone.getText().toString().trim();

		AHttpClient client = new AHttpClient(this,
				"appMember/selectByPhone.ph") {

			@Override
			public void success(String sr_data) {
				QueryPhoneIsHasdelete hd = FastJsonUtils.parseObject(sr_data,
						QueryPhoneIsHasdelete.class);
				// Code "40000" is treated as already registered. Any other code sends the SMS,
				// starts the countdown and disables the button until timer re-enables it.
				String code = hd.getCode();
				// 如果已经注册了
				if ("40000".equals(code)) {
					showToast(TAG, "该手机号码已注册，不能重复注册");
				} else {
					// 没有被注册过
					smssdkUtils.sendPhoneCode(phone);
					timer();
					mGetYzm.setEnabled(false);
				}

			}

			@Override
			public void failed() {
				// On failure no SMS is sent and the button stays enabled, so the user can try
				// again.
				showToast(TAG, "网络不给力...");
				Log.d(TAG, "failed");
			}

		};
		client.addParameter("phone", phone);
		client.post();
	}


	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// The SMS callback carries the event type in arg1 and the result in arg2. Any result
			// other than RESULT_COMPLETE shows the wrong-code toast, whichever event it is.
			int event = msg.arg1;
			int result = msg.arg2;
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Intent intent = new Intent(RegisterInputPhoneActivity.this,
							RegisterInputInfoActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("password", password);
					finish();
					startActivity(intent);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					showToast(TAG, "验证码已经发送");
				}

			} else {
				showToast(TAG, "验证码输入错误，请重新输入!!");
			}
		}
	};

	/* 定时器的使用 */
	private void timer() {
		// Each tick runs one second after the last one. The first tick shows (59s), the sixtieth
		// shows (0s) and sets isTimeUp, and the sixty-first resets time to 60 and re-enables the
		// button, so the button stays locked for about 61 seconds.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isTimeUp) {
					time = 60;
					isTimeUp = false;
					mGetYzm.setText("再次获取");
					mGetYzm.setEnabled(true);
				} else {
					time--;
					mGetYzm.setText("（" + time + "s）");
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
		// Clearing the shared handler stops the countdown runnable, so it cannot touch the button
		// after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
