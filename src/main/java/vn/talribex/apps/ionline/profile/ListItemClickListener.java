/*
 * When a contact row is tapped, reads all of that contact's phone numbers into an array.
 * PhoneListFragment.findPhoneNumber picks one from the array, and the result goes to the
 * fragment's item listener.
 */
package vn.talribex.apps.ionline.profile;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;

/** A tapped contact: the first global phone number among its numbers goes to the item listener. */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	private final PhoneListFragment fragment;

	ListItemClickListener(PhoneListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long contactId) {
		Cursor numbers = fragment.getActivity().getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
				Phone.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
		// The array is sized from the row count and filled by cursor position, so indexes run from
		// 0 to count - 1.
		String[] values = new String[numbers.getCount()];
		while (numbers.moveToNext())
			values[numbers.getPosition()] = numbers.getString(0);
		numbers.close();
		// With no listener set, the result is dropped.
		if (fragment.itemListener != null)
			fragment.itemListener.onItemSelected(PhoneListFragment.findPhoneNumber(values));
	}
}
