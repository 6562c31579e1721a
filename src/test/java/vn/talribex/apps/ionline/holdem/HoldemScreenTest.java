/*
 * Exercises the hold'em table screen and its card-choice dialog. One test reaches the table from
 * the home screen through the room list's menu and plays until both seats hold two cards. The
 * other opens the table directly and feeds it commands through BaseActivity.dispatch to check
 * which action strings bring up a choice. Both read the dialog through chooser and check what the
 * choice sends to the server under index 101.
 */
package vn.talribex.apps.ionline.holdem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.talribex.apps.ionline.ServerTest;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.board.HoldemScreen;
import vn.talribex.apps.ionline.board.HomeScreen;
import vn.talribex.apps.ionline.board.ListRoomActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.layout.HoldemLayout;
import vn.talribex.apps.ionline.widget.PlayerView;

public class HoldemScreenTest extends ServerTest {
	private static String text(ViewGroup group, int i) {
		return ((TextView) group.getChildAt(i)).getText().toString();
	}

	/**
	 * Waits for any dialog and returns the first child of its content view, the row of offered
	 * card views that text(group, i) reads by position.
	 */
	private static ViewGroup chooser() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void quickPlayInPokerPlaysAHand() throws Exception {
		HomeScreen home = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		home.findViewById(R.id.v_poker_icon).performClick();
		ListRoomActivity rooms = next(home);
		// Item 0 of the room list's menu is the one that starts the table screen here.
		rooms.onMenuItemSelected(null, 0);
		waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null);
		HoldemLayout board = ((HoldemScreen) next(rooms)).findViewById(R.id.board);
		PlayerView me = board.getSeat(0), other = board.getSeat(1);
		// Each check advances the main looper by 100 ms so delayed dealing steps run; without it,
		// posted delays never fire.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return me.cards.getChildCount() == 2 && other.cards.getChildCount() == 2;
		});
		assertEquals("Player 1.250.000 chips Bot 1", text(me, 0) + " " + text(me, 1) + " " + text(other, 0));
		assertTrue(me.player.isMe() && !other.player.isMe());
		ViewGroup offered = chooser();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Show a card", shadowOf(dialog).getTitle());
		// The second offered card must match my second hole card.
		assertEquals(text(me.cards, 1), text(offered, 1));
		// Choosing closes the dialog, leaves one card in my hand and sends 101 with 56 set to "1",
		// the chosen position.
		offered.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		waitFor(() -> me.cards.getChildCount() == 1);
		assertEquals(text(offered, 1), text(me.cards, 0));
		assertEquals("1", server.last(101).get(56));
	}

	@Test
	public void actionsAndCardsAreParsedByTheRules() throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), HoldemScreen.class).putExtra("command_obj_key",
				new Command(12).put(25, 4)));
		chooser();
		Dialog first = ShadowDialog.getLatestDialog();
		// A command 15 must dismiss the dialog opened on entry.
		BaseActivity.dispatch(new Command(15).put(160, 0).put(161, 1));
		assertFalse(first.isShowing());
		// Each string splits on its space into the 147 value and the 41 value; the asserts below
		// require that the four bring up exactly one new dialog, titled Pick and showing the two
		// asserted labels.
		for (String action : new String[] { "x:101 12,25", "x:101:Pick 12,ab", "x:102:Pick 12,25", "x:101:Pick 12,25" })
			BaseActivity.dispatch(new Command(17).put(160, 0).put(147, action.split(" ")[0]).put(41, action.split(" ")[1]));
		ViewGroup offered = chooser();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("Pick", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertEquals("K\u2660K\u2663", text(offered, 0) + text(offered, 1));
		offered.getChildAt(1).performClick();
		waitFor(() -> server.last(101) != null);
		// This choice sends the card value 25 under 41 and no 56, unlike the quick-play case.
		assertEquals("25", server.last(101).get(41));
		assertNull(server.last(101).get(56));
	}
}
