package vn.talribex.apps.ionline.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import gamebai.online.ivegast.R;

/** A playing card; its value 0-51 gives the rank (value % 13, ace first) and the suit (value / 13). */
public class Card {
	private static final String[] RANKS = "A 2 3 4 5 6 7 8 9 10 J Q K".split(" ");
	private final int value;
	private int rank;
	private int suit;
	private String face;

	public Card(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void updateRank() {
		rank = value % 13;
		suit = value / 13 % 4;
	}

	/** The face shown on the card: rank and suit as text. */
	public void updateImage() {
		face = RANKS[rank] + "\u2660\u2663\u2666\u2665".charAt(suit);
	}

	/** A view of the face on the plain card shape, red for diamonds and hearts. */
	public TextView newView(Context context) {
		TextView view = new TextView(context);
		view.setBackgroundResource(R.drawable.card);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(suit > 1 ? Color.RED : Color.BLACK);
		view.setText(face);
		return view;
	}
}
