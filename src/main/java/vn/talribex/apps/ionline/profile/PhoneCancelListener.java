package vn.talribex.apps.ionline.profile;

import android.content.DialogInterface;

/** "Update the phone number?" no: asks about the other changes, or leaves when there are none. */
final class PhoneCancelListener extends SaveCancelListener {
	PhoneCancelListener(ProfileInfoFragment fragment) {
		super(fragment);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!fragment.confirmUnsavedChanges())
			super.onClick(dialog, which);
	}
}
