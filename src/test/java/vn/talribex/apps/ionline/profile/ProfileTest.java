package vn.talribex.apps.ionline.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;

import gamebai.online.ivegast.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import vn.talribex.apps.ionline.ServerTest;
import vn.talribex.apps.ionline.board.HomeScreen;

public class ProfileTest extends ServerTest {
	Activity s;

	TextView v(int id) {
		return s.findViewById(id);
	}

	String t(int id) {
		return v(id).getText().toString();
	}

	void show(int button) throws Exception {
		s = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		c(button);
		s = next(s);
		if (button == R.id.victory_button) {
			ListView rows = s.findViewById(R.id.list_view_id);
			waitFor(() -> rows.getCount() > 0);
			rows.performItemClick(null, 0, 0);
			s = next(s);
		}
		waitFor(() -> t(R.id.txt_money).length() > 0);
	}

	void own() throws Exception {
		show(R.id.profile_info_frame);
	}

	void c(int id) {
		s.findViewById(id).performClick();
	}

	void back(int button) {
		s.onBackPressed();
		answer(button);
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void pick(int menu, int entry) {
		c(menu);
		((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.getChildAt(entry).performClick();
	}

	@Test
	public void ownProfileIsEditable() throws Exception {
		own();
		assertEquals("Name: Nguyen Van An3 - ExpertGold VIP points15-06-1990", t(R.id.txt_fullname)
				+ t(R.id.txt_typeOf_level) + t(R.id.v_vippoint_label) + t(R.id.edit_input_birthday));
		assertTrue(v(R.id.change_password).isShown() && v(R.id.txt_status).isEnabled());
	}

	@Test
	public void otherPlayerIsReadOnly() throws Exception {
		show(R.id.victory_button);
		assertEquals("Name: Player 102", t(R.id.txt_fullname));
		assertFalse(v(R.id.edit_info).isShown() || v(R.id.txt_status).isEnabled());
	}

	@Test
	public void editSendsTheForm() throws Exception {
		own();
		c(R.id.edit_info);
		c(R.id.change_cancel);
		c(R.id.edit_info);
		pick(R.id.edit_gender_layout, 1);
		c(R.id.edit_birthday_layout);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2001, 1, 3);
		answer(-1);
		c(R.id.edit_compleate);
		waitFor(() -> t(R.id.txt_birthday).equals("Birthday: 03-02-2001"));
		assertEquals("Gender: Female", t(R.id.txt_gender));
		assertFalse(v(R.id.edit_compleate).isShown());
	}

	@Test
	public void leavingAsksToSave() throws Exception {
		own();
		s.onBackPressed();
		assertTrue(s.isFinishing());
		shadowOf(s).resetIsFinishing();
		c(R.id.edit_info);
		v(R.id.edit_input_phone).setText("");
		back(-2);
		assertFalse(s.isFinishing());
		answer(-2);
		assertTrue(s.isFinishing());
		v(R.id.edit_input_phone).setText("0900");
		back(-1);
		waitFor(() -> t(R.id.txt_phone).equals("Phone: 0900"));
		v(R.id.txt_status).setText("Busy");
		back(-2);
		back(-1);
		waitFor(() -> "Busy".equals(server.last(62).get(10)));
	}

	@Test
	public void phonePicker() throws Exception {
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new SearchRecentSuggestionsProvider() {
			public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
				MatrixCursor m = new MatrixCursor(new String[] { "_id", "display_name" });
				m.addRow(new Object[] { "0901", "Anna" });
				return m;
			}
		});
		own();
		c(R.id.edit_info);
		v(R.id.edit_input_phone).setText("");
		back(-1);
		ListView list = s.findViewById(R.id.list_view_id);
		waitFor(() -> list.getCount() == 1);
		assertFalse(v(R.id.empty_label_id).isShown());
		list.performItemClick(null, 0, 0);
		assertEquals("0901", t(R.id.edit_input_phone));
	}

	void form(String old, String again) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.old_password)).setText(old);
		((TextView) d.findViewById(R.id.new_password)).setText("a");
		((TextView) d.findViewById(R.id.confirm_password)).setText(again);
		answer(-1);
	}

	@Test
	public void changePassword() throws Exception {
		own();
		c(R.id.change_password);
		form("", "a");
		assertEquals(s.getString(R.string.password_refused), ShadowToast.getTextOfLatestToast());
		form("secret", "b");
		form("secret", "a");
		waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void avatarMenu() throws Exception {
		own();
		ImageView avatar = s.findViewById(R.id.img_avatar);
		waitFor(() -> avatar.getDrawable() != null);
		String[] actions = { "android.media.action.IMAGE_CAPTURE", Intent.ACTION_GET_CONTENT };
		for (int i = 0; i < 2; i++) {
			pick(R.id.change_avatar, i);
			assertEquals(actions[i], shadowOf(s).getNextStartedActivity().getAction());
		}
		Bitmap picture = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
		shadowOf(s).receiveResult(new Intent(actions[0]), -1, new Intent().putExtra("data", picture));
		assertEquals(7, avatar.getDrawable().getIntrinsicWidth());
		pick(R.id.change_avatar, 2);
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
	}
}
