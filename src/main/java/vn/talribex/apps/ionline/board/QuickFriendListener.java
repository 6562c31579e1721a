/*
 * Fills the recipient field on the mail screen's third page with key 27 of the tapped row's
 * command.
 */
package vn.talribex.apps.ionline.board;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.handler.card.Command;

/** Puts the friend picked in the quick-friend list into the compose page's recipient. */
final class QuickFriendListener implements AdapterView.OnItemClickListener {
	private final MailActivity activity;

	QuickFriendListener(MailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The compose page must have been shown once, or getContentView is null and the lookup fails.
	 * Each row item must be a Command.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((TextView) activity.mFragments.get(2).getContentView().findViewById(R.id.mail_to))
				.setText(((Command) parent.getItemAtPosition(position)).get(27));
	}
}
