package vn.talribex.apps.ionline.profile;

/** Told when the profile's edit form opens. */
public interface EditCallback {
	public void onEdit();
}
