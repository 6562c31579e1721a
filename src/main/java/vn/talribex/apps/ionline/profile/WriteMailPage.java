/*
 * Compose page for a mail. On creation it sends request 41 with its tab id, and the reply's friend
 * names in key 27 become suggestions for the recipient field. The friend button sends request 106.
 * Any other clicked view acts as the send button: it runs ComposeListener on the host
 * MailActivity, but only when ComposeDialog.send returns true.
 */
package vn.talribex.apps.ionline.profile;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.board.ComposeListener;
import vn.talribex.apps.ionline.board.MailActivity;
import vn.talribex.apps.ionline.handler.card.CardEvent;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.service.ProfileService;
import vn.talribex.apps.ionline.util.dialog.ComposeDialog;

/** The compose tab: asks the friend list (41) for suggestions; its friend button asks the quick-friend list (106). */
public final class WriteMailPage extends BaseFragment implements View.OnClickListener {
	@Override
	public int getLayoutId() {
		return R.layout.mail_compose;
	}

	@Override
	public void initViews(View root) {
		root.findViewById(R.id.friend_button).setOnClickListener(this);
		root.findViewById(R.id.mail_send).setOnClickListener(this);
		// The request goes out only after the views exist, so the reply can reach the recipient
		// field.
		ProfileService.getInstance().send(new Command(41).put(84, getTabId()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.friend_button)
			ProfileService.getInstance().send(new Command(106));
		else if (ComposeDialog.send(getContentView(), null))
			new ComposeListener((MailActivity) getActivity()).run();
	}

	/** A friend list (41) becomes the recipient's suggestions. */
	@Override
	public void onCardEvent(CardEvent event) {
		// A new adapter on each event replaces the previous suggestions entirely.
		ArrayAdapter<String> names = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line);
		for (Command friend : ((Command) event.data).getChildren())
			names.add(friend.get(27));
		((AutoCompleteTextView) getContentView().findViewById(R.id.mail_to)).setAdapter(names);
	}
}
