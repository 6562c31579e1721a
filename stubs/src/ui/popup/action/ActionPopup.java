package ui.popup.action;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the action-popup library: a popup that lists its entries and tells its listener
 * the id of the tapped one, then closes.
 */
public class ActionPopup {
	private final PopupWindow window;
	private final LinearLayout list;
	private OnActionItemClickListener listener;

	/** orientation: 1 lists the entries top to bottom, 0 side by side. */
	public ActionPopup(Context context, int orientation) {
		list = new LinearLayout(context);
		list.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		list.setBackgroundColor(0xff303040);
		window = new PopupWindow(list, -2, -2, true);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void addItem(final ActionItem item) {
		TextView entry = new TextView(list.getContext());
		entry.setText(item.title);
		entry.setTextColor(0xffffffff);
		entry.setPadding(24, 16, 24, 16);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				if (listener != null)
					listener.onMenuItemSelected(ActionPopup.this, item.id);
			}
		});
		list.addView(entry);
	}

	/** Shows the entries below the anchor, or above it. */
	public void show(View anchor, boolean above) {
		list.measure(0, 0);
		window.showAsDropDown(anchor, 0, above ? -anchor.getHeight() - list.getMeasuredHeight() : 0);
	}
}
