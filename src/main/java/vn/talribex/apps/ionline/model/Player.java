package vn.talribex.apps.ionline.model;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/** A player at the table, from a player update (27 name, 90 money). */
public class Player {
	/** Keys of the table's commands: seat number, me flag (1), deal flag (1 clears the seat), deal delay (ms). */
	public static final int SEAT = 160, ME = 161, FLAG = 162, DELAY = 163;
	public final String name;
	public final long money;
	private final boolean me;

	public Player(Command command) {
		name = command.get(27);
		money = ParseUtils.parseLong(command.get(90));
		me = "1".equals(command.get(ME));
	}

	public boolean isMe() {
		return me;
	}
}
