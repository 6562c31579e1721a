package vn.talribex.apps.ionline.protocol;

/** The protocol's parameter keys; a key is the token of its index. */
public final class StringTable {
	private static final StringTable INSTANCE = new StringTable();

	public static StringTable getInstance() {
		return INSTANCE;
	}

	public String get(int index) {
		return String.valueOf(index);
	}
}
