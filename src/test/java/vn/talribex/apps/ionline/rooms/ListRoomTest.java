/*
 * Tests the room list screen for one game, opened from the home screen, covering the game pager,
 * room rows and counters, the menu and back navigation, the join-a-friend prompt and one-time
 * guides. rooms() opens the home screen, taps the game icon, keeps the next screen and its pager,
 * and idles the looper. slide moves the pager and reports the page titles at positions 0 and 2
 * with the current index. started describes the next started intent by class, extras and room ids.
 */
package vn.talribex.apps.ionline.rooms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.*;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import gamebai.online.ivegast.R;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import vn.talribex.apps.ionline.ServerTest;
import vn.talribex.apps.ionline.adapter.BoardPagerAdapter;
import vn.talribex.apps.ionline.board.HomeScreen;
import vn.talribex.apps.ionline.handler.card.Command;

public class ListRoomTest extends ServerTest {
	Activity screen;
	ViewPager pager;

	View view(int id) {
		return screen.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	PopupWindow popup() {
		return shadowOf(screen.getApplication()).getLatestPopupWindow();
	}

	void rooms() throws Exception {
		screen = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		view(R.id.v_xam_icon).performClick();
		screen = next(screen);
		pager = (ViewPager) view(R.id.pager);
		ShadowLooper.idleMainLooper();
	}

	String slide(int to) {
		pager.setCurrentItem(to);
		// Idling 500 ms lets the page change and any shift of the page window settle before titles
		// are read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// For example "Ba Cay-Phom1 " means titles Ba Cay and Phom at positions 0 and 2 with
		// current item 1; in windowSlides, sliding to 2 twice reads current item 1 both times
		// under new titles.
		return pager.getAdapter().getPageTitle(0) + "-" + pager.getAdapter().getPageTitle(2) + pager.getCurrentItem() + " ";
	}

	String started() {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// substring(31) drops a fixed-length prefix of the class name, and a missing extra prints
		// as null or 0, giving "HomeScreennullnull0" when none is set.
		return intent.getComponent().getClassName().substring(31) + intent.getStringExtra("27")
				+ Arrays.toString(intent.getIntArrayExtra("room_id_array")) + intent.getIntExtra("room_id_current", 0);
	}

	@Test
	public void pagesRoomsAndCounters() throws Exception {
		rooms();
		assertEquals("Ba Cay-Phom1 Xam", slide(1) + text(R.id.logo_game));
		View page = pager.getChildAt(1);
		ListView rooms = page.findViewById(R.id.room_list);
		// The email and global counters must read 2 and 3, joined as "23".
		waitFor(() -> rooms.getCount() == 5 && (text(R.id.v_counter_email) + text(R.id.v_counter_global)).equals("23"));
		assertEquals("Room 200 · bet 1K chips · 1 players", rooms.getItemAtPosition(0));
		// Clicking the VIP title before row 1 makes that row start ListBoardActivity for room 206
		// in [205, 206, 207] at index 1.
		page.findViewById(R.id.vip_room_title).performClick();
		rooms.performItemClick(null, 1, 1);
		assertEquals("ListBoardActivityRoom 206[205, 206, 207]1", started());
	}

	@Test
	public void windowSlides() throws Exception {
		rooms();
		assertEquals("Xam-Tien Len1 Phom-Xi Dzach1 ", slide(2) + slide(2));
		assertTrue(((BoardPagerAdapter) pager.getAdapter()).getPage(1).getContentView().isAttachedToWindow());
		assertEquals("Phom-Xi Dzach2 Xam-Tien Len1 ", slide(2) + slide(0));
		waitFor(() -> "11".equals(server.last(8).get(23)));
	}

	@Test
	public void menuAndBack() throws Exception {
		rooms();
		String titles = "";
		// Menu entries are clicked from last to first, and each opens an alert dialog whose title
		// is collected.
		for (int i = 2; i >= 0; i--) {
			view(R.id.menu_frame).performClick();
			((ViewGroup) popup().getContentView()).getChildAt(i).performClick();
			titles += shadowOf(getLatestAlertDialog()).getTitle() + ",";
		}
		assertEquals("Game settings,Xam,Xam,", titles);
		waitFor(() -> server.last(11) != null && "2".equals(server.last(11).get(23)));
		view(R.id.back_frame).performClick();
		// The back frame and the back key must each start HomeScreen with no extras.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("HomeScreennullnull0HomeScreennullnull0", started() + started());
	}

	@Test
	public void confirm() throws Exception {
		rooms();
		waitFor(() -> getLatestAlertDialog() != null);
		AlertDialog dialog = getLatestAlertDialog();
		assertEquals("Join a friend at game 2?", shadowOf(dialog).getMessage());
		// A server command 13 with 56 set to 7 replaces the prompt; its positive answer sends 14
		// with 7 and 1 under 56 and 57.
		server.send(new Command(13).put(56, 7));
		waitFor(() -> !dialog.isShowing());
		getLatestAlertDialog().getButton(-1).performClick();
		waitFor(() -> server.last(14) != null);
		assertEquals("7 1", server.last(14).get(56) + " " + server.last(14).get(57));
	}

	@Test
	public void guidesOncePerKey() throws Exception {
		rooms();
		// Tapping the first guide dismisses it, so reopening shows the next guide, "VIP rooms",
		// and sliding hides that one.
		popup().getContentView().performClick();
		rooms();
		PopupWindow guide = popup();
		assertEquals("VIP rooms", ((TextView) guide.getContentView()).getText());
		slide(0);
		assertFalse(guide.isShowing());
	}
}
