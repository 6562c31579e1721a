package vn.talribex.apps.ionline.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.talribex.apps.ionline.base.BaseActivity;

/**
 * Loads images by id (their URL) over HTTP on a background thread, keeps them in the cache that
 * the screens share, and tells the screen in front through onImageLoaded.
 */
public final class AvatarLoader {
	private static final AvatarLoader INSTANCE = new AvatarLoader();
	public final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService loader = Executors.newSingleThreadExecutor();

	public static AvatarLoader getInstance() {
		return INSTANCE;
	}

	public void load(final String imageId) {
		if (imageId == null)
			return;
		loader.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(imageId).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
				}
				final Bitmap loaded = bitmap;
				if (loaded != null)
					cache.put(imageId, loaded);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						BaseActivity.imageLoaded(imageId, loaded);
					}
				});
			}
		});
	}
}
