package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.content.Context;

import gamebai.online.ivegast.R;

/** The welcome shown when the lobby is opened with the startup flag. */
public class StartupDialog {
	private final Context context;

	public StartupDialog(Context context) {
		this.context = context;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.startup_message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
