/*
 * Reads a profile from a server command into public fields, parsing the number fields to ints. It
 * renders every field in a fixed order so that two profiles can be compared as text.
 */
package vn.talribex.apps.ionline.model;

import java.util.Arrays;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/** A player's profile (56); toString lists every field, so two profiles compare by it. */
public class UserInfo {
	public String userId;
	public String fullName;
	public String avatarUrl;
	public String address;
	public String birthday;
	public String phone;
	public String status;
	public String money;
	public String levelNumber;
	public String levelType;
	public String vipPoints;
	public String vipTypeInfo;
	public int genderIndex;
	public int progress;
	public int vipLevel;

	public void fromCommand(Command command) {
		userId = command.get(3);
		fullName = command.get(4);
		// Only gender, progress and VIP level go through ParseUtils.toInt; the others stay raw
		// strings, money included, and are null when their key is absent.
		genderIndex = ParseUtils.toInt(command.get(5));
		avatarUrl = command.get(6);
		address = command.get(7);
		birthday = command.get(8);
		phone = command.get(9);
		status = command.get(10);
		levelType = command.get(11);
		levelNumber = command.get(28);
		money = command.get(90);
		progress = ParseUtils.toInt(command.get(96));
		vipLevel = ParseUtils.toInt(command.get(173));
		vipPoints = command.get(174);
		vipTypeInfo = command.get(175);
	}

	@Override
	public String toString() {
		// Keep this list in step with fromCommand. A field left out here would let two profiles
		// that differ only in that field give the same string.
		return Arrays.asList(userId, fullName, genderIndex, avatarUrl, address, birthday, phone, status, levelType,
				levelNumber, money, progress, vipLevel, vipPoints, vipTypeInfo).toString();
	}
}
