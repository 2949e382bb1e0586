/*
 * Inflates one home grid cell, shows an entry's icon and title, and opens the entry's address in
 * WebViewActivity when the cell is tapped.
 */
package cn.bd.aide.Starvepeb.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.abs.ItemBinder;
import cn.bd.aide.Starvepeb.home.model.AppEntry;
import cn.bd.aide.Starvepeb.webview.WebViewActivity;

public final class HomeViewHolder implements View.OnClickListener, ItemBinder {

	
	private View rootView;
	private ImageView iconView;
	private TextView titleView;
	private Context context;
	private String url;
	private String title;

	@Override
	public View createView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_item, null);
		iconView = (ImageView) rootView.findViewById(R.id.home_item_image);
		titleView = (TextView) rootView.findViewById(R.id.home_item_text);
		// The holder registers itself as the cell's listener once, at creation; onClick then uses
		// whatever url and title the latest bindView stored.
		rootView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void bindView(Context context, Object obj) {
		AppEntry item = (AppEntry) obj;
		// Context, title and url are kept so a later click opens the page of the entry most
		// recently bound to this cell.
		this.context = context;
		iconView.setImageDrawable(item.getIcon());
		titleView.setText(item.getTitle());
		this.title = item.getTitle();
		this.url = item.getUrl();
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.start(context, url, title); 
	}

}
