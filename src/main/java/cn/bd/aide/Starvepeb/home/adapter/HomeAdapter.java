/*
 * Adapts a list of AppEntry items to the home grid by supplying a HomeViewHolder for each cell
 * created.
 */
package cn.bd.aide.Starvepeb.home.adapter;

import android.content.Context;

import cn.bd.aide.Starvepeb.abs.ItemAdapter;
import cn.bd.aide.Starvepeb.abs.ItemBinder;
import cn.bd.aide.Starvepeb.home.holder.HomeViewHolder;

import java.util.List;

public final class HomeAdapter extends ItemAdapter {

	public HomeAdapter(Context context, List viewItems) {
		super(context, viewItems);
	}

	@Override
	public ItemBinder newHolder() {
		return new HomeViewHolder();
	}

}
