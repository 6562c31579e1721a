package vn.talribex.apps.ionline.widget;

import android.view.View;

public final class ViewUtils {
	private ViewUtils() {
	}

	/** Sets the listener on a view that may be missing from the layout. */
	public static void setClickListener(View view, View.OnClickListener listener) {
		if (view != null)
			view.setOnClickListener(listener);
	}
}
