/*
 * Slide-up dialog offering a WeChat share and a cancel button. Any click hides it, and only the
 * WeChat button reaches the listener.
 */
package com.drabelix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cynovex.answer.R;

/**
 * 分享选择框: 微信朋友圈回调 2
 */
public class ShareDialog extends SlideUpDialog implements View.OnClickListener {

    private ShareListener shareListener;

    public ShareDialog(Context context) {
        super(context);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_view, null);
        view.findViewById(R.id.shareWchat).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Hiding comes first, so the dialog is already gone when onShare runs.
        hideDialog();
        // 监听在showDialog之后才设置,所以点击时再读取
        if (v.getId() == R.id.shareWchat && shareListener != null) {
            // 2 is the only type this dialog reports. Cancel, or a missing listener, produces no
            // callback.
            shareListener.onShare(2);
        }
    }

    public interface ShareListener {
        void onShare(int shareType);
    }
}
