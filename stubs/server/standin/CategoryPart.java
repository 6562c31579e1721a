package standin;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/** Stand-in server: shop 36 and top-up 35 -> 36 categories; 37/40 -> 47 and 59 -> 59 items; buying 39 -> 91 + 38. */
final class CategoryPart implements Part {
	private static final String[] TITLES = { "Items", "Gifts", "Cards", "SMS" };

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		if (index == 35 || index == 36) {
			int mode = index == 35 ? 2 : num(request, 84);
			Command answer = new Command(36).put(84, mode);
			for (int i = mode == 2 ? 2 : 0, end = i + 2; i < end; i++)
				answer.add(new Command().put(115, mode * 10 + i).put(84, i % 2 == 0 ? 1 : 0).put(14, TITLES[i])
						.put(6, server.image("c" + i)));
			server.send(answer);
		} else if (index == 37 || index == 40 || index == 59) {
			int category = num(request, 115);
			Command answer = index == 59 ? new Command(59) : new Command(47).put(115, category);
			for (int i = num(request, 94); i < Math.min(6, num(request, 94) + num(request, 95)); i++)
				answer.add(new Command().put(116, category * 100 + i).put(27, "Item " + (category * 100 + i))
						.put(90, (i + 1) * 250000).put(6, server.image("item" + i)));
			server.send(answer);
		} else if (index == 39) {
			int item = num(request, 116);
			long price = (item % 100 + 1) * 250000L;
			boolean enough = server.money >= price;
			if (enough) {
				server.money -= price;
				server.send(new Command(91).put(90, -price));
			}
			server.send(new Command(38).put(2, (enough ? "Bought item " : "Not enough money for item ") + item));
		} else {
			return false;
		}
		return true;
	}

	private static int num(Command request, int key) {
		return ParseUtils.toInt(request.get(key));
	}
}
