package vn.talribex.apps.ionline.model;

/** A mail folder's tab: -1 inbox, 0 outbox. */
public class MailFolder {
	public final int id;
	public final String name;

	public MailFolder(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
