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
import vn.talribex.apps.ionline.board.HomeScreen;
import vn.talribex.apps.ionline.handler.card.Command;

public class ListRoomTest extends ServerTest {
	Activity a;
	ViewPager p;

	View v(int id) {
		return a.findViewById(id);
	}

	String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	PopupWindow popup() {
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	void rooms() throws Exception {
		a = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		v(R.id.v_xam_icon).performClick();
		a = next(a);
		p = (ViewPager) v(R.id.pager);
		ShadowLooper.idleMainLooper();
	}

	String slide(int to) {
		p.setCurrentItem(to);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return p.getAdapter().getPageTitle(0) + "-" + p.getAdapter().getPageTitle(2) + p.getCurrentItem() + " ";
	}

	String started() {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent().getClassName().substring(31) + i.getStringExtra("27")
				+ Arrays.toString(i.getIntArrayExtra("room_id_array")) + i.getIntExtra("room_id_current", 0);
	}

	@Test
	public void pagesRoomsAndCounters() throws Exception {
		rooms();
		assertEquals("Ba Cay-Phom1 Xam", slide(1) + text(R.id.logo_game));
		View page = p.getChildAt(1);
		ListView l = page.findViewById(R.id.room_list);
		waitFor(() -> l.getCount() == 3 && (text(R.id.v_counter_email) + text(R.id.v_counter_global)).equals("23"));
		assertEquals("Room 200 · bet 1K chips · 1 players", l.getItemAtPosition(0));
		page.findViewById(R.id.vip_room_title).performClick();
		l.performItemClick(null, 1, 1);
		assertEquals("ListBoardActivityRoom 204[203, 204, 205]1", started());
	}

	@Test
	public void windowSlides() throws Exception {
		rooms();
		assertEquals("Xam-Tien Len1 Phom-Xi Dzach1 Phom-Xi Dzach2 Xam-Tien Len1 ", slide(2) + slide(2) + slide(2) + slide(0));
		waitFor(() -> "11".equals(server.last(8).get(23)));
	}

	@Test
	public void menuAndBack() throws Exception {
		rooms();
		String titles = "";
		for (int i = 2; i >= 0; i--) {
			v(R.id.menu_frame).performClick();
			((ViewGroup) popup().getContentView()).getChildAt(i).performClick();
			titles += shadowOf(getLatestAlertDialog()).getTitle() + ",";
		}
		assertEquals("Game settings,Xam,Xam,", titles);
		waitFor(() -> server.last(11) != null && "2".equals(server.last(11).get(23)));
		v(R.id.back_frame).performClick();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("HomeScreennullnull0HomeScreennullnull0", started() + started());
	}

	@Test
	public void confirm() throws Exception {
		rooms();
		waitFor(() -> getLatestAlertDialog() != null);
		AlertDialog d = getLatestAlertDialog();
		assertEquals("Join a friend at game 2?", shadowOf(d).getMessage());
		server.send(new Command(13).put(56, 7));
		waitFor(() -> !d.isShowing());
		getLatestAlertDialog().getButton(-1).performClick();
		waitFor(() -> server.last(14) != null);
		assertEquals("7 1", server.last(14).get(56) + " " + server.last(14).get(57));
	}

	@Test
	public void guidesOncePerKey() throws Exception {
		rooms();
		popup().getContentView().performClick();
		rooms();
		PopupWindow g = popup();
		assertEquals("VIP rooms", ((TextView) g.getContentView()).getText());
		slide(0);
		assertFalse(g.isShowing());
	}
}
