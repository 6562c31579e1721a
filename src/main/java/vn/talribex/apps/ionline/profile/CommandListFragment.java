/*
 * Fills a list view with one CardItem per child of the Command that a card event carries, and
 * shows an empty label whenever the list holds nothing. The adapter built in initViews wraps the
 * same items list that onCardEvent appends to, so notifyDataSetChanged is enough to refresh the
 * view. The adapter takes the avatar cache reference when it is built, so setAvatarCache must be
 * called before initViews.
 */
package vn.talribex.apps.ionline.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import vn.talribex.apps.ionline.adapter.CommandAdapter;
import vn.talribex.apps.ionline.model.CardItem;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;

public final class CommandListFragment extends BaseFragment {
    private ListView listView;
    private View emptyLabel;
    private CommandAdapter adapter;
    CommandSelectListener listener;

    /**
     * Each event adds to this list and never clears it, so repeated events keep growing it.
     */
    List<CardItem> items = new ArrayList<>(10);

    private Map<String, Bitmap> avatarCache;

    @Override
    public final int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public final void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_view_id);
        emptyLabel = view.findViewById(R.id.empty_label_id);
        adapter = new CommandAdapter(this.getActivity(), (ArrayList) items, avatarCache);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CardItemClickListener(this));
    }

    public final void setAvatarCache(Map<String, Bitmap> avatarCache) {
        this.avatarCache = avatarCache;
    }

    public final void setListener(CommandSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCardEvent(CardEvent event) {
        final Command cmd = (Command) event.data;
        final Vector<Command> children = cmd.getChildren();
        // Before initViews the adapter is null, so items only pile up here and the adapter shows
        // them once it is built; loading is cleared only when children exist.
        if (children != null) {
            for (Command child : children) {
                final CardItem item = new CardItem();
                item.fromCommand(child);
                items.add(item);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loading = false;
        }

        // This runs even when the command had no children, so the label tracks whatever the list
        // already holds.
        if (emptyLabel != null) {
            if (items.isEmpty()) {
                emptyLabel.setVisibility(View.VISIBLE);
            } else {
                emptyLabel.setVisibility(View.GONE);
            }
        }
    }
}
