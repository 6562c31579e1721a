package vn.talribex.apps.ionline.profile;

import android.content.DialogInterface;

/** "Save the changed status?" yes: sends the loaded profile with it, then leaves. */
final class SaveWithTextListener extends SaveCancelListener {
	private final String status;

	SaveWithTextListener(ProfileInfoFragment fragment, String status) {
		super(fragment);
		this.status = status;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		save(fragment.userInfo, status);
		super.onClick(dialog, which);
	}
}
