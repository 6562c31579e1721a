package vn.talribex.apps.ionline.board;

/** Shows the level progress on the lobby's wheel. */
final class ProgressUpdater implements Runnable {
	final HomeScreen screen;
	final int progress;

	ProgressUpdater(HomeScreen home, int value) {
		screen = home;
		progress = value;
	}

	@Override
	public final void run() {
		screen.progressWheel.setProgress(progress);
	}
}
