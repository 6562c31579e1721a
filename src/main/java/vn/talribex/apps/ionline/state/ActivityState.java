package vn.talribex.apps.ionline.state;

import vn.talribex.apps.ionline.handler.card.Command;

/** A server command that arrived while no screen was in front, kept for the next one. */
public final class ActivityState {
	public final Command command;

	public ActivityState(Command command) {
		this.command = command;
	}
}
