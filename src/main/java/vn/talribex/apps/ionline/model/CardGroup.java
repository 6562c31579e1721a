/*
 * Parses a comma-separated list of card values into Cards whose rank, suit and face are set.
 */
package vn.talribex.apps.ionline.model;

import java.util.ArrayList;
import java.util.List;

/** Cards dealt together, from their values separated by commas. */
public class CardGroup {
	private final List<Card> cards = new ArrayList<>();

	public CardGroup(String values) {
		for (String value : values.split(",")) {
			// Entries are trimmed, so "12, 25" works; an empty entry throws NumberFormatException.
			Card card = new Card(Integer.parseInt(value.trim()));
			// Must run before updateImage, which reads the rank and suit.
			card.updateRank();
			card.updateImage();
			cards.add(card);
		}
	}

	public List<Card> getCards() {
		return cards;
	}
}
