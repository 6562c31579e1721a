package vn.talribex.apps.ionline.model;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/** A category of the shop or the top-up: id (115), type (84; 1 lists entries), title (14), icon (6). */
public class CategoryData {
	public int id;
	public int type;
	public String title;
	public String iconUrl;

	public void parse(Command command) {
		id = ParseUtils.toInt(command.get(115));
		type = ParseUtils.toInt(command.get(84));
		title = command.get(14);
		iconUrl = command.get(6);
	}
}
