/*
 * Loads and saves two flags: the constructor copies the stored ask-password flag, default true,
 * into AppCache, and show edits both flags in a checklist.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.data.AppCache;

/**
 * The settings the app keeps in SharedPreferences app_info_preference: ask for table passwords
 * (AppCache.askPassword) and save the account at logout.
 */
public class SettingsDialog {
	/**
	 * This order must match R.array.settings_labels, since the choice at index which is stored
	 * under KEYS[which].
	 */
	private static final String[] KEYS = { "ask_password_key", "save_account_key" };
	private final Context context;
	private final SharedPreferences preferences;

	public SettingsDialog(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("app_info_preference", Context.MODE_PRIVATE);
		AppCache.askPassword = preferences.getBoolean(KEYS[0], true);
	}

	public void show() {
		// A working copy: toggles change only this array until OK writes both keys and AppCache;
		// cancel drops them.
		final boolean[] checked = { AppCache.askPassword, preferences.getBoolean(KEYS[1], true) };
		new AlertDialog.Builder(context).setTitle(R.string.game_config)
				.setMultiChoiceItems(R.array.settings_labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(KEYS[0], checked[0]).putBoolean(KEYS[1], checked[1]).apply();
						AppCache.askPassword = checked[0];
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
