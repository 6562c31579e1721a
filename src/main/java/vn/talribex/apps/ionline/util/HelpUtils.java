package vn.talribex.apps.ionline.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.base.Application;

/** Help pages of the help site that the setting help_base_url names, shown in the app. */
public final class HelpUtils {
	private HelpUtils() {
	}

	/** Shows the page at path under the help site in a dialog owned by the activity. */
	public static void showHelp(String title, String path, Context context, Activity owner) {
		WebView page = new WebView(context);
		page.loadUrl(context.getString(R.string.help_base_url) + path);
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(page)
				.setPositiveButton(android.R.string.ok, null).create();
		dialog.setOwnerActivity(owner);
		dialog.show();
	}

	/** Shows a game's rules, or with quickGuide its short guide. */
	public static void showGameRules(int gameId, boolean quickGuide, Activity activity) {
		showHelp(Application.getGameName(gameId), (quickGuide ? "huong-dan-" : "luat-choi-") + gameId, activity,
				activity);
	}
}
