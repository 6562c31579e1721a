package vn.talribex.apps.ionline.widget;

import android.content.Context;

import gamebai.online.ivegast.R;

/** A text view in the app's text style. */
public class TextView extends android.widget.TextView {
	public TextView(Context context) {
		super(context);
	}

	public void applyStyle(Context context) {
		setTextAppearance(context, R.style.HeaderText);
	}
}
