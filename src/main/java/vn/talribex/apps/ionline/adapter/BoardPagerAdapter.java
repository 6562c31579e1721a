package vn.talribex.apps.ionline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.talribex.apps.ionline.profile.BaseFragment;

/**
 * Pages that can be added, inserted and removed at run time. Each page keeps its own item id, so
 * a page moved to another position finds its fragment again.
 */
public class BoardPagerAdapter extends FragmentPagerAdapter {
	private final List<BaseFragment> pages = new ArrayList<>();
	private final Map<BaseFragment, Long> ids = new HashMap<>();

	public BoardPagerAdapter(FragmentManager manager) {
		super(manager);
	}

	public void addPage(BaseFragment page) {
		insertPage(page, pages.size());
	}

	public void insertPage(BaseFragment page, int position) {
		if (!ids.containsKey(page))
			ids.put(page, (long) ids.size());
		pages.add(position, page);
		notifyDataSetChanged();
	}

	public void removePage(BaseFragment page) {
		pages.remove(page);
		notifyDataSetChanged();
	}

	public BaseFragment getPage(int position) {
		return pages.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ids.get(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int position = pages.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}
}
