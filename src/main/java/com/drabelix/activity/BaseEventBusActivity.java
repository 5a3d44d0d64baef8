/*
 * Base activity that registers each instance with the default EventBus for its whole life and
 * gives subclasses shared dialogs, toasts and a progress indicator. Registration happens in
 * onCreate after the superclass call and is undone in onDestroy, so events reach a subclass's
 * public onEvent methods only between those two points. The toast dialog, confirm dialog and
 * progress dialog are each created lazily on first use and then reused.
 */
package com.drabelix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drabelix.utils.MyToastUtil;
import com.drabelix.view.MyDialog;
import com.drabelix.view.ProgressDialog;
import com.drabelix.view.ToastDialog;
import com.cynovex.answer.R;

import de.greenrobot.event.EventBus;

public abstract class BaseEventBusActivity extends BaseActivity {
	/**
	 * Taken from the runtime class, so each subclass logs under its own simple name.
	 */
	public final String TAG = this.getClass().getSimpleName();
	private ProgressDialog dialog;
	private MyDialog myDialog;
	private ToastDialog toastDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// greenrobot EventBus 2 finds subscriber methods by their onEvent name prefix, which is
		// how ChapterActivity's onEventMainThread receives results.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected abstract void initData();
	
	@Override
	protected abstract void initID();
	
	@Override
	protected abstract void initView(Bundle savedInstanceState);


 /**
  * The TAG parameter shadows the field, so callers choose the log tag.
  */
 public void showToast(String TAG,String info){
 	 MyToastUtil.show(this, info);
 	 Log.i(TAG, info);
 }

	public void ShowToastDialog(final String message,final int code) {
		// Posted to the UI thread, so this may be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (toastDialog == null) {
					toastDialog = new ToastDialog(BaseEventBusActivity.this, R.style.MyLoadDialog);
				}
				toastDialog.setTextInfo(message);
				toastDialog.setCode(code);
				// The listener is replaced on every call, so the code passed most recently decides
				// the click: 0 only dismisses, any other value goes to ToastDialogCallBack and
				// leaves dismissal to it.
				toastDialog.getButtonOk().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
	 * Empty hook; a subclass must override it, or a nonzero-code dialog stays open after OK.
	 */
	protected void ToastDialogCallBack(ToastDialog toastDialog2) {
	}
	
	@Override
	public void ShowMyDialog(String message, int code) {
		if (myDialog == null) {
			myDialog = new MyDialog(this, R.style.MyLoadDialog);
		}
		myDialog.setTextInfo(message);
		myDialog.setCode(code);
		myDialog.getButtonOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myDialog.getCode() == 0) {
					myDialog.dismiss();
				} else {
					DialogCallBack(myDialog);
				}
			}
		});
		myDialog.getButtonCannel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();

			}
		});
		myDialog.show();

	}

	protected void DialogCallBack(MyDialog myDialog2) {

	}
	
	public void showProgress(){
		if(dialog == null){
			dialog = new ProgressDialog(this, R.style.MyDialog);
		}
		// Skips show when already visible, so repeated calls do not stack, and when finishing, so
		// no dialog is shown on a closing window.
		if (!dialog.isShowing()) {
			if (!isFinishing()) {
				dialog.show();
			}
		}

	}

	public void dismissProgress() {
		// Null until showProgress has run once, so dismissing before any show does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
