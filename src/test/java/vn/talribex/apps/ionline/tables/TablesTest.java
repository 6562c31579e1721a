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
		AppCache.filterFlags = new boolean[4];
	}

	BoardPagerAdapter pages() {
		return (BoardPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
	}

	GridView grid() {
		GridView tables = (GridView) pages().getPage(1).getContentView();
		waitFor(() -> tables.getCount() > 0);
		return tables;
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText() + "";
	}

	static AlertDialog click(int button) {
		waitFor(() -> getLatestAlertDialog().isShowing());
		AlertDialog dialog = getLatestAlertDialog();
		dialog.getButton(button).performClick();
		waitFor(() -> !dialog.isShowing());
		return getLatestAlertDialog();
	}

	@Test
	public void lobbyToTables() throws Exception {
		screen = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		screen.findViewById(R.id.v_poker_icon).performClick();
		screen = next(screen);
		ListView rooms = pages().getPage(1).getContentView().findViewById(R.id.room_list);
		waitFor(() -> rooms.getCount() > 0);
		rooms.performItemClick(null, 1, 1);
		screen = next(screen);
		assertEquals(3, pages().getCount());
		assertEquals("Room 901", text(R.id.v_room_number));
		assertEquals(9, grid().getCount());
		assertTrue(((android.webkit.WebView) shadowOf(click(-1)).getView()).getUrl().endsWith("-9"));
		assertEquals("3", text(R.id.v_counter_global));
		screen.findViewById(R.id.back_frame).performClick();
		assertEquals(ListRoomActivity.class, shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
	}

	@Test
	public void sortFilterJoinSwipeQuickPlay() throws Exception {
		screen = open(new Intent(RuntimeEnvironment.getApplication(), ListBoardActivity.class).putExtra("23", 9).putExtra("24", 902)
				.putExtra("room_id_array", new int[] { 900, 901, 902, 903, 904 }).putExtra("room_id_current", 2));
		GridView tables = grid();
		assertFalse(click(-2).isShowing());
		String seen = "";
		for (int tap : new int[] { 0, R.id.sort_by_money_asc, R.id.sort_by_money_asc, R.id.sort_by_board_empty,
				R.id.sort_by_board_full, R.id.sort_by_money_desc }) {
			if (tap != 0)
				screen.findViewById(tap).performClick();
			seen += ((Command) tables.getItemAtPosition(0)).get(26) + "/" + tables.getCount() + " ";
		}
		assertEquals("2/10 7/10 7/10 7/8 7/6 2/6 ", seen);
		tables.performItemClick(null, 1, 0);
		waitFor(() -> server.last(12) != null);
		assertEquals("90209", server.last(12).get(25));
		for (String typed : new String[] { "", "p9", "p2" }) {
			tables.performItemClick(null, 0, 0);
			((EditText) shadowOf(getLatestAlertDialog()).getView()).setText(typed);
			click(-1);
		}
		assertEquals("Wrong password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		waitFor(() -> "90202".equals(server.last(12).get(25)));
		assertEquals(2, server.received.stream().filter(request -> request.index() == 12).count());
		ViewPager pager = screen.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		waitFor(() -> "903".equals(server.last(10).get(24)));
		assertEquals("Room 903", text(R.id.v_room_number));
		assertEquals(1, pager.getCurrentItem());
		screen.findViewById(R.id.v_quickplay_button).performClick();
		waitFor(() -> server.last(11) != null && "9".equals(server.last(11).get(23)));
	}
}
