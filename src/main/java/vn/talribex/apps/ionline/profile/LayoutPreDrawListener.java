/*
 * Fills the contact list just before it is first drawn. The rows come from a cursor of the
 * device's contacts that have a phone number, sorted and shown by display name. The empty label is
 * hidden only when at least one contact is found.
 */
package vn.talribex.apps.ionline.profile;

import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SimpleCursorAdapter;

/** Once the list is laid out: fills it with the device's contacts that have a phone number. */
final class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final PhoneListFragment fragment;

	LayoutPreDrawListener(PhoneListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		// Removing itself first makes this run once; otherwise every later pre-draw would query
		// the contacts again.
		fragment.listView.getViewTreeObserver().removeOnPreDrawListener(this);
		// The cursor's _ID column becomes each row's id, and ListItemClickListener reads it as the
		// contact id.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(fragment.getActivity(),
				android.R.layout.simple_list_item_1, fragment.getActivity().managedQuery(
						Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME },
						Contacts.HAS_PHONE_NUMBER + "=1", null, Contacts.DISPLAY_NAME),
				new String[] { Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0);
		fragment.listView.setAdapter(adapter);
		if (adapter.getCount() > 0)
			fragment.emptyLabel.setVisibility(View.GONE);
		// Returning true lets the pending draw go ahead.
		return true;
	}
}
