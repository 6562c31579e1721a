/*
 * Holds a table join that waits on a password: the typed password plus the five values that
 * CommandHandler.requestJoin takes.
 */
package vn.talribex.apps.ionline.model;

public class JoinPasswordRequest {
	public final String password;
	public final int tableId;
	public final int tableNumber;
	public final int roomId;
	public final int betMoney;
	public final int playerCount;

	public JoinPasswordRequest(String password, int tableId, int tableNumber, int roomId, int betMoney, int playerCount) {
		this.password = password;
		this.tableId = tableId;
		this.tableNumber = tableNumber;
		this.roomId = roomId;
		this.betMoney = betMoney;
		this.playerCount = playerCount;
	}
}
