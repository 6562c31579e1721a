package vn.talribex.apps.ionline.util.sms;

import android.content.Context;
import android.telephony.SmsManager;

public final class SmsSender {
	private SmsSender() {
	}

	/** Sends the text message through the device. */
	public static void send(Context context, String number, String body) {
		SmsManager.getDefault().sendTextMessage(number, null, body, null, null);
	}
}
