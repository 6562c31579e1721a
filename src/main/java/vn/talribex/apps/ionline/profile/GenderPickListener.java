package vn.talribex.apps.ionline.profile;

import ui.popup.action.ActionPopup;
import ui.popup.action.OnActionItemClickListener;

/** Puts the picked gender into the form; its index goes in the tag. */
final class GenderPickListener implements OnActionItemClickListener {
	private final ProfileInfoFragment fragment;

	GenderPickListener(ProfileInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemSelected(ActionPopup popup, int position) {
		fragment.genderInput.setText(fragment.genders[position]);
		fragment.genderInput.setTag(String.valueOf(position));
	}
}
