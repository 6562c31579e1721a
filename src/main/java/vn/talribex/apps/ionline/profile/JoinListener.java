/*
 * Receives a table's id, number, bet, player count and password for joining.
 */
package vn.talribex.apps.ionline.profile;

public interface JoinListener {
	void joinRoom(int tableId, int tableNumber, int betMoney, int playerCount, String password);
}
