/*
 * A dialog over the change_password form. OK checks the fields and sends a command 63 with the old
 * password in 176 and the new one in 177, closing only when the check passes.
 */
package vn.talribex.apps.ionline.util.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.service.ProfileService;

/** Asks the old password and the new one twice, then sends them (63 {176 old, 177 new}). */
public class ChangePasswordDialog implements View.OnClickListener {
	private final AlertDialog dialog;

	public ChangePasswordDialog(BaseActivity activity) {
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.password_label)
				.setView(activity.getLayoutInflater().inflate(R.layout.change_password, null))
				.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
	}

	public void show() {
		// getButton returns null before show.
		dialog.show();
		// Set after show so that a refused form stays open
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
	}

	/**
	 * Works only after show, once the dialog's content exists.
	 */
	private String text(int id) {
		return ((EditText) dialog.findViewById(id)).getText().toString();
	}

	@Override
	public void onClick(View view) {
		String old = text(R.id.old_password), password = text(R.id.new_password);
		// Fields are not trimmed. The form is refused when old or new is empty or the confirmation
		// differs, e.g. new abc and confirm abd; the old password is not checked here.
		if (old.isEmpty() || password.isEmpty() || !password.equals(text(R.id.confirm_password))) {
			Toast.makeText(dialog.getContext(), R.string.password_refused, Toast.LENGTH_SHORT).show();
		} else {
			ProfileService.getInstance().send(new Command(63).put(176, old).put(177, password));
			dialog.dismiss();
		}
	}
}
