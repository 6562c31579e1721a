/*
 * Shows the tables of a game's rooms as swipeable pages, keeping at most three BoardItem pages
 * around the current room out of the full list of room ids passed in the extras. onCreateContent
 * builds the first window of pages and sends a refresh message. The static helpers take the
 * activity as an argument and keep boardsByRoomId, the adapter and the indicator in step when
 * pages are inserted, removed or looked up. Server replies reach the matching page through
 * onBoardUpdate. The sort and filter buttons change the flags in AppCache, and buildFilterString
 * turns those flags into the filter string given to the page. Joining a table goes through
 * joinRoom, either directly or through a password dialog.
 */
package vn.talribex.apps.ionline.board;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import gamebai.online.ivegast.R;

import java.util.Map;

import vn.talribex.apps.ionline.adapter.BoardPagerAdapter;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.event.callback.CommandHandler;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.JoinPasswordRequest;
import vn.talribex.apps.ionline.profile.BoardItem;
import vn.talribex.apps.ionline.profile.JoinListener;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.state.ActivityState;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.util.dialog.ProgressHelper;
import vn.talribex.apps.ionline.util.dialog.ConfirmDialog;
import vn.talribex.apps.ionline.util.dialog.PasswordDialog;
import vn.talribex.apps.ionline.widget.ItemMenu;
import vn.talribex.apps.ionline.widget.ToggleButton;
import vn.talribex.apps.ionline.widget.ViewUtils;

public class ListBoardActivity
extends BaseActivity
implements View.OnClickListener, JoinListener, CommandHandler {
    BoardPagerAdapter adapter;
    CirclePageIndicator indicator;
    TextView roomNumberView;
    int gameId;
    int roomType;
    int roomLevel;
    /**
     * Position in roomIdArray of the room shown at start, read from the extras.
     */
    private int currentRoomIndex;
    /**
     * All room ids in order; the pages hold a window of at most three of them.
     */
    int[] roomIdArray;
    /**
     * Maps room id to its page. addBoard, insertBoard and removeBoard keep it in step with the
     * adapter.
     */
    SparseArray<BoardItem> boardsByRoomId = new SparseArray<>();
    /**
     * MIN_VALUE means no room is selected. onCreateContent reads the room from the extras with a
     * default of 0, not this sentinel.
     */
    int selectedRoomId = Integer.MIN_VALUE;
    /**
     * Holds -1 until onCreateContent sets it to the starting index.
     */
    int lastRoomIndex = -1;
    private boolean firstResume = true;
    private ItemMenu fullBoardsMenu;
    private ItemMenu emptyBoardsMenu;
    private ToggleButton sortMoneyAscButton;
    private ToggleButton sortMoneyDescButton;
    private Button emailCounterButton;
    private Button globalCounterButton;
    private ViewPager pager;
    private View headerFrame;
    private View backFrame;
    private View emailFrame;
    private View globalFrame;
    private View notifyFrame;
    private View chatFrame;
    private View filterBar;
    /**
     * Receives the refresh messages (what 1, obj true) sent at creation and on later resumes.
     */
    Handler refreshHandler = new ListBoardHandler(this);
    /**
     * The order matches the AppCache.filterFlags indices used by onClick: 0 for the ascending
     * money button, 1 for descending, 2 for the empty-boards menu and 3 for the full-boards menu.
     */
    private String[] sortKeys = new String[]{"asc", "desc", "empty", "full"};

    // Room id of the page before (direction 0) or after (direction 2) the given position, when more than three rooms exist
    static int getNeighborRoomId(ListBoardActivity activity, int position, int direction) {
        // The --length turns length into the last index, so position 0 and the last position both
        // return MIN_VALUE. For rooms 10, 20, 30, 40, 50 at position 2, direction 0 gives 20 and
        // direction 2 gives 40. Any other direction also gives MIN_VALUE.
        int neighborRoomId = Integer.MIN_VALUE;
        int length = activity.roomIdArray.length;
        if (length > 3 && position != 0 && position != --length) {
            if (direction == 0) {
                neighborRoomId = activity.roomIdArray[position - 1];
            } else if (direction == 2) {
                neighborRoomId = activity.roomIdArray[position + 1];
            }
        }
        return neighborRoomId;
    }

    /**
     * Drops the map entry, releases the page and removes it from the adapter, in that order, then
     * refreshes the dots. Returns the same item.
     */
    static BoardItem removeBoard(ListBoardActivity activity, BoardItem boardItem) {
        activity.boardsByRoomId.remove(boardItem.getRoomId());
        boardItem.release();
        activity.adapter.removePage(boardItem);
        activity.indicator.notifyDataSetChanged();
        return boardItem;
    }

    static void insertBoard(ListBoardActivity activity, BoardItem boardItem, int position, int roomId) {
        // MIN_VALUE keeps the room id the item already has. Either way the item is relabelled and
        // registered under that id.
        if (roomId == Integer.MIN_VALUE) {
            roomId = boardItem.getRoomId();
        }
        boardItem.setRoomId(roomId);
        boardItem.setDisplayRoomId(roomId);
        activity.adapter.insertPage(boardItem, position);
        // Inserting at 0 pushes every page one step right, so the indicator moves to position 1,
        // where the page that was first now sits.
        if (position == 0) {
            activity.indicator.setCurrentItem(1);
        }
        activity.boardsByRoomId.put(roomId, boardItem);
        activity.indicator.notifyDataSetChanged();
    }

    /**
     * Gives a page the same filter string that the current AppCache flags produce for the other
     * pages.
     */
    static void applyFilter(ListBoardActivity activity, BoardItem boardItem) {
        boardItem.setFilter(activity.buildFilterString());
    }

    /**
     * Linear search for the first position holding roomId; returns MIN_VALUE when the id is
     * absent.
     */
    static int indexOfRoom(ListBoardActivity activity, int roomId) {
        int length = activity.roomIdArray.length;
        for (int index = 0; index < length; index++) {
            if (roomId == activity.roomIdArray[index]) {
                return index;
            }
        }
        return Integer.MIN_VALUE;
    }

    private void addBoard(int roomId) {
        BoardItem boardItem = new BoardItem();
        // A display at least 800 pixels wide gets five columns and narrower ones get four, so a
        // 720-pixel-wide display gets four.
        boolean wideScreen = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() >= 800;
        boardItem.setColumnCount(wideScreen ? 5 : 4);
        boardItem.setGameId(this.gameId);
        boardItem.setRoomType(this.roomType);
        boardItem.setRoomLevel(this.roomLevel);
        boardItem.setRoomId(roomId);
        boardItem.setListener(this);
        boardItem.setDisplayRoomId(roomId);
        boardItem.setRoomName(getRoomName(roomId));
        // Adds the page at the end without refreshing the indicator, so callers call
        // notifyDataSetChanged after adding.
        this.adapter.addPage(boardItem);
        this.boardsByRoomId.put(roomId, boardItem);
    }

    private void onFilterToggled(View view, int filterIndex) {
        // When the selected room has no page, nothing changes, not even the flags.
        BoardItem boardItem = this.boardsByRoomId.get(this.selectedRoomId);
        if (boardItem != null) {
            switch (filterIndex) {
                case 0: {
                    // Clicking the direction that is already selected is ignored, so neither money
                    // sort can be switched off by clicking it again.
                    if (view.isSelected()) {
                        return;
                    }
                    AppCache.filterFlags[filterIndex] = !AppCache.filterFlags[filterIndex];
                    // Ascending and descending exclude each other: turning one on clears the other
                    // flag and deselects its button.
                    if (AppCache.filterFlags[0]) {
                        AppCache.filterFlags[1] = false;
                        this.sortMoneyDescButton.setSelected(false);
                    }
                    view.setSelected(AppCache.filterFlags[filterIndex]);
                    break;
                }
                case 1: {
                    if (view.isSelected()) {
                        return;
                    }
                    AppCache.filterFlags[filterIndex] = !AppCache.filterFlags[filterIndex];
                    if (AppCache.filterFlags[1]) {
                        AppCache.filterFlags[0] = false;
                        this.sortMoneyAscButton.setSelected(false);
                    }
                    view.setSelected(AppCache.filterFlags[filterIndex]);
                    break;
                }
                case 2: {
                    // The empty and full board filters toggle freely and can both be on.
                    AppCache.filterFlags[filterIndex] = !AppCache.filterFlags[filterIndex];
                    ((ItemMenu)view).setChecked(AppCache.filterFlags[filterIndex]);
                    break;
                }
                case 3: {
                    AppCache.filterFlags[filterIndex] = !AppCache.filterFlags[filterIndex];
                    ((ItemMenu)view).setChecked(AppCache.filterFlags[filterIndex]);
                    break;
                }
            }
            // The new filter is applied only to the selected room's page. Other pages get it when
            // onBoardUpdate next reapplies the filter to them.
            boardItem.setFilter(this.buildFilterString());
        }
    }

    private void openRoomList() {
        Intent intent = new Intent(this, ListRoomActivity.class);
        // Passes the game id and room type so the room list opens for the same game.
        intent.putExtra(this.getParamKey(23), this.gameId);
        intent.putExtra(this.getParamKey(12), this.roomType);
        this.startActivityAnimated(transitionAnims[3], transitionAnims[2], intent);
    }

    final String buildFilterString() {
        // Flags are read in index order, so with desc and empty set the result is "descempty".
        // With no flag set the result is the empty string.
        String filter = "";
        for (int i = 0; i < 4; ++i) {
            if (!AppCache.filterFlags[i]) continue;
            filter = filter + this.sortKeys[i];
        }
        return filter;
    }

    @Override
    public final void onBoardUpdate(Command command) {
        // The progress indicator is hidden for every board reply, even one that matches no page.
        ProgressHelper.getInstance().hide();
        Map<String, String> map = command.getParams();
        String value = this.getParam(map, 24);
        // MIN_VALUE as the fallback marks a reply without a usable room id, and such a reply is
        // then ignored.
        int roomId = ParseUtils.parseInt(value, Integer.MIN_VALUE);
        if (roomId != Integer.MIN_VALUE) {
            BoardItem boardItem = this.boardsByRoomId.get(roomId);
            if (boardItem != null) {
                CardEvent cardEvent = new CardEvent(10, command);
                boardItem.handleEvent(cardEvent);
                // After the page takes the new data, the filter is applied again so the current
                // sort and board filters still hold.
                String filter = this.buildFilterString();
                boardItem.setFilter(filter);
            }
        }
    }

    @Override
    protected final void onSetupMenu() {
        super.onSetupMenu();
        this.addHint("listboard_quickplay", R.id.v_quickplay_button, R.string.listboard_quickplay);
    }

    @Override
    public void onBackClicked(View view) {
        this.openRoomList();
    }

    @Override
    public final void onCounterUpdate(Command command) {
        Map<String, String> map = command.getParams();
        String emailValue = this.getParam(map, 125);
        // Both counts use 0 as the parse fallback.
        int emailCount = ParseUtils.parseInt(emailValue, 0);
        this.updateCounter(this.emailFrame, this.emailCounterButton, emailCount);
        String globalValue = this.getParam(map, 127);
        int globalCount = ParseUtils.parseInt(globalValue, 0);
        this.updateCounter(this.globalFrame, this.globalCounterButton, globalCount);
    }

    @Override
    protected final void onScreenResume() {
        super.onScreenResume();
        // The service refresh runs on every resume, while the re-sort and the refresh message run
        // only from the second resume on.
        ProfileService.getInstance().refresh();
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            // Acts as a click on the descending money button. If that button is already selected
            // nothing changes; otherwise descending is selected and ascending cleared before the
            // refresh message is sent.
            this.onClick(this.findViewById(R.id.sort_by_money_desc));
            Message message = Message.obtain();
            message.what = 1;
            message.obj = true;
            this.refreshHandler.sendMessage(message);
        }
    }

    @Override
    public final void joinRoom(int tableId, int tableNumber, int betMoney, int playerCount, String password) {
        // Any exception from either path is caught and dropped, so the call always returns
        // normally.
        try {
            // The dialog is used only when the password prompt is enabled in AppCache and a
            // non-empty password is given. It carries selectedRoomId so the later join targets the
            // same room as a direct join.
            if (AppCache.askPassword && !TextUtils.isEmpty(password)) {
                JoinPasswordRequest joinPasswordRequest = new JoinPasswordRequest(password, tableId, tableNumber, this.selectedRoomId, betMoney, playerCount);
                PasswordDialog passwordDialog = new PasswordDialog(joinPasswordRequest, this);
                passwordDialog.setListener(this);
                passwordDialog.show();
            } else {
                this.requestJoin(tableId, tableNumber, this.selectedRoomId, betMoney, playerCount);
            }
        } catch (Exception exception) {}
    }

    @Override
    protected final void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        // Each creation resets the money sort to descending, while the empty and full flags keep
        // their values from AppCache.
        AppCache.filterFlags[0] = false;
        AppCache.filterFlags[1] = true;
        this.findViewById(R.id.free_chip_frame).setVisibility(View.GONE);
        ViewUtils.setClickListener(this.findViewById(R.id.v_quickplay_button), this);
        this.emailCounterButton = (Button)this.findViewById(R.id.v_counter_email);
        this.globalCounterButton = (Button)this.findViewById(R.id.v_counter_global);
        this.roomNumberView = (TextView)this.findViewById(R.id.v_room_number);
        this.headerFrame = this.findViewById(R.id.home_header_frame);
        this.emailFrame = this.findViewById(R.id.email_frame);
        this.backFrame = this.findViewById(R.id.back_frame);
        this.globalFrame = this.findViewById(R.id.global_frame);
        this.notifyFrame = this.findViewById(R.id.notify_frame);
        this.chatFrame = this.findViewById(R.id.chat_frame);
        this.filterBar = this.findViewById(R.id.filter_bar);
        this.adapter = new BoardPagerAdapter(this.getSupportFragmentManager());
        this.pager = (ViewPager)this.findViewById(R.id.pager);
        this.pager.setAdapter(this.adapter);
        this.indicator = (CirclePageIndicator)this.findViewById(R.id.indicator);
        this.indicator.setViewPager(this.pager);
        this.sortMoneyAscButton = (ToggleButton)this.findViewById(R.id.sort_by_money_asc);
        this.sortMoneyDescButton = (ToggleButton)this.findViewById(R.id.sort_by_money_desc);
        this.fullBoardsMenu = (ItemMenu)this.findViewById(R.id.sort_by_board_full);
        this.emptyBoardsMenu = (ItemMenu)this.findViewById(R.id.sort_by_board_empty);
        this.sortMoneyAscButton.setOnClickListener(this);
        this.sortMoneyDescButton.setOnClickListener(this);
        this.fullBoardsMenu.setOnClickListener(this);
        this.emptyBoardsMenu.setOnClickListener(this);
        // The buttons take their state from the flags after the reset above, so they match what
        // buildFilterString produces.
        this.sortMoneyAscButton.setSelected(AppCache.filterFlags[0]);
        this.sortMoneyDescButton.setSelected(AppCache.filterFlags[1]);
        this.fullBoardsMenu.setChecked(AppCache.filterFlags[3]);
        this.emptyBoardsMenu.setChecked(AppCache.filterFlags[2]);
        this.indicator.setOnPageChangeListener(new ListBoardPageListener(this));
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            int index;
            this.gameId = extras.getInt(this.getParamKey(23), 0);
            this.selectedRoomId = extras.getInt(this.getParamKey(24), 0);
            this.roomType = extras.getInt(this.getParamKey(12), 0);
            this.roomLevel = extras.getInt(this.getParamKey(27), 0);
            this.currentRoomIndex = extras.getInt("room_id_current", 0);
            this.lastRoomIndex = this.currentRoomIndex;
            this.roomIdArray = extras.getIntArray("room_id_array");
            int[] roomIds = this.roomIdArray;
            int position = this.currentRoomIndex;
            if (roomIds != null) {
                int total = roomIds.length;
                int pageCount = total > 3 ? 3 : total;
                // At most three pages are shown, centred on the current position where possible
                int startIndex = position != 0 && total > 3 ? position == total - 1 ? total - 3 : position - 1 : 0;
                // For 5 rooms, position 4 gives startIndex 2 and pages for indexes 2 to 4, and
                // position 2 gives startIndex 1. With three or fewer rooms, every room is shown
                // starting from index 0.
                for (index = 0; index < pageCount; ++index) {
                    this.addBoard(roomIds[startIndex]);
                    ++startIndex;
                }
                this.indicator.notifyDataSetChanged();
                index = roomIds.length;
                if (position != 0) {
                    // The current tab is the position inside the window. With fewer than three
                    // rooms it is the position itself, the last room maps to tab 2 and any middle
                    // room to tab 1, so 5 rooms at position 4 give tab 2.
                    index = index < 3 ? position : (position == index - 1 ? 2 : 1);
                } else {
                    index = 0;
                }
                this.indicator.setCurrentItem(index);
            } else if (this.selectedRoomId != Integer.MIN_VALUE) {
                this.addBoard(this.selectedRoomId);
                this.indicator.notifyDataSetChanged();
            }
            this.roomNumberView.setText(this.getRoomName(this.selectedRoomId));
        }
        // This first refresh is sent whether or not any pages were built. onScreenResume skips
        // its own refresh on the first resume for this reason.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = true;
        this.refreshHandler.sendMessage(message);
        // A pending state from AppCache is replayed through the base class after all views and
        // pages are set up.
        if (AppCache.pendingState != null) {
            super.onStateChanged(AppCache.pendingState);
        }

    }

    @Override
    public void onClick(View view) {
        // A null view or an unknown id is ignored. The full-boards menu maps to flag 3 and the
        // empty-boards menu to flag 2, matching the order of sortKeys.
        if (view != null) {
            switch (view.getId()) {
                case R.id.v_quickplay_button:
                    ProfileService.getInstance().quickPlay(this.gameId);
                    return;
                case R.id.sort_by_money_asc:
                    this.onFilterToggled(view, 0);
                    return;
                case R.id.sort_by_money_desc:
                    this.onFilterToggled(view, 1);
                    return;
                case R.id.sort_by_board_full:
                    this.onFilterToggled(view, 3);
                    return;
                case R.id.sort_by_board_empty:
                    this.onFilterToggled(view, 2);
                    return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed here and leads to the room list instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.openRoomList();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected final void onStateChanged(ActivityState state) {
        super.onStateChanged(state);
    }

    @Override
    public final void onRepeatShowRules(Object object) {
        // A null object shows no dialog. Otherwise both listeners get the same object, so confirm
        // and cancel act on it.
        if (object != null) {
            String question = this.getString(R.string.qst_repeat_show_rules);
            RulesConfirmListener confirmListener = new RulesConfirmListener(this, object);
            RulesCancelListener cancelListener = new RulesCancelListener(this, object);
            ConfirmDialog.show(question, confirmListener, cancelListener, this);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.list_board;
    }

}
