package standin;

import vn.talribex.apps.ionline.handler.card.Command;

/**
 * Stand-in server: a game's rooms (8 {23[, 24]} -> 9 {23, 24, rooms: 24 id, 27 name, 29 bet, 30
 * players, 84 tab 0 solo (5 rooms)/1 VIP/2 training (3 each)}); after the first list a confirm
 * (13 {56, 2}) whose answer (14 {56, 57 yes}) gets a 38.
 */
final class RoomPart implements Part {
	private boolean asked;

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		if (index == 14)
			server.send(new Command(38).put(2, ("1".equals(request.get(57)) ? "Joined " : "Declined ") + request.get(56)));
		if (index != 8)
			return index == 14;
		int game = Integer.parseInt(request.get(23));
		Command list = new Command(9).put(23, game).put(24, request.get(24));
		for (int k = 0; k < 11; k++) {
			int id = game * 100 + k, tab = k < 5 ? 0 : (k - 2) / 3;
			list.add(new Command().put(24, id).put(27, "Room " + id).put(29, tab == 2 ? 0 : (k % 3 + 1) * (tab * 9 + 1) * 1000)
					.put(30, id % 4 + 1).put(84, tab));
		}
		server.send(list);
		if (!asked)
			server.send(new Command(13).put(56, game).put(2, "Join a friend at game " + game + "?"));
		asked = true;
		return true;
	}
}
