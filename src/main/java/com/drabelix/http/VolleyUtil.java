/*
 * Wraps Volley with four request shapes that share one context, parameter map and full URL given
 * at construction. Each method builds a request with caching off, adds it to the application-wide
 * queue and hands the reply to success as a String, JSONObject or JSONArray depending on the
 * method, or any error to fail. Parameters travel as form fields: Volley encodes them for
 * stringPost, appendParameter builds them for the JSON posts, and jsonGet sends none.
 */
package com.drabelix.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.cynovex.answer.AnswerApplication;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VolleyUtil {
	private static final String TAG = "VolleyUtil";
	private Context context;
	private String url;

	private Map<String, String> params;

	/**
	 * The URL is used exactly as given; jsonPost and jsonArrayPost iterate params, so those two
	 * need a non-null map.
	 */
	public VolleyUtil(Context context, Map<String, String> params, String url) {
		this.params = params;
		this.context = context;
		this.url = url;
	}

	// 字符串形式的Post请求，返回结果可直接使用
	public void stringPost() {
		// Volley turns the map returned by getParams into the form body of this request.
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				Log.i(TAG, "======success======" + result);
				success(result);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "======fail======" + error.getMessage());
				fail(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Log.e(TAG, "传入的参数:" + params);
				return params;
			}
		};
		// Caching is off so every call goes to the network.
		request.setShouldCache(false);
		AnswerApplication.queue.add(request);
	}

	// Json的Get请求，返回结果需转换成Json再使用
	public void jsonGet() {
		// Sends no body and ignores params; any query must already be in the URL.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						Log.i(TAG, "======success======" + result.toString());
						success(result);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "=======fail=====" + error.getMessage());
						fail(error);
					}
				});

		request.setShouldCache(false);
		AnswerApplication.queue.add(request);
	}

	// Json的Post请求，返回结果需转换成Json再使用
	public void jsonPost() {
		// The form body is built once, before the request, from the URL's query plus params.
		final String mRequestBody = appendParameter(url, params);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						Log.i(TAG, "======success======" + result.toString());
						success(result);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "=======fail=====" + error.getMessage());
						fail(error);
					}
				}) {

			// 参数以表单格式放入请求体
			@Override
			public String getBodyContentType() {
				// Declares the body as form data, matching the string built by appendParameter.
				return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
			}

			@Override
			public byte[] getBody() {
				try {
					// Returns no body when the string is null, and after logging an encoding
					// failure it also falls through to null.
					return mRequestBody == null ? null : mRequestBody.getBytes("UTF-8");
				} catch (UnsupportedEncodingException uee) {
					VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody,
							"UTF-8");
				}
				return null;
			}

		};

		request.setShouldCache(false);
		AnswerApplication.queue.add(request);
	}

	public void jsonArrayPost() {
		// The encoded query string is handed to the request as its body text.
		JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, appendParameter(url, params),
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray result) {
				Log.i(TAG, "======success======" + result.toString());
				success(result);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "======fail======" + error.getMessage());
				fail(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				return params;
			}

			// 参数以表单格式放入请求体
			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
			}
		};
		request.setShouldCache(false);
		AnswerApplication.queue.add(request);
	}

	public abstract void success(Object result);

	public abstract void fail(VolleyError error);

	private String appendParameter(String url, Map<String, String> params) {
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return builder.build().getEncodedQuery();
	}

}
