/*
 * Frame layout that inflates its own ad layout and shows an image that Glide loads asynchronously
 * through ImageTarget. Every constructor runs initView, so the close handler exists from
 * construction, while the click handler that flips the view and opens the page is attached only by
 * loadAd.
 */
package cn.bd.aide.Starvepeb.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.view.imageview.SmartImageView;

import com.bumptech.glide.Glide;

/**
 * 一个类似于悬浮窗的AD view.
 * 
 */
public class FloatingAdView extends FrameLayout {
	
	// 展示 AD 的 view
	SmartImageView imageView;
	// 关闭 AD view 的按钮
	private View closeButton;
	
	public FloatingAdView(Context context) {
		super(context);
		initView();
	}

	public FloatingAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FloatingAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// attachToRoot is true, so the inflated children become children of this view and the
		// findViewById calls below can reach them.
		LayoutInflater.from(getContext()).inflate(R.layout.floating_ad_layout, this, true);
		imageView = (SmartImageView) findViewById(R.id.image_view);
		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * 根据给定 AD 的 imageUrl 异步加载指定的 AD.
	 * 
	 * @param imageUrl
	 *            要加载的 AD 的图片 Url.
	 */
	public final void loadAd(String imageUrl) {
		Glide.with(getContext())
		.load(imageUrl)
		.dontAnimate()
		.into(new ImageTarget(this));
		// Attached when the load starts, not when the image arrives, so the view already reacts to
		// clicks while the image is loading.
		setOnClickListener(new AdClickListener(this));
	}
}
