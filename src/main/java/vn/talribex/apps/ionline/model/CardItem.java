package vn.talribex.apps.ionline.model;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/** A winner row: player id (3), name (4), money won (90) and avatar url (6). */
public class CardItem {
	public String id;
	public String name;
	public String avatarUrl;
	public long money;

	public void fromCommand(Command command) {
		id = command.get(3);
		name = command.get(4);
		money = ParseUtils.parseLong(command.get(90));
		avatarUrl = command.get(6);
	}
}
