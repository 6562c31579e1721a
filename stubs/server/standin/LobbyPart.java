package standin;

import vn.talribex.apps.ionline.handler.card.Command;

/** Stand-in server: the settings sent on connection, the lobby's profile, counters, feedback, notices. */
final class LobbyPart implements Part {
	private int feedbacks;

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		switch (index) {
		case 0:
			server.send(new Command(1).put(150, server.freeChip ? 1 : 0).put(151, "Free chips")
					.put(152, "http://127.0.0.1/free").put(153, server.topupSuggestion).put(155, 0));
			return true;
		case 119:
			Command profile = new Command(119).put(90, server.money).put(6, server.image("avatar"))
					.put(173, server.vipLevel).put(96, server.level * 20).put(28, server.level);
			for (int i = 0; i < server.items; i++)
				profile.add(new Command(87).put(6, server.image("item" + i)));
			server.send(profile.add(new Command(88).put(6, server.image("gift"))));
			return true;
		case 111:
			server.send(new Command(111).put(125, server.unreadMails).put(127, server.unreadMails + 1));
			return true;
		case 33:
			return true;
		case 34:
			feedbacks++;
			server.send(new Command(38).put(2, "Feedback " + feedbacks + " received"));
			return true;
		case 45:
			Command notices = new Command(45);
			for (String notice : server.notices)
				notices.add(new Command(45).put(2, notice));
			server.send(notices);
			return true;
		default:
			return false;
		}
	}
}
