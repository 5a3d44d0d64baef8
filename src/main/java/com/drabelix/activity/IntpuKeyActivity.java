/*
 * Lets the user type a code and returns it to the caller. OK puts non-empty text under "code" in
 * the launching intent and finishes with RESULT_OK, while back finishes without setting a result.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynovex.answer.R;

/**
 * 输入验证码
 */
public class IntpuKeyActivity extends BaseActivity implements View.OnClickListener {

	private Button back, bt_ok;
	private EditText et_code;
	private String code;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.key_input_back:
			finish();
			break;
		case R.id.key_input_ok:
			// Only an exactly empty string is refused; text made of spaces is accepted and
			// returned as typed.
			if (!"".equals(et_code.getText().toString())) {
				code = et_code.getText().toString();
				// The intent that started this activity is reused as the result data, so its other
				// extras go back to the caller too.
				Intent intent = getIntent();
				intent.putExtra("code", code);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showToast("请输入验证码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initID() {
		back = (Button) findViewById(R.id.key_input_back);
		back.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.key_input_ok);
		bt_ok.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.key_input_code_et);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_key_input);
	}

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
}
