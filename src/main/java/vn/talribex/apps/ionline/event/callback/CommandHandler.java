package vn.talribex.apps.ionline.event.callback;

/** The join that a password dialog lets through. */
public interface CommandHandler {
	void requestJoin(int tableId, int tableNumber, int roomId, int betMoney, int playerCount);
}
