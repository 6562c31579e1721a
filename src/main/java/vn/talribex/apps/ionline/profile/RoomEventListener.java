package vn.talribex.apps.ionline.profile;

import vn.talribex.apps.ionline.model.RoomInfo;

/** Told which room was tapped, with the ids of its tab's rooms and its index among them. */
public interface RoomEventListener {
	public void openListBoard(RoomInfo info, int[] roomIds, int index);
}
