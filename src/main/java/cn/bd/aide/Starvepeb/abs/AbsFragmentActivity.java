/*
 * FragmentActivity counterpart of AbsActivity. It removes the title bar before super.onCreate and
 * reports pages and resume/pause to the analytics agent under the simple class name. On destroy it
 * calls and drops every Validator held in the pending list. The finishing flag is set in onPause
 * when the activity is really finishing, and otherwise in onDestroy.
 */
package cn.bd.aide.Starvepeb.abs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import cn.bd.aide.Starvepeb.http.Validator;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 应用FragmentActivity基类
 */
public class AbsFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	protected Handler handler = new FragmentActivityHandler(this);
	private List pendingReleases;
	private boolean finishing = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) { }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature is requested before super.onCreate so it is in place before any content view
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.pendingReleases != null) {
			for (int i = 0; i < this.pendingReleases.size(); i++) {
				SparseArray ref = (SparseArray)this.pendingReleases.get(i);
				// Null entries are skipped; for the others, the Validator under key 0 is called
				// and removed.
				if (ref == null)
					continue;
				Validator validator = (Validator)ref.get(0);
				if (validator != null) {
					validator.isValid();
					ref.remove(0);
				}
			}
			this.pendingReleases.clear();
		}
		if (!this.finishing) {
			this.finishing = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing separates a real finish from an ordinary pause.
		if (isFinishing()) {
			this.finishing = true;
		}
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
