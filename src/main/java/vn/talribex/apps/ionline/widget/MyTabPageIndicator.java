/*
 * Each tab shows its page title with an optional badge and left icon, kept per tab index. decorate
 * reapplies them after every badge or icon change and after each rebuild of the tabs.
 */
package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

/** Tabs titled by the pages, with a badge and an icon per tab that survive a rebuild of the tabs. */
public class MyTabPageIndicator extends TabPageIndicator {
	private final SparseArray<String> badges = new SparseArray<>();
	private final SparseArray<Drawable> icons = new SparseArray<>();
	private ViewPager pager;

	public MyTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBadge(int tabIndex, String text) {
		badges.put(tabIndex, text);
		decorate();
	}

	public void setIcon(int tabIndex, Drawable icon) {
		icons.put(tabIndex, icon);
		decorate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Stored before the super call, which rebuilds the tabs through the overridden
		// notifyDataSetChanged and so already needs pager.
		pager = view;
		super.setViewPager(view);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		decorate();
	}

	private void decorate() {
		// The first child holds one TextView per page, in page order. Badges and icons must be set
		// after setViewPager, because pager is read here.
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			CharSequence title = pager.getAdapter().getPageTitle(i);
			String badge = badges.get(i);
			// A title Mail with badge 2 reads Mail (2); a tab with no icon has its drawable
			// cleared.
			tab.setText(badge == null ? title : title + " (" + badge + ")");
			tab.setCompoundDrawablesWithIntrinsicBounds(icons.get(i), null, null, null);
		}
	}
}
