package com.veldero.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with JavaScript on that reports the start, end and failure of its page loads. A
 * main-frame error marks the load as failed, and the page's later finish then reports a failure
 * too, until setReSetData() clears that state before a reload.
 */
public class LWebView extends WebView {

    public interface onLoadListener {
        void onLoadComplete();

        void onLoadFail();

        void onLoadStart();
    }

    private onLoadListener loadListener;
    private boolean loadFailed;

    public LWebView(Context context) {
        super(context);
        init();
    }

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadListener.onLoadStart();
            }

            /**
             * Called for main-frame errors only (the newer overload forwards those here).
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadFailed) {
                    loadListener.onLoadFail();
                } else {
                    loadListener.onLoadComplete();
                }
            }
        });
    }

    public void setOnLoadListener(onLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Clears the failed state so the next load can report completion.
     */
    public void setReSetData() {
        loadFailed = false;
    }
}
