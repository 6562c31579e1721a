/*
 * Shows a profile in a ProfileInfoFragment. The boolean extra selects either the own profile,
 * which is editable and wired for avatar and edit callbacks, or another player's profile. Either
 * way the id goes on the shared ProfileService before the reload. The server's profile (56) and
 * update result (62) are passed to the fragment as events. Camera and gallery results become the
 * rounded avatar. Back first leaves the phone picker, then lets the fragment save before the
 * screen closes.
 */
package gamebai.ivg.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.profile.AvatarCallback;
import vn.talribex.apps.ionline.profile.EditCallback;
import vn.talribex.apps.ionline.profile.ItemSelectListener;
import vn.talribex.apps.ionline.profile.PhoneListFragment;
import vn.talribex.apps.ionline.profile.ProfileInfoFragment;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.Utils;
import vn.talribex.apps.ionline.util.dialog.ProgressHelper;

/** The own profile (extra "addEventListener" true), editable, or another player's (id under key 3). */
public class ProfileActivity extends BaseActivity implements AvatarCallback, EditCallback {
	private final ProfileInfoFragment fragment = new ProfileInfoFragment();

	@Override
	protected int getLayoutId() {
		return R.layout.profile_screen;
	}

	@Override
	protected void onCreateContent(Bundle bundle) {
		boolean own = getIntent().getBooleanExtra("addEventListener", false);
		fragment.setEditable(own, false);
		fragment.setHostActivity(this);
		fragment.setAvatarCache(imageCache);
		if (own) {
			fragment.setAvatarListener(this);
			fragment.setEditListener(this);
		}
		getSupportFragmentManager().beginTransaction().add(R.id.profile_container, fragment).commit();
		ProfileService service = ProfileService.getInstance();
		// The service is shared, so the id is written on every open. For the own profile it is set
		// to null, so an id left by an earlier screen is not reused by the reload.
		service.profileId = own ? null : getIntent().getStringExtra(getParamKey(3));
		service.reload();
	}

	@Override
	public void onUserProfile(Command command) {
		fragment.handleEvent(new CardEvent(56, command));
	}

	@Override
	public void onProfileUpdated(Command command) {
		ProgressHelper.getInstance().hide();
		fragment.handleEvent(new CardEvent(62, command));
	}

	@Override
	protected void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
		fragment.onImageLoaded(id, url, tag, bitmap);
	}

	@Override
	public void onBackPressed() {
		// With the picker on the back stack, back only pops it. Otherwise save() is called, and
		// the screen closes only when it returns false. For example, with no back stack and save()
		// returning true, the screen stays.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0 || !fragment.save())
			super.onBackPressed();
	}

	@Override
	public void onBackClicked(View view) {
		onBackPressed();
	}

	/** The contacts; the picked number goes into the phone field. */
	public void openPhonePicker() {
		PhoneListFragment picker = new PhoneListFragment();
		picker.setItemListener(new ItemSelectListener() {
			@Override
			public void onItemSelected(String phone) {
				// First, so that the form's restored state keeps the number
				getSupportFragmentManager().popBackStackImmediate();
				((EditText) fragment.getContentView().findViewById(R.id.edit_input_phone)).setText(phone);
			}
		});
		// replace swaps out the profile form. addToBackStack lets either back or a picked number
		// pop the picker and bring the form back.
		getSupportFragmentManager().beginTransaction().replace(R.id.profile_container, picker).addToBackStack(null)
				.commit();
	}

	@Override
	public void onEdit() {
		beforeTabChange();
	}

	@Override
	public void onCaptureImage() {
		// Request code 1 tells onActivityResult to read the camera's thumbnail bitmap from the
		// extras under "data".
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	@Override
	public void onLoadPhoto() {
		// Any code other than 1, such as this 2, makes onActivityResult decode the picked content
		// URI as a stream.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
	}

	@Override
	public void onBuyAvatar() {
		ProfileService.getInstance().openShop(1, 0, 150);
	}

	@Override
	protected void addMoney(long amount) {
		fragment.addMoney(amount);
	}

	/** A taken or chosen picture becomes the avatar shown. */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Any exception, such as a null intent, missing extras or an unreadable stream, is
		// swallowed and the avatar stays as it was.
		try {
			if (result == RESULT_OK)
				fragment.setAvatar(Utils.roundBitmap(request == 1 ? (Bitmap) data.getExtras().get("data")
						: BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))),
						AppCache.avatarKey);
		} catch (Exception e) {
		}
	}
}
