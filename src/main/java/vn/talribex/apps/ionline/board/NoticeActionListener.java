/*
 * Ties a notice's link and its close choice to a dialog button, so that openNoticeLink gets them
 * along with the clicked dialog.
 */
package vn.talribex.apps.ionline.board;

import android.content.DialogInterface;

import vn.talribex.apps.ionline.util.dialog.AppDialog;

/** The notice's action: opens its link. */
final class NoticeActionListener implements DialogInterface.OnClickListener {
	final HomeScreen screen;
	final String link;
	final boolean closeAfter;

	NoticeActionListener(HomeScreen home, String noticeLink, boolean close) {
		screen = home;
		link = noticeLink;
		closeAfter = close;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The cast holds only while this listener is set on an AppDialog; any other dialog throws
		// ClassCastException.
		HomeScreen.openNoticeLink(screen, (AppDialog) dialog, link, closeAfter);
	}
}
