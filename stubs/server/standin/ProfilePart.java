package standin;

import vn.talribex.apps.ionline.handler.card.Command;

/**
 * Stand-in server: 56 {3 id, none for the own} -> 56 the profile; 62 -> stores the own fields, 62;
 * 63 {176 old, 177 new} -> 38 {2 text}, checked against the kept password.
 */
final class ProfilePart implements Part {
	private String[] fields = { "Nguyen Van An", "0", "12 Le Loi, Hanoi", "15-06-1990", "0912345678", "Ready" };
	private String password = "secret";

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		switch (index) {
		case 56:
			String id = request.get(3);
			boolean own = id == null || id.equals(server.name);
			String[] f = own ? fields : new String[] { "Player " + id, "1", "", "", "", "Good game" };
			int level = own ? server.level : 1, vip = own ? server.vipLevel : 0;
			server.send(new Command(56).put(3, own ? server.name : id).put(4, f[0]).put(5, f[1]).put(7, f[2])
					.put(8, f[3]).put(9, f[4]).put(10, f[5]).put(6, server.image(own ? "avatar" : "player" + id))
					.put(90, own ? server.money : 50000).put(28, level).put(11, level < 3 ? "Beginner" : "Expert")
					.put(96, level * 20).put(173, vip).put(174, vip * 500).put(175, vip > 0 ? "VIP " + vip : "No VIP"));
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
