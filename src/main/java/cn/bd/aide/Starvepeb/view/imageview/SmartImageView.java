/*
 * An ImageView that loads images set by resource id through Glide instead of setting the drawable
 * directly; the three constructors only pass their arguments on to ImageView.
 */
package cn.bd.aide.Starvepeb.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartImageView extends ImageView {

    public SmartImageView(final Context context) {
        super(context);
    }

    public SmartImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(final int resId) {
        // 直接调用glide加载图片到当前ImageView
        Glide.with(getContext()).load(resId).into(this);
    }
}
