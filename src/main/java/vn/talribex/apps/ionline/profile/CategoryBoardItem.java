/*
 * Adds images to a category list's cells. Each bound cell takes its picture from the loader's
 * cache. A missing picture is asked of the loader once per url, and the list redraws when a
 * requested image arrives.
 */
package vn.talribex.apps.ionline.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import gamebai.online.ivegast.R;

import java.util.HashSet;
import java.util.Set;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.AvatarLoader;

/** A category page of items as a grid with their images (from the cache, missing ones loaded once). */
public class CategoryBoardItem extends CategoryListItem {
	private AvatarLoader imageLoader;
	/**
	 * Urls already asked for, so a cell rebound during loading does not ask again.
	 */
	private final Set<String> requested = new HashSet<>();

	public CategoryBoardItem() {
		layout = R.layout.category_board;
	}

	public void setImageLoader(AvatarLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	void bindRow(View cell, Command item) {
		super.bindRow(cell, item);
		String url = item.get(6);
		Bitmap image = imageLoader.cache.get(url);
		((ImageView) cell.findViewById(R.id.item_image)).setImageBitmap(image);
		// A url whose load fails is not asked for again by this page.
		if (image == null && requested.add(url))
			imageLoader.load(url);
	}

	@Override
	public void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
		// Null bitmaps, and images for urls this page did not request, trigger no redraw.
		if (bitmap != null && requested.contains(url))
			adapter.notifyDataSetChanged();
	}
}
