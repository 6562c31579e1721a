package vn.talribex.apps.ionline.handler.card;

/** A command handed to a page; type is the index of the command it carries. */
public class CardEvent {
	public final int type;
	public final Object data;

	public CardEvent(int type, Command command) {
		this.type = type;
		this.data = command;
	}
}
