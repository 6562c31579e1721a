package vn.talribex.apps.ionline.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import gamebai.online.ivegast.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the profile: round avatars, birthdays, large stars and message lines. */
public final class Utils {
	private static final int[] STARS = { R.drawable.large_star_0, R.drawable.large_star_1, R.drawable.large_star_2,
			R.drawable.large_star_3, R.drawable.large_star_4, R.drawable.large_star_5 };

	private Utils() {
	}

	/** The middle of the bitmap cut to a circle. */
	public static Bitmap roundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return round;
	}

	/** A birthday written dd-MM-yyyy. */
	public static Date parseDate(String text) throws ParseException {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(text);
	}

	/** The large star of a level from 0 (none) to 5; higher levels get 5. */
	public static int starDrawable(int level) {
		return STARS[Math.max(0, Math.min(level, STARS.length - 1))];
	}

	/** The text with each {i} replaced by lines[i]. */
	public static String formatLines(String text, String[] lines) {
		for (int i = 0; i < lines.length; i++)
			text = text.replace("{" + i + "}", lines[i]);
		return text;
	}
}
