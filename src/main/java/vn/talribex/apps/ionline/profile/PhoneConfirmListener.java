package vn.talribex.apps.ionline.profile;

import android.content.DialogInterface;

import gamebai.ivg.com.ProfileActivity;

/** "Update the phone number?" yes: opens the contacts to pick one. */
final class PhoneConfirmListener implements DialogInterface.OnClickListener {
	private final ProfileInfoFragment fragment;

	PhoneConfirmListener(ProfileInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ProfileActivity) fragment.hostActivity).openPhonePicker();
	}
}
