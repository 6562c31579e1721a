/*
 * Lobby activity that shows the player's profile, money, level, item strip and game icons, and
 * opens the screens they lead to. onCreateContent binds the views, handles a startup dialog and a
 * notice link passed in the intent, asks for SMS and contacts permissions and sends message 119.
 * Each resume flushes ProfileService and sends message 111. The replies come back through
 * onProfileInfo, which fills the header and rebuilds the item strip, and through onCounterUpdate.
 * Item images missing from imageCache are requested through imageHandler, and their views wait in
 * itemViews until onImageLoaded fills them. The top-up hint blinks on a RepeatTimer that runs only
 * while the screen is resumed.
 */
package vn.talribex.apps.ionline.board;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.popup.action.ActionPopup;
import ui.popup.action.OnActionItemClickListener;
import gamebai.ivg.com.HomeVictoryActivity;
import gamebai.ivg.com.ProfileActivity;
import gamebai.online.ivegast.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import vn.talribex.apps.ionline.base.Application;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.protocol.MessageTable;
import vn.talribex.apps.ionline.protocol.StringTable;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.state.ActivityState;
import vn.talribex.apps.ionline.util.AvatarLoader;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.util.RepeatTimer;
import vn.talribex.apps.ionline.util.HelpUtils;
import vn.talribex.apps.ionline.util.dialog.AlertPopup;
import vn.talribex.apps.ionline.util.dialog.AppDialog;
import vn.talribex.apps.ionline.util.dialog.ConfirmDialog;
import vn.talribex.apps.ionline.util.dialog.FeedbackDialog;
import vn.talribex.apps.ionline.util.dialog.LogoutDialog;
import vn.talribex.apps.ionline.util.dialog.StartupDialog;
import vn.talribex.apps.ionline.util.sms.SmsSender;
import vn.talribex.apps.ionline.widget.MarqueeText;
import vn.talribex.apps.ionline.widget.ProgressWheel;

/**
 * Lobby screen with profile, money, item strip and game icons. It also handles the overflow menu
 * callback onMenuItemSelected.
 */
public class HomeScreen extends BaseActivity implements View.OnClickListener, OnActionItemClickListener {
	/**
	 * The constructor only sets fields; views are bound later in onCreateContent, which is why
	 * setMoney, addMoney and onProfileInfo check several view fields for null.
	 */
	public HomeScreen() {
		itemViews = new HashSet<>(4);
		slotViews = null;
		suggestVisible = true;
		uiHandler = new HomeUiHandler(this);
		imageHandler = new ItemImageHandler(this);
		// Outside the 0–4 seat values that onClick assigns.
		pendingSeat = Integer.MIN_VALUE;
		pendingDrawable = 0;
		pendingFlag = 0;
		pendingType = 0;
	}

	/** Sends the SMS described by an "sms://number:body" link; opens an http or any other link. */
	static void openNoticeLink(HomeScreen screen, AppDialog dialog, String link, boolean closeAfter) {
		try {
			if (link.startsWith("http://") || !link.contains("sms://")) {
				screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			} else {
				int start = link.indexOf("sms://") + 6;
				int colon = link.indexOf(":", start);
				// With no colon after the number no SMS is sent, but the dialog is still dismissed
				// and the screen still finishes when closeAfter is set.
				if (colon != -1) {
					String body = link.substring(colon + 1);
					SmsSender.send(screen, link.substring(start, colon), body);
				}
			}
			// An exception from startActivity or SmsSender skips to the outer catch, so the dialog
			// stays open and the screen is not finished; only an IllegalArgumentException from
			// dismiss is skipped on its own.
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
			}
			if (closeAfter)
				screen.finish();
		} catch (Exception e) {
		}
	}

	static void requestLogout(HomeScreen screen) {
		Map<String, String> map = new HashMap<>();
		map.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(33));
		ProfileService.getInstance().sendRequest(map, true, true, true);
		// The exiting flag is set on the screen before the application-wide logout runs.
		screen.exiting = true;
		Application.getInstance().logout();
	}

	static String gameTypeKey() {
		// The same key is used as the game-type extra in the ListRoomActivity intent that onClick
		// builds.
		return getParamKey(23);
	}

	private void setMoney(long amount) {
		if (moneyInfo != null) {
			// The tag keeps the raw amount as a string so addMoney can add to it; the text holds
			// the formatted value, with the second formatting argument false on small screens.
			moneyInfo.setTag(String.valueOf(amount));
			moneyInfo.setText(ParseUtils.formatMoney(amount, !isSmallScreen(), getString(R.string.money_point)));
		}
	}

	private void showExitDialog() {
		LogoutDialog dialog = new LogoutDialog(this);
		SharedPreferences preferences = getSharedPreferences("app_info_preference", MODE_PRIVATE);
		// The save-account box is checked when no preference has been stored yet;
		// LogoutConfirmListener gets the same preferences to act on the choice.
		dialog.setSaveAccount(preferences.getBoolean("save_account_key", true));
		dialog.setOnConfirmListener(new LogoutConfirmListener(this, preferences));
		dialog.show();
	}

	@Override
	protected final void onSetupMenu() {
		super.onSetupMenu();
		addHint("home_chat", R.id.chat_frame, R.string.home_chat);
		addHint("home_nc", R.id.notify_frame, R.string.home_nc);
		addHint("home_gc", R.id.global_frame, R.string.home_gc);
		addHint("home_item_frame", R.id.buy_item_container, R.string.home_item_frame);
		addHint("home_avatar", R.id.profile_info_frame, R.string.home_avatar);
		addHint("home_money_frame", R.id.charging_container, R.string.home_money_frame);
	}

	@Override
	public final void onCounterUpdate(Command command) {
		Map<String, String> map = command.getParams();
		// A missing or unparsable count becomes 0, and the same count is shown on both the email
		// and global counters.
		int count = ParseUtils.parseInt(getParam(map, 125), 0);
		super.updateCounter(emailFrame, emailCounter, count);
		super.updateCounter(globalFrame, globalCounter, count);
	}

	@Override
	protected final void onScreenResume() {
		super.onScreenResume();
		ProfileService.getInstance().flush();
		HashMap<String, String> params = new HashMap<>();
		params.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(111));
		ProfileService.getInstance().send(params, false);
		// The timer exists only once the settings gave a top-up suggestion. It blinks only
		// while the screen is resumed.
		if (suggestTimer != null)
			suggestTimer.setRunning(true);
	}

	@Override
	protected final void onScreenPause() {
		super.onScreenPause();
		if (suggestTimer != null)
			suggestTimer.setRunning(false);
	}

	@Override
	protected final void bindClickListeners() {
		super.bindClickListeners();
		setClickListener(R.id.victory_button, this);
		setClickListener(R.id.left_bottom_menu, this);
		setClickListener(R.id.profile_info_frame, this);
		setClickListener(R.id.v_poker_icon, this);
		setClickListener(R.id.v_lieng_icon, this);
		setClickListener(R.id.v_xam_icon, this);
		setClickListener(R.id.v_mb_icon, this);
		setClickListener(R.id.v_xdzach_icon, this);
		setClickListener(R.id.v_tlmn_icon, this);
		setClickListener(R.id.v_phom_icon, this);
		setClickListener(R.id.v_xito_icon, this);
		setClickListener(R.id.v_bc_icon, this);
		setClickListener(R.id.v_chuong_icon, this);
		setClickListener(R.id.free_chip_frame, this);
		// Run once here so the free-chip frame and top-up hint match the current settings as soon
		// as listeners are bound.
		onSettingsChanged();
	}

	@Override
	protected final void onSettingsChanged() {
		View view = findViewById(R.id.free_chip_frame);
		// The free-chip frame is shown only when AppCache.freeChipEnabled is true; its text is set
		// either way.
		view.setVisibility(AppCache.freeChipEnabled ? View.VISIBLE : View.GONE);
		((TextView)view.findViewById(R.id.v_free_chip_text)).setText(AppCache.freeChipText);
		// With an empty suggestion the label and timer are left as they were; otherwise the timer
		// is created once with a 700 ms period and reused.
		if (!TextUtils.isEmpty(AppCache.topupSuggestion)) {
			suggestLabel.setText(AppCache.topupSuggestion);
			if (suggestTimer == null)
				suggestTimer = new RepeatTimer(700L, new SuggestBlinkListener(this));
			suggestTimer.setRunning(true);
		}
	}

	@Override
	protected final void addMoney(long amount) {
		super.addMoney(amount);
		if (moneyInfo != null)
			setMoney(amount + ParseUtils.parseLong((String)moneyInfo.getTag()));
	}

	@Override
	protected final void onCreateContent(Bundle bundle) {
		super.onCreateContent(bundle);
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// Takes the larger display side, so the value is the same in portrait and landscape.
		screenMaxSize = Math.max(display.getWidth(), display.getHeight());
		findViewById(R.id.charging_container).setOnClickListener(this);
		findViewById(R.id.buy_item_container).setOnClickListener(this);
		suggestLabel = (TextView)findViewById(R.id.label_suggest_topup);
		vipIcon = (ImageView)findViewById(R.id.v_vip);
		itemContainer = (LinearLayout)findViewById(R.id.buy_item_container);
		emailCounter = (Button)findViewById(R.id.v_counter_email);
		globalCounter = (Button)findViewById(R.id.v_counter_global);
		headerFrame = findViewById(R.id.home_header_frame);
		bottomLayer = findViewById(R.id.bottom_layer);
		emailFrame = findViewById(R.id.email_frame);
		backFrame = findViewById(R.id.back_frame);
		globalFrame = findViewById(R.id.global_frame);
		notifyFrame = findViewById(R.id.notify_frame);
		chatFrame = findViewById(R.id.chat_frame);
		avatarButton = (ImageView)findViewById(R.id.avata_button);
		moneyInfo = (MarqueeText)findViewById(R.id.money_info);
		progressWheel = (ProgressWheel)findViewById(R.id.cycel_progress);
		starLevel = (ImageView)findViewById(R.id.star_level);
		// The "false" tag marks that no star image is shown; onProfileInfo switches it to "true"
		// when a star is set.
		starLevel.setTag("false");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String noticeLink = extras.getString(getParamKey(98));
			String noticeText = extras.getString(getParamKey(2));
			// closeAfter gives the notice dialog an exit label and is passed to both listeners, so
			// either button may finish the screen.
			boolean closeAfter = extras.getBoolean(getParamKey(0), false);
			boolean showStartup = extras.getBoolean(getParamKey(160), false);
			if (showStartup)
				new StartupDialog(this).show();
			if (!TextUtils.isEmpty(noticeLink)) {
				AppDialog dialog = ConfirmDialog.open(getString(R.string.notify_label), noticeText,
						new NoticeActionListener(this, noticeLink, closeAfter), new NoticeCancelListener(this, closeAfter), null,
						closeAfter ? getString(R.string.exits_label) : null, this);
				// Only an AlertPopup is made non-cancelable, so the notice has to be answered with
				// a button.
				if (dialog instanceof AlertPopup)
					((AlertPopup)dialog).setCancelable(false);
			}
		}
		// The SMS notice and the profile's phone picker need these; below Android 6 they are granted
		// on install.
		String[] permissions = { "android.permission.SEND_SMS", "android.permission.READ_CONTACTS" };
		// Both permissions are requested together when either one is missing.
		if (checkCallingOrSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED
				|| checkCallingOrSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED)
			requestPermissions(permissions, 0);
		// The avatar bitmap arrives later in onImageLoaded, which matches it against
		// AppCache.avatarId.
		if (AppCache.avatarId != null)
			AvatarLoader.getInstance().load(AppCache.avatarId);
		HashMap<String, String> params = new HashMap<>();
		params.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(119));
		ProfileService.getInstance().send(params, false);
	}

	@Override
	protected final void updateCounter(View frame, Button counter, int count) {
		super.updateCounter(frame, counter, count);
	}

	@Override
	public final void onMenuItemSelected(ActionPopup popup, int id) {
		// Ids 0, 6 and 2 are the ones added to the popup in onClick; any other id is ignored.
		switch (id) {
		default:
			return;
		case 0:
			configDialog.show();
			break;
		case 6:
			new FeedbackDialog(this).show();
			break;
		case 2:
			HelpUtils.showHelp(getString(R.string.wap_title_rules), "dieu-khoan", this, this);
			break;
		}
	}

	@Override
	protected final void onStateChanged(ActivityState state) {
		super.onStateChanged(state);
	}

	@Override
	protected final long getUpdateInterval() {
		return 2000L;
	}

	@Override
	public final void onProfileInfo(Command command) {
		Map<String, String> map = command.getParams();
		String money = getParam(map, 90);
		String avatarId = getParam(map, 6);
		String vipLevel = getParam(map, 173);
		// The VIP icon changes only when a level is present; a level that getVipIcon maps to -1
		// hides it.
		if (!TextUtils.isEmpty(vipLevel)) {
			int vipIconId = ParseUtils.getVipIcon(ParseUtils.parseInt(vipLevel, 0));
			if (vipIconId == -1)
				vipIcon.setVisibility(View.GONE);
			else {
				vipIcon.setImageResource(vipIconId);
				vipIcon.setVisibility(View.VISIBLE);
			}
		}
		if (avatarId != null) {
			// Storing the id in AppCache lets onImageLoaded recognize the avatar bitmap by its
			// URL.
			AppCache.avatarId = avatarId;
			AvatarLoader.getInstance().load(avatarId);
		}
		setMoney(ParseUtils.parseLong(money));
		int progress = ParseUtils.parseInt(getParam(map, 96), 0);
		if (progressWheel != null)
			progressWheel.post(new ProgressUpdater(this, progress));
		int level = ParseUtils.parseInt(getParam(map, 28), 0);
		if (starLevel != null) {
			int starIcon = ParseUtils.getStarIcon(level);
			// The lowest star drawable means no star: the image is cleared and the tag reset to
			// "false".
			if (starIcon == R.drawable.small_star_0) {
				starLevel.setTag("false");
				starLevel.setImageBitmap(null);
			} else {
				starLevel.setImageResource(starIcon);
				starLevel.setTag("true");
			}
		}
		Vector<Command> children = command.getChildren();
		// The strip is rebuilt from scratch for each reply, and views still waiting for images are
		// dropped.
		itemContainer.removeAllViews();
		itemViews.clear();
		boolean hasItems = false;
		boolean smallScreen;
		if (children != null) {
			smallScreen = isSmallScreen();
			int maxItems;
			if (smallScreen)
				maxItems = 3;
			else
				maxItems = 4;
			String itemType = commandName(87);
			int count = 0;
			for (Command child : children) {
				// At most 3 items are shown on small screens and 4 otherwise; later children are
				// skipped, not added.
				if (count >= maxItems)
					continue;
				Map<String, String> childParams = child.getParams();
				// Only children whose param 22 equals the command name for index 87 count as
				// items.
				if (!itemType.equals(getParam(childParams, 22)))
					continue;
				hasItems = true;
				String imageId = getParam(childParams, 6);
				ImageView imageView = new ImageView(this);
				Bitmap bitmap = imageCache.get(imageId);
				// A cached bitmap is shown at once; otherwise the view waits in itemViews while
				// the image id is sent to imageHandler.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					itemViews.add(imageView);
					Message message = new Message();
					message.obj = imageId;
					imageHandler.sendMessage(message);
				}
				// The tag holds the image id so onImageLoaded can match the loaded URL to this
				// view.
				imageView.setTag(imageId);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						smallScreen ? LinearLayout.LayoutParams.WRAP_CONTENT : (int)getResources().getDimension(R.dimen.layx36),
						smallScreen ? LinearLayout.LayoutParams.WRAP_CONTENT : (int)getResources().getDimension(R.dimen.layx36));
				// Every item after the first gets a left margin.
				if (count != 0)
					layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.layx5);
				itemContainer.addView(imageView, count, layoutParams);
				count++;
			}
		}
		// When no child matched, including when there are no children, a single styled label takes
		// the place of the items.
		if (!hasItems) {
			vn.talribex.apps.ionline.widget.TextView textView = new vn.talribex.apps.ionline.widget.TextView(this);
			textView.applyStyle(this);
			textView.setSingleLine(true);
			textView.setFocusable(false);
			textView.setFocusableInTouchMode(false);
			textView.setClickable(false);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layx17));
			textView.setTextColor(getResources().getColor(R.color.yellow));
			textView.setText(getResources().getString(R.string.hot_items_label));
			itemContainer.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public final void onEnterForeground() {
		super.onEnterForeground();
		enableMessages(true);
	}

	@Override
	protected final void onExitForeground() {
		super.onExitForeground();
		enableNotifications(true);
		refreshCounters();
	}

	@Override
	protected final void showNotificationCenter() {
		// Does nothing when the notification center is already showing, so it is never opened
		// twice.
		if (isNotificationCenterShowing())
			return;
		else
			super.showNotificationCenter();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.home_layout;
	}

	@Override
	protected final void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
		super.onImageLoaded(id, url, tag, bitmap);
		// Only a non-null bitmap replaces the avatar, and only when its URL is the current avatar
		// id.
		if (bitmap != null && url.equals(AppCache.avatarId))
			avatarButton.setImageBitmap(bitmap);
		if (itemViews.isEmpty())
			return;
		Iterator<ImageView> iterator = itemViews.iterator();
		while (iterator.hasNext()) {
			ImageView imageView = iterator.next();
			// Each waiting view whose tag equals the URL gets the bitmap and leaves the set, so
			// several items with the same image id are filled by one load.
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
				iterator.remove();
			}
		}
	}

	@Override
	public void onBackClicked(View view) {
		showExitDialog();
	}

	@Override
	public void onClick(View view) {
		// Only the game icons set openRooms; every other case returns without opening the room
		// list.
		boolean openRooms = false;
		int gameType = Integer.MIN_VALUE;
		switch (view.getId()) {
		case R.id.victory_button:
			startActivity(new Intent(view.getContext(), HomeVictoryActivity.class));
			break;
		case R.id.charging_container:
			openCharging();
			break;
		case R.id.left_bottom_menu: {
			// The item ids given here are the ones onMenuItemSelected switches on.
			ActionPopup popup = new ActionPopup(this, 1);
			popup.setOnActionItemClickListener(this);
			popup.addItem(createMenuItem(0, R.string.game_config));
			popup.addItem(createMenuItem(6, R.string.send_comment));
			popup.addItem(createMenuItem(2, R.string.wap_title_rules));
			popup.show(view, false);
			break;
		}
		case R.id.buy_item_container:
			ProfileService.getInstance().openShop(3, 0, 150);
			break;
		case R.id.v_chuong_icon:
			// Each game icon records the clicked view, seat, drawable and flag in fields, then
			// sets the game type; for example v_poker_icon sends 9 under gameTypeKey().
			gameType = 7;
			clickedView = view;
			pendingSeat = 4;
			pendingDrawable = R.drawable.x_cg;
			pendingFlag = 1;
			openRooms = true;
			break;
		case R.id.v_lieng_icon:
			gameType = 8;
			clickedView = view;
			pendingSeat = 1;
			pendingDrawable = R.drawable.x_lieng;
			pendingFlag = 0;
			openRooms = true;
			break;
		case R.id.v_xam_icon:
			clickedView = view;
			pendingSeat = 0;
			pendingDrawable = R.drawable.x_xam;
			pendingFlag = 0;
			gameType = 2;
			openRooms = true;
			break;
		case R.id.v_mb_icon:
			clickedView = view;
			pendingSeat = 3;
			pendingDrawable = R.drawable.x_mb;
			pendingFlag = 0;
			gameType = 3;
			openRooms = true;
			break;
		case R.id.v_bc_icon:
			gameType = 6;
			clickedView = view;
			pendingSeat = 3;
			pendingDrawable = R.drawable.x_bc;
			pendingFlag = 1;
			openRooms = true;
			break;
		case R.id.v_xito_icon:
			clickedView = view;
			pendingSeat = 2;
			pendingDrawable = R.drawable.x_xito;
			pendingFlag = 1;
			gameType = 4;
			openRooms = true;
			break;
		case R.id.v_xdzach_icon:
			gameType = 11;
			clickedView = view;
			pendingSeat = 4;
			pendingDrawable = R.drawable.x_dzach;
			pendingFlag = 0;
			openRooms = true;
			break;
		case R.id.v_phom_icon:
			clickedView = view;
			pendingSeat = 1;
			pendingDrawable = R.drawable.x_phom;
			pendingFlag = 1;
			gameType = 1;
			openRooms = true;
			break;
		case R.id.v_tlmn_icon:
			clickedView = view;
			pendingSeat = 0;
			pendingDrawable = R.drawable.x_tlmn;
			pendingFlag = 1;
			gameType = 0;
			openRooms = true;
			break;
		case R.id.v_poker_icon:
			gameType = 9;
			clickedView = view;
			pendingSeat = 2;
			pendingDrawable = R.drawable.x_poker;
			pendingFlag = 0;
			openRooms = true;
			break;
		case R.id.free_chip_frame:
			try {
				// Opens the free-chip URL only when the feature is enabled and the URL is
				// non-empty; any Throwable while launching is ignored.
				if (AppCache.freeChipEnabled && AppCache.freeChipUrl != null && AppCache.freeChipUrl.length() > 0) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppCache.freeChipUrl)));
				}
			} catch (Throwable throwable) {
				break;
			}
			break;
		case R.id.profile_info_frame: {
			Intent intent = new Intent(view.getContext(), ProfileActivity.class);
			intent.putExtra("addEventListener", true);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
		if (openRooms) {
			Intent intent = new Intent(this, ListRoomActivity.class);
			intent.putExtra(gameTypeKey(), gameType);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog instead of running super's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			showExitDialog();
		else
			return super.onKeyDown(keyCode, event);
		return false;
	}

	/**
	 * Item image views still waiting for a bitmap, matched by their tag in onImageLoaded.
	 */
	private Set<ImageView> itemViews;
	private View headerFrame;
	private ImageView avatarButton;
	private View backFrame;
	private View emailFrame;
	private View globalFrame;
	private View notifyFrame;
	private View chatFrame;
	private Button emailCounter;
	private Button globalCounter;
	private View[][] slotViews;
	private ImageView vipIcon;
	private LinearLayout itemContainer;
	private View bottomLayer;
	private TextView moneyInfo;
	/**
	 * Left package-private so helper classes in this package can reach it.
	 */
	ProgressWheel progressWheel;
	private ImageView starLevel;
	/**
	 * Read by SuggestBlinkListener, which swaps its background on each tick.
	 */
	TextView suggestLabel;
	/**
	 * Created in onSettingsChanged only when a top-up suggestion exists, and started or stopped on
	 * resume and pause.
	 */
	private RepeatTimer suggestTimer;
	private int screenMaxSize;
	/**
	 * Blink phase, flipped by SuggestBlinkListener on each tick.
	 */
	boolean suggestVisible;
	private Handler uiHandler;
	private Handler imageHandler;
	/**
	 * Set with the drawable and flag fields below when a game icon is clicked; the constructor
	 * starts it outside the values onClick assigns.
	 */
	private int pendingSeat;
	private int pendingDrawable;
	private int pendingFlag;
	int pendingType;
	private View clickedView;
}
