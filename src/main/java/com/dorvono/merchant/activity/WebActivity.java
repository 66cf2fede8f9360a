/*
 * Shows one web page in a WebView, with a progress bar while it loads and the page's own title in
 * the toolbar.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;

import roboguice.inject.InjectView;

/**
 * Shows the page named by the "url" extra of a mgjmerchant://web?url=... link.
 */
@Router("web")
public class WebActivity extends ToolbarBaseActivity {

    @InjectView(R.id.webview)
    private WebView webview;
    @InjectView(R.id.progressBar)
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed inside the page load in this view instead of
        // being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden only at 100, so the bar shows again when a new page starts loading.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                toolbar.setTilte(title);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads whatever the url extra holds; the screen reads nothing else from the intent.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
