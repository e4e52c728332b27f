// Stand-in for the game's servers (not rebuilt here): in-process HTTP and HTTPS servers on
// 127.0.0.1 behind a small proxy, answering every address the SDK calls with replies that carry
// what the request sent. start() points the SDK at the proxy through the standard proxy settings
// (http.proxyHost, http.proxyPort, https.proxyHost, https.proxyPort), so no request reaches the
// addresses that the code names, and has this JVM trust the stand-in's certificate (the keystore
// that the build makes, named by the gameserver.keystore property).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
	private static SSLContext tls;
	/** Each request's fields, with its path under "path" and http or https under "scheme", in order of arrival. */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, Object[]> replies = new ConcurrentHashMap<String, Object[]>();
	private final AtomicInteger nextId = new AtomicInteger(1000);
	private final HttpServer server;
	private final HttpsServer tlsServer;
	private final ServerSocket proxy;

	private GameServer() throws IOException {
		InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
		server = HttpServer.create(loopback, 0);
		server.createContext("/", this::handle);
		server.start();
		tlsServer = HttpsServer.create(loopback, 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		tlsServer.createContext("/", this::handle);
		tlsServer.start();
		proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(this::accept).start();
	}

	public static GameServer start() throws Exception {
		if (tls == null) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("gameserver.keystore"))) {
				keys.load(in, "gameserver".toCharArray());
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, "gameserver".toCharArray());
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		}
		GameServer gameServer = new GameServer();
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(gameServer.proxy.getLocalPort()));
		}
		return gameServer;
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.stop(0);
		tlsServer.stop(0);
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
	}

	private void accept() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				new Thread(() -> relay(client)).start();
			} catch (IOException closed) {
				return;
			}
		}
	}

	/** A CONNECT request opens a tunnel to the HTTPS server; any other goes on to the HTTP server as it came. */
	private void relay(Socket client) {
		try (Socket from = client) {
			InputStream in = from.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			boolean tunnel = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
			try (Socket to = new Socket(InetAddress.getLoopbackAddress(), (tunnel ? tlsServer : server).getAddress().getPort())) {
				if (tunnel) {
					from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				} else {
					to.getOutputStream().write(head.toByteArray());
				}
				new Thread(() -> {
					try {
						in.transferTo(to.getOutputStream());
						to.shutdownOutput();
					} catch (IOException closed) {
					}
				}).start();
				to.getInputStream().transferTo(from.getOutputStream());
			}
		} catch (IOException closed) {
		}
	}

	/** For tests: answer path with this HTTP status and body from now on. */
	public void setReply(String path, int status, String body) {
		replies.put(path, new Object[] {status, body});
	}

	/** The fields of the last request to path, or null. */
	public Map<String, String> last(String path) {
		Map<String, String> found = null;
		for (Map<String, String> request : requests) {
			if (request.get("path").equals(path)) {
				found = request;
			}
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> fields = new TreeMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), fields);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
		fields.put("path", path);
		fields.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
		requests.add(fields);
		int status = 200;
		byte[] body;
		try {
			Object[] set = replies.get(path);
			if (set != null) {
				status = (Integer) set[0];
				body = ((String) set[1]).getBytes(StandardCharsets.UTF_8);
			} else {
				body = answer(path, fields);
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String form, Map<String, String> fields) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private byte[] answer(String path, Map<String, String> fields) throws JSONException {
		JSONObject reply = new JSONObject();
		int id = nextId.incrementAndGet();
		if (path.endsWith("GameInit_v1.aspx")) {
			reply.put("PayChannel", 1).put("ButtonType", 0).put("PayConfirm", 0).put("PaySdkUI", 1)
					.put("PayLimit", 100).put("PayLimitChannel", 1).put("HasNewVersion", false)
					.put("NewVersionUpgradeForce", false).put("SERVICE_LAUNCH_SPAN", 30).put("APPSD", false);
		} else if (path.endsWith("GetUpgradePackage.aspx")) {
			return ("package " + fields.get("pkn") + " after version " + fields.get("ver")).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".aspx")) {
			reply = new JSONObject(fields).put("ErrorCode", 0);
			if (path.endsWith("RegistryUser.aspx")) {
				reply.put("UserId", id).put("UserName", "player" + id);
			}
		} else if (path.equals("/user/quickReg")) {
			reply.put("status", 1).put("data", new JSONObject().put("token", "token" + id).put("user_id", id)
					.put("regTime", System.currentTimeMillis() / 1000));
		} else if (path.equals("/game/getAllParam")) {
			reply.put("status", 1).put("data", new JSONObject(
					"{checkVersion:{download:'http://games.example:8100/game.apk',is_update:0},"
					+ "getAdList:[{id:1,pic:'ad1.png'}],getRecharge:[{id:1,discount:8}],"
					+ "getMailList:[{id:1,title:'welcome'}],getActData:[{id:1,name:'wheel'}],"
					+ "getActData_icon:{icon:'wheel.png'},getLogInit:'[1,1,1,1,1,1,1,1]',otherParam:1,"
					+ "getOmissionOrders:{orderid:'order1'}}").put("classname", fields.get("classname")));
		} else if (path.equals("/bigbear/getCDKey")) {
			reply.put("status", 1).put("data", new JSONObject().put("cdkey", fields.get("cdkey"))
					.put("reward", "gift of " + fields.get("cdkey")));
		} else if (path.equals("/sdk/uploadIdentityInfo")) {
			reply.put("status", 1).put("msg", "认证成功 " + fields.get("name"));
		} else {
			reply.put("status", 1).put("data", new JSONObject(fields));
		}
		return reply.toString().getBytes(StandardCharsets.UTF_8);
	}
}
