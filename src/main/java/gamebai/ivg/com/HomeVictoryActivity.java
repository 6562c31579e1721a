/*
 * Shows the winners' list. On create it adds the list fragment and requests command 46. The answer
 * comes back through dispatch as index 46, reaches onVictoryList and is passed to the fragment as
 * an event. Each finished avatar load redraws the visible rows.
 */
package gamebai.ivg.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.CardItem;
import vn.talribex.apps.ionline.profile.CommandListFragment;
import vn.talribex.apps.ionline.profile.CommandSelectListener;
import vn.talribex.apps.ionline.service.ProfileService;

/** The winners' list (46); a tap opens that player's profile, read only. */
public class HomeVictoryActivity extends BaseActivity implements CommandSelectListener {
	private final CommandListFragment list = new CommandListFragment();

	@Override
	protected int getLayoutId() {
		return R.layout.victory;
	}

	@Override
	protected void onCreateContent(Bundle bundle) {
		list.setAvatarCache(imageCache);
		list.setListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.victory_container, list).commit();
		// The request carries the fragment's own page size under param 95.
		ProfileService.getInstance().send(new Command(46).put(95, list.getPageSize()));
	}

	@Override
	public void onVictoryList(Command command) {
		list.handleEvent(new CardEvent(46, command));
	}

	@Override
	protected void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
		// Rows keep their bound views, so the list is invalidated to redraw them with the newly
		// cached avatar. The null check covers a load that finishes while no list view is found.
		ListView rows = (ListView) findViewById(R.id.list_view_id);
		if (rows != null)
			rows.invalidateViews();
	}

	@Override
	public void onCommandSelected(CardItem item) {
		// The profile screen receives the id under param key 3 and no own-profile extra, so it
		// opens read only.
		startActivity(new Intent(this, ProfileActivity.class).putExtra(getParamKey(3), item.id));
	}
}
