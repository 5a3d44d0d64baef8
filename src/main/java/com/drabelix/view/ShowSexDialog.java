/*
 * Slide-up gender picker. Each of its three buttons reports a fixed number to the listener passed
 * in.
 */
package com.drabelix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cynovex.answer.R;

/**
 * 性别选择框: 1 男, 2 女, 3 取消
 */
public class ShowSexDialog extends SlideUpDialog implements View.OnClickListener {

    /**
     * Must be non-null, because every button click calls it directly.
     */
    private onItemSexLisntener listener;

    public ShowSexDialog(Context context, onItemSexLisntener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_sex_view, null);
        view.findViewById(R.id.sex_male).setOnClickListener(this);
        view.findViewById(R.id.sex_female).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // No branch dismisses the dialog, so the listener must hide it, Cancel included.
        switch (v.getId()) {
        case R.id.sex_male:
            listener.onItemSexClick(v, 1);
            break;
        case R.id.sex_female:
            listener.onItemSexClick(v, 2);
            break;
        case R.id.cancel:
            listener.onItemSexClick(v, 3);
            break;
        // Only the three views registered in initView use this listener, so this branch is
        // unreachable through them.
        default:
            break;
        }
    }

    public interface onItemSexLisntener {
        void onItemSexClick(View v, int position);
    }
}
