/*
 * Runs the listener's onTick every period on the main thread while running; setRunning(false)
 * removes the pending tick and calls onCancel, and setting the state it already has does nothing.
 */
package vn.talribex.apps.ionline.util;

import android.os.Handler;
import android.os.Looper;

/** Ticks every period on the main thread while running; stopping it cancels. */
public class RepeatTimer implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long period;
	private final TimerListener listener;
	private boolean running;

	public RepeatTimer(long periodMs, TimerListener timerListener) {
		period = periodMs;
		listener = timerListener;
	}

	public void setRunning(boolean run) {
		if (run == running)
			return;
		running = run;
		// Drops any pending tick, so a restart waits a full period before its first tick.
		handler.removeCallbacks(this);
		if (run)
			handler.postDelayed(this, period);
		else
			listener.onCancel();
	}

	@Override
	public void run() {
		listener.onTick();
		handler.postDelayed(this, period);
	}
}
