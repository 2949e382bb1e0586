/*
 * Builds a two-button confirm dialog with a title and a message, and shows it from its
 * constructor. Callers then attach the button handlers through the two setters.
 */
package cn.bd.aide.Starvepeb.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;

/**
 * 确认框：标题、提示与两个按钮，创建即显示
 */
public final class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // The back key cannot cancel this dialog, so closing it is left to the listeners the
        // caller sets.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        show();
    }

    public final void setPositiveListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_positive).setOnClickListener(listener);
    }

    public final void setNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_negative).setOnClickListener(listener);
    }
}
