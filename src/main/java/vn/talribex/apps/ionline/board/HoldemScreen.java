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

/**
 * Hold'em board that shows a card chooser when the server asks the local player to pick a card,
 * and sends the picked card back.
 */
public class HoldemScreen extends CardGameScreen implements CardChooserListener {
	private CardChooserDialog mCardChooser;

	public HoldemScreen() {
		mCardChooser = null;
	}

	private void dismissCardChooser() {
		if (mCardChooser == null || !mCardChooser.isShowing())
			return;
		mCardChooser.dismiss();
		return;
	}

	@Override
	public final void onCardChosen(Card icard) {
		// The reply carries the pending request id for command 101 only when one is recorded.
		// completeRequest still runs when it is null.
		String s = toText(requestIds.get(commandName(101)));
		ProfileService profileservice = ProfileService.getInstance();
		String s1 = String.valueOf(icard.getValue());
		HashMap<String, String> hashmap = new HashMap<>();
		hashmap.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(101));
		hashmap.put(StringTable.getInstance().get(41), s1);
		if (s != null)
			hashmap.put(StringTable.getInstance().get(56), s);
		profileservice.send(hashmap, false);
		completeRequest(s);
		return;
	}

	@Override
	protected final void onPlayerUpdated(PlayerView bl1) {
		super.onPlayerUpdated(bl1);
		if (bl1.player.isMe())
			dismissCardChooser();
		return;
	}

	@Override
	protected final void onPlayerAction(PlayerView bl1, Map<String, String> map) {
		super.onPlayerAction(bl1, map);
		if (bl1 != null && bl1.player.isMe()) {
			String s = getParam(map, 147);
			if (!TextUtils.isEmpty(s)) {
				String s1 = getParam(map, 41);
				try {
					// The action value must split on ':' into at least three fields. Field 1 names
					// the command and field 2 goes to setCards. With fewer fields the index
					// throws, the catch below returns, and no chooser appears.
					String strAr[] = s.split(":");
					String s3 = strAr[1];
					String s4 = strAr[2];
					if (commandName(101).equals(s3) && !TextUtils.isEmpty(s1)) {
						// Cards arrive as comma-separated integers; "12,25" yields two cards. Any
						// non-numeric entry throws, and the chooser is not shown.
						String as[] = s1.split(",");
						Card aicard[] = new Card[as.length];
						int i = as.length;
						for (int j = 0; j < i; j++) {
							String s5 = as[j];
							aicard[j] = new Card(Integer.parseInt(s5));
							aicard[j].updateRank();
							aicard[j].updateImage();
						}
						// Any chooser still showing is dismissed before the field is overwritten,
						// so it is not left on screen without a reference.
						dismissCardChooser();
						mCardChooser = new CardChooserDialog(this, this, super.getTableInfo().settings);
						mCardChooser.setOwner(this);
						mCardChooser.show();
						mCardChooser.setCards(aicard, s4);
					}
				} catch (Exception exception) {
					return;
				}
			}
		}
		return;
	}

	@Override
	protected final void onCardsDealt(PlayerView bl, PlayerView toState, CardSet to, String as, long l,
			Map<String, String> map) {
		// When the flag parses to 1, this player's slot is cleared before the new cards are dealt.
		boolean gameOver = !TextUtils.isEmpty(as) && ParseUtils.toInt(as) == 1;
		if (gameOver) {
			super.getBoardLayout();
			HoldemLayout.clearPlayer(bl);
		}
		CardGroup cardList = getGroup(to, 0);
		if (cardList != null) {
			List<Card> ClistCard = cardList.getCards();
			int j = ClistCard.size();
			int i = 0;
			// i is 1-based, so the first call gets isFirst true and the call with i == size gets
			// isLast true. For two cards: (true,false) then (false,true).
			for (Card card : ClistCard) {
				i++;
				((HoldemLayout) super.getBoardLayout()).dealCard(bl, card, l, null, i == 1, j == i, false,
						new CardDealListener(this));
			}
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.holdem_screen;
	}
}
