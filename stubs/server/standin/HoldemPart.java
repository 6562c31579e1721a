package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.Player;

/**
 * Stand-in server: quick play (11) and joins (12) answered with the table (12 {23 game, 25, 26, 24, 29, 30},
 * a join's game is its room / 100);
 * the table's request (15) plays one hand: seats the player and a bot (15), deals two cards to each (16)
 * and asks the player to show one (17); the chosen card (101) comes back in the player's update (15).
 */
final class HoldemPart implements Part {
	private final List<Integer> deck = new ArrayList<>();
	private int tables;
	private int requests;
	private String hand;

	HoldemPart() {
		for (int i = 0; i < 52; i++)
			deck.add(i);
	}

	@Override
	public boolean answer(StandInServer server, int index, Command request) throws Exception {
		switch (index) {
		case 11:
			server.send(new Command(12).put(23, request.get(23)).put(25, ++tables).put(26, tables).put(29, 1000)
					.put(30, 2));
			return true;
		case 12:
			server.send(Command.fromJson(request.toJson()).put(23, Integer.parseInt(request.get(24)) / 100));
			return true;
		case 15:
			Collections.shuffle(deck);
			hand = deck.get(0) + "," + deck.get(1);
			server.send(me(server));
			server.send(new Command(15).put(Player.SEAT, 1).put(27, "Bot " + request.get(25)).put(90, 800000));
			for (int seat = 0; seat < 2; seat++)
				server.send(new Command(16).put(Player.SEAT, seat).put(41, deck.get(2 * seat) + "," + deck.get(2 * seat + 1))
						.put(Player.FLAG, 1).put(Player.DELAY, 300));
			server.send(new Command(17).put(Player.SEAT, 0).put(147, "x:101:Show a card").put(41, hand).put(56,
					++requests));
			return true;
		case 101:
			boolean valid = String.valueOf(requests).equals(request.get(56))
					&& Arrays.asList(hand.split(",")).contains(request.get(41));
			server.send(me(server).put(41, valid ? request.get(41) : null));
			return true;
		default:
			return false;
		}
	}

	private static Command me(StandInServer server) {
		return new Command(15).put(Player.SEAT, 0).put(27, server.name).put(90, server.money).put(Player.ME, 1);
	}
}
