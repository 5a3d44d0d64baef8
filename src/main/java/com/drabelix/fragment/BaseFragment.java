/*
 * Base for fragments: gives each subclass a log tag taken from its own simple class name, plus a
 * helper that shows a toast and logs the same text.
 */
package com.drabelix.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.drabelix.utils.MyToastUtil;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName(); // 打印TAG

    /**
     * 通过Toast显示基本信息
     */
    public void showToast(String tag, String info) {
        MyToastUtil.show(getActivity(), info);
        // The message is logged under the caller's tag, not under TAG.
        Log.i(tag, info);
    }
}
