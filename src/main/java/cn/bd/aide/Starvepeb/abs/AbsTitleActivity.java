/*
 * Template activity that builds each screen from a shared header layout, with a content layout
 * inflated into the frame_contains container. init() sets the title from getTitleText, shows the
 * back button and hides the action button. It calls initContent with the inflated body last, so
 * subclasses fill their content after the header fields exist. A tap on the header back button
 * ends the activity through goBack.
 */
package cn.bd.aide.Starvepeb.abs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;

/**
 * 标题栏布局
 */
public abstract class AbsTitleActivity extends AbsActivity {

	protected View backButton;
	protected View actionButton;
	protected TextView titleView;
	protected TextView rightTextView;
	protected ImageView rightIcon;
	private View headerView;

	@Override
	protected final void init() {
		// The header layout has to be set first, because every findViewById below searches it.
		setContentView(R.layout.layout_abs_header);
		titleView = ((TextView)findViewById(R.id.text_header));
		// getTitleText is called during onCreate and before initContent, so it cannot depend on
		// content built there.
		titleView.setText(getTitleText());
		// Only the header text gets a click listener; onClick here does nothing for it unless a
		// subclass handles that id.
		setClickListeners(this, R.id.text_header);
		backButton = findViewById(R.id.button_header_back);
		actionButton = findViewById(R.id.button_header_action);
		rightTextView = ((TextView)findViewById(R.id.text_header_right));
		rightIcon = ((ImageView)findViewById(R.id.icon_header_right));
		if (backButton != null) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
		}
		if (actionButton != null) {
			actionButton.setVisibility(View.INVISIBLE);
			actionButton.setOnClickListener(null);
		}
		if (actionButton != null) {
			actionButton.setVisibility(View.INVISIBLE);
			actionButton.setOnClickListener(null);
		}

		headerView = findViewById(R.id.layout_header);

		ViewGroup body = (ViewGroup) findViewById(R.id.frame_contains);
		View bodyView = LayoutInflater.from(this).inflate(R.layout.layout_abs_content, null);
		// The inflated body has no parent at inflate time, so these fill-parent params decide its
		// size in the container.
		body.addView(bodyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		initContent(bodyView);
	}

	/**
	 * 初始化内容view
	 *
	 * @param layoutView 内容layout
	 */
	protected abstract void initContent(View layoutView);

	protected abstract String getTitleText();


	protected void goBack() { this.finish(); }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_header_back:
			goBack();
			break;
		}
	}

	/**
	 * 设置标题栏文字信息
	 *
	 * @param resId the title's new text.
	 */
	@Override
	public void setTitle(int resId) {
		// Calls made before init() are ignored because titleView is still null; super is not
		// called, so the window title is left as it is.
		if (titleView != null) titleView.setText(resId);
	}
}
