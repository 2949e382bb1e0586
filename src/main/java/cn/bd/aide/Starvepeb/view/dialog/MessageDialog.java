/*
 * Builds a non-cancelable one-button message dialog. show(listener) stores the callback and
 * displays the dialog, and a button click dismisses it before passing the click to that callback.
 */
package cn.bd.aide.Starvepeb.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;

/**
 * 单按钮提示框，点击按钮后关闭并回调
 */
public final class MessageDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;

    public MessageDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_button).setOnClickListener(this);
    }

    /**
     * Open the dialog through this method rather than plain show(), because onClick calls the
     * stored listener and only this method sets it.
     */
    public final void show(View.OnClickListener listener) {
        this.listener = listener;
        show();
    }

    @Override
    public final void onClick(View v) {
        dismiss();
        listener.onClick(v);
    }
}
