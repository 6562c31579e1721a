package vn.talribex.apps.ionline.fragment;

import android.widget.AbsListView;
import android.widget.ListView;

import vn.talribex.apps.ionline.profile.BaseFragment;

/** Told when a page's views exist, when its list is filled, and when the list scrolls. */
public interface PageListListener {
	public void onFragmentReady(BaseFragment fragment);

	public void onListReady(BaseFragment fragment, ListView listView);

	public void onScrollStateChanged(AbsListView view, int scrollState);
}
