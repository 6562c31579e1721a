/*
 * Opens the rules of the game named in the prompt's command when the confirm button is clicked.
 */
package vn.talribex.apps.ionline.board;

import android.content.DialogInterface;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.HelpUtils;

/** Shows the rules of the prompt's game (23). */
final class RulesConfirmListener implements DialogInterface.OnClickListener {
	private final ListBoardActivity activity;
	private final Object payload;

	RulesConfirmListener(ListBoardActivity activity, Object payload) {
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// payload must be a Command whose key 23 holds a decimal number; a missing or non-numeric
		// value makes parseInt throw.
		HelpUtils.showGameRules(Integer.parseInt(((Command) payload).get(23)), false, activity);
	}
}
