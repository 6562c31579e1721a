package vn.talribex.apps.ionline.board;

import vn.talribex.apps.ionline.profile.RoomBoardPage;

/** A mail was sent: the outbox asks for its mails again when next shown. */
public final class ComposeListener implements Runnable {
	private final MailActivity activity;

	public ComposeListener(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((RoomBoardPage) activity.mFragments.get(0)).invalidate();
	}
}
