/*
 * Dialog whose content is built by the subclass on first show and then anchored to the bottom of
 * the screen at full width. Later shows reuse the same view.
 */
package com.drabelix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cynovex.answer.R;

/**
 * 从底部滑出的对话框,内容由initView()提供
 */
public abstract class SlideUpDialog extends Dialog {

    /**
     * Set after the first showDialog, so initView runs once and its click listeners are attached
     * once.
     */
    private boolean hasContent;

    public SlideUpDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
    }

    public abstract View initView();

    public void showDialog() {
        if (!hasContent) {
            setContentView(initView());
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width combined with BOTTOM gravity makes the panel span the screen edge
            // to edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.main_menu_animstyle);
            hasContent = true;
        }
        // This runs on every call, including the later ones that skip setup.
        show();
    }

    public void hideDialog() {
        dismiss();
    }
}
