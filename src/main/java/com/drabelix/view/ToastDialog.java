/*
 * Dialog with a message TextView and an OK button looked up by id. It also holds an int code for
 * the caller.
 */
package com.drabelix.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.cynovex.answer.R;

/**
 * 提示对话框(只有确定按钮)
 */
public class ToastDialog extends Dialog {

    private TextView info;
    private Button btn_ok;
    /**
     * The dialog never reads this value. It only holds whatever the caller stores with setCode.
     */
    private int code;

    public ToastDialog(Context context, int theme) {
        this(context, theme, R.layout.toast_dialog);
    }

    /**
     * Subclasses pass a layout that must also contain R.id.info and R.id.btn_ok. Otherwise those
     * fields are null and setTextInfo fails.
     */
    ToastDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
        info = (TextView) findViewById(R.id.info);
        btn_ok = (Button) findViewById(R.id.btn_ok);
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
}
