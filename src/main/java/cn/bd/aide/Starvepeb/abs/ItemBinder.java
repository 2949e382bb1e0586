package cn.bd.aide.Starvepeb.abs;

import android.content.Context;
import android.view.View;

/**
 * 列表项绑定者
 *
 */
public interface ItemBinder {
	/**
	 * 创建view
	 */
	View createView(Context context);

	/**
	 * 绑定数据
	 */
	void bindView(Context context, Object item);
}
