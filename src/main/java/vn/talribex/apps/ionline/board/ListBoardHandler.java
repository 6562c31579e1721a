/*
 * Runs the refresh that ListBoardPageListener posts as message 1, whose obj tells whether the
 * shown page still lacks its data. It sets the loading state, asks the server for the selected
 * room's tables and filters the cached page again.
 */
package vn.talribex.apps.ionline.board;

import android.os.Handler;
import android.os.Message;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.profile.BoardItem;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.dialog.ProgressHelper;

/** What 1: asks for the shown room's tables and re-applies the filter. */
final class ListBoardHandler extends Handler {
	private final ListBoardActivity activity;

	ListBoardHandler(ListBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			ProgressHelper.getInstance().setLoading((Boolean) message.obj);
			ProfileService.getInstance().send(new Command(10).put(24, activity.selectedRoomId));
			// The room may have no cached page yet; the request still goes out, but there is
			// nothing to filter.
			BoardItem boardItem = activity.boardsByRoomId.get(activity.selectedRoomId);
			if (boardItem != null)
				ListBoardActivity.applyFilter(activity, boardItem);
		}
	}
}
