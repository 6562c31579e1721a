package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.talribex.apps.ionline.handler.card.Command;

/** Stand-in server: the winners' list, 46 {95 count} -> 46 {the other players: 3, 4, 90, 6, ...}, most won first. */
final class VictoryPart implements Part {
	@Override
	public boolean answer(StandInServer server, int index, Command request) {
		if (index != 46)
			return false;
		List<Command> winners = new ArrayList<>(server.players);
		Collections.sort(winners, new Comparator<Command>() {
			@Override
			public int compare(Command a, Command b) {
				return Long.compare(Long.parseLong(b.get(90)), Long.parseLong(a.get(90)));
			}
		});
		Command list = new Command(46);
		for (int i = 0; i < Math.min(winners.size(), Integer.parseInt(request.get(95))); i++)
			list.add(winners.get(i));
		server.send(list);
		return true;
	}
}
