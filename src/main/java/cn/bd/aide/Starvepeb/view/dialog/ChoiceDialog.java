/*
 * Upgrade prompt dialog. The constructor fills in the title, message and changelog and shows the
 * dialog at once; callers then set the button texts and click listeners. Back presses and taps
 * outside do not dismiss it.
 */
package cn.bd.aide.Starvepeb.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;

/**
 * 升级选择框：标题、提示、更新日志与两个按钮，创建即显示
 */
public final class ChoiceDialog extends Dialog {

    private final Button positiveButton;
    private final Button negativeButton;

    public ChoiceDialog(Context context, String title, String message, String changelog) {
        super(context);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choice);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        ((TextView) findViewById(R.id.dialog_changelog)).setText(changelog);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        negativeButton = (Button) findViewById(R.id.dialog_negative);
        // Because the dialog is shown here, the setters below change a dialog that is already
        // visible.
        show();
    }

    public final void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public final void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    /**
     * Button clicks do not dismiss the dialog by themselves, so a listener has to call dismiss.
     */
    public final void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public final void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
