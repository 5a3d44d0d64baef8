/*
 * Decides where the app goes at startup. If a phone and password are stored, it logs in again
 * through the server, updates the application's login state and user info, and then opens
 * MainActivity. Otherwise it pauses and opens either MainActivity or the guide pages, depending on
 * the isfirstinto flag.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.drabelix.entity.LoginEntity;
import com.drabelix.http.AHttpClient;
import com.drabelix.utils.FastJsonUtils;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

public class WelcomActivity extends BaseActivity {
	private String phone;
	private String password;
	private String mid;

	@Override
	protected void initData() {
		phone = AnswerApplication.sp.getString("phone", null);
		password = AnswerApplication.sp.getString("password", null);
		// 判断是否有存储数据
		if (phone != null && password != null) {
			updataInfo();
		} else {
			// Sleeps two seconds off the main thread as a splash pause. It then opens MainActivity
			// when isfirstinto is true and the guide pages otherwise; the flag defaults to false.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(2000);
					// 没有存储数据就跳转
					boolean isfirst = AnswerApplication.sp.getBoolean(
							"isfirstinto", false);

					Intent intent;
					if (isfirst) {
						intent = new Intent(WelcomActivity.this,
								MainActivity.class);
					} else {
						intent = new Intent(WelcomActivity.this,
								SpalashActivity.class);
					}
					startActivity(intent);
					WelcomActivity.this.finish();
				}
			}).start();
		}
	}

	private void updataInfo() {
		AHttpClient client = new AHttpClient(this, "appMember/login.ph") {
			@Override
			public void success(String sr_data) {
				LoginEntity loginEntity = FastJsonUtils.parseObject(sr_data,
						LoginEntity.class);
				String code = loginEntity.getCode();
				// Only code 40000 counts as a login: the returned mid and the credentials are
				// saved and the login state is set to true. Any other code marks the user logged
				// out, but both paths open MainActivity.
				if ("40000".equals(code)) {
					LoginEntity.Resobj resobj = loginEntity.getResobj();
					mid = resobj.getMid();
					// 重新设置存放手机号和密码
					AnswerApplication.setActAndPwd(phone, password, mid);
					// 改变登录状态
					AnswerApplication.updateLoginState(true);
					// 获取用户信息
					AnswerApplication.setUserInfo(resobj);
				} else {
					// 登录失败
					AnswerApplication.updateLoginState(false);
				}
				// 跳转到主页去
				Intent intent = new Intent(WelcomActivity.this,
						MainActivity.class);
				startActivity(intent);
				WelcomActivity.this.finish();
			}

			// A network failure also marks the user logged out and still opens the main screen, so
			// startup is never left waiting on this screen.
			@Override
			public void failed() {
				// 跳转到主页去
				AnswerApplication.updateLoginState(false);

				Intent intent = new Intent(WelcomActivity.this,
						MainActivity.class);
				startActivity(intent);
				WelcomActivity.this.finish();
			}
		};

		client.addParameter("phone", phone);
		client.addParameter("password", password);
		client.post();
	}

	@Override
	protected void initID() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcom);
	}
}
