/*
 * When run, opens the fragment's avatar menu with its change-avatar button.
 */
package vn.talribex.apps.ionline.profile;

final class ShowAvatarRunnable implements Runnable {
	private final ProfileInfoFragment fragment;

	ShowAvatarRunnable(ProfileInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ProfileInfoFragment.openAvatarMenu(fragment, fragment.changeAvatarButton);
	}
}
