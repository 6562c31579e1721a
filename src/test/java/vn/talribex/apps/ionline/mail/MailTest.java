package vn.talribex.apps.ionline.mail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import vn.talribex.apps.ionline.widget.MyTabPageIndicator;

public class MailTest extends ServerTest {
	MailActivity m;
	ListView l;
	TextView to;

	void open(int tab) throws Exception {
		var h = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		h.findViewById(R.id.email_frame).performClick();
		m = next(h);
		waitFor(() -> lv().getChildCount() == 3);
		t().setCurrentItem(tab);
	}

	MyTabPageIndicator t() { return m.findViewById(R.id.indicator); }
	ListView lv() { return m.findViewById(R.id.list_view_id); }
	ViewHolder row(int i) { return (ViewHolder) lv().getChildAt(i).getTag(); }
	TextView f(int id) { return m.findViewById(id); }
	PopupWindow g() { return shadowOf(m.getApplication()).getLatestPopupWindow(); }

	<T extends View> T d(int id) {
		var d = ShadowDialog.getLatestDialog();
		return d == null ? null : d.findViewById(id);
	}

	long n(int i) { return server.received.stream().filter(c -> c.index() == i).count(); }

	boolean g(int text) {
		return g().isShowing() && m.getString(text).equals(((TextView) g().getContentView()).getText());
	}

	@Test
	public void folders() throws Exception {
		open(0);
		var c = server.last(43);
		assertEquals("-1 0 10", c.get(84) + " " + c.get(94) + " " + c.get(95));
		assertEquals("Inbox (2)", t().getTab(0).getText() + "");
		assertEquals("Binh 1", row(1).sender.getText() + " " + row(1).title.getTypeface().getStyle());
		waitFor(() -> row(0).avatar.getDrawable().getIntrinsicWidth() > 0);
		int s = R.string.mail_inboxitem_setting;
		waitFor(() -> g(s));
		m.onScrollStateChanged(lv(), 1);
		assertFalse(g(s));
		m.onScrollStateChanged(lv(), 0);
		waitFor(() -> g(s));
		g().getContentView().performClick();
		m.onScrollStateChanged(lv(), 0);
		assertFalse(g(s));
		t().setCurrentItem(1);
		t().setCurrentItem(2);
		waitFor(() -> g(R.string.mail_tabcompose_lisfriend));
		f(R.id.friend_button).performClick();
		waitFor(() -> server.last(106) != null);
		assertEquals("2 0", n(43) + " " + server.last(43).get(84));
	}

	@Test
	public void reply() throws Exception {
		open(0);
		lv().performItemClick(null, 1, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		row(1).settingView.performClick();
		waitFor(() -> (to = d(R.id.mail_to)) != null);
		assertEquals("Binh", to.getText() + "");
	}

	@Test
	public void compose() throws Exception {
		open(2);
		f(R.id.mail_body).setText("Hi");
		f(R.id.mail_send).performClick();
		assertEquals(m.getString(R.string.mail_empty), ShadowToast.getTextOfLatestToast());
		f(R.id.friend_button).performClick();
		waitFor(() -> (l = d(android.R.id.list)) != null && l.getCount() == 3);
		l.performItemClick(null, 1, 0);
		f(R.id.mail_send).performClick();
		waitFor(() -> ((AutoCompleteTextView) f(R.id.mail_to)).getAdapter() != null);
		assertEquals("1 Binh", n(44) + " " + server.last(44).get(27));
	}
}
