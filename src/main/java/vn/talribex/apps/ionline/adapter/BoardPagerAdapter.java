/*
 * Keeps a ViewPager in step with a list of BaseFragment pages. instantiateItem and destroyItem
 * gather attach, add and detach into one shared transaction, and finishUpdate commits it and runs
 * it at once. getItemPosition reports removed pages as POSITION_NONE, so the pager drops them
 * after notifyDataSetChanged.
 */
package vn.talribex.apps.ionline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.profile.BaseFragment;

/**
 * Fragment pages that can be added, inserted and removed at run time. A page leaving the pager is
 * detached, not destroyed, so it comes back with its views and data at any position.
 */
public class BoardPagerAdapter extends PagerAdapter {
	private final FragmentManager manager;
	private final List<BaseFragment> pages = new ArrayList<>();
	/**
	 * Open only between the pager's item calls and finishUpdate; null otherwise.
	 */
	private FragmentTransaction transaction;

	public BoardPagerAdapter(FragmentManager manager) {
		this.manager = manager;
	}

	public void addPage(BaseFragment page) {
		insertPage(page, pages.size());
	}

	public void insertPage(BaseFragment page, int position) {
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
	public Object instantiateItem(ViewGroup container, int position) {
		BaseFragment page = pages.get(position);
		if (transaction == null)
			transaction = manager.beginTransaction();
		// A page that left the pager earlier was detached, so it is reattached with its state. A
		// page never shown is added to the pager's container.
		if (page.isDetached())
			transaction.attach(page);
		else
			transaction.add(container.getId(), page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null)
			transaction = manager.beginTransaction();
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Running pending transactions now gives each page its view before the pager calls
			// isViewFromObject, which compares against getView().
			manager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int position = pages.indexOf(object);
		// A page still in the list reports its current index, so insertions move pages. For
		// example, after insertPage at 0, the page that was at 0 reports 1.
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}
}
