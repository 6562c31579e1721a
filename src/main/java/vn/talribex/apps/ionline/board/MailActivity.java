/*
 * Runs the mail screen as one pager with three tabs: two folder pages with tab ids -1 and 0, and a
 * WriteMailPage with id 2, each also kept in mFragments under that id. onCreateContent builds the
 * pages and requests the first 10 mails of folder -1. onPageSelected requests a folder's list when
 * its page needs a reload and stores that folder in mCurrentId. Later callbacks pick their page by
 * mCurrentId or by a tab id in the command, and pass the command on as a CardEvent. Guide hints
 * sit on the first inbox row's setting view or on the compose page's friend button, and are hidden
 * when scrolling starts.
 */
package vn.talribex.apps.ionline.board;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import gamebai.online.ivegast.R;

import java.util.Map;

import vn.talribex.apps.ionline.adapter.BoardPagerAdapter;
import vn.talribex.apps.ionline.adapter.ViewHolder;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.profile.BaseFragment;
import vn.talribex.apps.ionline.fragment.PageListListener;
import vn.talribex.apps.ionline.profile.RoomBoardPage;
import vn.talribex.apps.ionline.fragment.UnreadCountListener;
import vn.talribex.apps.ionline.profile.WriteMailPage;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.model.ComposeInfo;
import vn.talribex.apps.ionline.model.MailFolder;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.util.dialog.ProgressHelper;
import vn.talribex.apps.ionline.util.dialog.QuickFriendFragment;
import vn.talribex.apps.ionline.util.dialog.SettingsDialog;
import vn.talribex.apps.ionline.widget.MyTabPageIndicator;

public class MailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, PageListListener, UnreadCountListener {

	private ViewPager mPager;
	private BoardPagerAdapter mAdapter;
	private MyTabPageIndicator mIndicator;
	
	/**
	 * Callbacks look pages up here by tab id rather than by pager position.
	 */
	SparseArray<BaseFragment> mFragments = new SparseArray<BaseFragment>();

    @Override
    protected final void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        
    	mAdapter = new BoardPagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		mIndicator = (MyTabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(this);
    	
        BaseFragment fragment = new RoomBoardPage();
        RoomBoardPage inbox = (RoomBoardPage) fragment;
    	inbox.setImageCache(imageCache);
    	inbox.setListListener(this);
    	fragment.setHostActivity(this);
    	inbox.setUnreadListener(this);
    	fragment.setTitle(getString(R.string.inbox_label));
    	fragment.setTabInfo(new MailFolder(-1, getString(R.string.inbox_label)));
    	mAdapter.addPage(fragment);
    	fragment.setTabId(-1);
    	mFragments.put(-1, fragment);
		
		fragment = new RoomBoardPage();
		fragment.setListListener(this);
    	((RoomBoardPage) fragment).setUnreadListener(this);
    	fragment.setHostActivity(this);
    	((RoomBoardPage) fragment).setImageCache(imageCache);
    	fragment.setTitle(getString(R.string.outbox_label));
    	fragment.setTabInfo(new MailFolder(0, getString(R.string.outbox_label)));
		mAdapter.addPage(fragment);
		fragment.setTabId(0);
		mFragments.put(0, fragment);
		
		fragment = new WriteMailPage();
		fragment.setTitle(getString(R.string.write_email));
		mFragments.put(2, fragment);
		fragment.setTabId(2);
		mAdapter.addPage(fragment);
		
		mIndicator.notifyDataSetChanged();
		
        // Initial request for folder -1 from offset 0 with 10 items; each page's own page size is
        // used only for later reloads.
        ProfileService.getInstance().requestMailList(-1, 0, 10);
    }

    /**
     * Folder id of the last list requested, starting at -1. It changes only when onPageSelected
     * sends a request, so it can point at a page other than the one on screen.
     */
    private int mCurrentId = -1;
    
	@Override
    public final void onPageSelected(int pos) {
		// - Lưu lại trạng thái đang chọn
    	// - Nếu không tồn tại -> load
    	beforeTabChange();
    	BaseFragment fragment = (BaseFragment) mAdapter.getPage(pos);
    	if(fragment.needsReload()) {
    		MailFolder info = (MailFolder) fragment.getTabInfo();
    		// Folder id 1, and any page without tab info, sends no request.
    		if(info != null && info.id != 1) {
    			mCurrentId = info.id;
    			// A reload always starts again from the first item.
    			int offset = 0;
    			ProfileService.getInstance().requestMailList(info.id, offset, fragment.getPageSize());
    		}
    	}
    	hideGuide();
    	showItemSetting(fragment, null);
    }
	
	@Override
	public final void onPageScrolled(int position,
			float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public final void onFragmentReady(BaseFragment fragment) {
	}
	
	@Override
    public final void onListReady(final BaseFragment fragment, final ListView listView) {
    	// Posted so it runs after the current layout pass, when the list may already have rows to
    	// anchor the guide to.
    	listView.post(new Runnable() {
    		@Override
    		public void run() {
    			showItemSetting(fragment, listView);
    		}
    	});
    }

	@Override
    public final void onQuickFriend(Command cmd) {
		ProgressHelper.getInstance().hide();
		boolean show = false;
		// A visible quick-friend dialog is reused; otherwise a new one is shown. Either way it
		// receives the command as event 106.
		if(mQuickFriendFragment != null && mQuickFriendFragment.isVisible()) {
			show = true;
		}		
		if(!show) {
			mQuickFriendFragment = new QuickFriendFragment();
			mQuickFriendFragment.setImageCache(imageCache);
			mQuickFriendFragment.show(getSupportFragmentManager(), "QuickFriendFragment");
			mQuickFriendFragment.setListener(new QuickFriendListener(this));
		}
		mQuickFriendFragment.handleEvent(new CardEvent(106, cmd));
	}
	
	@Override
	public final void onCompose(Command cmd) {
		ProgressHelper.getInstance().hide();
		RoomBoardPage fragment = null;
		// The reply target is read from the current folder page before info.load fills in the rest
		// from the command.
		fragment = (RoomBoardPage) mFragments.get(mCurrentId);
		ComposeInfo info = new ComposeInfo();
		if(fragment != null) {
			info.replyTo = fragment.getSelectedMail();
		}
		info.load(cmd);
		openCompose(info).setListener(new ComposeListener(this));
		if(fragment != null) {
			// The page is told of the compose command after the compose view has been opened.
			fragment.handleEvent(new CardEvent(42, cmd));
		}
	}
	
	private void showItemSetting(BaseFragment fragment, ListView listView) {
		// Pages whose view is not created yet get no guide.
		if(fragment.getContentView() == null) {
			return;
		}
		try {
			// Only the inbox (-1) and compose (2) pages have guides; the inbox guide needs a first
			// row whose tag is a ViewHolder. Any exception, such as a failed cast, is ignored and
			// shows nothing.
			if(fragment.getTabId() == -1) {
				if(listView == null) {
					listView = (ListView) fragment.getContentView().findViewById(R.id.list_view_id);
				}
				if(listView.getChildCount() > 0) {
					View child = listView.getChildAt(0);
					if(child != null) {
						ViewHolder holder = (ViewHolder) child.getTag();
						if(holder != null) {
							showGuide("mail_inboxitem_setting", true, holder.settingView, R.string.mail_inboxitem_setting);
						}
					}
				}
			} else if(fragment.getTabId() == 2) {
				View rootView = fragment.getContentView();
				if(rootView != null) {
					View trigger = rootView.findViewById(R.id.friend_button);
					if(trigger != null) {
						showGuide("mail_tabcompose_lisfriend", false, trigger, R.string.mail_tabcompose_lisfriend);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling hides the guide; once the list settles it is shown again on the current
		// folder page.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			hideGuide();
		} else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			showItemSetting(mFragments.get(mCurrentId), (ListView)view);
		}
	}
	
	@Override
    public final void onFriendList(Command cmd) {
		ProgressHelper.getInstance().hide();
		Map<String, String> pkg = cmd.getParams();
		// Param 84 names the tab whose page gets the friend list; an id not in mFragments drops
		// it.
		int tabId = ParseUtils.toInt(getParam(pkg, 84));
		BaseFragment fragment = mFragments.get(tabId);
		if(fragment != null) {
			fragment.handleEvent(new CardEvent(41, cmd));
		}
	}

	SettingsDialog mSettingsDialog = null;
	
	QuickFriendFragment mQuickFriendFragment = null;

	@Override
	public final void onInboxResult(Command cmd) {
		super.onInboxResult(cmd);
		// The base class handles the result first; only when param 1 is 0 is it also passed to the
		// current folder page as event 43.
		int isDetail = ParseUtils.toInt(getParam(cmd.getParams(), 1));
		if(isDetail == 0) {
			BaseFragment fragment = mFragments.get(mCurrentId);
			if(fragment != null) {
				fragment.handleEvent(new CardEvent(43, cmd));
			}
		}
	}
	
	@Override
	protected final void onSetupMenu() {
		super.onSetupMenu();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.global;
	}

	@Override
	protected final boolean useDefaultTitle() {
		return false;
	}

	@Override
	protected final void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
		super.onImageLoaded(id, url, tag, bitmap);
		// After the base class handles the bitmap, the current page is refreshed if it is a
		// RoomBoardPage; the compose page is not.
		BaseFragment fragment = mFragments.get(mCurrentId);
		if(fragment != null && fragment instanceof RoomBoardPage) {
			((RoomBoardPage)fragment).refresh();
		}
	}

	@Override
	public final void onUnreadChanged(int count) {
		if(mIndicator != null) {
			// The badge always goes on tab 0, whichever page reports the count; the null check
			// covers calls made before the indicator is set.
			mIndicator.setBadge(0, String.valueOf(count));
		}
	}
}
