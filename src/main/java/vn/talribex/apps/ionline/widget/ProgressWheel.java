/*
 * Draws an arc outline whose sweep follows a clamped percentage.
 */
package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress, 0 to 100. */
public class ProgressWheel extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xff40c040);
	}

	public void setProgress(int progress) {
		// Clamped, so 150 draws a full ring and -5 draws nothing.
		this.progress = Math.max(0, Math.min(progress, 100));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The inset of 3 is half the stroke width, which keeps the stroke inside the view; -90
		// starts at the top, and 25 sweeps 90 degrees.
		canvas.drawArc(new RectF(3, 3, getWidth() - 3, getHeight() - 3), -90, progress * 3.6f, false, paint);
	}
}
