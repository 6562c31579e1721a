/*
 * Shows one tab page per category received in the launching command and asks the server for the
 * data of the selected category. onCreateContent parses each child command into a CategoryData,
 * builds a list or board fragment for it depending on the mode read from the extras, and registers
 * the fragment in categoryPages under the category id. It then selects either the category the
 * user session asked for or the first one, and requestCategoryData sends the request that matches
 * the mode. Server replies come back through onCategoryUpdate and onSelectedCategoryUpdate, which
 * look up the target page in categoryPages by id and pass it a CardEvent. Loaded images are passed
 * on to every page.
 */
package vn.talribex.apps.ionline.board;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import gamebai.ivg.com.ListCategoryActivity;
import gamebai.online.ivegast.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import vn.talribex.apps.ionline.adapter.BoardPagerAdapter;
import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.CategoryData;
import vn.talribex.apps.ionline.profile.BaseFragment;
import vn.talribex.apps.ionline.profile.CategoryBoardItem;
import vn.talribex.apps.ionline.profile.CategoryListItem;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.session.UserSession;
import vn.talribex.apps.ionline.protocol.MessageTable;
import vn.talribex.apps.ionline.protocol.StringTable;
import vn.talribex.apps.ionline.util.ParseUtils;
import vn.talribex.apps.ionline.widget.MyTabPageIndicator;

public class CategoryActivity
extends BaseActivity {
    BoardPagerAdapter adapter;
    MyTabPageIndicator tabIndicator;
    private ViewPager pager;
    /**
     * Maps category id to its page and is filled only when the mode is not 0. A repeated id
     * replaces the earlier entry, so only the later page gets updates and images, while both pages
     * stay in the adapter.
     */
    private SparseArray<BaseFragment> categoryPages = new SparseArray<>();
    /**
     * Read from the extras in onCreateContent. 0 builds no pages, 1 builds list pages and any
     * other value builds board pages. The same value also picks the request in
     * requestCategoryData.
     */
    private int categoryMode = 0;
    /**
     * Stays MIN_VALUE until onCreateContent picks a category, and onSelectedCategoryUpdate ignores
     * updates while it holds that value.
     */
    int selectedCategoryId = Integer.MIN_VALUE;

    /**
     * Sends the request for one category according to categoryMode. Mode 1 asks for a list when
     * the category type is 1 and for the category otherwise. Modes 2 and 3 build the same
     * parameter map with the fixed values 0 and 100 and differ only in the message entry. Mode 0
     * and any other mode send nothing.
     */
    private void requestCategoryData(CategoryData categoryData) {
        switch (this.categoryMode) {
            default: {
                return;
            }
            case 1: {
                if (categoryData.type == 1) {
                    int listId = categoryData.id;
                    ProfileService.getInstance().requestList(1, listId, 10);
                    return;
                }
                int categoryId = categoryData.id;
                ProfileService.getInstance().requestCategory(categoryId, 0);
                return;
            }
            case 2: {
                ProfileService profileService = ProfileService.getInstance();
                int categoryId = categoryData.id;
                Map<String, String> params = new HashMap<>();
                params.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(59));
                params.put(StringTable.getInstance().get(115), String.valueOf(categoryId));
                params.put(StringTable.getInstance().get(94), String.valueOf(0));
                params.put(StringTable.getInstance().get(95), String.valueOf(100));
                profileService.send(params, false);
                return;
            }
            // Mode 3 leaves the switch here and falls through to the request below, since every
            // other case has already returned.
            case 3: 
        }
        ProfileService profileService = ProfileService.getInstance();
        int categoryId = categoryData.id;
        Map<String, String> params = new HashMap<>();
        params.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(37));
        params.put(StringTable.getInstance().get(115), String.valueOf(categoryId));
        params.put(StringTable.getInstance().get(94), String.valueOf(0));
        params.put(StringTable.getInstance().get(95), String.valueOf(100));
        profileService.send(params, false);
    }

    /**
     * Static entry point that lets other classes in the package run the private request method on
     * a given activity.
     */
    static void loadCategory(CategoryActivity activity, CategoryData categoryData) {
        activity.requestCategoryData(categoryData);
    }

    @Override
    public final void onFinishCommand(Command command) {
        super.onFinishCommand(command);
        // Finishes only when the running instance is a ListCategoryActivity; a plain
        // CategoryActivity stays open after the command.
        if (ListCategoryActivity.class.isInstance(this)) {
            this.finish();
        }
    }

    @Override
    public final void onCategoryUpdate(Command command) {
        Map<String, String> map = command.getParams();
        // The category id in the reply picks the page, and a reply for a category with no page is
        // dropped.
        String value = this.getParam(map, 115);
        int categoryId = ParseUtils.toInt(value);
        BaseFragment baseFragment = this.categoryPages.get(categoryId);
        if (baseFragment != null) {
            CardEvent cardEvent = new CardEvent(47, command);
            baseFragment.handleEvent(cardEvent);
        }
    }

    @Override
    public final void onSelectedCategoryUpdate(Command command) {
        // Uses the id chosen in onCreateContent, so the update goes to the page of the selected
        // category rather than to one named in the reply.
        if (this.selectedCategoryId != Integer.MIN_VALUE) {
            BaseFragment baseFragment = this.categoryPages.get(this.selectedCategoryId);
            if (baseFragment != null) {
                CardEvent cardEvent = new CardEvent(59, command);
                baseFragment.handleEvent(cardEvent);
            }
        }
    }

    @Override
    protected final void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        this.adapter = new BoardPagerAdapter(this.getSupportFragmentManager());
        this.pager = (ViewPager)this.findViewById(R.id.pager);
        this.pager.setAdapter(this.adapter);
        this.tabIndicator = (MyTabPageIndicator)this.findViewById(R.id.indicator);
        this.tabIndicator.setViewPager(this.pager);
        this.tabIndicator.setOnPageChangeListener(new CategoryPageListener(this));
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            Command command = (Command)extras.getParcelable("command_obj_key");
            // The mode must be read before the loop, because it decides whether any pages are
            // built.
            this.categoryMode = extras.getInt(this.getParamKey(84), 0);
            if (command != null) {
                Vector<Command> children = command.getChildren();
                if (children != null) {
                    // Category that the user session asked to open, or MIN_VALUE when none is
                    // pending.
                    int pendingCategoryId = UserSession.getInstance().getSelectedCategoryId();
                    CategoryData firstCategory = null;
                    CategoryData pendingCategory = null;
                    boolean first = true;
                    int pendingIndex = 0;
                    int index = 0;
                    for (Command child : children) {
                        CategoryData categoryData = new CategoryData();
                        categoryData.parse(child);
                        if (this.categoryMode != 0) {
                            BaseFragment baseFragment;
                            if (this.categoryMode == 1) {
                                baseFragment = new CategoryListItem();
                            } else {
                                baseFragment = new CategoryBoardItem();
                                ((CategoryBoardItem)baseFragment).setImageLoader(this.imageLoader);
                                ((CategoryBoardItem)baseFragment).setHostActivity(this);
                            }
                            baseFragment.setTitle(categoryData.title);
                            baseFragment.setCategory(categoryData);
                            this.adapter.addPage(baseFragment);
                            this.categoryPages.put(categoryData.id, baseFragment);
                            this.tabIndicator.notifyDataSetChanged();
                            // The icon task is posted to the indicator's queue, so it runs after
                            // this setup pass, with the same index as the tab just added.
                            if (!TextUtils.isEmpty(categoryData.iconUrl)) {
                                this.tabIndicator.post(new CategoryIconTask(this, index, categoryData));
                            }
                        }
                        // index counts every child, and a page is added for every child when the
                        // mode is not 0, so pendingIndex equals the tab position. The pending id
                        // is cleared from the session once it matches, so it is used only once.
                        if (pendingCategoryId != Integer.MIN_VALUE && pendingCategoryId == categoryData.id) {
                            UserSession.getInstance().clearSelectedCategoryId();
                            pendingCategory = categoryData;
                            pendingIndex = index;
                        }
                        if (first) {
                            firstCategory = categoryData;
                            first = false;
                        }
                        index++;
                    }
                    // A pending category wins over the first one. For example, with child ids 4, 7
                    // and 9 and pending id 9, tab 2 is shown and category 9 is requested. With no
                    // match, category 4 is requested and the current tab is left as it is.
                    if (pendingCategory != null) {
                        this.selectedCategoryId = pendingCategory.id;
                        this.tabIndicator.setCurrentItem(pendingIndex);
                        this.requestCategoryData(pendingCategory);
                        return;
                    }
                    if (firstCategory != null) {
                        this.selectedCategoryId = firstCategory.id;
                        this.requestCategoryData(firstCategory);
                    }
                }
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.global;
    }

    @Override
    public final void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
        super.onImageLoaded(id, url, tag, bitmap);
        int pageCount = this.categoryPages.size();
        for (int i = 0; i < pageCount; ++i) {
            // Each image is passed to every registered page, whichever tab is being shown.
            this.categoryPages.valueAt(i).onImageLoaded(id, url, tag, bitmap);
        }
    }

}
