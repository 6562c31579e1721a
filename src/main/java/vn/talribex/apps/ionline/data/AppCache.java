package vn.talribex.apps.ionline.data;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.AccountInfo;
import vn.talribex.apps.ionline.state.ActivityState;
import vn.talribex.apps.ionline.util.ParseUtils;

/** What the screens share: the server's settings for this player and the choices kept across screens. */
public final class AppCache {
	/** Table list sort and filter: 0 money ascending, 1 descending, 2 empty, 3 full. */
	public static boolean[] filterFlags = new boolean[4];
	/** Ask for the password of a locked table (a setting, SettingsDialog). */
	public static boolean askPassword = true;
	public static ActivityState pendingState;
	public static boolean freeChipEnabled;
	public static String freeChipText;
	public static String freeChipUrl;
	public static String topupSuggestion;
	/** Image id of the own avatar. */
	public static String avatarId;
	/** Image id of the avatar of the profile on show. */
	public static String avatarKey;
	public static AccountInfo currentAccount;
	public static int selectedRoomId = Integer.MIN_VALUE;

	/** Takes the settings that the server sends when the connection opens (command 1). */
	public static void configure(Command command) {
		freeChipEnabled = "1".equals(command.get(150));
		freeChipText = command.get(151);
		freeChipUrl = command.get(152);
		topupSuggestion = command.get(153);
		currentAccount = new AccountInfo();
		currentAccount.accountType = ParseUtils.toInt(command.get(155));
	}
}
