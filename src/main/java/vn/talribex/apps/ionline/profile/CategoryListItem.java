/*
 * Shows a category's entries as rows, each with a name and a price written out in full money
 * format. A card event replaces the whole list with the event command's children, then redraws it.
 * Tapping a row stores the current category in the session, then sends request 39 naming the
 * tapped entry and that category.
 */
package vn.talribex.apps.ionline.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.session.UserSession;
import vn.talribex.apps.ionline.util.ParseUtils;

/** Rows of a category's entries (CardEvent 47/59); a tap sends 39 {116 id, 115} and remembers the category. */
public class CategoryListItem extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Backing list of the adapter, so clearing or filling it and then calling notifyDataSetChanged
	 * is enough to redraw the rows.
	 */
	final List<Command> entries = new ArrayList<>();
	ArrayAdapter<Command> adapter;
	int layout = R.layout.category_list;

	@Override
	public int getLayoutId() {
		return layout;
	}

	@Override
	public void initViews(View root) {
		// Resource id 0 is never used, because getView inflates category_item itself.
		adapter = new ArrayAdapter<Command>(root.getContext(), 0, entries) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null)
					view = LayoutInflater.from(getContext()).inflate(R.layout.category_item, parent, false);
				bindRow(view, getItem(position));
				return view;
			}
		};
		AbsListView list = (AbsListView) root.findViewById(R.id.category_items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	/**
	 * A missing or non-numeric price parses to 0. A full format groups digits by dots, so
	 * "1250000" shows as "1.250.000" followed by the unit.
	 */
	void bindRow(View row, Command entry) {
		((TextView) row.findViewById(R.id.item_name)).setText(entry.get(27));
		((TextView) row.findViewById(R.id.item_price))
				.setText(ParseUtils.formatMoney(ParseUtils.parseLong(entry.get(90)), true, moneyFormat));
	}

	@Override
	public void onCardEvent(CardEvent event) {
		// When the command has no children, the list is left empty.
		List<Command> children = ((Command) event.data).getChildren();
		entries.clear();
		if (children != null)
			entries.addAll(children);
		loading = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The session is set before the request goes out, and takes the category this page shows,
		// not the entry's.
		UserSession.getInstance().setSelectedCategoryId(getCategory().id);
		ProfileService.getInstance().send(new Command(39).put(116, entries.get(position).get(116)).put(115, getCategory().id));
	}
}
