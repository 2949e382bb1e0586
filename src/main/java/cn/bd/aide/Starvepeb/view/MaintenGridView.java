/*
 * GridView subclass that declares only the three standard view constructors, each passing its
 * arguments straight to GridView, so it behaves as a plain GridView.
 */
package cn.bd.aide.Starvepeb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaintenGridView extends GridView {

    public MaintenGridView(final Context context) {
        super(context);
    }

    public MaintenGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaintenGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
