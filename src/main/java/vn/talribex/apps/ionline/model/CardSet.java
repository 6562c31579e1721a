package vn.talribex.apps.ionline.model;

import java.util.ArrayList;
import java.util.List;

/** The groups of a deal, separated by semicolons ("12,25;3"). */
public class CardSet {
	public final List<CardGroup> groups = new ArrayList<>();

	public CardSet(String text) {
		for (String group : text.split(";"))
			groups.add(new CardGroup(group));
	}
}
