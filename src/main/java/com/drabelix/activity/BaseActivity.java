/*
 * Base screen that fixes portrait orientation, removes the title bar and opens the "answer" shared
 * preferences. It then calls initView, initID and initData in that order, so subclasses set their
 * layout, then find views, then load data. It also owns one progress dialog, one toast dialog and
 * one confirm dialog, each created on first use and reused. The two prompt dialogs take a code:
 * code 0 makes OK simply dismiss, and any other code forwards to ToastDialogCallBack or
 * DialogCallBack, which subclasses override.
 */
package com.drabelix.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.drabelix.afinal.bean.AnswerPostion;
import com.drabelix.utils.MyToastUtil;
import com.drabelix.view.MyDialog;
import com.drabelix.view.ProgressDialog;
import com.drabelix.view.ToastDialog;
import com.cynovex.answer.R;

/**
 * 基类
 *
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Taken from the runtime subclass, for example "AnswerActivity".
     */
    public final String TAG = getClass().getSimpleName(); // 打印TAG
    private ProgressDialog dialog;
    private ToastDialog toastDialog;
    private MyDialog myDialog;
    protected SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 禁止横屏
        // Window features must be requested before content is set, which happens next in the
        // subclasses' initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 没有标题栏
        sp = getSharedPreferences("answer", MODE_PRIVATE);
        initView(savedInstanceState);
        initID();
        initData();
    }

    /**
     * 初始化所有数据对象
     *
     */
    protected abstract void initData();

    /**
     * 初始化控件,加载控件点击事件监听器
     */
    protected abstract void initID();

    /**
     * 初始化布局信息
     */
    protected abstract void initView(Bundle savedInstanceState);

    /*****************************
     * 需要重写的方法结束
     ***************************/

    // 设置答题位置
    public void setAnswerPostion(AnswerPostion postion) {
    }

    /**
     * Does nothing by default, so a dialog with a non-zero code stays open on OK unless a subclass
     * overrides this.
     */
    protected void DialogCallBack(MyDialog dialog) {
    }

    protected void ToastDialogCallBack(ToastDialog dialog) {
    }

    // 获取答题位置
    public AnswerPostion getAnswerPostion() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 通过Toast显示基本信息
     */
    public void showToast(String TAG, String info) {
        MyToastUtil.show(this, info);
        Log.i(TAG, info);
    }

    public void showProgress() {
        // Created once and kept; being cancelable, the back key closes it. It is not shown when
        // already showing or while the screen is finishing.
        if (dialog == null) {
            dialog = new ProgressDialog(this, R.style.MyDialog);
            dialog.setCancelable(true);
        }
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示提示框
     */
    public void ShowToastDialog(final String message, final int code) {
        // Posted to the UI thread, so callers on any thread may use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toastDialog == null) {
                    toastDialog = new ToastDialog(BaseActivity.this, R.style.MyLoadDialog);
                }
                toastDialog.setTextInfo(message);
                toastDialog.setCode(code);
                // The listener is set again on each call and reads the dialog's code at click
                // time.
                toastDialog.getButtonOk().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (toastDialog.getCode() == 0) {
                            toastDialog.dismiss();
                        } else {
                            ToastDialogCallBack(toastDialog);
                        }
                    }

                });
                if (!isFinishing()) {
                    toastDialog.show();
                }
            }
        });
    }

    /**
     * 显示提示框
     */
    public void ShowMyDialog(String message, int code) {
        // Unlike ShowToastDialog, this runs on the caller's thread and shows even while the screen
        // is finishing.
        if (myDialog == null) {
            myDialog = new MyDialog(this, R.style.MyLoadDialog);
        }
        myDialog.setTextInfo(message);
        myDialog.setCode(code);
        myDialog.getButtonOk().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (myDialog.getCode() == 0) {
                    myDialog.dismiss();
                } else {
                    DialogCallBack(myDialog);
                }
            }

        });
        // Cancel always just dismisses, whatever the code.
        myDialog.getButtonCannel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                myDialog.dismiss();
            }

        });
        myDialog.show();
    }

    /**
     * 返回按钮
     */
    public void back(View v) {
        // Takes a View so it can serve as a click handler, and it finishes the current screen.
        finish();
    }

}
