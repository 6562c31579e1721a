/*
 * Drives the shop and category screens under Robolectric against the test server from ServerTest,
 * checking which request each screen sends, what its item grid shows and what buying does. Each
 * test opens a screen either from the home screen through fromHome and tap, or directly through
 * ask with a Command extra. It then waits for the six-row grid through items and reads
 * server.received or server.last. The @Before step clears the remembered category in the
 * UserSession singleton, so no test starts with a choice stored by another.
 */
package vn.talribex.apps.ionline.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import gamebai.ivg.com.ListCategoryActivity;
import gamebai.online.ivegast.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.talribex.apps.ionline.ServerTest;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.board.CategoryActivity;
import vn.talribex.apps.ionline.board.HomeScreen;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.session.UserSession;
import vn.talribex.apps.ionline.widget.MyTabPageIndicator;

public class CategoryTest extends ServerTest {
	@Before
	public void noRememberedCategory() {
		// The session is shared by all tests, and a purchase stores its category id (asserted as
		// 30 below), so this clear keeps that value from leaking into the next test.
		UserSession.getInstance().clearSelectedCategoryId();
	}

	/** Taps the view and opens the screen that its screen starts (after the server's answer). */
	private static <T extends Activity> T tap(Activity screen, View view) throws Exception {
		view.performClick();
		// The click may start the next screen only after the server answers, so the wait for a
		// started intent comes before next reads it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return next(screen);
	}

	/**
	 * T is not checked here; the caller's assignment fixes it, so a wrong target type fails there
	 * with a ClassCastException.
	 */
	private static <T extends Activity> T fromHome(int viewId) throws Exception {
		HomeScreen home = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		return tap(home, home.findViewById(viewId));
	}

	private static AbsListView items(Activity screen) {
		// The condition holds only once the list exists and its adapter has exactly six rows, so a
		// category answer with any other count never satisfies the wait.
		waitFor(() -> {
			AbsListView list = screen.findViewById(R.id.category_items);
			return list != null && list.getAdapter().getCount() == 6;
		});
		// The list is looked up again because the one found inside the lambda is not visible out
		// here.
		return screen.findViewById(R.id.category_items);
	}

	/** Opens a category screen of the mode on one category; the request it sends: name, 84, 94, 95. */
	private String ask(int mode, int type, int id) throws Exception {
		// The intent holds a Command 36 with one child carrying the id under 115 and the type
		// under 84, and the mode sits under the parameter key for 84.
		open(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
				.putExtra("command_obj_key", new Command(36).add(new Command().put(115, id).put(84, type)))
				.putExtra(BaseActivity.getParamKey(84), mode));
		// Mode 0 returns without waiting because no request is expected; the test checks this with
		// find(5).
		if (mode == 0)
			return null;
		waitFor(() -> find(id) != null);
		Command asked = find(id);
		// Four fields are joined with spaces, and a missing one prints as "null"; for example
		// ask(1, 1, 6) must give "40 1 null 10".
		return asked.get(22) + " " + asked.get(84) + " " + asked.get(94) + " " + asked.get(95);
	}

	/**
	 * Scans every received request in order and returns the first whose 115 field equals the id as
	 * text, for example "6" for 6, or null if none does.
	 */
	private Command find(int id) {
		for (Command request : server.received)
			if (String.valueOf(id).equals(request.get(115)))
				return request;
		return null;
	}

	@Test
	public void itemStripOpensTheShopOnItsFirstCategory() throws Exception {
		CategoryActivity shop = fromHome(R.id.buy_item_container);
		MyTabPageIndicator tabs = shop.findViewById(R.id.indicator);
		assertEquals("Items", tab(tabs, 0).getText().toString());
		assertEquals("Gifts", tab(tabs, 1).getText().toString());
		assertEquals("Item 3000", ((Command) items(shop).getAdapter().getItem(0)).get(27));
		Command asked = server.last(37);
		assertEquals("30 0 100", asked.get(115) + " " + asked.get(94) + " " + asked.get(95));
		// The tab icon arrives after the list, so it is awaited rather than asserted at once.
		waitFor(() -> tab(tabs, 0).getCompoundDrawables()[0] != null);
	}

	@Test
	public void chargingOpensTheTopUpCategories() throws Exception {
		items(fromHome(R.id.charging_container));
		assertEquals("22", server.last(59).get(115));
	}

	@Test
	public void eachModeAsksForItsCategoryItsOwnWay() throws Exception {
		// Mode and type pick the request: mode 1 with type 1 sends 40 with a 10, mode 1 with type
		// 0 and mode 3 send 37, and mode 2 sends 59.
		assertNull(ask(0, 1, 5));
		assertEquals("40 1 null 10", ask(1, 1, 6));
		assertEquals("37 null 0 100", ask(1, 0, 7));
		assertEquals("59 null 0 100", ask(2, 1, 8));
		assertEquals("37 null 0 100", ask(3, 1, 9));
		assertNull(find(5));
	}

	@Test
	public void switchingTabsAsksForTheNewCategory() throws Exception {
		CategoryActivity shop = fromHome(R.id.buy_item_container);
		items(shop);
		tab(shop.findViewById(R.id.indicator), 1).performClick();
		waitFor(() -> "31".equals(server.last(37).get(115)));
	}

	@Test
	public void buyingTakesTheMoneyOrIsRefused() throws Exception {
		CategoryActivity shop = fromHome(R.id.buy_item_container);
		AbsListView grid = items(shop);
		// After a successful purchase and after the refused one at row 5, the server's money reads
		// 1000000 both times, so the refusal leaves the money unchanged.
		grid.performItemClick(null, 0, 0);
		waitFor(() -> "Bought item 3000".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1000000, server.money);
		assertEquals(30, UserSession.getInstance().getSelectedCategoryId());
		// Row 5 is the last of the six, item 3005, which the server refuses; the shop must stay
		// open.
		grid.performItemClick(null, 5, 5);
		waitFor(() -> "Not enough money for item 3005".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1000000, server.money);
		assertFalse(shop.isFinishing());
	}

	@Test
	public void buyAvatarOpensTheListShopThatClosesWhenTheChoiceIsDone() throws Exception {
		Activity profile = fromHome(R.id.profile_info_frame);
		TextView money = profile.findViewById(R.id.txt_money);
		waitFor(() -> money.getText().length() > 0);
		profile.findViewById(R.id.change_avatar).performClick();
		// The avatar button shows a popup menu, and its third child opens the list shop.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		CategoryActivity lists = tap(profile, ((ViewGroup) menu).getChildAt(2));
		assertTrue(lists instanceof ListCategoryActivity);
		items(lists).performItemClick(null, 0, 0);
		// Choosing an item both finishes the list screen and refreshes the profile's money text.
		waitFor(() -> lists.isFinishing() && "1M chips".equals(money.getText().toString()));
	}
}
