/*
 * Binds CardItem rows into the platform's activity_list_item layout. text1 shows the name with its
 * formatted money, and icon shows the avatar taken from a shared map keyed by URL.
 */
package vn.talribex.apps.ionline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.Map;

import vn.talribex.apps.ionline.model.CardItem;
import vn.talribex.apps.ionline.util.AvatarLoader;
import vn.talribex.apps.ionline.util.ParseUtils;

/** Winner rows: avatar (from the cache, loaded once when missing), name and money won. */
public class CommandAdapter extends ArrayAdapter<CardItem> {
	private final Map<String, Bitmap> avatars;

	public CommandAdapter(Context context, ArrayList<CardItem> items, Map<String, Bitmap> avatars) {
		super(context, 0, items);
		this.avatars = avatars;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = View.inflate(getContext(), android.R.layout.activity_list_item, null);
		CardItem item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.name + "  "
				+ ParseUtils.formatMoney(item.money, true, getContext().getString(R.string.money_point)));
		// A missing bitmap still sets the icon to null, so a recycled row never keeps the previous
		// item's avatar.
		Bitmap avatar = avatars.get(item.avatarUrl);
		((ImageView) view.findViewById(android.R.id.icon)).setImageBitmap(avatar);
		// The tag records the item last bound to this view. Repeated getView calls for the same
		// item with no avatar therefore request the load only once. A view rebound to another item
		// requests again.
		if (avatar == null && view.getTag() != item)
			AvatarLoader.getInstance().load(item.avatarUrl);
		view.setTag(item);
		return view;
	}
}
