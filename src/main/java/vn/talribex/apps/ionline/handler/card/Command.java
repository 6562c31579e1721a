/*
 * Holds one server message as string params plus nested child commands, and converts it to and
 * from its JSON line and an Android Parcel. Callers build it with chained put and add, read it
 * with get, and send toJson. The parcel carries the same JSON text, and an unreadable parcel
 * string gives back an empty command.
 */
package vn.talribex.apps.ionline.handler.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.talribex.apps.ionline.protocol.MessageTable;
import vn.talribex.apps.ionline.protocol.StringTable;

/**
 * A server command: its params and its child commands. On the wire it is one JSON object a line,
 * {"p":{key:value,...},"c":[children]}; the command name travels under key 22.
 */
public class Command implements Parcelable {
	/**
	 * Keys are StringTable names, not the int keys. put and get map ints to names, while
	 * fromObject stores wire keys as they arrive.
	 */
	private final Map<String, String> params = new HashMap<>();
	/**
	 * Created on the first add and null until then; toObject leaves out "c" while it is null.
	 */
	private Vector<Command> children;

	public Command() {
	}

	/** A command named by its index in the message table. */
	public Command(int index) {
		// index() reads this same key back.
		params.put(StringTable.getInstance().get(22), MessageTable.getInstance().get(index));
	}

	public final Map<String, String> getParams() {
		return params;
	}

	/** The children, or null when there are none. */
	public final Vector<Command> getChildren() {
		return children;
	}

	public final Command put(int key, Object value) {
		// A null value is skipped and any earlier value for the key stays. Others are stored
		// through String.valueOf, so put(57, 1) stores "1".
		if (value != null)
			params.put(StringTable.getInstance().get(key), String.valueOf(value));
		return this;
	}

	public final String get(int key) {
		return params.get(StringTable.getInstance().get(key));
	}

	public final Command add(Command child) {
		if (children == null)
			children = new Vector<>();
		children.add(child);
		return this;
	}

	/** The index of the command's name in the message table, or -1. */
	public final int index() {
		try {
			// A missing name makes parseInt(null) throw NumberFormatException as well, so both
			// cases return -1.
			return Integer.parseInt(get(22));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public final String toJson() {
		return toObject().toString();
	}

	private JSONObject toObject() {
		try {
			// "p" is written even when there are no params.
			JSONObject object = new JSONObject().put("p", new JSONObject(params));
			if (children != null) {
				JSONArray array = new JSONArray();
				for (Command child : children)
					array.put(child.toObject());
				object.put("c", array);
			}
			return object;
		} catch (JSONException e) {
			// The JSONException is rethrown unchecked, so toJson needs no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static Command fromJson(String line) throws JSONException {
		return fromObject(new JSONObject(line));
	}

	private static Command fromObject(JSONObject object) throws JSONException {
		Command command = new Command();
		JSONObject p = object.optJSONObject("p");
		if (p != null) {
			for (Iterator<String> keys = p.keys(); keys.hasNext();) {
				String key = keys.next();
				// On Android, getString turns non-string values such as numbers into text, so
				// params stay strings.
				command.params.put(key, p.getString(key));
			}
		}
		JSONArray c = object.optJSONArray("c");
		// A missing "c" leaves children null; children are parsed recursively and keep their
		// order.
		for (int i = 0; c != null && i < c.length(); i++)
			command.add(fromObject(c.getJSONObject(i)));
		return command;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toJson());
	}

	public static final Parcelable.Creator<Command> CREATOR = new Parcelable.Creator<Command>() {
		@Override
		public Command createFromParcel(Parcel source) {
			try {
				return fromJson(source.readString());
			} catch (JSONException e) {
				// A malformed JSON string gives an empty command instead of failing the unparcel.
				return new Command();
			}
		}

		@Override
		public Command[] newArray(int size) {
			return new Command[size];
		}
	};
}
