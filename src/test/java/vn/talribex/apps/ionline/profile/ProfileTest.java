/*
 * Tests the profile screen for the own player and for another player, both reached from the home
 * screen. own() opens it through the profile frame, and show(victory_button) goes through the
 * first row of a list screen. The field screen is replaced as each next screen starts, so view,
 * text and click always work on the latest activity. answer clicks a button of the latest alert
 * dialog and idles the main looper, so work posted by the click has run before the next assertion;
 * -1 and -2 are AlertDialog's positive and negative buttons.
 */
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
import vn.talribex.apps.ionline.service.ProfileService;

public class ProfileTest extends ServerTest {
	Activity screen;

	TextView view(int id) {
		return screen.findViewById(id);
	}

	String text(int id) {
		return view(id).getText().toString();
	}

	void show(int button) throws Exception {
		screen = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		click(button);
		screen = next(screen);
		// The victory button leads to a list whose first row opens another player's profile.
		if (button == R.id.victory_button) {
			ListView rows = screen.findViewById(R.id.list_view_id);
			waitFor(() -> rows.getCount() > 0);
			rows.performItemClick(null, 0, 0);
			screen = next(screen);
		}
		// The money text is filled once profile data has arrived, so waiting on it gates every
		// test.
		waitFor(() -> text(R.id.txt_money).length() > 0);
	}

	void own() throws Exception {
		show(R.id.profile_info_frame);
	}

	void click(int id) {
		screen.findViewById(id).performClick();
	}

	void back(int button) {
		screen.onBackPressed();
		answer(button);
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the menu view's popup and clicks its child at position entry.
	 */
	void pick(int menu, int entry) {
		click(menu);
		((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.getChildAt(entry).performClick();
	}

	@Test
	public void ownProfileIsEditable() throws Exception {
		own();
		// Four texts are joined with nothing between them, so each must match exactly for the
		// whole string to match.
		assertEquals("Name: Nguyen Van An3 - ExpertGold VIP points15-06-1990", text(R.id.txt_fullname)
				+ text(R.id.txt_typeOf_level) + text(R.id.v_vippoint_label) + text(R.id.edit_input_birthday));
		assertTrue(view(R.id.change_password).isShown() && view(R.id.txt_status).isEnabled());
		for (int input : new int[] { R.id.txt_status, R.id.edit_info })
			assertEquals(0xff000000, view(input).getCurrentTextColor());
	}

	@Test
	public void otherPlayerIsReadOnly() throws Exception {
		show(R.id.victory_button);
		assertEquals("Name: Winner 2 12,5M chips 3", text(R.id.txt_fullname) + " " + text(R.id.txt_money) + " "
				+ text(R.id.txt_typeOf_level).charAt(0));
		assertFalse(view(R.id.edit_info).isShown() || view(R.id.txt_status).isEnabled());
	}

	@Test
	public void editSendsTheForm() throws Exception {
		own();
		click(R.id.edit_info);
		click(R.id.change_cancel);
		click(R.id.edit_info);
		pick(R.id.edit_gender_layout, 1);
		click(R.id.edit_birthday_layout);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2001, 1, 3);
		answer(-1);
		click(R.id.edit_compleate);
		waitFor(() -> text(R.id.txt_birthday).equals("Birthday: 03-02-2001"));
		assertEquals("Gender: Female", text(R.id.txt_gender));
		assertFalse(view(R.id.edit_compleate).isShown());
	}

	@Test
	public void leavingAsksToSave() throws Exception {
		// The stored profile has no status (nor name, address, birthday, phone).
		ProfileService.getInstance().updateInfo(server.name, 0, null, null, null, null, null);
		own();
		// With nothing changed, back finishes the screen without a dialog.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		shadowOf(screen).resetIsFinishing();
		click(R.id.edit_info);
		view(R.id.edit_input_phone).setText("");
		// With the phone cleared, the first negative answer leaves the screen open and a second
		// negative answer finishes it.
		back(-2);
		assertFalse(screen.isFinishing());
		answer(-2);
		assertTrue(screen.isFinishing());
		// With phone 0900, a positive answer saves it, and it shows as "Phone: 0900".
		view(R.id.edit_input_phone).setText("0900");
		back(-1);
		waitFor(() -> text(R.id.txt_phone).equals("Phone: 0900"));
		// After a status change, a negative then a positive answer still send 62 with 10 set to
		// "Busy".
		view(R.id.txt_status).setText("Busy");
		back(-2);
		back(-1);
		waitFor(() -> "Busy".equals(server.last(62).get(10)));
	}

	@Test
	public void phonePicker() throws Exception {
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new SearchRecentSuggestionsProvider() {
			public Cursor query(Uri uri, String[] columns, String selection, String[] arguments, String order) {
				MatrixCursor contacts = new MatrixCursor(new String[] { "_id", "display_name" });
				contacts.addRow(new Object[] { "0901", "Anna" });
				return contacts;
			}
		});
		own();
		click(R.id.edit_info);
		view(R.id.edit_input_phone).setText("");
		// Accepting with an empty phone brings up the one-row contact list.
		back(-1);
		ListView list = screen.findViewById(R.id.list_view_id);
		waitFor(() -> list.getCount() == 1);
		assertFalse(view(R.id.empty_label_id).isShown());
		list.performItemClick(null, 0, 0);
		assertEquals("0901", text(R.id.edit_input_phone));
	}

	/**
	 * Fills the password dialog with the old password, new password "a" and the confirmation, then
	 * presses the positive button.
	 */
	void form(String old, String again) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.old_password)).setText(old);
		((TextView) dialog.findViewById(R.id.new_password)).setText("a");
		((TextView) dialog.findViewById(R.id.confirm_password)).setText(again);
		answer(-1);
	}

	@Test
	public void changePassword() throws Exception {
		own();
		click(R.id.change_password);
		// An empty old password gets the password_refused toast; a mismatched confirmation comes
		// next, and only the third form gets "Password changed".
		form("", "a");
		assertEquals(screen.getString(R.string.password_refused), ShadowToast.getTextOfLatestToast());
		form("secret", "b");
		form("secret", "a");
		waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void avatarMenu() throws Exception {
		own();
		ImageView avatar = screen.findViewById(R.id.img_avatar);
		waitFor(() -> avatar.getDrawable() != null);
		String[] actions = { "android.media.action.IMAGE_CAPTURE", Intent.ACTION_GET_CONTENT };
		// Menu entry 0 must start camera capture and entry 1 a content picker.
		for (int i = 0; i < 2; i++) {
			pick(R.id.change_avatar, i);
			assertEquals(actions[i], shadowOf(screen).getNextStartedActivity().getAction());
		}
		Bitmap picture = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
		// A camera result with code -1 (RESULT_OK) and a 7×7 bitmap under "data" replaces the
		// avatar, proven by its width of 7.
		shadowOf(screen).receiveResult(new Intent(actions[0]), -1, new Intent().putExtra("data", picture));
		assertEquals(7, avatar.getDrawable().getIntrinsicWidth());
	}
}
