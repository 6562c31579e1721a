/*
 * A yes-or-no AlertDialog about a command, whose message is the command's param 2.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vn.talribex.apps.ionline.handler.card.Command;

/** Asks to confirm a command the server pushed, showing its text (param 2). */
public class CommandDialog extends AlertDialog {
	public final Command command;

	public CommandDialog(Context context, Command command) {
		super(context);
		this.command = command;
		setMessage(command.get(2));
	}

	/**
	 * Both buttons share one listener, which tells them apart by its which argument and can read
	 * the public command field.
	 */
	public void setListener(DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.yes), listener);
		setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.no), listener);
	}
}
