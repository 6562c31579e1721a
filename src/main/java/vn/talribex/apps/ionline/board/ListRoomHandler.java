package vn.talribex.apps.ionline.board;

import android.os.Handler;
import android.os.Message;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.profile.RoomSlot;
import vn.talribex.apps.ionline.service.ProfileService;

/** Slides the room window (what 0), or asks again for the selected game's rooms (what 1, obj TRUE). */
class ListRoomHandler extends Handler {
	private final ListRoomActivity activity;

	ListRoomHandler(ListRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			activity.insertRoom(activity.removeRoom((RoomSlot) msg.obj), msg.arg1, msg.arg2);
		else if (Boolean.TRUE.equals(msg.obj))
			ProfileService.getInstance().send(new Command(8).put(23, activity.mGameId));
	}
}
