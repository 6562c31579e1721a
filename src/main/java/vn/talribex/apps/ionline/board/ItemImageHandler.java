package vn.talribex.apps.ionline.board;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import vn.talribex.apps.ionline.util.AvatarLoader;

/** Starts loading the item image whose id a message carries; the lobby gets it in onImageLoaded. */
final class ItemImageHandler extends Handler {
	ItemImageHandler(HomeScreen home) {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message message) {
		AvatarLoader.getInstance().load((String) message.obj);
	}
}
