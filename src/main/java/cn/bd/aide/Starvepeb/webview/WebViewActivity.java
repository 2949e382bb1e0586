/*
 * A screen that shows one url in a WebExtendView. start() puts the url and title into the Intent,
 * and onCreate reads them. onContentReady attaches the client, download and chrome handlers and
 * then begins the first load through onRetry. Load results come back through the WebViewCallback
 * methods: a failure stores the url so that the next retry reloads the same page. Back navigation,
 * activity results, pause/resume and destroy are forwarded to the WebView.
 */
package cn.bd.aide.Starvepeb.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.abs.AbsTitleLoadingActivity;
import cn.bd.aide.Starvepeb.util.ResourceUtil;
import cn.bd.aide.Starvepeb.util.StringUtil;

/**
 * 基于WebView的Activity，
 * 默认自动加载url参数到WebView指定控件中。
 */
public class WebViewActivity extends AbsTitleLoadingActivity implements WebViewCallback {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Url from the launching Intent; currentUrl begins as this value and after a failure becomes
     * the url that failed.
     */
    private String url = "";
    private String title = "";
    private String currentUrl = "";
    private ProgressBar progressBar;
    private WebExtendView webView;

    public static void start(final Context context, final String url, final String title) {
        final Intent it = new Intent(context, WebViewActivity.class);
        it.putExtra("flag_url", url);
        it.putExtra("flag_title", title);
        context.startActivity(it);
    }

    @Override
    public final void onLoadFailed(String url) {
        // Stored so that onRetry reloads the page that failed, not the first url.
        this.currentUrl = url;
        // Load callbacks can still arrive while the activity is finishing; the UI is not updated
        // then.
        if (!isFinishing()) {
            showLoadingMessage(ResourceUtil.getString(this, "load_network_error"));
        }
    }

    @Override
    public final void onPageLoaded() {
        if (!isFinishing()) {
            hideLoading();
        }
    }

    @Override
    protected final String getTitleText() {
        return StringUtil.safeText(title);
    }

    @Override
    protected final void onContentReady(View contentView) {
        progressBar = (ProgressBar) contentView.findViewById(R.id.web_bar);
        webView = (WebExtendView) contentView.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebExtendClient(webView));
        webView.setDownloadListener(new WebDownloadListener(webView, this));
        webView.setWebChromeClient(new WebExtendChromeClient(webView, this));
        webView.setListener(this);
        currentUrl = url;
        setClickListeners(this, R.id.ivMoreIcon);
        // The first load goes through the same path as a retry, so the loading indicator is shown
        // before loading starts.
        onRetry();// 开始加载页面
    }

    @Override
    protected final void goBack() {
        // Walks the WebView history first; the activity's own back behaviour runs only when the
        // page history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    protected final void onRetry() {
        showLoading();
        webView.loadUrl(this.currentUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, because the view decides between its
        // two picker paths by request code.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ivMoreIcon) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null; the title is passed through StringUtil.safeText when it
            // is shown.
            url = intent.getStringExtra("flag_url");
            title = intent.getStringExtra("flag_title");
        }
        // The extras are read first so that url and title are already set if the base class's
        // onCreate calls getTitleText or onContentReady.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Runs before the base teardown so that the view is removed and destroyed while the
        // activity is still valid.
        webView.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            } else {
                webView.reload();
            }
            // WebView timers are shared across the whole process, so this pauses timers for every
            // WebView in the app until resumeTimers.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The reverse of onPause: timers are resumed first, then the view itself.
            webView.resumeTimers();
            webView.onResume();
        }
    }

}
