/*
 * Holds whether the notice's cancel button should end the lobby screen.
 */
package vn.talribex.apps.ionline.board;

import android.content.DialogInterface;

/** The notice's exit button: closes the lobby. */
final class NoticeCancelListener implements DialogInterface.OnClickListener {
	final HomeScreen screen;
	final boolean exit;

	NoticeCancelListener(HomeScreen home, boolean close) {
		screen = home;
		exit = close;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With exit false, this listener does nothing.
		if (exit)
			screen.finish();
	}
}
