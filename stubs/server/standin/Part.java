package standin;

import vn.talribex.apps.ionline.handler.card.Command;

/** Stand-in server: the answers of one part of the game (lobby, rooms, mail, ...). */
interface Part {
	/**
	 * Answers the request of the given command index, or returns false when it is not this
	 * part's. Index 0 (request null) is a new connection.
	 */
	boolean answer(StandInServer server, int index, Command request) throws Exception;
}
