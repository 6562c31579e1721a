package standin;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.handler.card.Command;

/**
 * Stand-in server: inbox (-1) and outbox (0) lists and details (43), replies (42), sending (44),
 * friends (106, 41). Mail: 84 folder, 130 id, 27 from/to, 14 title, 2 body, 131 read, 6 avatar.
 */
final class MailPart implements Part {
	private final List<Command> mails = new ArrayList<>();

	private Command mail(StandInServer server, int folder, String who, String title, String body, int read) {
		return new Command().put(84, folder).put(130, mails.size() + 1).put(27, who).put(14, title).put(2, body)
				.put(131, read).put(6, server.image(who));
	}

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		Command mail = null;
		for (Command m : mails)
			if (request != null && m.get(130).equals(request.get(130)))
				mail = m;
		switch (index) {
		case 0:
			if (mails.isEmpty()) {
				mails.add(mail(server, -1, "An", "Welcome", "Hi!", 0));
				mails.add(mail(server, -1, "Binh", "Poker?", "At nine?", 0));
				mails.add(mail(server, -1, "Chi", "Thanks", "For the chips.", 1));
				mails.add(mail(server, 0, "An", "Hello", "Hi An.", 1));
				server.unreadMails = 2;
			}
			return true;
		case 43:
			if ("1".equals(request.get(1))) {
				if ("0".equals(mail.get(131)))
					server.unreadMails--;
				server.send(new Command(43).put(1, 1).put(14, mail.put(131, 1).get(14)).put(2, mail.get(2)));
				return true;
			}
			Command list = new Command(43).put(1, 0).put(84, request.get(84));
			int skip = Integer.parseInt(request.get(94)), count = Integer.parseInt(request.get(95));
			for (Command m : mails)
				if (m.get(84).equals(request.get(84)) && skip-- <= 0 && count-- > 0)
					list.add(m);
			server.send(list);
			return true;
		case 42:
			server.send(new Command(42).put(27, mail.get(27)).put(14, "Re: " + mail.get(14)));
			return true;
		case 44:
			mails.add(0, mail(server, 0, request.get(27), request.get(14), request.get(2), 1));
			server.send(new Command(38).put(2, "Mail sent to " + request.get(27)));
			return true;
		case 106:
		case 41:
			Command answer = new Command(index).put(84, request.get(84));
			for (String name : new String[] { "An", "Binh", "Chi" })
				answer.add(new Command().put(27, name).put(6, server.image(name)));
			server.send(answer);
			return true;
		default:
			return false;
		}
	}
}
