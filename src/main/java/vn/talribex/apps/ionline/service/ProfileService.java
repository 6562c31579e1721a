package vn.talribex.apps.ionline.service;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import vn.talribex.apps.ionline.base.BaseActivity;
import vn.talribex.apps.ionline.handler.card.Command;

/**
 * The one connection to the game server: requests go out as JSON lines on a writer thread, and
 * each reply is read on a reader thread and handed to the screen in front on the main thread.
 * Requests made while there is no connection wait in a queue until it opens or flush() runs.
 */
public final class ProfileService {
	private static final ProfileService INSTANCE = new ProfileService();
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private final List<String> queue = new ArrayList<>();
	private Socket socket;
	private Writer out;
	/** The player whose profile reload() asks for; null is the own profile. */
	public String profileId;

	public static ProfileService getInstance() {
		return INSTANCE;
	}

	public synchronized void connect(final String host, final int port) {
		disconnect();
		final Socket s = new Socket();
		socket = s;
		new Thread("server-reader") {
			@Override
			public void run() {
				read(s, host, port);
			}
		}.start();
	}

	/** A connection is open or opening. */
	public synchronized boolean isConnected() {
		return socket != null;
	}

	public synchronized void disconnect() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		socket = null;
		out = null;
	}

	private void read(Socket s, String host, int port) {
		try {
			s.connect(new InetSocketAddress(host, port), 5000);
			synchronized (this) {
				if (s != socket)
					return;
				out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			}
			flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			Handler main = new Handler(Looper.getMainLooper());
			for (String line; (line = in.readLine()) != null;) {
				final Command command = Command.fromJson(line);
				main.post(new Runnable() {
					@Override
					public void run() {
						BaseActivity.dispatch(command);
					}
				});
			}
		} catch (Exception e) {
		} finally {
			synchronized (this) {
				if (s == socket)
					disconnect();
			}
		}
	}

	/** Sends the request; with wait, returns once it is written. */
	public void send(Map<String, String> params, boolean wait) {
		sendRequest(params, false, wait, true);
	}

	/**
	 * With flush, queued requests go first; with wait, returns once written; with retry, a request
	 * that finds no connection waits in the queue, otherwise it is dropped.
	 */
	public void sendRequest(Map<String, String> params, boolean flush, final boolean wait, final boolean retry) {
		Command command = new Command();
		command.getParams().putAll(params);
		final String line = command.toJson();
		if (flush)
			flush();
		Future<?> written = writer.submit(new Runnable() {
			@Override
			public void run() {
				if (!write(line) && retry) {
					synchronized (queue) {
						queue.add(line);
					}
				}
			}
		});
		try {
			if (wait)
				written.get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
		}
	}

	private boolean write(String line) {
		Writer w;
		synchronized (this) {
			w = out;
		}
		try {
			w.write(line + "\n");
			w.flush();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Sends the requests that waited for the connection. */
	public void flush() {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (queue) {
					while (!queue.isEmpty() && write(queue.get(0)))
						queue.remove(0);
				}
			}
		});
	}

	public void send(Command command) {
		send(command.getParams(), false);
	}

	/** Asks for list type's entries of id: the answer is a category page (47). */
	public void requestList(int type, int id, int count) {
		send(new Command(40).put(84, type).put(115, id).put(95, count));
	}

	public void requestCategory(int categoryId, int offset) {
		send(new Command(37).put(115, categoryId).put(94, offset).put(95, 100));
	}

	/** Asks for the counters of the header badges. */
	public void refresh() {
		send(new Command(111));
	}

	public void quickPlay(int gameId) {
		send(new Command(11).put(23, gameId));
	}

	public void openShop(int mode, int offset, int count) {
		send(new Command(36).put(84, mode).put(94, offset).put(95, count));
	}

	/** Asks again for the profile on show (profileId). */
	public void reload() {
		send(new Command(56).put(3, profileId));
	}

	public void updateInfo(String userId, int genderIndex, String address, String birthday, String status,
			String fullName, String phone) {
		send(new Command(62).put(3, userId).put(5, genderIndex).put(7, address).put(8, birthday).put(10, status)
				.put(4, fullName).put(9, phone));
	}

	public void requestMailList(int folderId, int offset, int count) {
		send(new Command(43).put(84, folderId).put(94, offset).put(95, count));
	}

	public void selectRoom(int gameId, int roomId) {
		send(new Command(8).put(23, gameId).put(24, roomId));
	}
}
