/*
 * Shows the about screen: the app's version name in a text view, plus HTML text fetched from the
 * about-us query and rendered in a WebView. BaseActivity.onCreate calls initView, initID and then
 * initData, so the layout exists before views are looked up, and the views exist before the
 * request starts. initData shows the progress dialog and passes mHandler to the query. The handler
 * parses the reply into AboutUsBean and loads its info as HTML, or shows a failure toast. The back
 * icon finishes the screen and the call text opens the dialer.
 */
package com.drabelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.AboutUsBean;
import com.drabelix.afinal.bean.ResBean;
import com.drabelix.afinal.bean.UIEvent;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.drabelix.utils.FastJsonUtils;
import com.cynovex.answer.R;

/**
 * 关于页面
 *
 */
public class AboutusActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_icon, back, img_icon1;
    private TextView version;
    private WebView conment;
    private TextView service_phone, copyright, call_phone;
    /**
     * Handles both results of the about-us request: GET_ABOUTUS_OK carries the response text in
     * obj. The progress dialog is dismissed after either code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UIEvent.GET_ABOUTUS_OK:
                    String info = (String) msg.obj;
                    // The reply string is parsed by FastJsonUtils into AboutUsBean, whose info
                    // text is both logged and rendered.
                    AboutUsBean usBean = FastJsonUtils.parseObject(info, AboutUsBean.class);
                    Log.i(TAG, usBean.getInfo());
                    // The MIME type names UTF-8 so non-ASCII text in the reply renders correctly.
                    // With a null encoding argument, the data is not treated as base64.
                    conment.loadData(usBean.getInfo(), "text/html; charset=UTF-8", null);
                    break;
                case UIEvent.GET_ABOUTUS_NO:
                    showToast(TAG, "网络连接失败");
                    break;

                default:
                    break;
            }
            // Runs for every message code, unknown ones included, so the dialog opened in initData
            // closes once any reply arrives.
            dismissProgress();
        };
    };

    @Override
    protected void initData() {
        showProgress();
        // With an installed version name of 1.2 the label reads "for Android V1.2". An empty or
        // unreadable name leaves just "for Android V".
        version.setText("for Android V" + getAppVersionName(this));
        QueryDataInterface dataImpl = new QueryDataImpl();
        // The two UIEvent codes tell the query which msg.what to post on success and on failure;
        // the handler's switch keys on exactly these two values.
        dataImpl.queryJsonByHandle(this, UIEvent.GET_ABOUTUS_OK, UIEvent.GET_ABOUTUS_NO, ContentValue.QUERY_ABOUT_US, ResBean.class, null, mHandler);
    }

    @Override
    protected void initID() {
        back = (ImageView) findViewById(R.id.img_about_back);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        img_icon1 = (ImageView) findViewById(R.id.img_icon1);
        version = (TextView) findViewById(R.id.tv_about_version);
        conment = (WebView) findViewById(R.id.tv_about_conment);
        service_phone = (TextView) findViewById(R.id.tv_about_phone);
        copyright = (TextView) findViewById(R.id.tv_about_copyright);
        call_phone = (TextView) findViewById(R.id.tv_callphone);
        // Only these two views get this listener, and onClick switches on their ids.
        back.setOnClickListener(this);
        call_phone.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aboutus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_about_back:
                finish();
                break;
            case R.id.tv_callphone:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with this fixed number filled in; the user
                // still places the call.
                Uri data = Uri.parse("tel:" + "4001234567");
                intent.setData(data);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 获取软件版本号
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up this app's own package. The result is an empty string when versionName is
            // null or empty, and also when the lookup throws, because versionName keeps its
            // initial value and the exception is only logged.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
