/*
 * Screen for a card table that lets the local player pick one card from a server-offered list and
 * deals card group 0 onto a seat. When an action message for the local player names the command at
 * index 101, onPlayerAction parses the offered cards and opens a CardChooserDialog. The dialog
 * calls back onCardChosen, which sends the chosen value with any stored request id and then
 * completes that request. Any update to the local player's view closes an open chooser.
 * onCardsDealt animates each dealt card and passes flags that mark the first and last card.
 */
package vn.talribex.apps.ionline.board;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gamebai.online.ivegast.R;
import vn.talribex.apps.ionline.layout.HoldemLayout;
import vn.talribex.apps.ionline.model.Card;
import vn.talribex.apps.ionline.model.CardGroup;
import vn.talribex.apps.ionline.model.CardSet;
import vn.talribex.apps.ionline.protocol.MessageTable;
import vn.talribex.apps.ionline.protocol.StringTable;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.util.dialog.CardChooserDialog;
import vn.talribex.apps.ionline.util.dialog.CardChooserListener;
import vn.talribex.apps.ionline.widget.PlayerView;

public class HoldemScreen extends CardGameScreen implements CardChooserListener {
	/**
	 * Only one chooser exists at a time: null until the first prompt, then replaced by each new
	 * prompt after the old one is dismissed.
	 */
	private CardChooserDialog mCardChooser;

	public HoldemScreen() {
		mCardChooser = null;
	}

	private void dismissCardChooser() {
		if (mCardChooser == null || !mCardChooser.isShowing())
			return;
		mCardChooser.dismiss();
	}

	@Override
	public final void onCardChosen(Card card) {
		// The pending request id is stored under the command name for index 101; it goes into the
		// reply only when one exists.
		String requestId = toText(requestIds.get(commandName(101)));
		HashMap<String, String> params = new HashMap<>();
		params.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(101));
		params.put(StringTable.getInstance().get(41), String.valueOf(card.getValue()));
		if (requestId != null)
			params.put(StringTable.getInstance().get(56), requestId);
		ProfileService.getInstance().send(params, false);
		completeRequest(requestId);
	}

	@Override
	protected final void onPlayerUpdated(PlayerView playerView) {
		super.onPlayerUpdated(playerView);
		if (playerView.player.isMe())
			dismissCardChooser();
	}

	@Override
	protected final void onPlayerAction(PlayerView playerView, Map<String, String> map) {
		super.onPlayerAction(playerView, map);
		if (playerView != null && playerView.player.isMe()) {
			String action = getParam(map, 147);
			if (!TextUtils.isEmpty(action)) {
				String cards = getParam(map, 41);
				try {
					// The action string needs at least three colon-separated fields, such as
					// "a:b:c", where field 1 is the command name and field 2 the dialog title;
					// fewer fields throw and the catch below drops the prompt.
					String[] fields = action.split(":");
					String title = fields[2];
					if (commandName(101).equals(fields[1]) && !TextUtils.isEmpty(cards)) {
						String[] values = cards.split(",");
						Card[] choices = new Card[values.length];
						for (int j = 0; j < values.length; j++) {
							// Each comma-separated value must be an integer, so "12,37,5" gives
							// three cards; a non-number throws, and the catch drops the prompt
							// with no dialog.
							choices[j] = new Card(Integer.parseInt(values[j]));
							choices[j].updateRank();
							choices[j].updateImage();
						}
						// Closing any earlier chooser first keeps a second dialog from stacking
						// over it.
						dismissCardChooser();
						mCardChooser = new CardChooserDialog(this, this, super.getTableInfo().settings);
						mCardChooser.setOwner(this);
						mCardChooser.show();
						mCardChooser.setCards(choices, title);
					}
				} catch (Exception exception) {
					return;
				}
			}
		}
	}

	@Override
	protected final void onCardsDealt(PlayerView seat, PlayerView mine, CardSet cardSet, String flag, long time,
			Map<String, String> map) {
		// gameOver is true only when flag is non-empty and parses to 1; the seat is then cleared
		// before new cards are dealt onto it.
		boolean gameOver = !TextUtils.isEmpty(flag) && ParseUtils.toInt(flag) == 1;
		if (gameOver) {
			HoldemLayout.clearPlayer(seat);
		}
		// Only group 0 of the set is dealt; a set without it deals nothing.
		CardGroup group = getGroup(cardSet, 0);
		if (group != null) {
			List<Card> cards = group.getCards();
			int count = cards.size();
			int i = 0;
			for (Card card : cards) {
				i++;
				// i==1 marks the first card and count==i the last one, so three cards pass
				// (true,false), (false,false), (false,true).
				getBoardLayout().dealCard(seat, card, time, null, i == 1, count == i, false,
						new CardDealListener(this));
			}
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.holdem_screen;
	}
}
