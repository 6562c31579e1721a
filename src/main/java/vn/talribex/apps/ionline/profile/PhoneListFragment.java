/*
 * Sets up a list view whose empty label is visible from the start, with a pre-draw listener and an
 * item click listener both built with this fragment; card events are ignored.
 */
package vn.talribex.apps.ionline.profile;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ListView;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.handler.card.CardEvent;

public final class PhoneListFragment extends BaseFragment {
    ListView listView;
    View emptyLabel;
    ItemSelectListener itemListener;

    // Returns the first value that is a global phone number, or null
    static String findPhoneNumber(String[] values) {
        for (String value : values) {
            // Values are checked in array order and the first match wins, so an empty array, or
            // one with no phone number, returns null.
            if (PhoneNumberUtils.isGlobalPhoneNumber(value)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public final void onCardEvent(CardEvent event) {
    }

    @Override
    public final void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_view_id);
        emptyLabel = view.findViewById(R.id.empty_label_id);
        emptyLabel.setVisibility(View.VISIBLE);
        listView.getViewTreeObserver().addOnPreDrawListener(
                new LayoutPreDrawListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    public final void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

}
