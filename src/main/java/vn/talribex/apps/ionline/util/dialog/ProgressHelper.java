/*
 * One app-wide holder of at most one indeterminate progress dialog, shown over
 * BaseActivity.current().
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.ProgressDialog;

import vn.talribex.apps.ionline.base.BaseActivity;

/** The loading indicator over the screen in front. */
public final class ProgressHelper {
	private static final ProgressHelper INSTANCE = new ProgressHelper();
	private ProgressDialog dialog;

	public static ProgressHelper getInstance() {
		return INSTANCE;
	}

	public void setLoading(boolean loading) {
		// Hiding first keeps it to one dialog; with no current screen nothing is shown.
		hide();
		BaseActivity screen = BaseActivity.current();
		if (loading && screen != null)
			dialog = ProgressDialog.show(screen, null, null, true);
	}

	public void hide() {
		// dismiss can throw IllegalArgumentException when the window is already gone; the
		// reference is cleared anyway.
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (IllegalArgumentException e) {
		}
		dialog = null;
	}
}
