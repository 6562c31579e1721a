package vn.talribex.apps.ionline.profile;

import android.widget.ListView;

/** Told when a room page starts loading, when its views exist and when its list is filled. */
public interface RoomStateListener {
	public void onStartLoad();

	public void onFragmentReady(BaseFragment fragment);

	public void onListReady(BaseFragment fragment, ListView listView);
}
