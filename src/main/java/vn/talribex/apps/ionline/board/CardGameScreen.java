package vn.talribex.apps.ionline.board;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import gamebai.online.ivegast.R;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.layout.HoldemLayout;
import vn.talribex.apps.ionline.model.Card;
import vn.talribex.apps.ionline.model.CardGroup;
import vn.talribex.apps.ionline.model.CardSet;
import vn.talribex.apps.ionline.model.Player;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.widget.PlayerView;

/**
 * A card table opened with the join answer (extra "command_obj_key"). On open it asks the server for
 * the table (15 {25}); the server's player updates (15), deals (16) and player actions (17) go to the seats.
 */
public abstract class CardGameScreen extends BaseActivity {
	/** The pending request id of each command name, from the players' actions (147 "x:name:arg", 56). */
	protected final Map<String, String> requestIds = new HashMap<>();
	private TableInfo tableInfo;
	private PlayerView mySeat;

	static final class TableInfo {
		/** The join answer: 23 game, 25 table id, 26 number, 24 room, 29 bet, 30 players. */
		final Command settings;

		TableInfo(Command settings) {
			this.settings = settings;
		}
	}

	@Override
	protected void onCreateContent(Bundle bundle) {
		tableInfo = new TableInfo((Command) getIntent().getParcelableExtra("command_obj_key"));
		ProfileService.getInstance().send(new Command(15).put(25, tableInfo.settings.get(25)));
	}

	@Override
	protected void onCommand(int index, Command command) {
		PlayerView seat = getBoardLayout().getSeat(ParseUtils.toInt(command.get(Player.SEAT)));
		switch (index) {
		case 15:
			seat.player = new Player(command);
			if (seat.player.isMe())
				mySeat = seat;
			if (command.get(41) != null) {
				HoldemLayout.clearPlayer(seat);
				for (Card card : getGroup(new CardSet(command.get(41)), 0).getCards())
					seat.cards.addView(card.newView(this));
			}
			onPlayerUpdated(seat);
			break;
		case 16:
			onCardsDealt(seat, mySeat, new CardSet(command.get(41)), command.get(Player.FLAG),
					ParseUtils.parseLong(command.get(Player.DELAY)), command.getParams());
			break;
		case 17:
			onPlayerAction(seat, command.getParams());
			break;
		default:
			super.onCommand(index, command);
		}
	}

	/** Shows the seat's player. */
	protected void onPlayerUpdated(PlayerView seat) {
		seat.update();
	}

	/** Records the action's request id under its command name. */
	protected void onPlayerAction(PlayerView seat, Map<String, String> action) {
		String[] fields = String.valueOf(getParam(action, 147)).split(":");
		if (fields.length > 1)
			requestIds.put(fields[1], getParam(action, 56));
	}

	/** Cards dealt to the seat (mine is the local player's seat); the flag and delay (ms) are the server's. */
	protected abstract void onCardsDealt(PlayerView seat, PlayerView mine, CardSet cards, String flag, long time,
			Map<String, String> params);

	/** The request is answered: its id is no longer pending. */
	protected void completeRequest(String requestId) {
		requestIds.values().remove(requestId);
	}

	protected String toText(Object value) {
		return value == null ? null : value.toString();
	}

	protected TableInfo getTableInfo() {
		return tableInfo;
	}

	protected HoldemLayout getBoardLayout() {
		return (HoldemLayout) findViewById(R.id.board);
	}

	/** The group of the index, or null. */
	protected CardGroup getGroup(CardSet cards, int index) {
		return index < cards.groups.size() ? cards.groups.get(index) : null;
	}
}
