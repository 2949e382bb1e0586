/*
 * List adapter that creates one ItemBinder per new row view, stores it in the view's tag, and
 * rebinds it for every position shown. Binders that also implement Selectable receive the
 * adapter's multi-select flag and listener on each getView. Changing setMultiSelect therefore
 * refreshes every visible row.
 */
package cn.bd.aide.Starvepeb.abs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, Selectable {

	protected List items = new ArrayList();
	protected Context context;
	protected int position = 0;
	protected boolean multiSelect;
	private AdapterListener listener;

	public ItemAdapter(Context context, List datas) {
		this.context = context;
		// The given list is kept by reference, so later changes to it appear after
		// notifyDataSetChanged.
		this.items = datas;
	}

	public abstract ItemBinder newHolder();

	@Override
	public final void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public final void setMultiSelect(boolean multiSelect) {
		// Only a real change triggers notifyDataSetChanged, so repeated calls with the same value
		// cause no redraw.
		if (this.multiSelect != multiSelect) {
			this.multiSelect = multiSelect;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemBinder item;
		View view = convertView;
		if (view == null) {
			item = newHolder();
			view = item.createView(context);
			view.setTag(item);
		} else
			item = (ItemBinder)view.getTag();
		item.bindView(context, getItem(position));
		if (item instanceof Selectable) {
			Selectable selectable = (Selectable)item;
			selectable.setMultiSelect(this.multiSelect);
			selectable.setListener(this.listener);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) { }
}
