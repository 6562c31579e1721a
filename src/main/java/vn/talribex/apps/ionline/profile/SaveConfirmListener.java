/*
 * Builds the profile from the form and sends it with the form's own status. The save must run
 * before the base click, which finishes the activity.
 */
package vn.talribex.apps.ionline.profile;

import android.content.DialogInterface;

import vn.talribex.apps.ionline.model.UserInfo;

/** "Save the changes?" yes: sends the form, then leaves. */
final class SaveConfirmListener extends SaveCancelListener {
	SaveConfirmListener(ProfileInfoFragment fragment) {
		super(fragment);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserInfo info = fragment.buildUserInfo();
		save(info, info.status);
		super.onClick(dialog, which);
	}
}
