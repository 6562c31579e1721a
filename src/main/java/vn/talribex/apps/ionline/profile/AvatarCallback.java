package vn.talribex.apps.ionline.profile;

/** The avatar menu's choices. */
public interface AvatarCallback {
	public void onCaptureImage();

	public void onLoadPhoto();

	public void onBuyAvatar();
}
