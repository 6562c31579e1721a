package vn.talribex.apps.ionline.event.callback;

import vn.talribex.apps.ionline.handler.card.Command;

/** The table list's replies, and the join a password dialog lets through. */
public interface CommandHandler {
	void requestJoin(int tableId, int tableNumber, int roomId, int betMoney, int playerCount);

	void onBoardUpdate(Command command);

	void onRepeatShowRules(Object payload);
}
