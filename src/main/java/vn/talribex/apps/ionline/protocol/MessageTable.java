package vn.talribex.apps.ionline.protocol;

/** The protocol's command names; a name is the token of its index. */
public final class MessageTable {
	private static final MessageTable INSTANCE = new MessageTable();

	public static MessageTable getInstance() {
		return INSTANCE;
	}

	public String get(int index) {
		return String.valueOf(index);
	}
}
