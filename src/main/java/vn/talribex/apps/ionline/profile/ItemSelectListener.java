package vn.talribex.apps.ionline.profile;

/** Told the phone number of the contact picked in PhoneListFragment (null when it has none). */
public interface ItemSelectListener {
	public void onItemSelected(String phone);
}
