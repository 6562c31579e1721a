package ui.popup.action;

/** Stand-in for the action-popup library: told the id of the tapped entry. */
public interface OnActionItemClickListener {
	public void onMenuItemSelected(ActionPopup popup, int id);
}
