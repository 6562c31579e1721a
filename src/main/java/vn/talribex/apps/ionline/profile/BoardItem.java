/*
 * Shows one room's tables in a grid. The tables are the children of the command handed in as a
 * CardEvent. Each render drops empty or full tables and sorts by bet as the filter string says. A
 * tap passes the table's values to the JoinListener. A pager can reuse the page for another room
 * through release, setRoomId and setFilter. setColumnCount must come before the view is built.
 */
package vn.talribex.apps.ionline.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import java.util.Comparator;
import java.util.List;

import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.ParseUtils;

/** A room's tables (25 id, 26 number, 29 bet, 30 players, 31 seats, 32 password), sorted and filtered. */
public class BoardItem extends BaseFragment implements AdapterView.OnItemClickListener {
	private List<Command> tables;
	private ArrayAdapter<Command> adapter;
	/**
	 * Matched by substring, so words can be combined: "full desc" hides full tables and sorts by
	 * bet, highest first.
	 */
	private String filter = "";
	private JoinListener listener;
	private int columnCount;
	private int roomId;

	private static int value(Command c, int key) {
		return ParseUtils.toInt(c.get(key));
	}

	@Override
	public int getLayoutId() {
		return R.layout.board_item;
	}

	@Override
	public void initViews(View root) {
		GridView grid = (GridView) root;
		// Read only here, so a later setColumnCount does not change a grid that is already built.
		grid.setNumColumns(columnCount);
		grid.setOnItemClickListener(this);
		adapter = new ArrayAdapter<Command>(getActivity(), android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = (TextView) super.getView(position, convertView, parent);
				Command table = getItem(position);
				cell.setText(getString(R.string.board_table, table.get(26), table.get(29), value(table, 30), value(table, 31)));
				cell.setBackgroundResource(R.drawable.board_table);
				// Any value under key 32 marks the table as locked and puts the lock icon above
				// the text.
				cell.setCompoundDrawablesWithIntrinsicBounds(0, table.get(32) == null ? 0 : R.drawable.board_lock, 0, 0);
				return cell;
			}
		};
		grid.setAdapter(adapter);
		show();
	}

	@Override
	public void onCardEvent(CardEvent event) {
		// Only the children are used; a command with no children leaves tables null and the grid
		// empty.
		loading = false;
		tables = ((Command) event.data).getChildren();
		show();
	}

	private void show() {
		// Tables or a filter that arrive before initViews are kept, and they show once the adapter
		// is built.
		if (adapter == null)
			return;
		adapter.clear();
		// A table is hidden when the filter has "empty" and it has 0 players, or has "full" and
		// its players reach its seats; with "full", 4 players at 4 seats is hidden.
		if (tables != null)
			for (Command table : tables)
				if (!(filter.contains("empty") && value(table, 30) == 0
						|| filter.contains("full") && value(table, 30) >= value(table, 31)))
					adapter.add(table);
		// Order 1 sorts by bet ascending and -1 descending. With 0 every pair compares equal, so
		// the stable sort keeps the server's order.
		final int order = filter.contains("asc") ? 1 : filter.contains("desc") ? -1 : 0;
		adapter.sort(new Comparator<Command>() {
			@Override
			public int compare(Command a, Command b) {
				return order * (value(a, 29) - value(b, 29));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Command table = adapter.getItem(position);
		// Key 32 goes through as the password and is null for an open table; setListener must have
		// been called first.
		listener.joinRoom(value(table, 25), value(table, 26), value(table, 29), value(table, 30), table.get(32));
	}

	/** Forgets the tables, before the page shows another room. */
	public void release() {
		// Marks the page as needing data again, so the pager's refresh asks the server for the new
		// room's tables.
		loading = true;
		tables = null;
		show();
	}

	public void setFilter(String filter) {
		this.filter = filter;
		show();
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		setTitle(roomName);
	}

	public void setListener(JoinListener listener) {
		this.listener = listener;
	}

	/** The room id says all the page needs. */
	public void setDisplayRoomId(int displayRoomId) {
	}

	public void setGameId(int gameId) {
	}

	public void setRoomType(int roomType) {
	}

	public void setRoomLevel(int roomLevel) {
	}
}
