/*
 * For each finished page, WebExtendClient calls exactly one of these, chosen by the view's
 * loadError flag.
 */
package cn.bd.aide.Starvepeb.webview;

public interface WebViewCallback {

    void onLoadFailed(String url);

    void onPageLoaded();

}
