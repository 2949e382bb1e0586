/*
 * Connects WebView page events back to the hosting WebExtendView. Each progress update pulls focus
 * back to the view. A page's file-input request opens the system content picker, and the picked
 * result comes back through the view's single-Uri callback as a Uri array.
 */
package cn.bd.aide.Starvepeb.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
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
        // Runs on every progress step of a load, so focus is requested again and again; it undoes
        // the clearFocus done in WebExtendClient.shouldOverrideUrlLoading.
        webView.requestFocus();
    }

    @Override
    public final boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback, FileChooserParams params) {
        // 选择结果由WebExtendView.handleActivityResult交回网页
        webView.filePathCallback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A null Uri, from a cancelled or empty pick, is passed on as null and not as an
                // empty array.
                callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        };
        // Request code 1 is not 1024, so WebExtendView.handleActivityResult sends this result to
        // filePathCallback and not to FileChooser. Returning true tells WebView that the callback
        // will be answered later.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 1);
        return true;
    }

}
