/*
 * A mail form prefilled with the recipient and subject from the info, with the friend button
 * hidden. Tapping send runs the static send check, and only when it passes is the dialog closed
 * and the listener run.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.ComposeInfo;
import vn.talribex.apps.ionline.service.ProfileService;

/** The compose form addressed to the reply target; the listener runs once it is sent. */
public class ComposeDialog extends Dialog implements View.OnClickListener {
	private final ComposeInfo info;
	private final View form;
	private Runnable listener;

	public ComposeDialog(Context context, ComposeInfo info) {
		super(context);
		this.info = info;
		form = View.inflate(context, R.layout.mail_compose, null);
		setContentView(form);
		setTitle(R.string.write_email);
		((TextView) form.findViewById(R.id.mail_to)).setText(info.recipient);
		((TextView) form.findViewById(R.id.mail_subject)).setText(info.title);
		form.findViewById(R.id.friend_button).setVisibility(View.GONE);
		form.findViewById(R.id.mail_send).setOnClickListener(this);
	}

	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (send(form, info.replyTo)) {
			dismiss();
			// The listener must be set before send is tapped, since a passing send calls it
			// unconditionally.
			listener.run();
		}
	}

	/** Sends the form's mail (44) unless the recipient or the body is empty. */
	public static boolean send(View form, Command replyTo) {
		String to = text(form, R.id.mail_to), body = text(form, R.id.mail_body);
		// Fields are trimmed, so a body of only spaces counts as empty; the subject may be empty
		// and is still sent.
		if (to.isEmpty() || body.isEmpty()) {
			Toast.makeText(form.getContext(), R.string.mail_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The recipient goes in param 27, the subject in 14 and the body in 2; param 130 copies
		// the reply target's 130, or is null for a new mail.
		ProfileService.getInstance().send(new Command(44).put(27, to).put(14, text(form, R.id.mail_subject))
				.put(2, body).put(130, replyTo == null ? null : replyTo.get(130)));
		return true;
	}

	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString().trim();
	}
}
