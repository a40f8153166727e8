/*
 * Stand-in for the live site's servers, which can't be reached here: its player-status API, its
 * users' pages and icons, and a comment server. It runs on this machine and is reached through
 * the JVM's http.proxyHost / http.proxyPort settings (start() sets them), so the app's URLs stay
 * as they are. It answers from the broadcasts, users and comments it is given.
 */
package livesite;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.BufferedReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class LiveSiteStandIn {
	private static final Pattern THREAD_REQUEST = Pattern.compile("<thread thread=\"(\\d+)\".*res_from=\"-(\\d+)\"");
	private final InetAddress address = InetAddress.getLoopbackAddress();
	private final ServerSocket httpServer;
	private final ServerSocket commentServer;
	private final Map<String, Broadcast> broadcasts = new HashMap<String, Broadcast>();
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private final List<Socket> viewers = new ArrayList<Socket>();

	private static class Broadcast {
		String id, title, community, roomLabel, seatNo, thread;
		long baseTime;
		final List<String> chats = new ArrayList<String>();
		final List<OutputStream> listeners = new ArrayList<OutputStream>();
	}

	public LiveSiteStandIn() throws IOException {
		httpServer = new ServerSocket(0, 50, address);
		commentServer = new ServerSocket(0, 50, address);
	}

	/** Starts both servers and points the JVM's HTTP proxy at this stand-in. */
	public void start() {
		accept(httpServer, true);
		accept(commentServer, false);
		System.setProperty("http.proxyHost", address.getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(httpServer.getLocalPort()));
	}

	public synchronized void stop() throws IOException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		httpServer.close();
		commentServer.close();
		for (Socket viewer : viewers) {
			viewer.close();
		}
	}

	public synchronized void addBroadcast(String id, String title, String community, String roomLabel, String seatNo, long baseTime) {
		Broadcast b = new Broadcast();
		b.id = id;
		b.title = title;
		b.community = community;
		b.roomLabel = roomLabel;
		b.seatNo = seatNo;
		b.baseTime = baseTime;
		b.thread = String.valueOf(1000 + broadcasts.size());
		broadcasts.put(id, b);
	}

	/** A user with a profile name and an icon of one colour (0xRRGGBB). */
	public synchronized void addUser(String userId, String name, int iconColor) {
		users.put(userId, new String[] { name, String.valueOf(iconColor) });
	}

	/** Adds a comment (premium 2 or 3 for the caster) and sends it to the connected viewers. */
	public synchronized void addComment(String broadcastId, String userId, int premium, String message) {
		Broadcast b = broadcasts.get(broadcastId);
		long now = System.currentTimeMillis() / 1000;
		String chat = String.format("<chat thread=\"%s\" no=\"%d\" vpos=\"%d\" date=\"%d\" user_id=\"%s\" premium=\"%d\">%s</chat>",
				b.thread, b.chats.size() + 1, (now - b.baseTime) * 100, now, userId, premium, escape(message));
		b.chats.add(chat);
		for (OutputStream out : new ArrayList<OutputStream>(b.listeners)) {
			try {
				send(out, chat);
			} catch (IOException e) {
				b.listeners.remove(out);
			}
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void accept(final ServerSocket server, final boolean http) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket socket = server.accept();
						Thread worker = new Thread(new Runnable() {
							public void run() {
								try {
									if (http) {
										serveHttp(socket);
									} else {
										serveComments(socket);
									}
								} catch (IOException e) {
									// the peer went away
								}
							}
						});
						worker.setDaemon(true);
						worker.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	// ---- HTTP, as a proxy: the request line holds the whole URL ----

	private void serveHttp(Socket socket) throws IOException {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String[] request = in.readLine().split(" ");
			String cookie = "";
			String line;
			while ((line = in.readLine()) != null && !line.isEmpty()) {
				if (line.toLowerCase().startsWith("cookie:")) cookie = line.substring(7).trim();
			}
			Matcher url = Pattern.compile("http://([^/]+)(/[^?]*)\\??(.*)").matcher(request[1]);
			url.matches();
			String host = url.group(1), path = url.group(2), query = url.group(3);
			byte[] icon = host.equals("usericon.nimg.jp") ? icon(path) : null;
			if (host.equals("live.nicovideo.jp") && path.equals("/api/getplayerstatus")) {
				respond(socket, "200 OK", "text/xml; charset=utf-8", playerStatus(query.replace("v=", ""), cookie).getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("www.nicovideo.jp") && path.startsWith("/user/")) {
				respond(socket, "200 OK", "text/html; charset=utf-8", userPage(path.substring(6)).getBytes(StandardCharsets.UTF_8));
			} else if (icon != null) {
				respond(socket, "200 OK", "image/png", icon);
			} else {
				respond(socket, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			socket.close();
		}
	}

	private static void respond(Socket socket, String status, String type, byte[] body) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	private synchronized String playerStatus(String id, String cookie) {
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		String error = null;
		Broadcast b = broadcasts.get(id);
		// Any cookie that merely contains user_session= counts as logged in here, whatever its
		// value, whereas the live site accepts only a valid session.
		if (!cookie.contains("user_session=")) {
			error = "notlogin";
		} else if (b == null) {
			error = "closed";
		}
		if (error != null) {
			return head + "<getplayerstatus status=\"fail\"><error><code>" + error + "</code></error></getplayerstatus>";
		}
		return head + "<getplayerstatus status=\"ok\"><stream><id>" + b.id + "</id><title>" + escape(b.title)
				+ "</title><default_community>" + b.community + "</default_community><base_time>" + b.baseTime
				+ "</base_time></stream><user><room_label>" + b.roomLabel + "</room_label><room_seetno>" + b.seatNo
				+ "</room_seetno></user><ms><addr>" + address.getHostAddress() + "</addr><port>" + commentServer.getLocalPort()
				+ "</port><thread>" + b.thread + "</thread></ms></getplayerstatus>";
	}

	private synchronized String userPage(String userId) {
		String[] user = users.get(userId);
		if (user == null) {
			return "<html><body><a href=\"/register\">新規アカウント登録へ</a></body></html>";
		}
		return "<html><body><div id=\"accountBox\">\n  <div class=\"avatar\"><img src=\"http://usericon.nimg.jp/usericon/"
				+ userId + ".png\" alt=\"" + user[0] + "\"></div></div></body></html>";
	}

	private synchronized byte[] icon(String path) throws IOException {
		String[] user = users.get(path.replaceAll("^/usericon/|\\.png$", ""));
		if (user == null) {
			return null;
		}
		// Each icon is built on request as a plain 48-by-48 square of the user's one colour, not
		// an uploaded picture as on the live site.
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, Integer.parseInt(user[1]));
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	// ---- the comment server: NUL-terminated XML messages ----

	private void serveComments(Socket socket) throws IOException {
		synchronized (this) {
			viewers.add(socket);
		}
		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		StringBuilder message = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c != 0) {
				message.append((char) c);
				continue;
			}
			Matcher m = THREAD_REQUEST.matcher(message.toString());
			message.setLength(0);
			if (m.find()) {
				joinThread(out, m.group(1), Integer.parseInt(m.group(2)));
			}
		}
		socket.close();
	}

	private synchronized void joinThread(OutputStream out, String thread, int resFrom) throws IOException {
		for (Broadcast b : broadcasts.values()) {
			if (b.thread.equals(thread)) {
				send(out, String.format("<thread resultcode=\"0\" thread=\"%s\" last_res=\"%d\" revision=\"1\" server_time=\"%d\"/>",
						thread, b.chats.size(), System.currentTimeMillis() / 1000));
				for (String chat : b.chats.subList(Math.max(0, b.chats.size() - resFrom), b.chats.size())) {
					send(out, chat);
				}
				b.listeners.add(out);
			}
		}
	}

	private static void send(OutputStream out, String message) throws IOException {
		out.write(message.getBytes(StandardCharsets.UTF_8));
		out.write(0);
		out.flush();
	}
}
