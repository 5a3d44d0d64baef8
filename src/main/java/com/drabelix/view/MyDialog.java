package com.drabelix.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.cynovex.answer.R;

/**
 * 确认对话框(确定/取消)
 */
public class MyDialog extends Dialog {

    private TextView info;
    private Button btn_ok;
    private Button btn_canel;
    private int code;

    public MyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.my_dialog);
        info = (TextView) findViewById(R.id.info);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_canel = (Button) findViewById(R.id.btn_canel);
    }

    public void setTextInfo(String text) {
        info.setText(text);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Button getButtonOk() {
        return btn_ok;
    }

    public Button getButtonCannel() {
        return btn_canel;
    }
}
