package vn.talribex.apps.ionline.profile;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a row hands its item to the fragment's listener. */
final class CardItemClickListener implements AdapterView.OnItemClickListener {
	private final CommandListFragment fragment;

	CardItemClickListener(CommandListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.listener.onCommandSelected(fragment.items.get(position));
	}
}
