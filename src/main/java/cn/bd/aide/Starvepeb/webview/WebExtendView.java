/*
 * Sets up a WebView with fixed settings at construction and registers those settings with the
 * WebSettingsManager singleton. It holds state that the client classes in the same package change
 * directly: the loadError flag, the result listener and a pending file-chooser callback. Every
 * loadUrl writes a fixed cookie for the target url before loading it. Activity results are routed
 * by request code: picker results are turned from document or media-store Uris into file Uris
 * where possible and then handed to the page. release() is the teardown step that the host must
 * call.
 */
package cn.bd.aide.Starvepeb.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.bd.aide.Starvepeb.AppContext;
import cn.bd.aide.Starvepeb.util.Logger;
import cn.bd.aide.Starvepeb.util.NetworkUtil;
import cn.bd.aide.Starvepeb.webview.settings.FileChooser;
import cn.bd.aide.Starvepeb.webview.settings.WebSettingsManager;

import java.io.File;

/**
 * 在原生WebView上的扩展。
 */
public class WebExtendView extends WebView {

    /**
     * Built from WebView, not this subclass, so log lines carry the tag "WebView".
     */
    static final String TAG = WebView.class.getSimpleName();

    /**
     * Set by WebExtendClient.onReceivedError, cleared at the start of each load and read in
     * WebExtendClient.onPageFinished.
     */
    boolean loadError = false;

    /**
     * Written as the cookie for every url passed to loadUrl, whatever the host.
     */
    private String cookieParams = "srctype=android";

    WebViewCallback listener;// WebView加载结果回调

    /**
     * Raw single-Uri callback set by WebExtendChromeClient.onShowFileChooser. It is used once, for
     * any request code other than 1024, and then set back to null.
     */
    ValueCallback filePathCallback;

    /**
     * Receives results for request code 1024; release() passes it a cancel if its result is still
     * undelivered.
     */
    private FileChooser fileChooser;// 上传图片

    public WebExtendView(final Context context) {
        this(context, null);
    }

    public WebExtendView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final WebSettings settings = getSettings();
        // ①关闭滚动条
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // This later call replaces the style set on the line above, so the inside-overlay style is
        // the one that stays.
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // ②binding settings
        WebSettingsManager.getInstance().bindSettings(settings);
        // ③允许使用plugin
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);// 允许支持文件系统
        settings.setJavaScriptEnabled(true);// to open a new browser window. As with windows opened for HTML content, JavaScript must be enabled, of course
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //for html5本地存储
        settings.setAppCacheMaxSize(1024 * 1024 * 8);// for html5本地存储8M
        // Context.getDir creates the folder if needed, so the path exists before it is passed to
        // WebView.
        String appCachePath = AppContext.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // The cache mode is chosen once, at construction; the view keeps it if connectivity
        // changes later.
        if (NetworkUtil.isNetworkAvailable(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * 当析构Activity时主动调用：从父布局移除并销毁WebView。
     */
    public final void release() {
        // FileChooser.onResult with RESULT_CANCELED either only clears its awaiting flag or sends
        // a null Uri to its callback, depending on its state.
        if (fileChooser != null && !fileChooser.isResultDelivered()) {
            fileChooser.onResult(Activity.RESULT_CANCELED, null);
            fileChooser = null;
        }
        // Precondition: the view must still be attached, because a null parent makes removeView
        // throw a NullPointerException.
        final ViewGroup parent = (ViewGroup) this.getParent();// must be a ViewGroup
        parent.removeView(this);
        this.removeAllViews();
        this.clearCache(true);
        this.freeMemory();
        this.destroy();
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than 1024, including the 1 used by WebExtendChromeClient, is
        // treated as a picker result, but only while filePathCallback is set.
        if (requestCode == 1024) {
            if (fileChooser != null) {
                fileChooser.onResult(resultCode, data);
            }
        } else {
            if (filePathCallback != null) {
                // A cancelled pick or a missing Intent gives null, which is passed to the page
                // unchanged.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 文档URI转换为本地文件URI
                    try {
                        if (DocumentsContract.isDocumentUri(getContext(), result)) {
                            // A document id such as "image:42" splits to "42". An id with no ':'
                            // throws, the catch below logs it, and the Uri is kept as it was.
                            String id = DocumentsContract.getDocumentId(result).split(":")[1];
                            String selection = MediaStore.Images.Media._ID + "=?";
                            String[] columns = {MediaStore.Images.Media.DATA};
                            // Only the images media store is searched, so a document that is not
                            // an image finds no row and keeps its document Uri.
                            Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    columns, selection, new String[]{id}, null);
                            int columnIndex = cursor.getColumnIndex(columns[0]);
                            if (cursor.moveToFirst()) {
                                String realPath = cursor.getString(columnIndex);
                                File file = new File(realPath);
                                if (file.exists()) {
                                    // The Uri is replaced only when the stored path exists on
                                    // disk; otherwise the content Uri is passed on.
                                    result = Uri.fromFile(new File(realPath));
                                }
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        Logger.log(TAG, "Exception:" + e.getMessage());
                    }
                }

                // 媒体库URI转换为本地文件URI
                if (result != null && result.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                    try {
                        Cursor cursor = MediaStore.Images.Media.query(getContext().getContentResolver(), result,
                                new String[]{MediaStore.Images.Media.DATA});
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            String target = cursor.getString(index);
                            File file = new File(target);
                            if (file.exists()) {
                                result = Uri.fromFile(new File(target));
                            }
                        }
                        cursor.close();
                    } catch (Exception e) {
                        Logger.log(TAG, "Exception:" + e.getMessage());
                    }
                }
                // Delivered once and then cleared, so a later activity result cannot reach a page
                // callback that has already been answered.
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }
    }

    /**
     * 加载完成回调
     */
    public final void setListener(WebViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // Clears the flag before the new load so that an error left from the previous page does
        // not mark this one as failed.
        loadError = false;
        String cookies = cookieParams;
        try {
            Logger.log(TAG, "synCookies:" + url);
            // 设置cookies
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            Logger.log(TAG, "cookie:" + cookies);
            // The cookie is set for the url as given, while the request below goes to the url
            // returned by processUrl.
            cookieManager.setCookie(url, cookies);
            CookieSyncManager.getInstance().sync();
            Logger.log(TAG, "cookie:" + cookieManager.getCookie(url));
        } catch (Exception e) {
            // do nothing
        }
        // Any cookie failure is swallowed above, so the page is still requested.
        super.loadUrl(AppContext.processUrl(url));
    }
}
