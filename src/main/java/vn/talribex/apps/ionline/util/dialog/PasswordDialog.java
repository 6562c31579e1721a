/*
 * Compares the typed text with the request's password. On a match the listener joins the table
 * with the request's ids, bet and player count; otherwise a toast says it was wrong.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.event.callback.CommandHandler;
import vn.talribex.apps.ionline.model.JoinPasswordRequest;

/** Asks a table's password; only the right one goes on to requestJoin. */
public class PasswordDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final JoinPasswordRequest request;
	private final EditText input;
	private CommandHandler listener;

	public PasswordDialog(JoinPasswordRequest request, Context context) {
		super(context);
		this.request = request;
		input = new EditText(context);
		input.setInputType(0x81); // hidden text
		setTitle(R.string.board_password);
		setView(input);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
	}

	public void setListener(CommandHandler listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An exact, case-sensitive match with no trimming; the listener must be set. The dialog
		// closes on OK either way, as AlertDialog buttons do by default.
		if (request.password.equals(input.getText().toString()))
			listener.requestJoin(request.tableId, request.tableNumber, request.roomId, request.betMoney,
					request.playerCount);
		else
			Toast.makeText(getContext(), R.string.board_wrong_password, Toast.LENGTH_SHORT).show();
	}
}
