package standin;

import vn.talribex.apps.ionline.handler.card.Command;

/**
 * Stand-in server: tables of a room (10 {24} -> 10 {24, tables: 25 id, 26 number, 29 bet, 30 players,
 * 31 seats, 32 password}); the first time a game's (room / 100) tables are asked, the rules prompt 18 {23}.
 */
final class TablePart implements Part {
	private final boolean[] prompted = new boolean[12];

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		if (index != 10)
			return false;
		int room = Integer.parseInt(request.get(24));
		Command list = new Command(10).put(24, room);
		for (int n = 1; n <= 8 + room % 5; n++)
			list.add(new Command().put(25, room * 100 + n).put(26, n).put(29, (1 + 3 * n % 7) * (room % 100 + 1) * 1000)
					.put(30, 3 * n % 5).put(31, 4).put(32, n % 4 == 2 ? "p" + n : null));
		server.send(list);
		if (!prompted[room / 100])
			server.send(new Command(18).put(23, room / 100));
		prompted[room / 100] = true;
		return true;
	}
}
