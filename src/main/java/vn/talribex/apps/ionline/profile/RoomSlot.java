/*
 * Shows one game's rooms, built as RoomInfo objects from the event's children and filtered into
 * three tabs by RoomInfo.tab. The shown list mirrors the adapter's rows in order, so a row
 * position indexes it. Both listeners must be set before initViews, which reports to the state
 * listener right away.
 */
package vn.talribex.apps.ionline.profile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.base.Application;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.RoomInfo;
import vn.talribex.apps.ionline.util.ParseUtils;

/** The page of one game (its tab id): the rooms of CardEvent 9 over the solo, VIP and training tabs. */
public class RoomSlot extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * A button's index here is the tab value matched against RoomInfo.tab, and the order also
	 * decides which button is highlighted.
	 */
	private static final int[] TABS = { R.id.solo_room_title, R.id.vip_room_title, R.id.tranning_room_title };
	private final List<RoomInfo> rooms = new ArrayList<>();
	private final List<RoomInfo> shown = new ArrayList<>();
	private RoomEventListener eventListener;
	private RoomStateListener stateListener;
	private ArrayAdapter<String> adapter;
	private ListView list;
	/**
	 * The current tab, kept across reloads and game changes; it starts at 0.
	 */
	private int tab;

	public void setEventListener(RoomEventListener listener) {
		eventListener = listener;
	}

	public void setStateListener(RoomStateListener listener) {
		stateListener = listener;
	}

	@Override
	public int getLayoutId() {
		return R.layout.room_slot;
	}

	@Override
	public void initViews(View root) {
		for (int id : TABS)
			root.findViewById(id).setOnClickListener(this);
		list = (ListView) root.findViewById(R.id.room_list);
		adapter = new ArrayAdapter<>(root.getContext(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		showTab(tab);
		stateListener.onStartLoad();
		stateListener.onFragmentReady(this);
	}

	@Override
	public String getTitle() {
		return Application.getGameName(getTabId());
	}

	/** A page moved to another game drops the old rooms and needs a reload. */
	@Override
	public void setTabId(int id) {
		// Setting the same id keeps the rooms. Before initViews, list is null and the redraw is
		// skipped.
		if (id != getTabId()) {
			loading = true;
			rooms.clear();
			if (list != null)
				showTab(tab);
		}
		// The base setter runs last so that the comparison above sees the old id.
		super.setTabId(id);
	}

	@Override
	public void onCardEvent(CardEvent event) {
		rooms.clear();
		List<Command> children = ((Command) event.data).getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			RoomInfo info = new RoomInfo();
			info.fromCommand(children.get(i));
			rooms.add(info);
		}
		loading = false;
		// Keeps the user's current tab after a reload.
		showTab(tab);
	}

	private void showTab(int index) {
		tab = index;
		shown.clear();
		adapter.clear();
		for (RoomInfo info : rooms)
			if (info.tab == index) {
				shown.add(info);
				// Short money form: a bet of 1500 becomes "1,5K" followed by the unit.
				adapter.add(list.getContext().getString(R.string.room_row, info.getName(),
						ParseUtils.formatMoney(info.bet, false, moneyFormat), info.players));
			}
		for (int i = 0; i < 3; i++)
			getContentView().findViewById(TABS[i]).setBackgroundColor(i == index ? 0xff3060a0 : 0);
		stateListener.onListReady(this, list);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 3; i++)
			if (TABS[i] == v.getId())
				showTab(i);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: shown rooms with ids 5, 9 and 12 and a tap on the second give ids {5, 9, 12}
		// and index 1.
		int[] ids = new int[shown.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = shown.get(i).getId();
		eventListener.openListBoard(shown.get(position), ids, position);
	}
}
