/*
 * Base for the app's pages. It builds the view once and reuses it each time the page is shown
 * again. Commands that arrive before the views exist are queued and replayed in arrival order
 * right after initViews. Subclasses supply the layout, wire views in initViews and react in
 * onCardEvent. Hosts set the title, tab data, category, host activity and a list listener.
 */
package vn.talribex.apps.ionline.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.fragment.PageListListener;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.model.CategoryData;

/**
 * A page: inflates getLayoutId() once, hands the root to initViews, and receives the server's
 * commands as CardEvents (kept until the views exist).
 */
public abstract class BaseFragment extends Fragment {
	/** True until the page's data has arrived. */
	protected boolean loading = true;
	/**
	 * Read from the money_point string when the view is first built; null before then.
	 */
	protected String moneyFormat;
	protected BaseActivity hostActivity;
	/**
	 * Built once and kept, so the state set up in initViews survives the page leaving and coming
	 * back.
	 */
	private View contentView;
	private String title;
	private Object tabInfo;
	private int tabId;
	private CategoryData category;
	private PageListListener listListener;
	/**
	 * Commands received before the first onCreateView; cleared once they have been replayed.
	 */
	private final List<CardEvent> pending = new ArrayList<>();

	public abstract int getLayoutId();

	public abstract void initViews(View root);

	public void onCardEvent(CardEvent event) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// On first show the format and views must exist before queued events run, since handlers
		// such as BoardItem's need the adapter made in initViews. Later shows reuse the view,
		// first detaching it from its old parent, because a view can have only one parent.
		if (contentView == null) {
			moneyFormat = getString(R.string.money_point);
			contentView = inflater.inflate(getLayoutId(), container, false);
			initViews(contentView);
			// Loops over a copy of the queue, replaying events in arrival order.
			for (CardEvent event : new ArrayList<>(pending))
				onCardEvent(event);
			pending.clear();
		} else if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		// Called on every onCreateView, not only the first, so the listener hears each time the
		// page is shown.
		if (listListener != null)
			listListener.onFragmentReady(this);
		return contentView;
	}

	public void handleEvent(CardEvent event) {
		// Before the first view exists, events wait in the queue; afterwards they go straight to
		// onCardEvent on the calling thread.
		if (contentView == null)
			pending.add(event);
		else
			onCardEvent(event);
	}

	public void onImageLoaded(int id, String url, String tag, Bitmap bitmap) {
	}

	/** The inflated root, or null before the page is first shown. */
	public View getContentView() {
		return contentView;
	}

	/**
	 * Stays true until a subclass clears loading, as BoardItem does when its tables arrive.
	 */
	public boolean needsReload() {
		return loading;
	}

	public int getPageSize() {
		return 10;
	}

	/** Hides the keyboard when the field's input is done. */
	public void registerEditText(final EditText editText) {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false lets the default editor action still run after the keyboard is
				// hidden.
				return false;
			}
		});
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCategory(CategoryData category) {
		this.category = category;
	}

	public CategoryData getCategory() {
		return category;
	}

	public void setHostActivity(BaseActivity activity) {
		hostActivity = activity;
	}

	public void setTabInfo(Object info) {
		tabInfo = info;
	}

	public Object getTabInfo() {
		return tabInfo;
	}

	public void setTabId(int id) {
		tabId = id;
	}

	public int getTabId() {
		return tabId;
	}

	public void setListListener(PageListListener listener) {
		listListener = listener;
	}

	public PageListListener getListListener() {
		return listListener;
	}
}
