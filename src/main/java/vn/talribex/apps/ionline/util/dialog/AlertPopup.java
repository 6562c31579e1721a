/*
 * A plain AlertDialog that is also an AppDialog, so ConfirmDialog can return it.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The alert that ConfirmDialog opens. */
public class AlertPopup extends AlertDialog implements AppDialog {
	public AlertPopup(Context context) {
		super(context);
	}
}
