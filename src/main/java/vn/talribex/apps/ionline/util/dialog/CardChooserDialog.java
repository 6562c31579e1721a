package vn.talribex.apps.ionline.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.Card;

/** Shows cards under a title; a tap on one closes it and tells the listener. */
public class CardChooserDialog extends Dialog {
	private final CardChooserListener listener;
	private final LinearLayout row;

	/** The settings are the table's (the join answer). */
	public CardChooserDialog(Context context, CardChooserListener listener, Command settings) {
		super(context);
		this.listener = listener;
		setContentView(row = new LinearLayout(context));
	}

	public void setOwner(Activity owner) {
		setOwnerActivity(owner);
	}

	public void setCards(Card[] cards, String title) {
		setTitle(title);
		row.removeAllViews();
		for (final Card card : cards) {
			View view = card.newView(getContext());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onCardChosen(card);
				}
			});
			row.addView(view);
		}
	}
}
