package vn.talribex.apps.ionline.fragment;

/** Told the number of unread mails of a folder. */
public interface UnreadCountListener {
	public void onUnreadChanged(int count);
}
