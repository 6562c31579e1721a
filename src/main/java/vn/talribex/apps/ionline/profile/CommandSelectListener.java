package vn.talribex.apps.ionline.profile;

import vn.talribex.apps.ionline.model.CardItem;

/** Told of the tapped row. */
public interface CommandSelectListener {
	void onCommandSelected(CardItem item);
}
