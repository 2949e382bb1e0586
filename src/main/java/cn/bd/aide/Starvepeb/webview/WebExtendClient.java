/*
 * The outcome of a load is carried in WebExtendView's loadError flag. onReceivedError sets the
 * flag, each new load clears it, and onPageFinished reads it to choose between onLoadFailed and
 * onPageLoaded on the view's listener. No callback is made while the listener is unset.
 */
package cn.bd.aide.Starvepeb.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bd.aide.Starvepeb.util.Logger;

/**
 * 记录加载错误并回调页面加载结果，所有跳转交由WebExtendView加载。
 */
public final class WebExtendClient extends WebViewClient {

    final WebExtendView webView;

    public WebExtendClient(final WebExtendView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // The flag is cleared only when a load starts, so an error reported at any point during
        // this load turns the finish into a failure.
        if (webView.loadError) {
            if (webView.listener != null) {
                webView.listener.onLoadFailed(url);
            }
        } else {
            if (webView.listener != null) {
                webView.listener.onPageLoaded();
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.clearFocus();
        webView.loadError = false;
        Logger.log(WebExtendView.TAG, "url:" + url);
        // 统一使用webView的方式加载，不用shouldInterceptRequest处理。
        webView.loadUrl(url);
        // Returning true cancels WebView's own navigation. The page is then requested through
        // WebExtendView.loadUrl, which also writes the cookie and rewrites the url with
        // AppContext.processUrl.
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webView.loadError = true;
    }

}
