/*
 * Tests the lobby, HomeScreen, against the server that ServerTest starts. Each test opens a lobby,
 * pumps the main looper until the server's answers show, then checks views, dialogs, started
 * intents and, through server.last, the commands the server received. Server fields set before the
 * lobby opens shape its answers.
 */
package vn.talribex.apps.ionline.board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import vn.talribex.apps.ionline.ServerTest;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.data.AppCache;

public class HomeScreenTest extends ServerTest {
	private HomeScreen home() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
	}

	/**
	 * Runs queued main-looper work after the tap, so a dialog's button handlers and dismissal
	 * finish before the test looks.
	 */
	private static void click(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lobbyShowsTheProfileAndTheCounters() throws Exception {
		// Denied here so the lobby asks; the last assertion expects exactly PERMISSIONS to be
		// requested.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		HomeScreen home = home();
		final TextView money = home.findViewById(R.id.money_info);
		final Button mail = home.findViewById(R.id.v_counter_email);
		// Both are filled only after the server's answers arrive, so the looper is pumped until
		// they are.
		waitFor(() -> money.getText().length() > 0 && mail.getVisibility() == View.VISIBLE);
		// The lobby sent a command 119 to the server.
		assertNotNull(server.last(119));
		assertEquals("1,2M chips", money.getText().toString());
		ImageView vip = home.findViewById(R.id.v_vip);
		assertEquals(R.drawable.vip_vang2, shadowOf(vip.getDrawable()).getCreatedFromResId());
		// The tag is the text true with the server's default level, and false when the test sets
		// level 0.
		assertEquals("true", home.findViewById(R.id.star_level).getTag());
		LinearLayout items = home.findViewById(R.id.buy_item_container);
		assertEquals(3, items.getChildCount());
		// Images come in later than the rest, so the third item and the avatar are awaited
		// separately.
		waitFor(() -> ((ImageView) items.getChildAt(2)).getDrawable() != null
				&& ((ImageView) home.findViewById(R.id.avata_button)).getDrawable() != null);
		assertEquals("2", mail.getText().toString());
		assertEquals("2", ((TextView) home.findViewById(R.id.v_counter_global)).getText().toString());
		assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void noItemsShowTheHotLabelAndNoVip() throws Exception {
		// Set before the lobby opens, so its first answers carry zeros: the strip then holds only
		// the hot-items label, the VIP badge is gone and the star tag reads false.
		server.items = 0;
		server.vipLevel = 0;
		server.level = 0;
		HomeScreen home = home();
		LinearLayout items = home.findViewById(R.id.buy_item_container);
		waitFor(() -> items.getChildCount() > 0);
		assertEquals(home.getString(R.string.hot_items_label), ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.v_vip).getVisibility());
		assertEquals("false", home.findViewById(R.id.star_level).getTag());
	}

	@Test
	public void iconsAndFramesOpenTheirScreens() throws Exception {
		HomeScreen home = home();
		// Indexed by game type; a 0 marks a type with no icon and is skipped. Every other icon
		// must open ListRoomActivity with its index as the game type extra.
		int[] icons = { R.id.v_tlmn_icon, R.id.v_phom_icon, R.id.v_xam_icon, R.id.v_mb_icon, R.id.v_xito_icon, 0,
				R.id.v_bc_icon, R.id.v_chuong_icon, R.id.v_lieng_icon, R.id.v_poker_icon, 0, R.id.v_xdzach_icon };
		for (int game = 0; game < icons.length; game++) {
			if (icons[game] == 0)
				continue;
			home.findViewById(icons[game]).performClick();
			// getNextStartedActivity consumes each intent, so every click is checked against its
			// own.
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(ListRoomActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(game, intent.getIntExtra(HomeScreen.gameTypeKey(), -1));
		}
		home.findViewById(R.id.profile_info_frame).performClick();
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals("gamebai.ivg.com.ProfileActivity", profile.getComponent().getClassName());
		assertTrue(profile.getBooleanExtra("addEventListener", false));
		home.findViewById(R.id.victory_button).performClick();
		assertEquals("gamebai.ivg.com.HomeVictoryActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.email_frame).performClick();
		assertEquals(MailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void itemStripAndChargingOpenTheCategoryScreen() throws Exception {
		HomeScreen home = home();
		// Tapping the strip sends a command 36 with 84 set to 3 and 95 to 150, then starts a
		// screen carrying 3 under param key 84.
		home.findViewById(R.id.buy_item_container).performClick();
		// peek leaves the intent queued, so next(home) can open it later.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("3", server.last(36).get(84));
		assertEquals("150", server.last(36).get(95));
		assertEquals(3, shadowOf(home).peekNextStartedActivity().getIntExtra(BaseActivity.getParamKey(84), -1));
		TextView money = home.findViewById(R.id.money_info);
		waitFor(() -> money.getText().length() > 0);
		// Opens the started screen and takes its intent, so the later peek sees only what charging
		// starts.
		next(home);
		// A pushed 91 with 90 at -250000 lowers the shown money to 1M chips while the other screen
		// is open.
		server.send(new vn.talribex.apps.ionline.handler.card.Command(91).put(90, -250000));
		waitFor(() -> "1M chips".equals(money.getText().toString()));
		home.findViewById(R.id.charging_container).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		// Charging sends a 35 before opening CategoryActivity.
		assertNotNull(server.last(35));
		assertEquals(CategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the lobby's menu and taps its entry: 0 settings, 1 feedback, 2 rules. */
	private HomeScreen menu(int entry) throws Exception {
		HomeScreen home = home();
		home.findViewById(R.id.left_bottom_menu).performClick();
		// The popup's content view holds the menu entries as children, in order.
		View entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) entries).getChildAt(entry).performClick();
		return home;
	}

	@Test
	public void menuSendsFeedback() throws Exception {
		HomeScreen home = menu(1);
		Dialog feedback = ShadowDialog.getLatestDialog();
		ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
		// Children follow FeedbackDialog's order, 0 input, 1 message, 2 send. The first tap, with
		// no text, keeps the dialog open and shows feedback_empty.
		form.getChildAt(2).performClick();
		assertTrue(feedback.isShowing());
		assertEquals(home.getString(R.string.feedback_empty), ((TextView) form.getChildAt(1)).getText().toString());
		((EditText) form.getChildAt(0)).setText("nice game");
		form.getChildAt(2).performClick();
		// The command reaches the server later, so the test waits for it.
		waitFor(() -> server.last(34) != null);
		assertEquals("nice game", server.last(34).get(2));
		assertFalse(feedback.isShowing());
	}

	@Test
	public void menuOpensSettings() throws Exception {
		HomeScreen home = menu(0);
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		// Lets pending main-looper work run before the list is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Item 0 is ask-password, default true, so one tap turns it off; OK then writes it to
		// AppCache and to the preferences.
		settings.getListView().performItemClick(null, 0, 0);
		click(settings.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(AppCache.askPassword);
		assertFalse(home.getSharedPreferences("app_info_preference", 0).getBoolean("ask_password_key", true));
	}

	@Test
	public void menuOpensRules() throws Exception {
		HomeScreen home = menu(2);
		WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The rules page is help_base_url followed by dieu-khoan, loaded in a WebView that is the
		// dialog's view.
		assertEquals(home.getString(R.string.help_base_url) + "dieu-khoan", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void backAsksToLogOut() throws Exception {
		HomeScreen home = home();
		// Key code 4 is KEYCODE_BACK; cancelling the question leaves the lobby open.
		home.onKeyDown(4, null);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(home.isFinishing());
		home.findViewById(R.id.back_frame).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.CheckBox) shadowOf(dialog).getView()).setChecked(false);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> server.last(33) != null);
		assertTrue(home.isFinishing());
		assertFalse(home.getSharedPreferences("app_info_preference", 0).getBoolean("save_account_key", true));
		// After the logout, a new server on the app's configured port must give a freshly opened
		// lobby its money.
		server.close();
		server = StandInServer.start(home.getResources().getInteger(R.integer.server_port));
		TextView money = home().findViewById(R.id.money_info);
		waitFor(() -> money.getText().length() > 0);
	}

	@Test
	public void noticeLinkOpensBrowserOrSendsSms() throws Exception {
		// The lobby's intent carries param 98 as the link, 2 as the title, and flags 0 and 160.
		// With flag 0 true, the notice's negative button reads exits_label.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)
				.putExtra(BaseActivity.getParamKey(98), "http://127.0.0.1/news").putExtra(BaseActivity.getParamKey(2), "News")
				.putExtra(BaseActivity.getParamKey(0), true).putExtra(BaseActivity.getParamKey(160), true);
		HomeScreen home = open(start);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.exits_label), notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// An http link opens as a view intent and the lobby finishes; an https link is handled the
		// same way.
		click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("http://127.0.0.1/news", shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(home.isFinishing());
		home = open(start.putExtra(BaseActivity.getParamKey(98), "https://127.0.0.1/news"));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("https://127.0.0.1/news", shadowOf(home).getNextStartedActivity().getDataString());

		// An sms link sends to the number before the colon, 8088. With flag 0 false the negative
		// button is hidden and the lobby stays open.
		start.putExtra(BaseActivity.getParamKey(98), "sms://8088:GO 1").putExtra(BaseActivity.getParamKey(0), false);
		home = open(start);
		notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("8088", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertFalse(home.isFinishing());
		// Permissions were granted in the setup, so none is requested.
		assertNull(shadowOf(home).getLastRequestedPermission());
	}

	@Test
	public void serverSettingsShowFreeChipsAndBlinkTopup() throws Exception {
		// Cleared so that the values shown must come from the server's settings answer.
		AppCache.freeChipEnabled = false;
		AppCache.topupSuggestion = null;
		HomeScreen home = home();
		waitFor(() -> home.findViewById(R.id.free_chip_frame).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.free_chip_frame).performClick();
		assertEquals(AppCache.freeChipUrl, shadowOf(home).getNextStartedActivity().getDataString());
		assertEquals(AppCache.topupSuggestion, home.suggestLabel.getText().toString());
		boolean before = home.suggestVisible;
		// The top-up suggestion blinks, so its visibility flips within 700 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertNotEquals(before, home.suggestVisible);
		ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
		// A paused lobby stops blinking, so 1400 ms later the flag is unchanged.
		controller.pause();
		boolean paused = controller.get().suggestVisible;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals(paused, controller.get().suggestVisible);
	}

	@Test
	public void headerShowsTheServersNotices() throws Exception {
		// Added before opening, so the notice center lists it as its third row.
		server.notices.add("Poker night");
		HomeScreen home = home();
		home.findViewById(R.id.notify_frame).performClick();
		AlertDialog center = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> center.getListView().getChildCount() == 3);
		TextView row = (TextView) center.getListView().getChildAt(2);
		assertEquals("Poker night ff000000", row.getText() + " " + Integer.toHexString(row.getCurrentTextColor()));
		home.findViewById(R.id.notify_frame).performClick();
		// A second tap shows the same dialog, not a new one.
		assertSame(center, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void leavingTheFrontRefreshesCounters() throws Exception {
		ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
		// The lobby sends 111 on start. Counting received commands before pause and stop shows
		// that leaving the front sends 111 again first.
		waitFor(() -> server.last(111) != null);
		int before = server.received.size();
		controller.pause().stop();
		waitFor(() -> server.received.size() > before);
		assertEquals(111, server.received.get(before).index());
	}
}
