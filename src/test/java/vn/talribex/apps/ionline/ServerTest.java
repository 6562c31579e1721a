package vn.talribex.apps.ionline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.service.ProfileService;

/** Runs each test against a fresh stand-in server on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	/** What the lobby asks for; granted here as on a device where the player agreed. */
	protected static final String[] PERMISSIONS = { "android.permission.SEND_SMS", "android.permission.READ_CONTACTS" };
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		AppCache.pendingState = null;
		AppCache.selectedRoomId = Integer.MIN_VALUE;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		server = StandInServer.start(0);
		ProfileService.getInstance().connect("127.0.0.1", server.port());
	}

	@After
	public void stopServer() {
		ProfileService.getInstance().disconnect();
		server.close();
	}

	/** Runs the main looper until the condition holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Creates, starts and resumes the screen of the intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup()
				.get();
	}

	/** A tab of a tab indicator. */
	public static TextView tab(View indicator, int index) {
		return (TextView) ((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildAt(index);
	}

	/** Opens the screen that the given one started last. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen started");
		return open(intent);
	}
}
