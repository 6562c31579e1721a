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
    int boardId;
    int roomType;
    int roomLevel;
    private int currentRoomId;
    int[] roomIdArray;
    SparseArray<BoardItem> boardsByRoomId = new SparseArray();
    /**
     * MIN_VALUE means no room is selected. onCreateContent reads the room from the extras with a
     * default of 0, not this sentinel.
     */
    int selectedRoomId = Integer.MIN_VALUE;
    int lastRoomId = -1;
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
    Handler refreshHandler = new ListBoardHandler(this);
    private String[] sortKeys = new String[]{"asc", "desc", "empty", "full"};

    // Room id of the page before (direction 0) or after (direction 2) the given position, when more than three rooms exist
    static int getNeighborRoomId(ListBoardActivity activity, int position, int direction) {
        int neighborRoomId = Integer.MIN_VALUE;
        int length = activity.roomIdArray.length;
        // The pre-decrement turns length into the last index, so the first and last positions
        // yield MIN_VALUE, as does any list of three rooms or fewer. With five rooms, position 2
        // and direction 0 give roomIdArray[1]; direction 2 gives roomIdArray[3].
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
     * The map entry is dropped first, so onBoardUpdate stops routing commands to this item. The
     * indicator is refreshed only after the adapter has lost the page.
     */
    static BoardItem removeBoard(ListBoardActivity activity, BoardItem boardItem) {
        activity.boardsByRoomId.remove(boardItem.getRoomId());
        boardItem.release();
        activity.adapter.removePage(boardItem);
        activity.indicator.notifyDataSetChanged();
        return boardItem;
    }

    /**
     * MIN_VALUE keeps the item's existing room id. The item is re-keyed in boardsByRoomId under
     * the final id.
     */
    static void insertBoard(ListBoardActivity activity, BoardItem boardItem, int position, int roomId) {
        if (roomId == Integer.MIN_VALUE) {
            roomId = boardItem.getRoomId();
        }
        boardItem.setRoomId(roomId);
        boardItem.setDisplayRoomId(roomId);
        activity.adapter.insertPage(boardItem, position);
        // Inserting at the front shifts the previously shown page to index 1, and this keeps the
        // indicator on it.
        if (position == 0) {
            activity.indicator.setCurrentItem(1);
        }
        activity.boardsByRoomId.put(roomId, boardItem);
        activity.indicator.notifyDataSetChanged();
    }

    static void applyFilter(ListBoardActivity activity, BoardItem boardItem) {
        boardItem.setFilter(activity.buildFilterString());
    }

    /**
     * A room that is not found returns MIN_VALUE, not -1.
     */
    static int indexOfRoom(ListBoardActivity activity, int roomId) {
        int length = activity.roomIdArray.length;
        int index;
        for (index = 0; index < length; index++) {
            if (roomId == activity.roomIdArray[index]) {
                return index;
            }
        }
        index = Integer.MIN_VALUE;
        return index;
    }

    /**
     * Screens 800 px wide or more get 5 columns, others get 4. The indicator is not notified here;
     * callers call notifyDataSetChanged after adding all pages.
     */
    private void addBoard(int roomId) {
        BoardItem boardItem = new BoardItem();
        boolean wideScreen = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() >= 800;
        boardItem.setColumnCount(wideScreen ? 5 : 4);
        boardItem.setBoardId(this.boardId);
        boardItem.setRoomType(this.roomType);
        boardItem.setRoomLevel(this.roomLevel);
        boardItem.setRoomId(roomId);
        boardItem.setListener(this);
        boardItem.setDisplayRoomId(roomId);
        boardItem.setRoomName(getRoomName(roomId));
        this.adapter.addPage(boardItem);
        this.boardsByRoomId.put(roomId, boardItem);
    }

    /**
     * Indices match sortKeys: 0 asc, 1 desc, 2 empty, 3 full. The two money sorts act like radio
     * buttons: clicking the selected one returns early, so one of them can only be cleared by
     * choosing the other. Empty and full toggle on their own. Nothing changes when no board is
     * registered for selectedRoomId.
     */
    private void onFilterToggled(View view, int filterIndex) {
        BoardItem boardItem = this.boardsByRoomId.get(this.selectedRoomId);
        if (boardItem != null) {
            switch (filterIndex) {
                case 0: {
                    if (view.isSelected()) {
                        return;
                    }
                    AppCache.filterFlags[filterIndex] = AppCache.filterFlags[filterIndex] == false;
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
                    AppCache.filterFlags[filterIndex] = AppCache.filterFlags[filterIndex] == false;
                    if (AppCache.filterFlags[1]) {
                        AppCache.filterFlags[0] = false;
                        this.sortMoneyAscButton.setSelected(false);
                    }
                    view.setSelected(AppCache.filterFlags[filterIndex]);
                    break;
                }
                case 2: {
                    AppCache.filterFlags[filterIndex] = AppCache.filterFlags[filterIndex] == false;
                    ((ItemMenu)view).setChecked(AppCache.filterFlags[filterIndex]);
                    break;
                }
                case 3: {
                    AppCache.filterFlags[filterIndex] = AppCache.filterFlags[filterIndex] == false;
                    ((ItemMenu)view).setChecked(AppCache.filterFlags[filterIndex]);
                    break;
                }
            }
            boardItem.setFilter(this.buildFilterString());
        }
    }

    private void openRoomList() {
        Intent intent = new Intent(this, ListRoomActivity.class);
        intent.putExtra(this.getParamKey(23), this.boardId);
        intent.putExtra(this.getParamKey(12), this.roomType);
        this.startActivityAnimated(transitionAnims[3], transitionAnims[2], intent);
    }

    /**
     * The keys of the set flags are joined in index order with no separator. For example, flags
     * {false, true, true, false} give "descempty". With no flag set the result is "".
     */
    final String buildFilterString() {
        String filter = "";
        for (int i = 0; i < 4; ++i) {
            if (!AppCache.filterFlags[i]) continue;
            String key = this.sortKeys[i];
            filter = filter + key;
        }
        return filter;
    }

    @Override
    public final void onBoardUpdate(Command command) {
        // Param 24 carries the room id. A value that does not parse becomes MIN_VALUE and is
        // ignored, as are rooms with no loaded page.
        ProgressHelper.getInstance().hide();
        Map<String, String> map = command.getParams();
        String value = this.getParam(map, 24);
        int roomId = ParseUtils.parseInt(value, Integer.MIN_VALUE);
        if (roomId != Integer.MIN_VALUE) {
            BoardItem boardItem = this.boardsByRoomId.get(roomId);
            if (boardItem != null) {
                CardEvent cardEvent = new CardEvent(10, command);
                boardItem.handleEvent(cardEvent);
                // The filter is re-applied after the event so that new board data follows the
                // current sort.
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
        int emailCount = ParseUtils.parseInt(emailValue, 0);
        this.updateCounter(this.emailFrame, this.emailCounterButton, emailCount);
        String globalValue = this.getParam(map, 127);
        int globalCount = ParseUtils.parseInt(globalValue, 0);
        this.updateCounter(this.globalFrame, this.globalCounterButton, globalCount);
    }

    @Override
    protected final void onScreenResume() {
        super.onScreenResume();
        ProfileService.getInstance().refresh();
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            this.onClick(this.findViewById(R.id.sort_by_money_desc));
            Message message = Message.obtain();
            message.what = 1;
            message.obj = true;
            this.refreshHandler.sendMessage(message);
        }
    }

    @Override
    public final void joinRoom(int tableId, int tableNumber, int betMoney, int playerCount, String password) {
        try {
            // A password dialog appears only when asking is enabled and the table has a non-empty
            // password. Both paths join using selectedRoomId.
            if (AppCache.askPassword && !TextUtils.isEmpty((CharSequence)password)) {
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
        Intent intent = this.getIntent();
        // The sort filter is reset to money-descending on every init, whatever the earlier state
        // was. The empty and full flags keep their values.
        AppCache.filterFlags[0] = false;
        AppCache.filterFlags[1] = true;
        // 8 is View.GONE.
        int visibility = 8;
        View freeChipFrame = this.findViewById(R.id.free_chip_frame);
        freeChipFrame.setVisibility(visibility);
        View quickPlayButton = this.findViewById(R.id.v_quickplay_button);
        ViewUtils.setClickListener(quickPlayButton, this);
        Button emailButton = (Button)this.findViewById(R.id.v_counter_email);
        this.emailCounterButton = emailButton;
        Button globalButton = (Button)this.findViewById(R.id.v_counter_global);
        this.globalCounterButton = globalButton;
        TextView textView = (TextView)this.findViewById(R.id.v_room_number);
        this.roomNumberView = textView;
        View headerView = this.findViewById(R.id.home_header_frame);
        this.headerFrame = headerView;
        View emailView = this.findViewById(R.id.email_frame);
        this.emailFrame = emailView;
        View backView = this.findViewById(R.id.back_frame);
        this.backFrame = backView;
        View globalView = this.findViewById(R.id.global_frame);
        this.globalFrame = globalView;
        View notifyView = this.findViewById(R.id.notify_frame);
        this.notifyFrame = notifyView;
        View chatView = this.findViewById(R.id.chat_frame);
        this.chatFrame = chatView;
        View filterView = this.findViewById(R.id.filter_bar);
        this.filterBar = filterView;
        BoardPagerAdapter boardPagerAdapter = new BoardPagerAdapter(this.getSupportFragmentManager());
        this.adapter = boardPagerAdapter;
        ViewPager viewPager = (ViewPager)this.findViewById(R.id.pager);
        this.pager = viewPager;
        this.pager.setAdapter(this.adapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator)this.findViewById(R.id.indicator);
        this.indicator = circlePageIndicator;
        this.indicator.setViewPager(this.pager);
        ToggleButton ascButton = (ToggleButton)this.findViewById(R.id.sort_by_money_asc);
        this.sortMoneyAscButton = ascButton;
        ToggleButton descButton = (ToggleButton)this.findViewById(R.id.sort_by_money_desc);
        this.sortMoneyDescButton = descButton;
        ItemMenu fullMenu = (ItemMenu)this.findViewById(R.id.sort_by_board_full);
        this.fullBoardsMenu = fullMenu;
        ItemMenu emptyMenu = (ItemMenu)this.findViewById(R.id.sort_by_board_empty);
        this.emptyBoardsMenu = emptyMenu;
        this.sortMoneyAscButton.setOnClickListener(this);
        this.sortMoneyDescButton.setOnClickListener(this);
        this.fullBoardsMenu.setOnClickListener(this);
        this.emptyBoardsMenu.setOnClickListener(this);
        boolean ascSelected = AppCache.filterFlags[0];
        this.sortMoneyAscButton.setSelected(ascSelected);
        boolean descSelected = AppCache.filterFlags[1];
        this.sortMoneyDescButton.setSelected(descSelected);
        boolean fullChecked = AppCache.filterFlags[3];
        this.fullBoardsMenu.setChecked(fullChecked);
        boolean emptyChecked = AppCache.filterFlags[2];
        this.emptyBoardsMenu.setChecked(emptyChecked);
        ListBoardPageListener pageListener = new ListBoardPageListener(this);
        this.indicator.setOnPageChangeListener(pageListener);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras != null) {
                int index;
                int extraBoardId = extras.getInt(this.getParamKey(23), 0);
                this.boardId = extraBoardId;
                int extraRoomId = extras.getInt(this.getParamKey(24), 0);
                this.selectedRoomId = extraRoomId;
                int extraRoomType = extras.getInt(this.getParamKey(12), 0);
                this.roomType = extraRoomType;
                int extraRoomLevel = extras.getInt(this.getParamKey(27), 0);
                this.roomLevel = extraRoomLevel;
                int extraCurrentRoom = extras.getInt("room_id_current", 0);
                this.currentRoomId = extraCurrentRoom;
                this.lastRoomId = this.currentRoomId;
                int[] extraRoomIds = extras.getIntArray("room_id_array");
                this.roomIdArray = extraRoomIds;
                int[] roomIds = this.roomIdArray;
                int position = this.currentRoomId;
                if (roomIds != null) {
                    int roomCount = roomIds.length;
                    int pageCount = roomCount > 3 ? 3 : roomCount;
                    int total = roomIds.length;
                    // At most three pages are shown, centred on the current position where possible
                    int startIndex = position != 0 && total > 3 ? position == total + -1 ? total - 3 : position - 1 : 0;
                    for (index = 0; index < pageCount; ++index) {
                        int roomId = roomIds[startIndex];
                        this.addBoard(roomId);
                        ++startIndex;
                    }
                    CirclePageIndicator pageIndicator = this.indicator;
                    pageIndicator.notifyDataSetChanged();
                    index = roomIds.length;
                    if (position != 0) {
                        // This picks which of the (up to) three loaded pages to show. With 5
                        // rooms, position 4 gives page 2, position 2 gives page 1 and position 0
                        // gives page 0. With fewer than three rooms the position maps straight to
                        // the page.
                        index = index < 3 ? position : (position == index - 1 ? 2 : 1);
                    } else {
                        index = 0;
                    }
                    CirclePageIndicator currentIndicator = this.indicator;
                    currentIndicator.setCurrentItem(index);
                } else if (this.selectedRoomId != Integer.MIN_VALUE) {
                    int roomId = this.selectedRoomId;
                    this.addBoard(roomId);
                    CirclePageIndicator pageIndicator = this.indicator;
                    pageIndicator.notifyDataSetChanged();
                }
            }
            int shownRoomId = this.selectedRoomId;
            String roomName = this.getRoomName(shownRoomId);
            TextView roomTextView = this.roomNumberView;
            roomTextView.setText((CharSequence)roomName);
        }
        // This first refresh is sent whether or not any pages were built. onScreenResume skips
        // its own refresh on the first resume for this reason.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = true;
        this.refreshHandler.sendMessage(message);
        // A board state that was stored before this screen existed is replayed now that the views
        // are bound.
        if (AppCache.pendingState != null) {
            super.onStateChanged(AppCache.pendingState);
        }

    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.v_quickplay_button:
                    int quickBoardId = this.boardId;
                    ProfileService.getInstance().quickPlay(quickBoardId);
                    return;
                case R.id.sort_by_money_asc:
                    this.onFilterToggled(view, 0);
                    return;
                case R.id.sort_by_money_desc:
                    this.onFilterToggled(view, 1);
                    return;
                // Full maps to index 3 and empty to index 2, matching the order of sortKeys.
                case R.id.sort_by_board_full:
                    ItemMenu fullMenu = (ItemMenu)view;
                    this.onFilterToggled(fullMenu, 3);
                    return;
                case R.id.sort_by_board_empty:
                    ItemMenu emptyMenu = (ItemMenu)view;
                    this.onFilterToggled(emptyMenu, 2);
                    return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. It is consumed here and leads to the room list instead of
        // the default back handling.
        if (keyCode == 4) {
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
