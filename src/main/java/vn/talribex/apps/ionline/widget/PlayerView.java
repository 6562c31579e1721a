package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import gamebai.online.ivegast.R;
import vn.talribex.apps.ionline.model.Player;
import vn.talribex.apps.ionline.util.ParseUtils;

/** A seat: the player's name and money over the cards in hand; the local player's seat stands out. */
public class PlayerView extends LinearLayout {
	public Player player;
	public final LinearLayout cards;
	private final TextView name;
	private final TextView money;

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		addView(name = new TextView(context));
		addView(money = new TextView(context));
		addView(cards = new LinearLayout(context));
	}

	/** Shows the player. */
	public void update() {
		setBackgroundResource(player.isMe() ? R.drawable.seat_me : R.drawable.seat);
		name.setText(player.name);
		money.setText(ParseUtils.formatMoney(player.money, true, getContext().getString(R.string.money_point)));
	}
}
