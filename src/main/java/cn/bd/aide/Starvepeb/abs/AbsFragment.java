/*
 * Base fragment that gives each subclass a FragmentHandler built around the fragment itself.
 */
package cn.bd.aide.Starvepeb.abs;

import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * 应用Fragment基类
 */
public abstract class AbsFragment extends Fragment {

	protected Handler handler = new FragmentHandler(this);

}
