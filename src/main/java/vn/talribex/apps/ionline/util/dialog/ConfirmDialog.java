package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;
import android.content.DialogInterface;

/** Questions with buttons; each listener is told which dialog it answers. */
public final class ConfirmDialog {
	private ConfirmDialog() {
	}

	/** Asks the question with yes and no. */
	public static AppDialog show(String message, DialogInterface.OnClickListener confirm,
			DialogInterface.OnClickListener cancel, Context context) {
		return open(null, message, confirm, cancel, context.getString(android.R.string.yes),
				context.getString(android.R.string.no), context);
	}

	/**
	 * Opens the message with an ok button (okLabel, or OK when null) and, when cancelLabel is
	 * set, a second button with that label.
	 */
	public static AppDialog open(String title, String message, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel, String okLabel, String cancelLabel, Context context) {
		AlertPopup popup = new AlertPopup(context);
		popup.setTitle(title);
		popup.setMessage(message);
		popup.setButton(DialogInterface.BUTTON_POSITIVE,
				okLabel != null ? okLabel : context.getString(android.R.string.ok), ok);
		if (cancelLabel != null)
			popup.setButton(DialogInterface.BUTTON_NEGATIVE, cancelLabel, cancel);
		popup.show();
		return popup;
	}
}
