/*
 * Handles a WebView download request by starting an ACTION_VIEW intent for the URL through the
 * stored activity, so whatever handles that intent opens it. The user agent, disposition, MIME
 * type and length are not used.
 */
package cn.bd.aide.Starvepeb.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页下载交由系统处理
 */
public final class WebDownloadListener implements DownloadListener {

    final WebExtendView webView;
    private Activity activity;

    public WebDownloadListener(final WebExtendView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
