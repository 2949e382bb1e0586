/*
 * Base activity that removes the title bar and then calls the subclass init() from onCreate. It
 * reports page start, page end, resume and pause to the analytics agent, using the simple class
 * name as the page name. It also offers delayed posting through its handler and wires views to
 * this activity's onClick.
 */
package cn.bd.aide.Starvepeb.abs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import cn.bd.aide.Starvepeb.http.Validator;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 应用Activity基类
 */
public abstract class AbsActivity extends Activity implements View.OnClickListener {

	/**
	 * Runnables posted through postDelayed and cancelled through removeCallback both go through
	 * this handler, so removal only works with the same Runnable instance that was posted.
	 */
	protected Handler handler = new ActivityHandler(this);
	private List pendingReleases;

	protected abstract void init();

	protected final void setClickListeners(Activity activity, int... ids) {
		// Ids with no matching view are skipped silently.
		for (int i = 0; i < ids.length; i++) {
			View view = activity.findViewById(ids[i]);
			if (view != null)
				view.setOnClickListener(this);
		}
	}

	protected final void removeCallback(Runnable callback) {
		if (callback != null)
			handler.removeCallbacks(callback);
	}

	/**
	 * 延迟执行表达式
	 */
	public final void postDelayed(Runnable runnable, long delay) {
		if (runnable != null)
			handler.postDelayed(runnable, delay);
	}

	@Override
	public void onClick(View v) { }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before any setContentView, which is why it runs before init().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each entry keeps a Validator under key 0, which is called and then removed; the list is
		// emptied afterwards.
		if (pendingReleases != null) {
			for (int i = 0; i < pendingReleases.size(); i++) {
				SparseArray ref = (SparseArray) pendingReleases.get(i);
				Validator validator = (Validator)ref.get(0);
				if (validator != null) {
					validator.isValid();
					ref.remove(0);
				}
			}
			pendingReleases.clear();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

}
