/*
 * FrameLayout that switches between a progress view, a message with a retry control, and the
 * caller's content. setContent must be called before any show or hide method, because each of them
 * changes contentView's visibility. A click on the retry control goes to the listener's
 * onRetryClick.
 */
package cn.bd.aide.Starvepeb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;

/**
 * 加载视图：加载中显示进度，失败显示提示信息与重试，加载完成显示内容。
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

    private final View progressView;
    private final View messageLayout;
    private final TextView messageView;
    private View contentView;
    private LoadingListener listener;

    public LoadingView(final Context context) {
        this(context, null);
    }

    public LoadingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        progressView = findViewById(R.id.loading_progress);
        messageLayout = findViewById(R.id.loading_message_layout);
        messageView = (TextView) findViewById(R.id.loading_message);
        findViewById(R.id.loading_retry).setOnClickListener(this);
    }

    public final void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * 设置加载完成后显示的内容
     */
    public final void setContent(View content) {
        contentView = content;
        // Index 0 puts the content beneath the inflated progress and message views, so those draw
        // on top of it.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void showLoading() {
        // INVISIBLE keeps the content's layout space, while the message and progress views use
        // GONE.
        contentView.setVisibility(View.INVISIBLE);
        messageLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        progressView.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public final void showMessage(String msg) {
        contentView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        messageView.setText(msg);
        messageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before retry is clicked, since this view is registered only on
        // the retry control.
        listener.onRetryClick();
    }
}
