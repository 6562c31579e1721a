/*
 * Keeps the board pager in step with the chosen page. The page's room becomes the selected room
 * and its name the title. When the room id list is known and a neighbour room exists, the page at
 * the other end is moved to the chosen side for that room. Last, a reload is posted to the refresh
 * handler.
 */
package vn.talribex.apps.ionline.board;

import android.support.v4.view.ViewPager;

import vn.talribex.apps.ionline.profile.BoardItem;

/** Shows the selected room; at an edge the far page moves past it to the next room. */
final class ListBoardPageListener extends ViewPager.SimpleOnPageChangeListener {
	private final ListBoardActivity activity;

	ListBoardPageListener(ListBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		BoardItem boardItem = (BoardItem) activity.adapter.getPage(position);
		activity.selectedRoomId = boardItem.getRoomId();
		activity.roomNumberView.setText(activity.getRoomName(activity.selectedRoomId));
		if (activity.roomIdArray != null) {
			// lastRoomIndex must be set before getNeighborRoomId, which takes it as input.
			activity.lastRoomIndex = ListBoardActivity.indexOfRoom(activity, activity.selectedRoomId);
			int roomId = ListBoardActivity.getNeighborRoomId(activity, activity.lastRoomIndex, position);
			if (roomId != Integer.MIN_VALUE) {
				// For position 0 the far page is 2, and for position 2 it is 0. It is removed,
				// reinserted beside the chosen page for roomId, and filtered again.
				BoardItem far = ListBoardActivity.removeBoard(activity, (BoardItem) activity.adapter.getPage(2 - position));
				ListBoardActivity.insertBoard(activity, far, position, roomId);
				ListBoardActivity.applyFilter(activity, far);
			}
		}
		// obj carries needsReload, which is true while the page still waits for its tables.
		activity.refreshHandler.obtainMessage(1, boardItem.needsReload()).sendToTarget();
	}
}
