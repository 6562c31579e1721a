/*
 * A dialog fragment that lists the child Commands of a server answer, each row showing param 27
 * with an avatar looked up in a shared image cache by param 6. Tapping a row forwards the click to
 * the listener and closes.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;

/** The quick-friend list (106); a pick tells the listener and closes. */
public class QuickFriendFragment extends DialogFragment implements AdapterView.OnItemClickListener {
	/**
	 * The list handed to the adapter, so handleEvent refills it in place.
	 */
	private final List<Command> friends = new ArrayList<>();
	private Map<String, Bitmap> imageCache;
	private AdapterView.OnItemClickListener listener;
	private ArrayAdapter<Command> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		adapter = new ArrayAdapter<Command>(getActivity(), android.R.layout.simple_list_item_1, friends) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, row, parent);
				// setImageCache must be called before rows are drawn. A missing avatar clears the
				// row's left drawable, which matters when a row is reused.
				Bitmap avatar = imageCache.get(getItem(position).get(6));
				view.setText(getItem(position).get(27));
				view.setCompoundDrawablesWithIntrinsicBounds(
						avatar == null ? null : new BitmapDrawable(getResources(), avatar), null, null, null);
				return view;
			}
		};
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return list;
	}

	public void handleEvent(CardEvent event) {
		friends.clear();
		friends.addAll(((Command) event.data).getChildren());
		// An event may arrive before the view exists; the list is then only filled, and the
		// adapter created later shows it.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener must be set; it runs before the dismiss.
		listener.onItemClick(parent, view, position, id);
		dismiss();
	}

	public void setImageCache(Map<String, Bitmap> imageCache) {
		this.imageCache = imageCache;
	}

	public void setListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}
}
