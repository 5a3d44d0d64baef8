/*
 * Shows the shop page by loading ContentValue.TMALL_URL into a WebView.
 */
package com.drabelix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabelix.afinal.ContentValue;
import com.cynovex.answer.R;

/**
 * 商城页
 */
public class TmalFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a root, so layout params on the layout's root view are not applied.
        View view = inflater.inflate(R.layout.fragment_tmall, null);
        WebView webView = (WebView) view.findViewById(R.id.webview_tmall);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        // This runs on every view creation, so a recreated view loads the shop page from the
        // start.
        webView.loadUrl(ContentValue.TMALL_URL);
        return view;
    }
}
