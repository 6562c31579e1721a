/*
 * When run, sets the fragment's progress bar to the value fixed at construction.
 */
package vn.talribex.apps.ionline.profile;

final class SetProgressRunnable implements Runnable {
	private final ProfileInfoFragment fragment;
	private final int value;

	SetProgressRunnable(ProfileInfoFragment fragment, int value) {
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public void run() {
		fragment.progress.setProgress(value);
	}
}
