/*
 * Builds a new AlertDialog on each show, with the one save-account checkbox as its view. OK passes
 * the box's state to the listener; cancel only closes the dialog.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import gamebai.online.ivegast.R;

/** Asks to log out, with the save-account box. */
public class LogoutDialog {
	/** Told that logout was confirmed, with the box's state. */
	public interface OnConfirmListener {
		public void onConfirm(boolean saveAccount);
	}

	private final Context context;
	private final CheckBox saveAccount;
	private OnConfirmListener listener;

	public LogoutDialog(Context context) {
		this.context = context;
		saveAccount = new CheckBox(context);
		saveAccount.setText(R.string.save_account_label);
	}

	/**
	 * Call before show to preset the box.
	 */
	public void setSaveAccount(boolean save) {
		saveAccount.setChecked(save);
	}

	public void setOnConfirmListener(OnConfirmListener confirmListener) {
		listener = confirmListener;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage(R.string.logout_question).setView(saveAccount)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is optional; without one OK only closes the dialog.
						if (listener != null)
							listener.onConfirm(saveAccount.isChecked());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
