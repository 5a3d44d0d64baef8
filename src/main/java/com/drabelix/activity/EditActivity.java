/*
 * Screen to edit a name that the caller passes in the name extra; it limits input to six
 * characters as it is typed and, on save, returns the text through setResult only when it is
 * non-empty and passes CommonTools.StringFilter.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drabelix.utils.CommonTools;
import com.cynovex.answer.R;

/**
 * 编辑姓名界面
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
	private Button back;
	private EditText et_Name;
	private Button bt_Save;

	private String name;
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initID() {
		back = (Button) findViewById(R.id.center_editname_btn_back);
		back.setOnClickListener(this);
		
		bt_Save = (Button) findViewById(R.id.center_editname_btn_canel);
		bt_Save.setOnClickListener(this);
		et_Name = (EditText) findViewById(R.id.center_editname_et);
		// The caller must supply the name extra, since its length sets the cursor to the end of
		// the text.
		et_Name.setText(getIntent().getStringExtra("name"));
		et_Name.setSelection(getIntent().getStringExtra("name").length());
		et_Name.addTextChangedListener(watcher);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_name_edit);
	}

	/**
	 * temp holds the latest text from onTextChanged, which afterTextChanged checks against the
	 * limit.
	 */
	TextWatcher watcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_Name.getSelectionStart();
			editEnd = et_Name.getSelectionEnd();
			// Example: with six characters and the cursor at the end, typing a seventh puts the
			// cursor at 7, and delete(6, 7) removes just the typed character.
			if (temp.length() > 6) {
				showToast(TAG, "名称长度不能超过6个字！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText fires this watcher again with the shortened text, which then passes the
				// length check.
				et_Name.setText(s);
				et_Name.setSelection(tempSelection);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_editname_btn_back:
			finish();
			break;
		case R.id.center_editname_btn_canel:
			// Blank input and input rejected by StringFilter each get a toast and leave the screen
			// open.
			if (!"".equals(et_Name.getText().toString())) {
				name = et_Name.getText().toString();
				if (CommonTools.StringFilter(name)) {
					// The launching intent is reused as the result, so its other extras go back to
					// the caller too.
					Intent intent = getIntent();
					intent.putExtra("name", name);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showToast("输入姓名 带有非法字符");
				}
			} else {
				showToast("请输入姓名");
			}
			break;
		default:
			break;
		}

	}
	
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}


}
