package vn.talribex.apps.ionline.board;

import vn.talribex.apps.ionline.model.Card;
import vn.talribex.apps.ionline.widget.PlayerView;

/** Told when a dealt card lands: the seat shows it. */
public final class CardDealListener {
	private final HoldemScreen screen;

	CardDealListener(HoldemScreen screen) {
		this.screen = screen;
	}

	public void onCardLanded(PlayerView seat, Card card) {
		seat.cards.addView(card.newView(screen));
	}
}
