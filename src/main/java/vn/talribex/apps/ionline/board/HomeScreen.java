package vn.talribex.apps.ionline.board;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
	public HomeScreen() {
		itemViews = new HashSet<>(4);
		slotViews = (View[][])null;
		suggestVisible = true;
		uiHandler = new HomeUiHandler(this);
		imageHandler = new ItemImageHandler(this);
		// 0x80000000 is Integer.MIN_VALUE, outside the 0–4 seat values that onClick assigns.
		pendingSeat = 0x80000000;
		pendingDrawable = 0;
		pendingFlag = 0;
		pendingType = 0;
	}

	/** Sends the SMS described by an "sms://number:body" link; opens an http or any other link. */
	static void openNoticeLink(HomeScreen screen, AppDialog dialog, String link, boolean closeAfter) {
		try {
			if (link.startsWith("http://") || !link.contains("sms://")) {
				screen.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
			} else {
				int start = link.indexOf("sms://") + 6;
				int colon = link.indexOf(":", start);
				if (colon != -1) {
					String body = link.substring(colon + 1);
					SmsSender.send(screen, link.substring(start, colon), body);
				}
			}
			// A failed dismiss is swallowed so finish() can still run. Any other exception above
			// skips both the dismiss and the finish.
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
		ProfileService profileservice = ProfileService.getInstance();
		Map<String, String> map = new HashMap<>();
		map.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(33));
		profileservice.sendRequest(map, true, true, true);
		// The logout request is sent and exiting is set before the application-level logout runs.
		screen.exiting = true;
		Application.getInstance().logout();
	}

	static String gameTypeKey() {
		return getParamKey(23);
	}

	private void setMoney(long l) {
		if (moneyInfo != null) {
			// The tag keeps the raw amount because the shown text is formatted. addMoney parses
			// this tag back.
			moneyInfo.setTag(String.valueOf(l));
			moneyInfo.setText(ParseUtils.formatMoney(l, !isSmallScreen(), getString(R.string.money_point)));
		}
		return;
	}

	private void showExitDialog() {
		LogoutDialog bo1 = new LogoutDialog(this);
		SharedPreferences sharedpreferences = getSharedPreferences("app_info_preference", 0);
		// The save-account option defaults to true when no preference is stored.
		bo1.setSaveAccount(sharedpreferences.getBoolean("save_account_key", true));
		bo1.setOnConfirmListener(new LogoutConfirmListener(this, sharedpreferences));
		bo1.show();
		return;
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
		return;
	}

	@Override
	public final void onCounterUpdate(Command command) {
		Map<String, String> map = command.getParams();
		// One count drives both the email and global badges. A missing or invalid value counts as
		// 0.
		int i = ParseUtils.parseInt(getParam(map, 125), 0);
		super.updateCounter(emailFrame, emailCounter, i);
		super.updateCounter(globalFrame, globalCounter, i);
		return;
	}

	@Override
	protected final void onScreenResume() {
		super.onScreenResume();
		// Queued messages are flushed before request 111 is sent on every resume.
		ProfileService.getInstance().flush();
		ProfileService profileservice = ProfileService.getInstance();
		HashMap<String, String> hashmap = new HashMap<>();
		hashmap.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(111));
		profileservice.send(hashmap, false);
		// The timer exists only once the settings gave a top-up suggestion. It blinks only
		// while the screen is resumed.
		if (suggestTimer != null)
			suggestTimer.setRunning(true);
		return;
	}

	@Override
	protected final void onScreenPause() {
		super.onScreenPause();
		if (suggestTimer != null)
			suggestTimer.setRunning(false);
		return;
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
		onSettingsChanged();
		return;
	}

	@Override
	protected final void onSettingsChanged() {
		View view = findViewById(R.id.free_chip_frame);
		int i;
		// 0 is VISIBLE and 8 is GONE.
		if (AppCache.freeChipEnabled)
			i = 0;
		else
			i = 8;
		view.setVisibility(i);
		((TextView)view.findViewById(R.id.v_free_chip_text)).setText(AppCache.freeChipText);
		if (!TextUtils.isEmpty(AppCache.topupSuggestion)) {
			suggestLabel.setText(AppCache.topupSuggestion);
			// It ticks every 700 ms. Each tick swaps the label background.
			if (suggestTimer == null)
				suggestTimer = new RepeatTimer(700L, new SuggestBlinkListener(this));
			suggestTimer.setRunning(true);
		}
	}

	@Override
	protected final void addMoney(long l) {
		super.addMoney(l);
		// The new amount is the delta plus the last raw value that setMoney stored in the tag.
		if (moneyInfo != null)
			setMoney(l + ParseUtils.parseLong((String)moneyInfo.getTag()));
		return;
	}

	@Override
	protected final void onCreateContent(Bundle bundle) {
		super.onCreateContent(bundle);
		Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
		// This is the longer display side, whatever the orientation.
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
		cycel_progress = (ProgressWheel)findViewById(R.id.cycel_progress);
		star_level = (ImageView)findViewById(R.id.star_level);
		// The tag records whether a star image is shown: "true" or "false".
		star_level.setTag("false");
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			String noticeLink = bundle1.getString(getParamKey(98));
			String noticeText = bundle1.getString(getParamKey(2));
			boolean flag = bundle1.getBoolean(getParamKey(0), false);
			boolean flag1 = bundle1.getBoolean(getParamKey(160), false);
			if (flag1) {
				StartupDialog di1 = new StartupDialog(this);
				di1.show();
			}
			// The notice dialog opens only when a link is present. The flag decides both the extra
			// exit button and whether the screen closes after the link is opened.
			if (!TextUtils.isEmpty(noticeLink)) {
				AppDialog dialog = ConfirmDialog.open(getString(R.string.notify_label), noticeText,
						new NoticeActionListener(this, noticeLink, flag), new NoticeCancelListener(this, flag), null,
						flag ? getString(R.string.exits_label) : null, this);
				// Made non-cancelable, so the notice can only be left through its buttons.
				if (dialog instanceof AlertPopup)
					((AlertPopup)dialog).setCancelable(false);
			}
		}
		// The SMS notice and the profile's phone picker need these; below Android 6 they are granted
		// on install.
		String[] permissions = { "android.permission.SEND_SMS", "android.permission.READ_CONTACTS" };
		if (checkCallingOrSelfPermission(permissions[0]) != 0 || checkCallingOrSelfPermission(permissions[1]) != 0)
			requestPermissions(permissions, 0);
		if (AppCache.avatarId != null)
			AvatarLoader.getInstance().load(AppCache.avatarId);
		ProfileService profileservice = ProfileService.getInstance();
		HashMap<String, String> hashmap = new HashMap<>();
		hashmap.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(119));
		profileservice.send(hashmap, false);
		return;
	}

	@Override
	protected final void updateCounter(View v, Button button, int i) {
		super.updateCounter(v, button, i);
		return;
	}

	@Override
	public final void onMenuItemSelected(ActionPopup d1, int i) {
		// Ids 0, 6 and 2 match the menu items built for left_bottom_menu in onClick. Other ids are
		// ignored.
		switch (i) {
		default:
			return;
		case 0: // '\0'
			configDialog.show();
			break;
		case 6: // '\006'
			(new FeedbackDialog(this)).show();
			break;
		case 2: // '\002'
			HelpUtils.showHelp(getString(R.string.wap_title_rules), "dieu-khoan", this, this);
			break;
		}
	}

	@Override
	protected final void onStateChanged(ActivityState activitystate) {
		super.onStateChanged(activitystate);
		return;
	}

	@Override
	protected final long getUpdateInterval() {
		// 2000 ms between periodic updates.
		return 2000L;
	}

	@Override
	public final void onProfileInfo(Command command) {
		Map<String, String> map = command.getParams();
		String s = getParam(map, 90);
		String s1 = getParam(map, 6);
		String s2 = getParam(map, 173);
		if (!TextUtils.isEmpty(s2)) {
			// -1 hides the VIP icon. When the parameter is absent, the icon keeps its previous
			// state.
			int i = ParseUtils.getVipIcon(ParseUtils.parseInt(s2, 0));
			if (i == -1)
				vipIcon.setVisibility(8);
			else {
				vipIcon.setImageResource(i);
				vipIcon.setVisibility(0);
			}
		}
		if (s1 != null) {
			AppCache.avatarId = s1;
			AvatarLoader.getInstance().load(s1);
		}
		setMoney(ParseUtils.parseLong(s));
		int j = ParseUtils.parseInt(getParam(map, 96), 0);
		if (cycel_progress != null)
			cycel_progress.post(new ProgressUpdater(this, j));
		int k = ParseUtils.parseInt(getParam(map, 28), 0);
		if (star_level != null) {
			int l = ParseUtils.getStarIcon(k);
			// Star level 0 counts as no star: the image is cleared and the tag is reset.
			if (l == R.drawable.small_star_0) {
				star_level.setTag("false");
				star_level.setImageBitmap(null);
			} else {
				star_level.setImageResource(l);
				star_level.setTag("true");
			}
		}
		Vector<Command> vector = command.getChildren();
		// The strip is rebuilt on every profile message. Clearing itemViews keeps late image loads
		// off views that were just removed.
		itemContainer.removeAllViews();
		itemViews.clear();
		Object obj = null;
		boolean flag;
		if (vector != null) {
			flag = isSmallScreen();
			int i1;
			// At most 3 items on small screens and 4 otherwise. Extra children are still iterated
			// but skipped.
			if (flag)
				i1 = 3;
			else
				i1 = 4;
			String itemType = commandName(87);
			int j1 = 0;
			Iterator<Command> iterator = vector.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Command command1 = iterator.next();
				if (j1 >= i1)
					continue;
				Map<String, String> map1 = command1.getParams();
				// Only children whose parameter 22 equals command 87's name become items.
				if (!itemType.equals(getParam(map1, 22)))
					continue;
				// This marks that at least one item was added. If none was, the hot-items label is
				// shown instead.
				if (obj == null)
					obj = Boolean.valueOf(true);
				String s3 = getParam(map1, 6);
				ImageView imageview = new ImageView(this);
				Bitmap bitmap = (Bitmap)imageCache.get(s3);
				// Cached bitmaps are used at once. Otherwise the view waits in itemViews until
				// onImageLoaded matches its tag.
				if (bitmap != null) {
					imageview.setImageBitmap(bitmap);
				} else {
					itemViews.add(imageview);
					Message message = new Message();
					message.obj = s3;
					imageHandler.sendMessage(message);
				}
				imageview.setTag(s3);
				// Small screens use wrap_content. Others use a fixed layx36 square.
				android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(flag ? -2 : (int)getResources().getDimension(R.dimen.layx36), flag ? -2 : (int)getResources().getDimension(R.dimen.layx36));
				// The left margin goes only between items, not before the first.
				if (j1 != 0)
					layoutparams.leftMargin = (int)getResources().getDimension(R.dimen.layx5);
				itemContainer.addView(imageview, j1, layoutparams);
				j1++;
			} while (true);
		}
		if (obj == null) {
			vn.talribex.apps.ionline.widget.TextView textview = new vn.talribex.apps.ionline.widget.TextView(this);
			textview.applyStyle(this);
			textview.setSingleLine(true);
			textview.setFocusable(false);
			textview.setFocusableInTouchMode(false);
			textview.setClickable(false);
			textview.setTextSize(0, getResources().getDimension(R.dimen.layx17));
			textview.setTextColor(getResources().getColor(R.color.yellow));
			textview.setText(getResources().getString(R.string.hot_items_label));
			itemContainer.addView(textview, new android.widget.LinearLayout.LayoutParams(-2, -2));
		}
		return;
	}

	@Override
	public final void onEnterForeground() {
		super.onEnterForeground();
		enableMessages(true);
		return;
	}

	@Override
	protected final void onExitForeground() {
		super.onExitForeground();
		enableNotifications(true);
		refreshCounters();
		return;
	}

	@Override
	protected final void showNotificationCenter() {
		String s = "NC showing: " + isNotificationCenterShowing();
		if (isNotificationCenterShowing())
			return;
		else
			super.showNotificationCenter();
		return;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.home_layout;
	}

	@Override
	protected final void onImageLoaded(int i, String s, String s1, Bitmap bitmap) {
		super.onImageLoaded(i, s, s1, bitmap);
		if (bitmap != null && s.equals(AppCache.avatarId))
			avatarButton.setImageBitmap(bitmap);
		if (itemViews.isEmpty())
			return;
		Iterator<ImageView> iterator = itemViews.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ImageView imageview = iterator.next();
			// Every waiting view with the same id is filled by one load. Each match is dropped
			// from itemViews even when the bitmap is null, so it is not updated again.
			if (s.equals((String)imageview.getTag())) {
				imageview.setImageBitmap(bitmap);
				iterator.remove();
			}
		} while (true);
	}

	@Override
	public void onBackClicked(View view) {
		HomeScreen.this.showExitDialog();
	}

	@Override
	public void onClick(View view) {
		boolean openRooms = false;
		// The default game type is used only if openRooms is set, which every game icon also does.
		int gameType = 0x80000000;
		switch (view.getId()) {
		case R.id.victory_button:
			Intent intent1 = new Intent(view.getContext(), HomeVictoryActivity.class);
			startActivity(intent1);
			break;
		case R.id.charging_container:
			openCharging();
			break;
		case R.id.left_bottom_menu: {
			ActionPopup d1 = new ActionPopup(this, 1);
			d1.setOnActionItemClickListener(this);
			d1.addItem(createMenuItem(0, R.string.game_config));
			d1.addItem(createMenuItem(6, R.string.send_comment));
			d1.addItem(createMenuItem(2, R.string.wap_title_rules));
			d1.show(view, false);
			break;
		}
		case R.id.buy_item_container:
			ProfileService.getInstance().openShop(3, 0, 150);
			break;
		case R.id.v_chuong_icon:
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
				// Opens only when the feature is enabled and a URL is set. Any failure to start
				// the viewer is ignored.
				if (AppCache.freeChipEnabled && AppCache.freeChipUrl != null && AppCache.freeChipUrl.length() > 0) {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppCache.freeChipUrl));
					startActivity(intent);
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
			Intent intent2 = new Intent(this, ListRoomActivity.class);
			// This is the same key that gameTypeKey() returns.
			intent2.putExtra(getParamKey(23), gameType);
			startActivity(intent2);
		}
		return;
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 (Back) opens the exit dialog instead of running super's default handling.
		if (i == 4)
			showExitDialog();
		else
			return super.onKeyDown(i, keyevent);
		return false;
	}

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
	ProgressWheel cycel_progress;
	private ImageView star_level;
	TextView suggestLabel;
	private RepeatTimer suggestTimer;
	private int screenMaxSize;
	boolean suggestVisible;
	private Handler uiHandler;
	private Handler imageHandler;
	private int pendingSeat;
	private int pendingDrawable;
	private int pendingFlag;
	int pendingType;
	private View clickedView;
}
