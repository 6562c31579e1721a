package standin;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/**
 * Stand-in server: 56 {3 id, none for the own} -> 56 the profile (another player's from the server's
 * players); 62 -> stores the own fields, 62;
 * 63 {176 old, 177 new} -> 38 {2 text}, checked against the kept password.
 */
final class ProfilePart implements Part {
	private String[] fields = { "Nguyen Van An", "0", "12 Le Loi, Hanoi", "15-06-1990", "0912345678", "Ready" };
	private String password = "secret";

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		switch (index) {
		case 56:
			Command profile = new Command(56).put(3, server.name).put(4, fields[0]).put(5, fields[1]).put(7, fields[2])
					.put(8, fields[3]).put(9, fields[4]).put(10, fields[5]).put(6, server.image("avatar"))
					.put(90, server.money).put(28, server.level).put(173, server.vipLevel);
			for (Command player : server.players)
				if (player.get(3).equals(request.get(3))) {
					profile = new Command(56);
					profile.getParams().putAll(player.getParams());
				}
			int level = ParseUtils.toInt(profile.get(28)), vip = ParseUtils.toInt(profile.get(173));
			server.send(profile.put(11, level < 3 ? "Beginner" : "Expert").put(96, level * 20).put(174, vip * 500)
					.put(175, vip > 0 ? "VIP " + vip : "No VIP"));
			return true;
		case 62:
			fields = new String[] { request.get(4), request.get(5), request.get(7), request.get(8), request.get(9),
					request.get(10) };
			server.send(new Command(62));
			return true;
		case 63:
			boolean right = password.equals(request.get(176));
			if (right)
				password = request.get(177);
			server.send(new Command(38).put(2, right ? "Password changed" : "Wrong old password"));
			return true;
		default:
			return false;
		}
	}
}
