package vn.talribex.apps.ionline.profile;

/** "Save the changed status?" no: leaves without it. */
final class SaveWithTextCancelListener extends SaveCancelListener {
	SaveWithTextCancelListener(ProfileInfoFragment fragment) {
		super(fragment);
	}
}
