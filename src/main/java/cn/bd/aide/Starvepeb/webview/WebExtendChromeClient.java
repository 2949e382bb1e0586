package cn.bd.aide.Starvepeb.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebExtendChromeClient extends WebChromeClient {

    final WebExtendView webView;
    private Activity activity;

    public WebExtendChromeClient(final WebExtendView webView, Activity activity) {
        super();
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        if (webView.listener != null) {
            WebViewCallback callback = webView.listener;
        }
        webView.requestFocus();
    }

}
