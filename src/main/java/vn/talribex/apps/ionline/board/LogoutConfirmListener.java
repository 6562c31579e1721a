/*
 * Links the logout dialog to the lobby by keeping the lobby and its preferences for the confirm
 * callback.
 */
package vn.talribex.apps.ionline.board;

import android.content.SharedPreferences;

import vn.talribex.apps.ionline.util.dialog.LogoutDialog;

/** Logout confirmed: keeps the save-account choice and logs out. */
final class LogoutConfirmListener implements LogoutDialog.OnConfirmListener {
	final HomeScreen screen;
	final SharedPreferences preferences;

	LogoutConfirmListener(HomeScreen home, SharedPreferences sharedPreferences) {
		screen = home;
		preferences = sharedPreferences;
	}

	@Override
	public final void onConfirm(boolean saveAccount) {
		// apply() writes to disk in the background, but the choice is already stored when
		// requestLogout runs.
		preferences.edit().putBoolean("save_account_key", saveAccount).apply();
		HomeScreen.requestLogout(screen);
	}
}
