package vn.talribex.apps.ionline.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import gamebai.ivg.com.ListCategoryActivity;
import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ui.popup.action.ActionItem;
import vn.talribex.apps.ionline.board.CategoryActivity;
import vn.talribex.apps.ionline.board.HoldemScreen;
import vn.talribex.apps.ionline.board.MailActivity;
import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.ComposeInfo;
import vn.talribex.apps.ionline.protocol.MessageTable;
import vn.talribex.apps.ionline.protocol.StringTable;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.state.ActivityState;
import vn.talribex.apps.ionline.util.AvatarLoader;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.util.dialog.ComposeDialog;
import vn.talribex.apps.ionline.util.dialog.ProgressHelper;
import vn.talribex.apps.ionline.util.dialog.SettingsDialog;
import vn.talribex.apps.ionline.widget.ViewUtils;

/**
 * Base of the screens: inflates getLayoutId(), binds the shared header, shows first-visit hints,
 * and receives the server's commands while it is the screen in front (dispatch).
 */
public abstract class BaseActivity extends FragmentActivity {
	private static BaseActivity current;
	static boolean messagesEnabled;
	static boolean notificationsEnabled;
	/** Animation pairs for startActivityAnimated. */
	protected final int[] transitionAnims = { android.R.anim.fade_in, android.R.anim.fade_out,
			android.R.anim.slide_in_left, android.R.anim.slide_out_right };
	protected final AvatarLoader imageLoader = AvatarLoader.getInstance();
	protected final Map<String, Bitmap> imageCache = imageLoader.cache;
	protected SettingsDialog configDialog;
	protected boolean exiting;
	private final Handler updater = new Handler();
	private final List<Object[]> hints = new ArrayList<>();
	private PopupWindow guide;
	private AlertDialog notificationCenter;
	private ArrayAdapter<String> notices;

	private final Runnable update = new Runnable() {
		@Override
		public void run() {
			refreshCounters();
			updater.postDelayed(this, getUpdateInterval());
		}
	};

	private final View.OnClickListener headerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.email_frame)
				startActivity(new Intent(BaseActivity.this, MailActivity.class));
			else if (id == R.id.notify_frame)
				showNotificationCenter();
			else if (id == R.id.back_frame)
				onBackClicked(v);
		}
	};

	/** The screen in front, or null. */
	public static BaseActivity current() {
		return current;
	}

	/**
	 * Hands a server command to the screen in front (a money change to every screen). Without one
	 * it is kept in AppCache.pendingState for the next screen.
	 */
	public static void dispatch(Command command) {
		if (command.index() == 1) {
			AppCache.configure(command);
			if (current != null)
				current.onSettingsChanged();
		} else if (command.index() == 91)
			Application.getInstance().addMoney(ParseUtils.parseLong(command.get(90)));
		else if (current == null)
			AppCache.pendingState = new ActivityState(command);
		else if (!current.exiting)
			current.onCommand(command.index(), command);
	}

	/** Tells the screen in front that an image has loaded (null when it failed). */
	public static void imageLoaded(String url, Bitmap bitmap) {
		if (current != null)
			current.onImageLoaded(0, url, null, bitmap);
	}

	/** The dispatch table: a command's index to its handler. */
	protected void onCommand(int index, Command command) {
		switch (index) {
		case 9: onRoomUpdate(command); break;
		case 10: onBoardUpdate(command); break;
		case 12: onJoinTable(command); break;
		case 13: onCommandReceived(command); break;
		case 18: onRepeatShowRules(command); break;
		case 36: onOpenCategory(command); break;
		case 38: onFinishCommand(command); break;
		case 41: onFriendList(command); break;
		case 42: onCompose(command); break;
		case 43: onInboxResult(command); break;
		case 45: onNotices(command); break;
		case 46: onVictoryList(command); break;
		case 47: onCategoryUpdate(command); break;
		case 56: onUserProfile(command); break;
		case 59: onSelectedCategoryUpdate(command); break;
		case 62: onProfileUpdated(command); break;
		case 106: onQuickFriend(command); break;
		case 111: onCounterUpdate(command); break;
		case 119: onProfileInfo(command); break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		current = this;
		Application.getInstance().prepare();
		setContentView(getLayoutId());
		if (useDefaultTitle())
			setTitle(R.string.app_name);
		configDialog = new SettingsDialog(this);
		onCreateContent(bundle);
		bindClickListeners();
		onSetupMenu();
		showNextHint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
		onScreenResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onScreenPause();
	}

	@Override
	protected void onDestroy() {
		hideGuide();
		if (current == this)
			current = null;
		super.onDestroy();
	}

	protected abstract int getLayoutId();

	/** Builds the screen's content once its layout is set. */
	protected void onCreateContent(Bundle bundle) {
	}

	protected void bindClickListeners() {
		setClickListener(R.id.email_frame, headerListener);
		setClickListener(R.id.notify_frame, headerListener);
		setClickListener(R.id.back_frame, headerListener);
	}

	/** The server's settings (AppCache) have arrived. */
	protected void onSettingsChanged() {
	}

	/** Registers the screen's first-visit hints (addHint). */
	protected void onSetupMenu() {
	}

	protected void onScreenResume() {
		if (getUpdateInterval() > 0)
			updater.postDelayed(update, getUpdateInterval());
	}

	protected void onScreenPause() {
		updater.removeCallbacks(update);
	}

	/** Milliseconds between periodic counter updates while resumed; 0 for none. */
	protected long getUpdateInterval() {
		return 0;
	}

	protected boolean useDefaultTitle() {
		return true;
	}

	/** The app came to the front. */
	public void onEnterForeground() {
	}

	/** The app left the front. */
	protected void onExitForeground() {
	}

	protected void enableMessages(boolean enable) {
		messagesEnabled = enable;
	}

	protected void enableNotifications(boolean enable) {
		notificationsEnabled = enable;
	}

	/** Replays a command kept for a screen that did not exist yet. */
	protected void onStateChanged(ActivityState state) {
		if (state == AppCache.pendingState)
			AppCache.pendingState = null;
		if (state != null)
			onCommand(state.command.index(), state.command);
	}

	protected void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
	}

	protected void addMoney(long amount) {
	}

	public void onBackClicked(View view) {
		finish();
	}

	public static String getParamKey(int index) {
		return StringTable.getInstance().get(index);
	}

	public String getParam(Map<String, String> map, int index) {
		return map.get(getParamKey(index));
	}

	public String commandName(int index) {
		return MessageTable.getInstance().get(index);
	}

	public void setClickListener(int viewId, View.OnClickListener listener) {
		ViewUtils.setClickListener(findViewById(viewId), listener);
	}

	/** A screen whose longer side is under 800 px. */
	public boolean isSmallScreen() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels) < 800;
	}

	public ActionItem createMenuItem(int id, int stringRes) {
		return new ActionItem(id, getString(stringRes));
	}

	/** Shows a badge with the count, hidden at 0. */
	protected void updateCounter(View frame, Button counter, int count) {
		if (counter != null) {
			counter.setText(String.valueOf(count));
			counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	protected void refreshCounters() {
		ProfileService.getInstance().refresh();
	}

	/** Asks the server for the top-up choices; the answer opens the category screen. */
	public void openCharging() {
		ProfileService.getInstance().send(new Command(35));
	}

	public void requestJoin(int tableId, int tableNumber, int roomId, int betMoney, int playerCount) {
		ProfileService.getInstance().send(new Command(12).put(25, tableId).put(26, tableNumber).put(24, roomId)
				.put(29, betMoney).put(30, playerCount));
	}

	public String getRoomName(int roomId) {
		return getString(R.string.room_name, roomId);
	}

	/** Opens the intent with the given animations and closes this screen. */
	public void startActivityAnimated(int enterAnim, int exitAnim, Intent intent) {
		startActivity(intent);
		overridePendingTransition(enterAnim, exitAnim);
		finish();
	}

	/** Hides the guide and the keyboard before a page changes. */
	public void beforeTabChange() {
		hideGuide();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/** Opens the compose form for the info; the caller sets its listener. */
	public ComposeDialog openCompose(ComposeInfo info) {
		ComposeDialog dialog = new ComposeDialog(this, info);
		dialog.show();
		return dialog;
	}

	/** Queues a first-visit hint anchored at the view. */
	public void addHint(String key, int viewId, int stringRes) {
		hints.add(new Object[] { key, viewId, stringRes });
	}

	private void showNextHint() {
		while (guide == null && !hints.isEmpty()) {
			Object[] hint = hints.remove(0);
			showGuide((String) hint[0], false, findViewById((Integer) hint[1]), (Integer) hint[2]);
		}
	}

	private SharedPreferences guides() {
		return getSharedPreferences("guide_preference", MODE_PRIVATE);
	}

	/** Shows the guide text at the anchor unless its key was seen; a tap on it marks it seen. */
	public void showGuide(final String key, final boolean above, final View anchor, int stringRes) {
		if (anchor == null || guides().getBoolean(key, false))
			return;
		hideGuide();
		TextView text = new TextView(this);
		text.setText(stringRes);
		text.setBackgroundColor(0xf0202040);
		text.setTextColor(0xffffffff);
		final PopupWindow popup = new PopupWindow(text, -2, -2);
		guide = popup;
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guides().edit().putBoolean(key, true).apply();
				hideGuide();
				showNextHint();
			}
		});
		anchor.post(new Runnable() {
			@Override
			public void run() {
				if (guide == popup && anchor.getWindowToken() != null && !isFinishing())
					popup.showAsDropDown(anchor, 0, above ? -2 * anchor.getHeight() : 0);
			}
		});
	}

	public void hideGuide() {
		if (guide != null)
			guide.dismiss();
		guide = null;
	}

	/** Opens the list of notices; the server's answer (45) fills it. */
	protected void showNotificationCenter() {
		notices = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
		notificationCenter = new AlertDialog.Builder(this).setTitle(R.string.notify_label).setAdapter(notices, null)
				.setPositiveButton(android.R.string.ok, null).show();
		ProfileService.getInstance().send(new Command(45));
	}

	protected boolean isNotificationCenterShowing() {
		return notificationCenter != null && notificationCenter.isShowing();
	}

	public void onNotices(Command command) {
		if (notices != null && command.getChildren() != null) {
			notices.clear();
			for (Command notice : command.getChildren())
				notices.add(notice.get(2));
		}
	}

	/** A join or quick play was accepted: poker opens its table. */
	public void onJoinTable(Command command) {
		if (ParseUtils.toInt(command.get(23)) == 9)
			startActivity(new Intent(this, HoldemScreen.class).putExtra("command_obj_key", command));
	}

	/** The shop's or the top-up's categories: opens the category screen in the mode of param 84. */
	public void onOpenCategory(Command command) {
		int mode = ParseUtils.toInt(command.get(84));
		Intent intent = new Intent(this, mode == 1 ? ListCategoryActivity.class : CategoryActivity.class);
		intent.putExtra("command_obj_key", command);
		intent.putExtra(getParamKey(84), mode);
		startActivity(intent);
	}

	/** The server finished a request; its text, if any, is shown. */
	public void onFinishCommand(Command command) {
		ProgressHelper.getInstance().hide();
		if (command.get(2) != null)
			Toast.makeText(this, command.get(2), Toast.LENGTH_LONG).show();
	}

	/** A mail's detail (param 1 not 0) is shown here; lists go to the mail screen. */
	public void onInboxResult(Command command) {
		if (ParseUtils.toInt(command.get(1)) != 0)
			new AlertDialog.Builder(this).setTitle(command.get(14)).setMessage(command.get(2))
					.setPositiveButton(android.R.string.ok, null).show();
	}

	public void onRoomUpdate(Command command) {
	}

	public void onBoardUpdate(Command command) {
	}

	public void onCommandReceived(Command command) {
	}

	public void onRepeatShowRules(Object payload) {
	}

	public void onFriendList(Command command) {
	}

	public void onCompose(Command command) {
	}

	public void onVictoryList(Command command) {
	}

	public void onCategoryUpdate(Command command) {
	}

	public void onSelectedCategoryUpdate(Command command) {
	}

	public void onUserProfile(Command command) {
	}

	public void onProfileUpdated(Command command) {
	}

	public void onQuickFriend(Command command) {
	}

	public void onCounterUpdate(Command command) {
	}

	public void onProfileInfo(Command command) {
	}
}
