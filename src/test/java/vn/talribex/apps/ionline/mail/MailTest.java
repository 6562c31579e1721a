/*
 * Drives the mail screen opened from the home screen against the test server, covering the folder
 * tabs, inbox rows and guide popups, reply from a row's setting view, and composing with the
 * friend picker. open(tab) waits for three list rows before switching tab, so each test starts
 * with the inbox loaded. The field mail holds that screen for every helper, and count(index)
 * tallies requests of one index in server.received to check how many folder loads were sent.
 */
package vn.talribex.apps.ionline.mail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import gamebai.online.ivegast.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import vn.talribex.apps.ionline.*;
import vn.talribex.apps.ionline.adapter.ViewHolder;
import vn.talribex.apps.ionline.board.*;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.widget.MyTabPageIndicator;

public class MailTest extends ServerTest {
	MailActivity mail;
	ListView friends;
	TextView recipient;

	void open(int tab) throws Exception {
		HomeScreen home = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		home.findViewById(R.id.email_frame).performClick();
		mail = next(home);
		// Waiting for three rows keeps the tab switch from running before the inbox data has
		// arrived.
		waitFor(() -> list().getChildCount() == 3);
		tabs().setCurrentItem(tab);
	}

	MyTabPageIndicator tabs() { return mail.findViewById(R.id.indicator); }
	ListView list() { return mail.findViewById(R.id.list_view_id); }
	ViewHolder row(int i) { return (ViewHolder) list().getChildAt(i).getTag(); }
	TextView view(int id) { return mail.findViewById(id); }
	PopupWindow guide() { return shadowOf(mail.getApplication()).getLatestPopupWindow(); }

	<T extends View> T dialogView(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : dialog.findViewById(id);
	}

	/**
	 * Counts every received request whose index matches, not just the latest one.
	 */
	long count(int index) { return server.received.stream().filter(c -> c.index() == index).count(); }

	boolean guideShows(int text) {
		// True only while the popup shows and its text equals the given string resource.
		return guide().isShowing() && mail.getString(text).equals(((TextView) guide().getContentView()).getText());
	}

	@Test
	public void folders() throws Exception {
		open(0);
		Command asked = server.last(43);
		// The first inbox request carries -1, 0 and 10 under 84, 94 and 95.
		assertEquals("-1 0 10", asked.get(84) + " " + asked.get(94) + " " + asked.get(95));
		assertEquals("Inbox (2)", tab(tabs(), 0).getText() + "");
		// Row 1 comes from Binh and its title is bold (Typeface style 1).
		assertEquals("Binh 1", row(1).sender.getText() + " " + row(1).title.getTypeface().getStyle());
		waitFor(() -> row(0).avatar.getDrawable().getIntrinsicWidth() > 0);
		int setting = R.string.mail_inboxitem_setting;
		waitFor(() -> guideShows(setting));
		// Scroll state 1 (touch scroll) must hide the guide and state 0 (idle) must bring it back.
		shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), 1);
		assertFalse(guideShows(setting));
		shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), 0);
		waitFor(() -> guideShows(setting));
		// Passing through tab 1 to the compose tab shows the friend-list guide there.
		tabs().setCurrentItem(1);
		tabs().setCurrentItem(2);
		waitFor(() -> guideShows(R.string.mail_tabcompose_lisfriend));
		view(R.id.friend_button).performClick();
		waitFor(() -> server.last(106) != null);
		// By now two 43 requests were sent, the last with 84 set to 0, from tab 1's load.
		assertEquals("2 0", count(43) + " " + server.last(43).get(84));
	}

	@Test
	public void reply() throws Exception {
		open(0);
		list().performItemClick(null, 1, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The row's setting view opens a compose dialog whose recipient is the row's sender.
		row(1).settingView.performClick();
		waitFor(() -> (recipient = dialogView(R.id.mail_to)) != null);
		assertEquals("Binh", recipient.getText() + "");
	}

	@Test
	public void compose() throws Exception {
		open(1);
		waitFor(() -> count(43) == 2);
		tabs().setCurrentItem(2);
		view(R.id.mail_body).setText("Hi");
		// Sending with no recipient only shows the mail_empty toast.
		view(R.id.mail_send).performClick();
		assertEquals(mail.getString(R.string.mail_empty), ShadowToast.getTextOfLatestToast());
		view(R.id.friend_button).performClick();
		waitFor(() -> (friends = dialogView(android.R.id.list)) != null && friends.getCount() == 3);
		// Choosing the second friend fills the recipient, so the next send posts 44 with 27 set to
		// Binh.
		friends.performItemClick(null, 1, 0);
		view(R.id.mail_send).performClick();
		waitFor(() -> server.last(44) != null && ((AutoCompleteTextView) view(R.id.mail_to)).getAdapter() != null);
		assertEquals("1 Binh 2", count(44) + " " + server.last(44).get(27) + " " + server.last(41).get(84));
		// Returning to tab 1 loads it again: a third 43 request with 84 set to "0".
		tabs().setCurrentItem(1);
		waitFor(() -> count(43) == 3 && "0".equals(server.last(43).get(84)));
	}
}
