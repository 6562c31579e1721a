/*
 * Lists the mails carried by event 43 and draws each with its sender, title and avatar. A title is
 * bold unless key 131 is "1". Avatars come from a map supplied by the host, keyed by the URL in
 * key 6, and each URL is requested at most once. Tapping a row marks it read locally and asks the
 * server for that mail. Each row's setting view sends request 42 for its own mail. setImageCache
 * must run before rows are drawn, and setUnreadListener before a page with tab id -1 refreshes.
 */
package vn.talribex.apps.ionline.profile;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vn.talribex.apps.ionline.adapter.ViewHolder;
import vn.talribex.apps.ionline.fragment.UnreadCountListener;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.AvatarLoader;

/** A mail folder's list (43); a tap asks a mail's detail, its reply action asks compose (42). */
public final class RoomBoardPage extends BaseFragment
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private final List<Command> mails = new ArrayList<>();
	/**
	 * URLs already passed to AvatarLoader. A URL whose load failed is never cached, and it is not
	 * asked again because add returns false.
	 */
	private final Set<String> asked = new HashSet<>();
	/**
	 * Shared with the host, which keeps and fills it; getView reads it directly.
	 */
	private Map<String, Bitmap> imageCache;
	private UnreadCountListener unreadListener;
	/**
	 * Last mail tapped or replied to, read by the host through getSelectedMail.
	 */
	private Command selected;
	private ArrayAdapter<Command> adapter;

	@Override
	public int getLayoutId() {
		return R.layout.mail_folder;
	}

	@Override
	public void initViews(View root) {
		adapter = new ArrayAdapter<Command>(getActivity(), 0, mails) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = View.inflate(getContext(), R.layout.mail_row, null);
					ViewHolder holder = new ViewHolder();
					holder.sender = (TextView) row.findViewById(R.id.mail_sender);
					holder.title = (TextView) row.findViewById(R.id.mail_title);
					holder.avatar = (ImageView) row.findViewById(R.id.mail_avatar);
					holder.settingView = row.findViewById(R.id.mail_setting);
					// One listener serves every row's setting view; the mail is found through the
					// tag set below.
					holder.settingView.setOnClickListener(RoomBoardPage.this);
					row.setTag(holder);
				}
				ViewHolder holder = (ViewHolder) row.getTag();
				Command mail = getItem(position);
				String url = mail.get(6);
				holder.sender.setText(mail.get(27));
				holder.title.setText(mail.get(14));
				holder.title.setTypeface(
						Typeface.defaultFromStyle("1".equals(mail.get(131)) ? Typeface.NORMAL : Typeface.BOLD));
				// A null bitmap for an uncached URL clears the old avatar of a recycled row.
				holder.avatar.setImageBitmap(imageCache.get(url));
				// The add only runs when the URL is not cached yet, thanks to short-circuit
				// evaluation.
				if (!imageCache.containsKey(url) && asked.add(url))
					AvatarLoader.getInstance().load(url);
				// Set on every bind, because a recycled row may have held another mail.
				holder.settingView.setTag(mail);
				return row;
			}
		};
		// The layout's root is the ListView itself.
		ListView list = (ListView) root;
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
	}

	@Override
	public void onCardEvent(CardEvent event) {
		// Only event 43 refills the list.
		if (event.type != 43)
			return;
		mails.clear();
		if (((Command) event.data).getChildren() != null)
			mails.addAll(((Command) event.data).getChildren());
		loading = false;
		refresh();
		getListListener().onListReady(this, (ListView) getContentView());
	}

	/** Redraws loaded rows; reports the inbox's unread count. */
	public void refresh() {
		// While loading, the list is stale, so there is nothing to redraw or count.
		if (loading)
			return;
		adapter.notifyDataSetChanged();
		int unread = 0;
		for (Command mail : mails)
			unread += "1".equals(mail.get(131)) ? 0 : 1;
		if (getTabId() == -1)
			unreadListener.onUnreadChanged(unread);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = mails.get(position);
		// Marked read in the page's own data before the refresh, so the title and count change
		// without waiting for the server.
		selected.put(131, 1);
		refresh();
		ProfileService.getInstance().send(new Command(43).put(1, 1).put(130, selected.get(130)));
	}

	@Override
	public void onClick(View v) {
		// The tag holds the row's mail, so the reply targets that mail even though the row itself
		// was not tapped.
		selected = (Command) v.getTag();
		ProfileService.getInstance().send(new Command(42).put(130, selected.get(130)));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		getListListener().onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	/** The page asks for its mails again when next shown. */
	public void invalidate() {
		// refresh does nothing until the next event 43 clears this flag.
		loading = true;
	}

	public Command getSelectedMail() {
		return selected;
	}

	public void setImageCache(Map<String, Bitmap> imageCache) {
		this.imageCache = imageCache;
	}

	public void setUnreadListener(UnreadCountListener listener) {
		unreadListener = listener;
	}
}
