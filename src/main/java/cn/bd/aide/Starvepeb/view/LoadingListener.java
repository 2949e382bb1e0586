/*
 * Callbacks for the actions a loading view can offer.
 */
package cn.bd.aide.Starvepeb.view;

/**
 * 加载视图的点击回调
 */
public interface LoadingListener {

    void onReloadClick();

    void onRetryClick();

    void onRefreshClick();
}
