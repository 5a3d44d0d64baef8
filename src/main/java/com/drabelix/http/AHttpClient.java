/*
 * Base class for form POST requests to one fixed server root through xUtils HttpUtils. A subclass
 * is built with a path relative to HTTP_URL and a context that must be a BaseActivity. It adds
 * body fields with addParameter, then calls post. The request callbacks forward to the start,
 * loading, success and failed hooks, and the activity's progress indicator stays up while the
 * request runs.
 */
package com.drabelix.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.drabelix.activity.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class AHttpClient {
	private static final String TAG = "QDHttpClient";
	public static final String HTTP_URL = "http://203.0.113.1:80/";
	private static final int conTimeOut = 5000;
	private Context context;
	private BaseActivity activity;
	private HttpUtils httpUtils;
	private RequestParams params;
	private ProgressDialog dialog;
	private String url;
	private Boolean isShowDialog = true;

	/**
	 * The path is joined to HTTP_URL by plain concatenation, and the cast throws
	 * ClassCastException when the context is not a BaseActivity.
	 */
	public AHttpClient(Context context,String url) {
		this.url = HTTP_URL+url;
		this.context = context;
		activity = (BaseActivity)context;
		// Connection timeout of 5000 ms.
		httpUtils = new HttpUtils(conTimeOut);
		params = new RequestParams();
	}

	/**
	 * Each call adds one form field to the shared params, so every field must be added before post
	 * sends them.
	 */
	public void addParameter(String key, String param) {
		NameValuePair nameValuePair = new BasicNameValuePair(key, param);
		params.addBodyParameter(nameValuePair);
		Log.i(TAG, "key ===" + key + " param == " + param);
	}

	public void post() {
		activity.showProgress();
		Log.i(TAG, "url=========" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				start();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				loading(total, current, isUploading);
				Log.i(TAG, "total ===" + total + " current ===" + current + " isUploading===" + isUploading);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.i(TAG, "result========" + message + " HttpException=== " + exception.getMessage());
				failed();
				// Progress is hidden only after the subclass hook has run, on failure here and on
				// success below.
				activity.dismissProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, "result========" + responseInfo.result);
				success(responseInfo.result);			
				activity.dismissProgress();
			}

		});
	}

	public abstract void success(String result);

	/**
	 * Optional hooks that do nothing unless a subclass overrides them.
	 */
	public void start(){};

	public void loading(long total, long current, boolean isUploading){};

	public abstract void failed();
}
