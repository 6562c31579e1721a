/*
 * Opens the winners list from HomeScreen and checks the first row, that the list is loaded rather
 * than empty, that row icons arrive, and that tapping a row opens the profile of that player's id.
 */
package vn.talribex.apps.ionline.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gamebai.ivg.com.HomeVictoryActivity;
import gamebai.online.ivegast.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.talribex.apps.ionline.ServerTest;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.board.HomeScreen;
import vn.talribex.apps.ionline.profile.BaseFragment;

public class HomeVictoryActivityTest extends ServerTest {
	@Test
	public void winnersShowAndATapOpensTheirProfile() throws Exception {
		HomeScreen home = open(new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
		home.findViewById(R.id.victory_button).performClick();
		HomeVictoryActivity victory = next(home);
		ListView list = victory.findViewById(R.id.list_view_id);
		waitFor(() -> list.getChildCount() == 5);
		View row = list.getChildAt(0);
		// VictoryPart sorts the five players by money, most first, so Winner 2 with 12500000
		// leads; the row prints it with dots as thousands separators.
		assertEquals("Winner 2  12.500.000 chips", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(View.GONE, victory.findViewById(R.id.empty_label_id).getVisibility());
		assertFalse(((BaseFragment) victory.getSupportFragmentManager().findFragmentById(R.id.victory_container)).needsReload());
		// The last row's icon is filled only once its image comes back from the image URL, so this
		// waits for that load.
		waitFor(() -> ((ImageView) list.getChildAt(4).findViewById(android.R.id.icon)).getDrawable() != null);
		list.performItemClick(row, 0, 0);
		Intent profile = shadowOf(victory).getNextStartedActivity();
		assertEquals("gamebai.ivg.com.ProfileActivity", profile.getComponent().getClassName());
		// Extra key 3 carries the player id; Winner 2 has id 100 + 2 = 102.
		assertEquals("102", profile.getStringExtra(BaseActivity.getParamKey(3)));
	}
}
