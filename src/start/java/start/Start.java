package start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.talribex.apps.ionline.ServerTest;

/**
 * The start: runs the stand-in server, opens the launcher's screen from the launcher intent under
 * Robolectric (the host), lets it receive the server's answers and prints what the lobby shows.
 * Run: mvn -B -q test -Dtest=Start
 */
public class Start extends ServerTest {
	@Test
	public void lobby() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher in the manifest", launch);
		final Activity lobby = open(launch);
		final TextView money = lobby.findViewById(R.id.money_info);
		final TextView mail = lobby.findViewById(R.id.v_counter_email);
		waitFor(() -> money.getText().length() > 0 && mail.getVisibility() == View.VISIBLE);
		LinearLayout items = lobby.findViewById(R.id.buy_item_container);
		System.out.println("Screen:  " + lobby.getClass().getSimpleName());
		System.out.println("Money:   " + money.getText());
		System.out.println("VIP:     " + (lobby.findViewById(R.id.v_vip).getVisibility() == View.VISIBLE ? "shown" : "none"));
		System.out.println("Star:    " + lobby.findViewById(R.id.star_level).getTag());
		System.out.println("Items:   " + items.getChildCount());
		System.out.println("Mail:    " + mail.getText() + ", global "
				+ ((TextView) lobby.findViewById(R.id.v_counter_global)).getText());
	}
}
