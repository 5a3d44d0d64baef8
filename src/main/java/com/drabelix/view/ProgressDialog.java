/*
 * Dialog with the given theme whose content is the progress_dialog layout.
 */
package com.drabelix.view;

import android.app.Dialog;
import android.content.Context;

import com.cynovex.answer.R;

/**
 * 加载中对话框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.progress_dialog);
    }
}
