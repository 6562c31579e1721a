/*
 * Drives the poker screens against the server that ServerTest provides: tables() walks from
 * HomeScreen through a game's room list into one room's table grid, and each test then acts on
 * that grid, its pager or its dialogs. The helpers all read the shared screen field, so tables()
 * must run first, and each next(screen) call replaces screen with the activity just started.
 * waitFor holds a step until the server's answer shows in the UI, and server.last(index) tells
 * which request with that command index the app sent last.
 */
package vn.talribex.apps.ionline.tables;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.*;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.*;

import gamebai.online.ivegast.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.talribex.apps.ionline.ServerTest;
import vn.talribex.apps.ionline.adapter.BoardPagerAdapter;
import vn.talribex.apps.ionline.board.*;
import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.handler.card.Command;

public class TablesTest extends ServerTest {
	Activity screen;
	{
		// JUnit makes a new instance for each test, so this resets the static flags to four false
		// values before every test and filters tapped in one test don't carry over into the next.
		AppCache.filterFlags = new boolean[4];
	}

	BoardPagerAdapter pages() {
		return (BoardPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
	}

	GridView grid() {
		// Page 1 is the middle of the three pages and holds the current room; its content view is
		// the table grid.
		GridView tables = (GridView) pages().getPage(1).getContentView();
		waitFor(() -> tables.getCount() > 0);
		return tables;
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText() + "";
	}

	/**
	 * The button ids are AlertDialog's constants (-1 positive, -2 negative); after the click this
	 * returns whatever dialog is latest, which is the same one unless the click opened another.
	 */
	static AlertDialog click(int button) {
		waitFor(() -> getLatestAlertDialog().isShowing());
		AlertDialog dialog = getLatestAlertDialog();
		dialog.getButton(button).performClick();
		waitFor(() -> !dialog.isShowing());
		return getLatestAlertDialog();
	}

	/** Lobby, the game, its solo room at the index (after a look at the game before it), the room's tables. */
	GridView tables(int icon, int room, boolean peek) throws Exception {
		screen = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		screen.findViewById(icon).performClick();
		screen = next(screen);
		ViewPager games = screen.findViewById(R.id.pager);
		if (peek) {
			games.setCurrentItem(0);
			// The first page is the game before poker, so its room request (8) carries game "8";
			// waiting for it proves that page loaded before the pager goes back to page 1.
			waitFor(() -> "8".equals(server.last(8).get(23)));
			games.setCurrentItem(1);
		}
		ListView rooms = pages().getPage(1).getContentView().findViewById(R.id.room_list);
		// The room index is a position in the solo tab, whose five rooms are the first five of
		// RoomPart's list, so index 1 is room 901 of game 9.
		waitFor(() -> rooms.getCount() == 5);
		rooms.performItemClick(null, room, room);
		screen = next(screen);
		return grid();
	}

	@Test
	public void lobbyToTables() throws Exception {
		// TablePart gives room 901 8 + 901 % 5 = 9 tables.
		assertEquals(9, tables(R.id.v_poker_icon, 1, false).getCount());
		assertEquals(3, pages().getCount());
		assertEquals("Room 901", text(R.id.v_room_number));
		// The dialog's WebView URL ends with the game id, 9.
		assertTrue(((android.webkit.WebView) shadowOf(click(-1)).getView()).getUrl().endsWith("-9"));
		assertEquals("3", text(R.id.v_counter_global));
		screen.findViewById(R.id.back_frame).performClick();
		assertEquals(ListRoomActivity.class, shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
	}

	@Test
	public void sortAndFilter() throws Exception {
		// TablePart gives room 902 10 tables with bets of (1 + 3n % 7) * 3000, so table 7 is
		// cheapest (3000) and tables 2 and 9 cost most (21000).
		GridView tables = tables(R.id.v_poker_icon, 2, false);
		String seen = "";
		for (int tap : new int[] { 0, R.id.sort_by_money_asc, R.id.sort_by_money_asc, R.id.sort_by_board_empty,
				R.id.sort_by_board_full, R.id.sort_by_money_desc }) {
			if (tap != 0)
				screen.findViewById(tap).performClick();
			// Records the first table's number (26) and the count after each tap; a second
			// ascending tap keeps the order, and each board filter drops two tables, 10 to 8 to 6.
			seen += ((Command) tables.getItemAtPosition(0)).get(26) + "/" + tables.getCount() + " ";
		}
		assertEquals("2/10 7/10 7/10 7/8 7/6 2/6 ", seen);
	}

	@Test
	public void joinOpensTheTableOrAsksItsPassword() throws Exception {
		GridView tables = tables(R.id.v_poker_icon, 2, true);
		assertFalse(click(-2).isShowing());
		// Position 1 is table 9, id 902 * 100 + 9 = 90209, which has no password, so the tap joins
		// at once.
		tables.performItemClick(null, 1, 0);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(HoldemScreen.class, shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
		assertEquals("90209", server.last(12).get(25));
		// Position 0 is table 2, the one whose password is "p2" (n % 4 == 2); the empty and wrong
		// entries send no join, so only two requests with index 12 are counted.
		for (String typed : new String[] { "", "p9", "p2" }) {
			tables.performItemClick(null, 0, 0);
			((EditText) shadowOf(getLatestAlertDialog()).getView()).setText(typed);
			click(-1);
		}
		assertEquals("Wrong password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		waitFor(() -> "90202".equals(server.last(12).get(25)));
		assertEquals(2, server.received.stream().filter(request -> request.index() == 12).count());
	}

	@Test
	public void swipeSlidesTheWindow() throws Exception {
		tables(R.id.v_poker_icon, 2, false);
		ViewPager pager = screen.findViewById(R.id.pager);
		// Paging to the third page loads the next room, 903, and the pager returns to page 1, so
		// the three pages slide over the rooms.
		pager.setCurrentItem(2);
		waitFor(() -> "903".equals(server.last(10).get(24)));
		assertEquals("Room 903", text(R.id.v_room_number));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void quickPlay() throws Exception {
		tables(R.id.v_poker_icon, 1, false);
		screen.findViewById(R.id.v_quickplay_button).performClick();
		// Quick play sends request 11 with the current game, 9.
		waitFor(() -> server.last(11) != null && "9".equals(server.last(11).get(23)));
	}
}
