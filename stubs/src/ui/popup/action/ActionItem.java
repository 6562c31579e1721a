package ui.popup.action;

/** Stand-in for the action-popup library: one entry of the popup, an id and its title. */
public class ActionItem {
	public final int id;
	public final String title;

	public ActionItem(int id, String title) {
		this.id = id;
		this.title = title;
	}
}
