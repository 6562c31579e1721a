package vn.talribex.apps.ionline.model;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/** A room of a game: id 24, name 27, bet 29, players 30, tab 84 (0 solo, 1 VIP, 2 training). */
public class RoomInfo {
	private int id;
	private String name;
	public long bet;
	public int players;
	public int tab;

	public void fromCommand(Command c) {
		id = ParseUtils.toInt(c.get(24));
		name = c.get(27);
		bet = ParseUtils.parseLong(c.get(29));
		players = ParseUtils.toInt(c.get(30));
		tab = ParseUtils.toInt(c.get(84));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
