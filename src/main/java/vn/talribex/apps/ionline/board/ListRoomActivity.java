/*
 * Shows a game's room lists as a three-page swipeable pager and routes server callbacks to the
 * page for the matching game. onCreateContent builds the window around the game id from the
 * intent, then either reselects a cached room or sends a request for that game. When the user
 * lands on an end page that has a neighbour in the chain, onPageSelected posts a delayed swap
 * message to ListRoomHandler. Otherwise it records the page's game as mGameId and posts a reload
 * message. removeRoom and insertRoom keep mRooms and the adapter in step, and the menu acts on
 * mGameId.
 */
package vn.talribex.apps.ionline.board;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import gamebai.online.ivegast.R;

import java.util.HashMap;
import java.util.Map;

import vn.talribex.apps.ionline.adapter.BoardPagerAdapter;
import vn.talribex.apps.ionline.base.Application;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.data.AppCache;
import vn.talribex.apps.ionline.profile.BaseFragment;
import vn.talribex.apps.ionline.profile.RoomEventListener;
import vn.talribex.apps.ionline.profile.RoomSlot;
import vn.talribex.apps.ionline.profile.RoomStateListener;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.model.RoomInfo;
import vn.talribex.apps.ionline.protocol.MessageTable;
import vn.talribex.apps.ionline.protocol.StringTable;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.state.ActivityState;
import vn.talribex.apps.ionline.util.HelpUtils;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.util.dialog.CommandDialog;
import vn.talribex.apps.ionline.util.dialog.ProgressHelper;

/**
 * Room pages form a sliding window of three consecutive game ids taken from the NEXT_GAME_ID /
 * PREV_GAME_ID chain; Integer.MIN_VALUE marks "no room" throughout.
 */
public class ListRoomActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener,
		ui.popup.action.OnActionItemClickListener,
        View.OnClickListener,
        RoomStateListener, RoomEventListener {

	/**
	 * Maps each game id to the id of the page that follows it in the pager; the last id maps to
	 * Integer.MIN_VALUE.
	 */
	private static final SparseIntArray NEXT_GAME_ID;
	private static final SparseIntArray PREV_GAME_ID;
	
	int mLevel;
	/**
	 * Game whose rooms are current: set from the intent, and after that only when a page is
	 * selected without a swap; quick play and game rules use it.
	 */
	int mGameId;
	
	private ViewPager mPager;
	BoardPagerAdapter mAdapter;
	CirclePageIndicator mIndicator;
	/**
	 * Pages now in the pager, keyed by tab id, which is the game id each shows; onRoomUpdate finds
	 * pages here, so a game outside the three-page window gets no events.
	 */
	SparseArray<RoomSlot> mRooms = new SparseArray<RoomSlot>();
	
	private View mMenuFrame;
    private View mNotifyFrame;
    private Button mGlobalCounter;
    private Button mEmailCounter;
    private View mGlobalFrame;
    private View mEmailFrame;
    private View mChatFrame;
    private View mHeaderFrame;
    private View mBackFrame;
    private TextView mLogoText;
    
    /**
     * Receives the what 0 (swap) and what 1 (reload) messages posted by onPageSelected.
     */
    private Handler mHandler = new ListRoomHandler(this);

    /**
     * Caches the room id, which onCreateContent reads to reselect it later, then tells
     * ProfileService which game and room are selected.
     */
    public static void updateGameState(int gameId, int roomId) {
    	AppCache.selectedRoomId = roomId;
		ProfileService.getInstance().selectRoom(gameId, roomId);
    }
    
    // Takes a page out of the pager and the room map.
    RoomSlot removeRoom(RoomSlot room) {
    	// The map is keyed by the current tab id, so a page must be removed here before insertRoom
    	// gives it a new id; otherwise its old key would stay behind.
    	mRooms.remove(room.getTabId());
    	mAdapter.removePage(room);
    	mIndicator.notifyDataSetChanged();
    	return room;
    }
    
    // Puts a page back at the given position under a new game id (or its own id for Integer.MIN_VALUE).
    void insertRoom(RoomSlot room, int position, int gameId) {
    	if(gameId == Integer.MIN_VALUE) {
    		gameId = room.getTabId();
    	}
    	room.setTabId(gameId);
    	mAdapter.insertPage(room, position);
    	// Inserting at the front pushes the page that was at 0 to position 1, so the indicator is
    	// moved there.
    	if(position == 0) {
    		mIndicator.setCurrentItem(1);
    	}
    	// Keyed by the new id so onRoomUpdate reaches the page under the game it now shows.
    	mRooms.put(gameId, room);
    	mIndicator.notifyDataSetChanged();
    }
    
    @Override
    protected final int getLayoutId() {
    	return R.layout.list_room;
    }
    
    /**
     * Nothing is shown until the page has created its content view; onFragmentReady calls this
     * again once it has.
     */
    private void setupListTabs(BaseFragment fragment) {
        View rootview = fragment.getContentView();
        if(rootview != null) {
        	showGuide("listroom_solotab", false, rootview.findViewById(R.id.solo_room_title), R.string.listroom_solotab);
            showGuide("listroom_viptab", false, rootview.findViewById(R.id.vip_room_title), R.string.listroom_viptab);
            showGuide("listroom_freetab", false, rootview.findViewById(R.id.tranning_room_title), R.string.listroom_freetab);
        }
    }
    
    private boolean mFirstVisit = true;
    private boolean mFirstSelect = true;
    
	@Override
	protected final void onSetupMenu() {
		super.onSetupMenu();
		addHint("listroom_setting", R.id.menu_frame, R.string.listroom_setting);
	}
	
	@Override
    protected final void onStateChanged(ActivityState state) {
		super.onStateChanged(state);
	}
	
	@Override
	public final void onRoomUpdate(Command cmd) {
		ProgressHelper.getInstance().hide();
		Map<String, String> pkg = cmd.getParams();
		// Param 23 carries the game id; the fallback Integer.MIN_VALUE drops the update, as does a
		// game with no page in the current window.
		int gameId = ParseUtils.parseInt(getParam(pkg, 23), Integer.MIN_VALUE);
		if(gameId != Integer.MIN_VALUE) {
			BaseFragment fragment = mRooms.get(gameId);
			if(fragment != null) {
				fragment.handleEvent(new CardEvent(9, cmd));
			}
		}
	}
	
	CommandDialog mCommandDialog = null;
	@Override
    public final void onCommandReceived(Command cmd) {
		ProgressHelper.getInstance().hide();
		// Only one command dialog is shown at a time: a visible one is dismissed before being
		// replaced.
		if(mCommandDialog != null && mCommandDialog.isShowing()) {
			mCommandDialog.dismiss();
		}
		mCommandDialog = new CommandDialog(this, cmd);
		mCommandDialog.setListener(new CommandDialogListener(this));
		mCommandDialog.show();
	}
	
	@Override
	protected final void onScreenResume() {
		super.onScreenResume();
		// Every return to the screen asks the service for fresh data.
		ProfileService.getInstance().refresh();
	}
	
	@Override
	public final void onCounterUpdate(Command cmd) {
		Map<String, String> pkg = cmd.getParams();
		// Params 125 and 127 hold the email and global counts; each defaults to 0.
		int count = ParseUtils.parseInt(getParam(pkg, 125), 0);
		updateCounter(mEmailFrame, mEmailCounter, count);
		count = ParseUtils.parseInt(getParam(pkg, 127), 0);
		updateCounter(mGlobalFrame, mGlobalCounter, count);
	}
	
	@Override
	public final void onStartLoad() {
		// Application.prepare runs only on the first load of this activity instance.
		if(mFirstVisit) {
			mFirstVisit = false;
			Application.getInstance().prepare();
		}
	}
	
	@Override
	public final void onPageSelected(int position) {
		// The first selection leaves any guide on screen; later ones hide it before the new page's
		// guides are set up.
		if(!mFirstSelect) {
			hideGuide();
		}
		mFirstSelect = false;
		// Any exception, such as a page that is not a RoomSlot, silently skips the rest of the
		// method, title and guides included.
		try {
			final RoomSlot room = (RoomSlot) mAdapter.getPage(position);
			final int gameId = room.getTabId();
			int swapId = Integer.MIN_VALUE;
			// Only the two end pages can trigger a swap; the middle page, or an end with no
			// neighbour in the chain, takes the no-swap branch.
			if(position == 2) {
				swapId = NEXT_GAME_ID.get(gameId);
			} else if(position == 0) {
				swapId = PREV_GAME_ID.get(gameId);
			}
			//Swap room
			if(swapId != Integer.MIN_VALUE) {
				// The page at the opposite end is reused. Example: with pages 4, 3, 7 and the user
				// on position 2 (game 7), swapId is NEXT_GAME_ID of 7, which is 6, so swapPos is 0
				// and currentPos is 2, and page 4 is sent with arg1 2 and arg2 6.
				int swapPos = 2;
				int currentPos = 0;
				if(position == 2) {
					swapPos = 0;
					currentPos = 2;
				} else if(position != 0){
					currentPos = Integer.MIN_VALUE;
					swapPos = Integer.MIN_VALUE;
				}
				final RoomSlot swap = (RoomSlot) mAdapter.getPage(swapPos);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = swap;
				msg.arg1 = currentPos;
				msg.arg2 = swapId;
				// ListRoomHandler gets the reused page in obj, the landing position in arg1 and
				// the new game id in arg2 after 500 ms; mGameId is not changed on this path.
				mHandler.sendMessageDelayed(msg, 500);
			} else {
				mGameId = gameId;
				// The first selection of the game that onCreateContent already handled sends no
				// reload, since a room was reselected or requested there; any later selection, or
				// a first one of another game, posts it.
				if(!mFirstLoad || mRequestingGameId != mGameId) {
					Message msg = Message.obtain();
					msg.what = 1;
					// obj carries the page's needsReload result, boxed as a Boolean, for the
					// handler.
					msg.obj = room.needsReload(); 
					mHandler.sendMessage(msg);
				}
				mFirstLoad = false;
			}
			// Title and guides follow the page the user landed on, even while a swap is pending.
			showGameTitle(gameId);
			
			setupListTabs(room);
		} catch (Exception ignore) {
		}
	}
	
	/**
	 * Cleared by the first selection that does not swap; together with mRequestingGameId it keeps
	 * the initial request from being repeated.
	 */
	private boolean mFirstLoad = true;
	private int mRequestingGameId = Integer.MIN_VALUE;
	
	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		
		// Param key 23 holds the game id; 0 is used when the extra is absent.
		mGameId = getIntent().getIntExtra(getParamKey(23), 0);
		mRequestingGameId = mGameId;
		int gameId = mGameId;
		
		findViewById(R.id.free_chip_frame).setVisibility(View.GONE);
		
		mMenuFrame = findViewById(R.id.menu_frame);
		vn.talribex.apps.ionline.widget.ViewUtils.setClickListener(mMenuFrame, this);
		
		mEmailCounter = (Button) findViewById(R.id.v_counter_email);
		mGlobalCounter =  (Button) findViewById(R.id.v_counter_global);
		
		mLogoText = (TextView) findViewById(R.id.logo_game);
		mHeaderFrame = findViewById(R.id.home_header_frame);
		
		mEmailFrame = findViewById(R.id.email_frame);
		
		mBackFrame = findViewById(R.id.back_frame);
        mGlobalFrame = findViewById(R.id.global_frame);
        mNotifyFrame = findViewById(R.id.notify_frame);
        mChatFrame = findViewById(R.id.chat_frame);
		
		showGameTitle(gameId);
		
		mAdapter = new BoardPagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(this);
        
        // The window starts one id before the requested game so that game sits in the middle. 8
        // heads the chain and starts the window itself; 11 ends it, so the window starts two ids
        // back. Example: game 3 gives start 4 and pages 4, 3, 7; game 11 gives start 1 and pages
        // 1, 0, 11.
        int defaultId = gameId;
        if(gameId != 8) {
        	if(gameId == 11) {
        		defaultId = PREV_GAME_ID.get(gameId);
        		defaultId = PREV_GAME_ID.get(defaultId);
        	} else {
        		defaultId = PREV_GAME_ID.get(gameId);	
        	}
        }
		
		RoomSlot room = new RoomSlot();
		room.setEventListener(this);
		room.setStateListener(this);
		room.setTabId(defaultId);
		mAdapter.addPage(room);
		mRooms.put(defaultId, room);
		
		// The next two pages follow the start id along NEXT_GAME_ID and get the game names as tab
		// info.
		int nextGameId = NEXT_GAME_ID.get(defaultId);
		room = new RoomSlot();
		room.setEventListener(this);
		room.setStateListener(this);
		room.setTabInfo(Application.getGameName(nextGameId));
		
		room.setTabId(nextGameId);
		mAdapter.addPage(room);
		mRooms.put(nextGameId, room);
		
		nextGameId = NEXT_GAME_ID.get(nextGameId);
		room = new RoomSlot();
		room.setEventListener(this);
		room.setStateListener(this);
		room.setTabInfo(Application.getGameName(nextGameId));
		
		room.setTabId(nextGameId);
		mAdapter.addPage(room);
		mRooms.put(nextGameId, room);
		
		mIndicator.notifyDataSetChanged();
		
		// Select the page holding the requested game: 0 for 8, 2 for 11, otherwise the middle.
		int gameIndex = 1;
		if(gameId == 8) {
			gameIndex = 0;
		} else if(gameId == 11) {
			gameIndex = 2;
		}
		mIndicator.setCurrentItem(gameIndex);
		
		
		mRequestingGameId = mGameId;
		// A cached room id is reselected for this game; with none cached, a request with param 23
		// set to the game id is sent instead.
		int id = AppCache.selectedRoomId;
		if(mGameId != Integer.MIN_VALUE && id != Integer.MIN_VALUE) {
			updateGameState(mRequestingGameId, id);
		} else {
			ProfileService service = ProfileService.getInstance();
			Map<String, String> data = new HashMap<String, String>();
			data.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(8));
			data.put(StringTable.getInstance().get(23), String.valueOf(mRequestingGameId));
			service.send(data, false);
		}
		
		// A pending state kept in AppCache is applied once the content views exist.
		if (AppCache.pendingState != null) {
			super.onStateChanged(AppCache.pendingState);
		}
	}

	@Override
	public void onBackClicked(View v) {
		goHome();
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onListReady(BaseFragment fragment, ListView listview) {
	}
	
	@Override
	public final void onFragmentReady(BaseFragment fragment) {
		setupListTabs(fragment);
	}
	
	@Override
	public void onClick(View v) {
		// The menu offers items 0, 1 and 3; onMenuItemSelected handles them by those ids.
		switch(v.getId()) {
    	case R.id.menu_frame:
    		ui.popup.action.ActionPopup dialog = new ui.popup.action.ActionPopup(this, 1);
    		
    		dialog.setOnActionItemClickListener(this);
    		dialog.addItem(createMenuItem(0, R.string.menu_quick_play2));
    		dialog.addItem(createMenuItem(1, R.string.menu_game_rules));
    		dialog.addItem(createMenuItem(3, R.string.game_config));
    		dialog.show(v, false);
    		
    		break;
    	}
	}
	
	@Override
	public final void onMenuItemSelected(ui.popup.action.ActionPopup popup, int id) {
		// Quick play and game rules act on mGameId, the game of the last selection that did not
		// swap.
		switch (id) {
		case 0:
			ProfileService.getInstance().quickPlay(mGameId);
			break;
		case 1:
			HelpUtils.showGameRules(mGameId, false, this);
			break;
		case 2:
			HelpUtils.showHelp(getString(R.string.action_special),
					"huong-dan-cac-thao-tac-dac-biet", this, this);
			break;
		case 3:
			configDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeScreen and consumes the key instead of letting the activity finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goHome();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void goHome() {
		Intent intent = new Intent(this, HomeScreen.class);
		startActivityAnimated(transitionAnims[2], transitionAnims[1], intent);
	}
	
	private void showGameTitle(int gameId) {
		// A failing name lookup leaves the previous title in place.
		try {
			mLogoText.setText(Application.getGameName(gameId));
		} catch (Exception e) {
		}
	}
	
	@Override
	public final void openListBoard(RoomInfo info, int[] roomIdList, int index) {
		Intent listBoard = new Intent(this, ListBoardActivity.class);
		// ListBoardActivity gets the game, level and room, plus the full room id list and this
		// room's index in it.
		listBoard.putExtra(getParamKey(23), mGameId);
		listBoard.putExtra(getParamKey(12), mLevel);
		listBoard.putExtra(getParamKey(24), info.getId());
		listBoard.putExtra(getParamKey(27), info.getName());
		listBoard.putExtra("room_id_array", roomIdList);
		listBoard.putExtra("room_id_current", index);
		startActivity(listBoard);
	}
	
	static {
		// The chain runs 8, 9, 4, 3, 7, 6, 2, 1, 0, 11. SparseIntArray.get returns 0 for a key it
		// does not hold, so an id outside the chain reads as game 0, not as Integer.MIN_VALUE.
		NEXT_GAME_ID = new SparseIntArray(10);
		
		NEXT_GAME_ID.put(8, 9);
		NEXT_GAME_ID.put(9, 4);
				
		NEXT_GAME_ID.put(4, 3);
		NEXT_GAME_ID.put(3, 7);
		
		NEXT_GAME_ID.put(7, 6);
		NEXT_GAME_ID.put(6, 2);
		
		NEXT_GAME_ID.put(2, 1);
		NEXT_GAME_ID.put(1, 0);
		
		NEXT_GAME_ID.put(0, 11);
		NEXT_GAME_ID.put(11, Integer.MIN_VALUE);
		
		// This is the exact reverse of NEXT_GAME_ID. 8 opens the chain, so its previous id is
		// Integer.MIN_VALUE.
		PREV_GAME_ID = new SparseIntArray(10);
		PREV_GAME_ID.put(8, Integer.MIN_VALUE);
		
		PREV_GAME_ID.put(9, 8);
		
		PREV_GAME_ID.put(4, 9);
		PREV_GAME_ID.put(3, 4);
		
		PREV_GAME_ID.put(7, 3);
		PREV_GAME_ID.put(6, 7);
		
		PREV_GAME_ID.put(2, 6);
		PREV_GAME_ID.put(1, 2);
		
		PREV_GAME_ID.put(0, 1);
		PREV_GAME_ID.put(11, 0);
	}
	
}
