/*
 * A TextView whose background color follows its selected state; each setSelected call also
 * repaints it.
 */
package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ToggleButton extends android.widget.TextView {
	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setBackgroundColor(selected ? 0xff2e7d32 : 0xff455a64);
	}
}
