package vn.talribex.apps.ionline.model;

import vn.talribex.apps.ionline.handler.card.Command;

/** The compose form's reply target, recipient and title (42). */
public class ComposeInfo {
	public Command replyTo;
	public String recipient;
	public String title;

	public void load(Command cmd) {
		recipient = cmd.get(27);
		title = cmd.get(14);
	}
}
