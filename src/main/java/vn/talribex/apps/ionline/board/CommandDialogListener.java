/*
 * Turns a click on the room list's command dialog into the server reply, which ProfileService
 * sends; only the clicked button decides the answer.
 */
package vn.talribex.apps.ionline.board;

import android.content.DialogInterface;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.service.ProfileService;

/** Sends the answer to the pushed command: 14 {56 its id, 57 1 yes / 0 no}. */
class CommandDialogListener implements DialogInterface.OnClickListener {
	private final ListRoomActivity activity;

	CommandDialogListener(ListRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative and neutral buttons both answer 0. The id is read from the activity's dialog at
		// click time, not when this listener is built.
		ProfileService.getInstance().send(new Command(14).put(56, activity.mCommandDialog.command.get(56))
				.put(57, which == DialogInterface.BUTTON_POSITIVE ? 1 : 0));
	}
}
