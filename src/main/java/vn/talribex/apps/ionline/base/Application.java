package vn.talribex.apps.ionline.base;

import android.app.Activity;
import android.os.Bundle;

import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.service.ProfileService;

/**
 * Connects to the game server for the screens, tells them when the app comes to the front or
 * leaves it, and closes them all on logout.
 */
public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks {
	private static Application instance;
	private final List<Activity> screens = new ArrayList<>();
	private int started;

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
	}

	/** Connects to the server named by the settings unless a connection is open. */
	public void prepare() {
		if (!ProfileService.getInstance().isConnected())
			ProfileService.getInstance().connect(getString(R.string.server_host),
					getResources().getInteger(R.integer.server_port));
	}

	/** Closes the connection and every screen. */
	public void logout() {
		ProfileService.getInstance().disconnect();
		for (Activity screen : new ArrayList<>(screens))
			screen.finish();
	}

	void addMoney(long amount) {
		for (Activity screen : screens)
			if (screen instanceof BaseActivity)
				((BaseActivity) screen).addMoney(amount);
	}

	public static String getGameName(int gameId) {
		return instance.getResources().getStringArray(R.array.game_names)[gameId];
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		screens.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (started++ == 0 && activity instanceof BaseActivity)
			((BaseActivity) activity).onEnterForeground();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (--started == 0 && activity instanceof BaseActivity)
			((BaseActivity) activity).onExitForeground();
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		screens.remove(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}
}
