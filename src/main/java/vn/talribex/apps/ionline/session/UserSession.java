/*
 * One process-wide selected category id; Integer.MIN_VALUE means unset, both at start and after
 * clearing. CategoryListItem sets it when a row is tapped.
 */
package vn.talribex.apps.ionline.session;

/** The category (MIN_VALUE: none) that the next category screen selects. */
public final class UserSession {
	private static final UserSession INSTANCE = new UserSession();
	private int selectedCategoryId = Integer.MIN_VALUE;

	public static UserSession getInstance() {
		return INSTANCE;
	}

	public int getSelectedCategoryId() {
		return selectedCategoryId;
	}

	public void setSelectedCategoryId(int categoryId) {
		selectedCategoryId = categoryId;
	}

	public void clearSelectedCategoryId() {
		selectedCategoryId = Integer.MIN_VALUE;
	}
}
