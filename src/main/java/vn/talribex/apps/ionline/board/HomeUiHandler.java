package vn.talribex.apps.ionline.board;

import android.os.Handler;
import android.os.Looper;

/** The lobby's handler on the main thread. */
final class HomeUiHandler extends Handler {
	HomeUiHandler(HomeScreen home) {
		super(Looper.getMainLooper());
	}
}
