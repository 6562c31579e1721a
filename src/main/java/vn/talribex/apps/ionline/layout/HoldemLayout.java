package vn.talribex.apps.ionline.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import vn.talribex.apps.ionline.board.CardDealListener;
import vn.talribex.apps.ionline.model.Card;
import vn.talribex.apps.ionline.widget.PlayerView;

/** The table: seat n is the n-th child (a PlayerView); cards are dealt to the seats. */
public class HoldemLayout extends LinearLayout {
	public HoldemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The seat, or null when the table has no such seat. */
	public PlayerView getSeat(int seat) {
		return (PlayerView) getChildAt(seat);
	}

	/** Takes the cards off the seat. */
	public static void clearPlayer(PlayerView seat) {
		seat.cards.removeAllViews();
	}

	/** Deals the card to the seat: it lands after the delay (ms) and the listener is told. */
	public void dealCard(final PlayerView seat, final Card card, long time, Object from, boolean isFirst,
			boolean isLast, boolean faceDown, final CardDealListener listener) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onCardLanded(seat, card);
			}
		}, time);
	}
}
