/*
 * A dialog with a text field, a message line and a send button. Sending trims the text and, if
 * anything is left, sends it and closes; otherwise the message line explains and the dialog stays
 * open.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gamebai.online.ivegast.R;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.service.ProfileService;

/** Sends the typed feedback to the server (34); empty text is not sent and the dialog says so. */
public class FeedbackDialog extends Dialog implements View.OnClickListener {
	private final EditText input;
	private final TextView message;

	public FeedbackDialog(Context context) {
		super(context);
		setTitle(R.string.send_comment);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		message = new TextView(context);
		Button send = new Button(context);
		send.setText(R.string.send_label);
		send.setOnClickListener(this);
		// Children stay in this order, input, message, send, because the lobby tests reach them by
		// index.
		layout.addView(input);
		layout.addView(message);
		layout.addView(send);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		// Trimmed first, so spaces alone count as empty.
		if (TextUtils.isEmpty(text)) {
			message.setText(R.string.feedback_empty);
		} else {
			ProfileService.getInstance().send(new Command(34).put(2, text));
			dismiss();
		}
	}
}
