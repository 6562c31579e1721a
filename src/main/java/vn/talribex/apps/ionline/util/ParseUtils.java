package vn.talribex.apps.ionline.util;

import gamebai.online.ivegast.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** Parsing of server values, money formatting and the icons of levels. */
public final class ParseUtils {
	private static final int[] STARS = { R.drawable.small_star_0, R.drawable.small_star_1, R.drawable.small_star_2,
			R.drawable.small_star_3, R.drawable.small_star_4, R.drawable.small_star_5 };

	private ParseUtils() {
	}

	/** The number, or 0 when it does not parse. */
	public static int toInt(String value) {
		return parseInt(value, 0);
	}

	public static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Full: every digit, grouped by dots ("1.250.000 Xu"). Otherwise shortened past a thousand to
	 * one decimal with K, M or B ("1,2M Xu").
	 */
	public static String formatMoney(long amount, boolean full, String unit) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		String text;
		long size = Math.abs(amount);
		if (full || size < 1000) {
			text = new DecimalFormat("#,##0", symbols).format(amount);
		} else {
			int step = size < 1000000 ? 0 : size < 1000000000 ? 1 : 2;
			text = new DecimalFormat("0.#", symbols).format(amount / Math.pow(1000, step + 1)) + "KMB".charAt(step);
		}
		return unit == null ? text : text + " " + unit;
	}

	/** The VIP icon of levels 1 to 3, or -1 for none. */
	public static int getVipIcon(int vipLevel) {
		switch (vipLevel) {
		case 1:
			return R.drawable.vip_bac2;
		case 2:
			return R.drawable.vip_vang2;
		case 3:
			return R.drawable.vip_kim_cuong2;
		default:
			return -1;
		}
	}

	/** The small star of a level from 0 (no star) to 5; higher levels get 5 stars. */
	public static int getStarIcon(int level) {
		return STARS[Math.max(0, Math.min(level, STARS.length - 1))];
	}
}
