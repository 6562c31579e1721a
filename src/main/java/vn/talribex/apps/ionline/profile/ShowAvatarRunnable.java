package vn.talribex.apps.ionline.profile;

/** Opens the avatar menu at the change-avatar button. */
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
