package standin;

import java.util.stream.IntStream;

import vn.talribex.apps.ionline.handler.card.Command;

/** Stand-in server: the winners' list, 46 {95 count} -> 46 {winners 3, 4, 90, 6}, most won first. */
final class VictoryPart implements Part {
	private final long[] won = { 5200000, 830000, 12500000, 2400000, 640000 };

	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		if (index != 46)
			return false;
		Command list = new Command(46);
		IntStream.range(0, won.length).boxed().sorted((a, b) -> Long.compare(won[b], won[a]))
				.limit(Long.parseLong(request.get(95))).forEach(i -> list.add(new Command().put(3, 100 + i)
						.put(4, "Winner " + i).put(90, won[i]).put(6, server.image("winner" + i))));
		server.send(list);
		return true;
	}
}
