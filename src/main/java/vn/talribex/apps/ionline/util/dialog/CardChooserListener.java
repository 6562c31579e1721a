package vn.talribex.apps.ionline.util.dialog;

import vn.talribex.apps.ionline.model.Card;

/** Told which card the player chose. */
public interface CardChooserListener {
	public void onCardChosen(Card card);
}
