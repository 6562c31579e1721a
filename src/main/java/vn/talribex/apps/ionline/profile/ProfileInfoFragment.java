/*
 * Shows a user's profile in a view layout of formatted labels and lets it be edited in a second
 * layout of inputs, switching between the two by visibility. Card event 56 decodes a Command into
 * a UserInfo that fills both layouts and the money, level, VIP and star views, and also reuses or
 * starts loading the avatar. A copy of the editable fields is kept in userInfo as the baseline
 * that save and confirmUnsavedChanges compare with. Edits go out through
 * ProfileService.updateInfo, and event 62 switches back to the view layout and reloads. The static
 * AppCache.avatarKey decides which loaded bitmap is accepted.
 */
package vn.talribex.apps.ionline.profile;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.model.AccountInfo;
import vn.talribex.apps.ionline.model.UserInfo;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.AvatarLoader;
import vn.talribex.apps.ionline.util.Utils;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.util.dialog.ProgressHelper;
import vn.talribex.apps.ionline.util.ui.ChangePasswordDialog;
import vn.talribex.apps.ionline.util.dialog.ConfirmDialog;
import vn.talribex.apps.ionline.widget.ProgressWheel;
import vn.talribex.apps.ionline.widget.ViewUtils;

public final class ProfileInfoFragment extends BaseFragment
        implements View.OnClickListener, ui.popup.action.OnActionItemClickListener {
    private TextView moneyText; // money
    private TextView levelText;
    private ImageView avatarImage;
    private ImageView vipIcon;
    private TextView vipPoints;
    private TextView vipPointsLabel;
    private TextView vipTypeInfo;
    private TextView accountInfo;
    private TextView fullNameText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView phoneText;
    private TextView addressText;
    private EditText statusInput;
    private EditText unameInput;
    private EditText addressInput;
    EditText phoneInput;
    /**
     * The text shows the gender label and the tag holds its index as a string; buildUserInfo reads
     * the tag, not the text.
     */
    TextView genderInput;
    TextView birthdayInput;
    private View infoLayout;
    private View editInfoLayout;
    private RelativeLayout infoRootLayout;
    private Button changePasswordButton;
    private Button editInfoButton;
    Button changeAvatarButton;
    private Button cancelButton;
    private Button completeButton;
    private ImageView goldStar;
    private View genderLayout;
    private View birthdayLayout;
    ProgressWheel progress;
    /**
     * Only initViews reads this, so setEditable has to come before the views are built.
     */
    private boolean editable = false;
    private boolean autoShowAvatarMenu = false;
    /**
     * Indexed both by genderIndex and by the gender menu ids 0 to 2, so the resource array needs
     * at least three entries.
     */
    String[] genders = null;
    /**
     * Baseline for change checks; onCardEvent replaces it with a copy holding only the editable
     * fields, the id and the status.
     */
    UserInfo userInfo = new UserInfo();
    private Map<String, Bitmap> avatarCache;
    private AvatarCallback avatarCallback;
    private EditCallback editCallback;
    public boolean changed = false;

    /**
     * Month is zero-based as in Calendar; for example (5, 0, 1990) gives "05-01-1990", and only
     * day and month are zero-padded.
     */
    static String formatDate(int day, int month, int year) {
        return String.format("%02d-%02d-%d", day, month + 1, year);
    }

    // Lets the listener classes of this package open the avatar menu
    static void openAvatarMenu(ProfileInfoFragment fragment, View view) {
        fragment.showAvatarMenu(view);
    }

    private void setMoney(long money) {
        // The raw amount is kept in the tag for addMoney
        moneyText.setTag(String.valueOf(money));
        moneyText.setText(ParseUtils.formatMoney(money, false, moneyFormat));
    }

    private ui.popup.action.ActionItem makeMenuItem(int id, int labelRes) {
        return new ui.popup.action.ActionItem(id, getResources().getString(labelRes));
    }

    /**
     * onMenuItemSelected maps 0, 1 and 2 to capture, load and buy, matching the ids given here.
     */
    private void showAvatarMenu(View view) {
        ui.popup.action.ActionPopup actionSheet = new ui.popup.action.ActionPopup(this.getActivity(), 1);
        actionSheet.setOnActionItemClickListener(this);
        actionSheet.addItem(makeMenuItem(0, R.string.capture_image_label));
        actionSheet.addItem(makeMenuItem(1, R.string.load_photo_label));
        actionSheet.addItem(makeMenuItem(2, R.string.buy_avatar_label));
        actionSheet.show(view, true);
    }

    /**
     * User id and status come from the baseline, not from the inputs, so a status edit never makes
     * this object differ from userInfo.
     */
    final UserInfo buildUserInfo() {
        final UserInfo info = new UserInfo();
        info.fullName = unameInput.getText().toString();
        info.phone = phoneInput.getText().toString();
        info.genderIndex = ParseUtils.parseInt(
                (String) genderInput.getTag(), 0);
        info.address = addressInput.getText().toString();
        info.birthday = birthdayInput.getText().toString();
        info.userId = userInfo.userId;
        info.status = userInfo.status;
        return info;
    }

    /**
     * Equality rests on the two toString results, so only fields that UserInfo renders there count
     * as changes; returns true when the dialog was shown.
     */
    final boolean confirmUnsavedChanges() {
        // Check if unsaved changes
        final UserInfo newUserInfo = buildUserInfo();
        if (!newUserInfo.toString().equals(userInfo.toString())) {
            ConfirmDialog.show(getString(R.string.qst_save_info),
                    new SaveConfirmListener(this),
                    new SaveCancelListener(this), hostActivity);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.profile_info;
    }

    @Override
    public final void onImageLoaded(int id, final String url, String tag,
            final Bitmap bitmap) {
        // Only a bitmap for the current avatarKey is shown, so a load started for an earlier
        // profile is ignored.
        if (bitmap != null && url.equals(AppCache.avatarKey)) {
            Bitmap bm = Utils.roundBitmap(bitmap);
            setAvatar(bm, AppCache.avatarKey);
        }
    }

    /**
     * Does nothing before initViews; otherwise it adds to the amount stored in the tag, e.g. tag
     * "1000" and amount -250 give 750.
     */
    public final void addMoney(long amount) {
        if (moneyText != null) {
            long oldValue = ParseUtils.parseLong((String) moneyText.getTag());
            setMoney(oldValue + amount);
        }
    }

    public final void setAvatar(Bitmap avatar, String url) {
        // The key is recorded even when the views are not built yet, so later loads are matched
        // against this url.
        AppCache.avatarKey = url;
        if (avatarImage != null) {
            avatarImage.setImageBitmap(avatar);
        }
    }

    @Override
    public final void initViews(View view) {
        genders = getResources().getStringArray(R.array.gender_str_arry);

        infoRootLayout = (RelativeLayout) view
                .findViewById(R.id.info_root_layout);

        infoLayout = view.findViewById(R.id.view_info_layout);
        statusInput = (EditText) view.findViewById(R.id.txt_status);
        moneyText = (TextView) view.findViewById(R.id.txt_money);
        levelText = (TextView) view.findViewById(R.id.txt_typeOf_level);

        avatarImage = (ImageView) view.findViewById(R.id.img_avatar);

        vipIcon = (ImageView) view.findViewById(R.id.v_vip);
        vipPoints = (TextView) view.findViewById(R.id.v_vippoint);
        vipPointsLabel = (TextView) view.findViewById(R.id.v_vippoint_label);
        vipTypeInfo = (TextView) view.findViewById(R.id.v_viptype_info);
        accountInfo = (TextView) view.findViewById(R.id.v_account_info);
        goldStar = (ImageView) view.findViewById(R.id.v_gold_star);

        fullNameText = (TextView) view.findViewById(R.id.txt_fullname);
        genderText = (TextView) view.findViewById(R.id.txt_gender);
        birthdayText = (TextView) view.findViewById(R.id.txt_birthday);
        phoneText = (TextView) view.findViewById(R.id.txt_phone);
        addressText = (TextView) view.findViewById(R.id.txt_address);

        progress = (ProgressWheel) view.findViewById(R.id.cycel_progress);

        changePasswordButton = (Button) view
                .findViewById(R.id.change_password);
        editInfoButton = (Button) view.findViewById(R.id.edit_info);
        changeAvatarButton = (Button) view.findViewById(R.id.change_avatar);

        // In edit mode the password button is hidden for any accountType other than 0; outside
        // edit mode the three buttons are hidden and the status input is locked.
        if (editable) {
            final AccountInfo user = AppCache.currentAccount;
            if (user != null && user.accountType != 0) {
                changePasswordButton.setVisibility(View.GONE);
            } else {
                ViewUtils.setClickListener(changePasswordButton, this);
            }
            ViewUtils.setClickListener(editInfoButton, this);
            ViewUtils.setClickListener(changeAvatarButton, this);
        } else {
            changePasswordButton.setVisibility(View.GONE);
            editInfoButton.setVisibility(View.GONE);
            changeAvatarButton.setVisibility(View.GONE);
            statusInput.setEnabled(false);
            statusInput.setFocusable(false);
        }
        registerEditText(statusInput);
        // post delays opening the menu to a later pass of the UI thread's message queue, after the
        // current layout work.
        if (autoShowAvatarMenu) {
            changeAvatarButton.post(new ShowAvatarRunnable(this));
        }

        // User info edit
        unameInput = (EditText) view.findViewById(R.id.edit_input_uname);
        addressInput = (EditText) view.findViewById(R.id.edit_input_address);
        phoneInput = (EditText) view.findViewById(R.id.edit_input_phone);
        genderLayout = view.findViewById(R.id.edit_gender_layout);
        birthdayLayout = view.findViewById(R.id.edit_birthday_layout);
        genderInput = (TextView) view.findViewById(R.id.edit_input_gender);
        // Starting the tag at "0" gives buildUserInfo a valid index even before any profile
        // arrives.
        genderInput.setTag(String.valueOf(0));
        birthdayInput = (TextView) view.findViewById(R.id.edit_input_birthday);
        cancelButton = (Button) view.findViewById(R.id.change_cancel);
        completeButton = (Button) view.findViewById(R.id.edit_compleate);
        editInfoLayout = view.findViewById(R.id.edit_info_layout);

        // These listeners are set in both modes, unlike the three buttons above.
        ViewUtils.setClickListener(cancelButton, this);
        ViewUtils.setClickListener(completeButton, this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);

        // Calendar months are zero-based, so this is 1 January 1970. The same instance stays in
        // the tag and is changed in place by onCardEvent and handed to DatePickedListener.
        final Calendar currCal = Calendar.getInstance();
        currCal.set(1970, 0, 1);
        birthdayLayout.setTag(currCal);
    }

    @Override
    public final void onMenuItemSelected(ui.popup.action.ActionPopup actionSheet, int position) {
        // When no callback is set, the choice is dropped.
        switch (position) {
            case (0):
                if (avatarCallback != null) {
                    avatarCallback.onCaptureImage();
                }
                break;
            case (1):
                if (avatarCallback != null) {
                    avatarCallback.onLoadPhoto();
                }
                break;
            case (2):
                if (avatarCallback != null) {
                    avatarCallback.onBuyAvatar();
                }
                break;
        }
    }

    public final void setAvatarCache(Map<String, Bitmap> bitmapCache) {
        avatarCache = bitmapCache;
    }

    public final void setAvatarListener(AvatarCallback callback) {
        avatarCallback = callback;
    }

    public final void setEditListener(EditCallback callback) {
        editCallback = callback;
    }

    @Override
    public final void onCardEvent(CardEvent event) {
        // Only topics 56 and 62 are handled; any other topic is ignored.
        final int topic = event.type;
        switch (topic) {
            case (56): {
                final Command cmd = (Command) event.data;

                final UserInfo info = new UserInfo();
                info.fromCommand(cmd);
                // Set before any bitmap is requested, so onImageLoaded accepts the result for
                // this URL.
                AppCache.avatarKey = info.avatarUrl;

                // Money, level, VIP and avatar are left out of the copy, so they never take part
                // in the unsaved-change checks.
                final UserInfo copy = new UserInfo();
                copy.fullName = info.fullName;
                copy.phone = info.phone;
                copy.birthday = info.birthday;
                copy.genderIndex = info.genderIndex;
                copy.address = info.address;
                copy.userId = info.userId;
                copy.status = info.status;
                userInfo = copy;

                String labelHtml = null;
                // With an empty name only the caption is shown and the input keeps whatever text
                // it had.
                if (!TextUtils.isEmpty(info.fullName)) {
                    labelHtml =
                            "<font color=\"#ffffffcc\">"
                                    + getText(R.string.info_username)
                                    + "</font>"
                                    + "<font color=\"#ffffff\">"
                                    + info.fullName
                                    + "</font>";
                    fullNameText.setText(Html.fromHtml(labelHtml));
                    unameInput.setText(info.fullName);
                } else {
                    labelHtml =
                            "<font color=\"#ffffffcc\">"
                                    + getText(R.string.info_username)
                                    + "</font>";
                    fullNameText.setText(Html.fromHtml(labelHtml));
                }
                long amount = ParseUtils.parseLong(info.money);
                setMoney(amount);

                // genderIndex is used straight as an array index, so a value outside the genders
                // array throws here.
                labelHtml =
                        "<font color=\"#ffffffcc\">"
                                + getText(R.string.info_genderer)
                                + "</font>"
                                + "<font color=\"#ffffff\">"
                                + genders[info.genderIndex]
                                + "</font>";
                genderText.setText(Html.fromHtml(labelHtml));
                genderInput.setText(genders[info.genderIndex]);
                // Keeping the tag in step means buildUserInfo returns the same index as the
                // baseline unless the user picks another.
                genderInput.setTag(String.valueOf(info.genderIndex));

                if (!TextUtils.isEmpty(info.address)) {
                    labelHtml =
                            "<font color=\"#ffffffcc\">"
                                    + getText(R.string.info_address)
                                    + "</font>"
                                    + "<font color=\"#ffffff\">"
                                    + info.address
                                    + "</font>";
                    addressText.setText(Html.fromHtml(labelHtml));
                    addressInput.setText(info.address);
                } else {
                    labelHtml =
                            "<font color=\"#ffffffcc\">"
                                    + getText(R.string.info_address)
                                    + "</font>";
                    addressText.setText(Html.fromHtml(labelHtml));
                }

                if (!TextUtils.isEmpty(info.birthday)) {
                    labelHtml =
                            "<font color=\"#ffffffcc\">"
                                    + getText(R.string.info_birthday)
                                    + "</font>"
                                    + "<font color=\"#ffffff\">"
                                    + info.birthday
                                    + "</font>";
                    birthdayText.setText(Html.fromHtml(labelHtml));
                    birthdayInput.setText(info.birthday);
                    // If parsing fails the exception is swallowed and the Calendar keeps its
                    // earlier date; an empty birthday skips this block entirely.
                    try {
                        Date birthday = Utils.parseDate(info.birthday);
                        final Calendar date =
                                (Calendar) birthdayLayout.getTag();
                        date.setTime(birthday);
                    } catch (Exception e) {
                    }
                }

                if (!TextUtils.isEmpty(info.phone)) {
                    labelHtml =
                            "<font color=\"#ffffffcc\">"
                                    + getText(R.string.info_phone_number)
                                    + "</font>"
                                    + "<font color=\"#ffffff\">"
                                    + info.phone
                                    + "</font>";
                    phoneText.setText(Html.fromHtml(labelHtml));
                    phoneInput.setText(info.phone);
                } else {
                    labelHtml =
                            "<font color=\"#ffffffcc\">"
                                    + getText(R.string.info_phone_number)
                                    + "</font>";
                    phoneText.setText(Html.fromHtml(labelHtml));
                }

                levelText.setText(info.levelNumber + " - " + info.levelType);

                if (!TextUtils.isEmpty(info.status)) {
                    statusInput.setText(info.status);
                }

                // A cache hit is shown at once; a miss starts a load whose result comes back
                // through onImageLoaded. With no cache set, the avatar is left as it is.
                if (avatarCache != null) {
                    Bitmap bm = avatarCache.get(info.avatarUrl);
                    if (bm != null) {
                        setAvatar(bm, info.avatarUrl);
                    } else {
                        final AvatarLoader loader = AvatarLoader.getInstance();
                        loader.load(info.avatarUrl);
                    }
                }

                // The value is handed to a runnable posted on the wheel's queue, so it is applied
                // on a later UI pass.
                final int progressValue = info.progress;
                if (progress != null) {
                    progress.post(new SetProgressRunnable(this, progressValue));
                }

                // Show VIP point
                final int vip = info.vipLevel;
                int vipLabelId = R.string.point_vip;
                // -1 marks "no icon". VIP 1, 2 and 3 pick silver, gold and diamond icon and label,
                // e.g. 2 gives the gold pair. Any other value, 0 included, hides the icon and
                // keeps the plain point label.
                int vipIconId = -1;
                switch (vip) {
                    case (1):
                        vipIconId = R.drawable.vip_bac2;
                        vipLabelId = R.string.silver_vip;
                        break;
                    case (2):
                        vipIconId = R.drawable.vip_vang2;
                        vipLabelId = R.string.gold_vip;
                        break;
                    case (3):
                        vipIconId = R.drawable.vip_kim_cuong2;
                        vipLabelId = R.string.diamond_vip;
                        break;
                    default:
                        break;
                }
                if (vipIconId == -1) {
                    vipIcon.setVisibility(View.GONE);
                } else {
                    vipIcon.setImageResource(vipIconId);
                    vipIcon.setVisibility(View.VISIBLE);
                }

                vipPointsLabel.setText(vipLabelId);
                vipPointsLabel.setVisibility(View.VISIBLE);

                // 0 is passed as the fallback for a level that is not a number; star 0 clears the
                // image instead of showing a drawable.
                final int levelNumber = ParseUtils.parseInt(info.levelNumber, 0);
                // Stars
                if (goldStar != null) {
                    int starIconId = Utils.starDrawable(levelNumber);
                    if (starIconId == R.drawable.large_star_0) {
                        goldStar.setImageBitmap(null);
                    } else {
                        goldStar.setImageResource(starIconId);
                    }
                }
                // An empty value leaves the previous points text on screen.
                if (!TextUtils.isEmpty(info.vipPoints)) {
                    vipPoints.setText(info.vipPoints);
                }

                if (accountInfo != null) {
                    accountInfo.setText(info.userId);
                }

                vipTypeInfo.setText(info.vipTypeInfo);

                break;
            }

            case (62): {
                // The layouts are switched here, not when the edit is submitted, so the edit form
                // stays visible until topic 62 arrives.
                editInfoLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                final ProfileService service = ProfileService.getInstance();
                service.reload();
                break;
            }
        }
    }

    public final void setEditable(boolean edit, boolean autoShowAvatarMenu) {
        editable = edit;
        this.autoShowAvatarMenu = autoShowAvatarMenu;
    }

    /**
     * Returns true when a confirmation dialog was shown and the caller should wait for it. Returns
     * false when nothing needs saving or any exception occurs.
     */
    public final boolean save() {
        try {
            // A hidden info layout means the edit layout is showing.
            boolean viewable = (infoLayout.getVisibility() == View.VISIBLE);
            if (!viewable) {
                // Edit mode
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ConfirmDialog
                            .show(Utils.formatLines(
                                    getString(R.string.qst_update_phone_numer),
                                    new String[] {
                                        "\n"
                            }), new PhoneConfirmListener(this),
                                    new PhoneCancelListener(this), hostActivity);
                    return true;
                } else {
                    return confirmUnsavedChanges();
                }
            } else {
                // The text is handed to SaveWithTextListener, so the dialog saves the value read
                // at this moment.
                final String txt = statusInput.getText().toString();
                // In view mode only the status text is checked for changes, once the profile (its
                // id) has arrived; a missing status reads as empty.
                if (userInfo != null && userInfo.userId != null
                        && !txt.equals(userInfo.status == null ? "" : userInfo.status)) {
                    // Show confirm dialog
                    ConfirmDialog.show(getString(R.string.qst_save_info),
                            new SaveWithTextListener(this, txt),
                            new SaveWithTextCancelListener(this), hostActivity);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case (R.id.change_password): {
                new ChangePasswordDialog(hostActivity).show();
                break;
            }
            case (R.id.change_avatar): {
                showAvatarMenu(view);
                break;
            }

            case (R.id.edit_info): {
                // This swaps to the edit layout and notifies the edit callback if one is set.
                infoLayout.setVisibility(View.GONE);
                editInfoLayout.setVisibility(View.VISIBLE);
                if (editCallback != null) {
                    editCallback.onEdit();
                }
                break;
            }
            case (R.id.change_cancel): {
                // Inputs are not reset, so the edited values are still there the next time the
                // form opens.
                editInfoLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                break;
            }
            case (R.id.edit_compleate): {
                // The baseline's id and status are sent with the edited fields. The loading state
                // is switched on here, and this branch leaves the layouts as they are.
                final UserInfo info = buildUserInfo();
                ProgressHelper.getInstance().setLoading(true);
                final ProfileService service = ProfileService.getInstance();
                service.updateInfo(userInfo.userId, info.genderIndex,
                        info.address, info.birthday, userInfo.status,
                        info.fullName, info.phone);
                break;
            }

            case (R.id.edit_gender_layout): {
                final ui.popup.action.ActionPopup actionSheet = new ui.popup.action.ActionPopup(
                        this.getActivity(),
                        1);
                actionSheet
                        .setOnActionItemClickListener(new GenderPickListener(this));

                // The three items use ids 0 to 2 with the first three labels of genders;
                // GenderPickListener handles the choice.
                actionSheet.addItem(new ui.popup.action.ActionItem(0, genders[0]));
                actionSheet.addItem(new ui.popup.action.ActionItem(1, genders[1]));
                actionSheet.addItem(new ui.popup.action.ActionItem(2, genders[2]));
                actionSheet.show(view, false);
                break;
            }

            case (R.id.edit_birthday_layout): {
                // The picker opens at the date in the tag and gets that same Calendar, so a picked
                // date lands in the shared instance. Any exception, such as a missing or wrong
                // tag, means no dialog appears.
                try {
                    final Calendar birthday =
                            (Calendar) birthdayLayout.getTag();
                    final int year = birthday.get(Calendar.YEAR);
                    final int month = birthday.get(Calendar.MONTH);
                    final int day = birthday.get(Calendar.DAY_OF_MONTH);

                    final DatePickerDialog dialog = new DatePickerDialog(
                            view.getContext(), new DatePickedListener(this,
                                    birthday), year, month, day);
                    dialog.show();
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
