/*
 * Responds only to page selection and ignores scrolling.
 */
package vn.talribex.apps.ionline.board;

import android.support.v4.view.ViewPager;

import vn.talribex.apps.ionline.model.CategoryData;

/** Selects the category of the page shown and asks the server for it. */
final class CategoryPageListener implements ViewPager.OnPageChangeListener {
	private final CategoryActivity activity;

	CategoryPageListener(CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		CategoryData data = activity.adapter.getPage(position).getCategory();
		// The selected id is stored on the activity before the category load is requested.
		activity.selectedCategoryId = data.id;
		CategoryActivity.loadCategory(activity, data);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
