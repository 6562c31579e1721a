package vn.talribex.apps.ionline.util;

/** Told each tick of a timer, and when it is cancelled or finishes. */
public interface TimerListener {
	public void onTick();

	public void onCancel();

	public void onFinish();
}
