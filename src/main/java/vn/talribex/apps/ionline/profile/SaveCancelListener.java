/*
 * Base of the profile save prompts. save sends the given profile fields with a separate status to
 * ProfileService.updateInfo. A click closes the host activity, so subclasses save first and then
 * call this.
 */
package vn.talribex.apps.ionline.profile;

import android.content.DialogInterface;

import vn.talribex.apps.ionline.model.UserInfo;
import vn.talribex.apps.ionline.service.ProfileService;

/** "Save the changes?" no, on leaving: leaves without saving (the yes listeners save first). */
class SaveCancelListener implements DialogInterface.OnClickListener {
	final ProfileInfoFragment fragment;

	SaveCancelListener(ProfileInfoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The status is passed on its own so a caller can pair a new status with the loaded profile.
	 */
	static void save(UserInfo info, String status) {
		ProfileService.getInstance().updateInfo(info.userId, info.genderIndex, info.address, info.birthday, status,
				info.fullName, info.phone);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.hostActivity.finish();
	}
}
