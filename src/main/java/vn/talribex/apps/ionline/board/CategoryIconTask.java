/*
 * One Runnable serves both steps. Its first run downloads and decodes the icon on a new thread,
 * and on success posts itself to the tab indicator. The second run, on the UI thread, finds the
 * icon set and applies it to the tab at index.
 */
package vn.talribex.apps.ionline.board;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.net.URL;

import vn.talribex.apps.ionline.model.CategoryData;

/** Loads the category's icon on a thread, then (posted again) sets it on its tab. */
final class CategoryIconTask implements Runnable {
	private final CategoryActivity activity;
	private final int index;
	private final CategoryData data;
	private Bitmap icon;

	CategoryIconTask(CategoryActivity activity, int index, CategoryData data) {
		this.activity = activity;
		this.index = index;
		this.data = data;
	}

	@Override
	public void run() {
		if (icon != null) {
			activity.tabIndicator.setIcon(index, new BitmapDrawable(activity.getResources(), icon));
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// A null decode or any download error posts nothing and leaves the tab without an
				// icon.
				try (InputStream in = new URL(data.iconUrl).openStream()) {
					if ((icon = BitmapFactory.decodeStream(in)) != null)
						activity.tabIndicator.post(CategoryIconTask.this);
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
