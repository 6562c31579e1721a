package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/** One line that scrolls when it is too long. */
public class MarqueeText extends android.widget.TextView {
	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setSelected(true);
	}
}
