/*
 * A ToggleButton whose checked state is its selected state, so ToggleButton's background colors
 * follow it.
 */
package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ItemMenu extends ToggleButton {
	public ItemMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		setSelected(checked);
	}
}
