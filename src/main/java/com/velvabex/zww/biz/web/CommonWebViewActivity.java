/*
 * Opens the address that startActivity passes under the "url" extra. onCreate reads it back, shows
 * it as the title text and loads it in the layout's WebView.
 */
package com.velvabex.zww.biz.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvabex.zww.biz.BaseActivity;
import com.yinuo.wawaji.R;

/**
 * Shows a web page, with its address as the title.
 */
public class CommonWebViewActivity extends BaseActivity {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // Same key that onCreate reads; the two must stay in step.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.title)).setText(url);
        WebView webView = (WebView) findViewById(R.id.webview);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Loaded after the client is set, so redirects during this first load also stay in the
        // view.
        webView.loadUrl(url);
    }
}
