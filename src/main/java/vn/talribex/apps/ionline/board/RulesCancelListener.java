/*
 * Dismisses the game rules prompt when its cancel button is clicked.
 */
package vn.talribex.apps.ionline.board;

import android.content.DialogInterface;

final class RulesCancelListener implements DialogInterface.OnClickListener {
	RulesCancelListener(ListBoardActivity activity, Object payload) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
