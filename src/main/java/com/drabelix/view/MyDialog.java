/*
 * Confirm dialog that reuses ToastDialog's info text and OK button, loaded from the my_dialog
 * layout, and adds a cancel button.
 */
package com.drabelix.view;

import android.content.Context;
import android.widget.Button;

import com.cynovex.answer.R;

/**
 * 确认对话框(确定/取消)
 */
public class MyDialog extends ToastDialog {

    private Button btn_canel;

    public MyDialog(Context context, int theme) {
        super(context, theme, R.layout.my_dialog);
        // This lookup runs after the ToastDialog constructor has already set the content view to
        // my_dialog.
        btn_canel = (Button) findViewById(R.id.btn_canel);
    }

    public Button getButtonCannel() {
        return btn_canel;
    }
}
