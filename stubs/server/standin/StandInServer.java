package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vn.talribex.apps.ionline.handler.card.Command;

/**
 * Stand-in for the game's server, for the start and the tests: it speaks the app's protocol (one
 * JSON command a line, names from the app's own tables) on a loopback port, keeps one player's
 * state and computes each answer from the request. A second port serves one placeholder PNG for
 * every image id. Run alone: main [port].
 */
public final class StandInServer {
	private final ServerSocket server;
	private final ServerSocket images;
	private final Part[] parts = { new LobbyPart(), new RoomPart(), new TablePart(), new HoldemPart(), new MailPart(),
			new CategoryPart(), new ProfilePart(), new VictoryPart() };
	/** Every request received, oldest first. */
	public final List<Command> received = new CopyOnWriteArrayList<>();
	private Writer client;
	/** The player's state, shared by the parts. */
	public long money = 1250000;
	public int vipLevel = 2;
	public int level = 3;
	public String name = "Player";
	public int items = 5;
	public int unreadMails = 2;
	public boolean freeChip = true;
	public String topupSuggestion = "Top up now: +50%";
	public final List<String> notices = new ArrayList<>(Arrays.asList("Double chips tonight", "New rooms for Poker"));
	/** The other players, as their profiles (56) show them: 3 id, 4 name, 5 gender, 10 status, 90 money, ... */
	public final List<Command> players = new ArrayList<>();

	private StandInServer(int port) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = new ServerSocket(port, 5, loopback);
		images = new ServerSocket(0, 5, loopback);
		long[] won = { 5200000, 830000, 12500000, 2400000, 640000 };
		for (int i = 0; i < won.length; i++)
			players.add(new Command().put(3, 100 + i).put(4, "Winner " + i).put(5, i % 2).put(10, "Won " + won[i])
					.put(90, won[i]).put(28, 1 + i).put(6, image("player" + (100 + i))));
		thread(new Runnable() {
			@Override
			public void run() {
				acceptClients();
			}
		});
		thread(new Runnable() {
			@Override
			public void run() {
				serveImages();
			}
		});
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public static void main(String[] args) throws Exception {
		StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server on 127.0.0.1:" + standIn.port());
		Thread.currentThread().join();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** The URL of an image id; every one is the same placeholder. */
	public String image(String name) {
		return "http://127.0.0.1:" + images.getLocalPort() + "/" + name + ".png";
	}

	/** The last received request with the given command index, or null. */
	public Command last(int index) {
		for (int i = received.size() - 1; i >= 0; i--)
			if (received.get(i).index() == index)
				return received.get(i);
		return null;
	}

	public void close() {
		try {
			server.close();
			images.close();
		} catch (IOException e) {
		}
	}

	/** Sends a command to the connected app. */
	public synchronized void send(Command command) {
		try {
			client.write(command.toJson() + "\n");
			client.flush();
		} catch (Exception e) {
		}
	}

	private static void thread(Runnable runnable) {
		Thread thread = new Thread(runnable, "stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private void acceptClients() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				synchronized (this) {
					client = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				}
				answer(0, null);
				thread(new Runnable() {
					@Override
					public void run() {
						readClient(socket);
					}
				});
			} catch (IOException e) {
			}
		}
	}

	private void readClient(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				Command request = Command.fromJson(line);
				received.add(request);
				answer(request.index(), request);
			}
		} catch (Exception e) {
		}
	}

	private void answer(int index, Command request) {
		try {
			for (Part part : parts)
				if (part.answer(this, index, request) && index != 0)
					return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void serveImages() {
		while (!images.isClosed()) {
			try (Socket socket = images.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
				for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
				}
				byte[] png = Files.readAllBytes(Paths.get("stubs/server/standin/placeholder.png"));
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\n\r\n")
						.getBytes("ISO-8859-1"));
				out.write(png);
				out.flush();
			} catch (IOException e) {
			}
		}
	}
}
