/*
 * Stand-in for the app's own backend, the "gateway", which can't be had here: a small JDK-only HTTP
 * server that answers every request of the app from a data file (gateway.xml beside this file) and
 * keeps sessions, new users, profiles and favourites in memory. It takes no payment: every user stays
 * unsubscribed, and only a test's own call (subscribe) makes a subscriber.
 *
 * Start: java stubs/gateway/GatewayServer.java <port> [data file]
 *
 * Layout (every URL it hands out is built from the request's Host header; an attribute of the data
 * file that starts with "/" is a path on this server):
 *   /gateway?stype=...   the gateway, the ad server (banner, VAST) and the notification feed
 *   /<page>.html, /update_profile, /pages.js   the web pages (files beside the data file)
 *   /share?media_id=...  a shared video
 *   /track/<name>        trackers, impressions, clicks and landing pages: answer 200, counted by name
 *   /media/<name>        media and images: any bytes (nothing here decodes them)
 *   /elmelia/...         the Elmelia SDK's ad server: preroll VAST (inline or wrapper), landing pages
 *   /yume/...            the YuMe-named SDK's ad server: its JS SDK's files and ad answers
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GatewayServer {

	/** Requests that need no session; every other one needs a known login_session_id. */
	private static final Set<String> OPEN = Set.of("get_app_info", "get_notifications", "get_home_banner_ad",
			"get_video_ad", "login", "guest_login", "register", "reset_password");

	private final HttpServer server;
	private final Path dir;
	private final Document data;
	// Requests are answered one at a time on the server's own thread, so the data and sessions need no locks.
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
	private final Set<String> subscribers = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) {
		int port = Integer.parseInt(args[0]);
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/gateway/gateway.xml"));
		System.out.println("Gateway stand-in at http://localhost:" + port + "/");
	}

	public static GatewayServer start(int port, Path data) {
		try {
			return new GatewayServer(port, data);
		} catch (Exception e) {
			throw new IllegalStateException("gateway stand-in failed to start", e);
		}
	}

	private GatewayServer(int port, Path file) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
		dir = file.toAbsolutePath().getParent();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// The contexts, one per part (the SDK ad servers' parts belong here too).
		server.createContext("/gateway", ex -> reply(ex, 200, "text/xml", gateway(query(ex), base(ex))));
		server.createContext("/share", ex -> share(ex, query(ex).get("media_id")));
		server.createContext("/track/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/track/".length());
			hits.computeIfAbsent(name, n -> new AtomicInteger()).incrementAndGet();
			reply(ex, 200, "text/plain", name);
		});
		server.createContext("/media/", ex -> reply(ex, 200, "application/octet-stream", ex.getRequestURI().getPath()));
		server.createContext("/elmelia/", this::elmelia);
		server.createContext("/yume/", this::yume);
		server.createContext("/", this::page);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** How many times /track/{name} was requested. */
	public int hits(String name) {
		AtomicInteger count = hits.get(name);
		return count == null ? 0 : count.get();
	}

	/** Makes the user a subscriber, as a paid subscription would: only tests call this, never a start. */
	public void subscribe(String uid) {
		subscribers.add(uid);
	}

	private String gateway(Map<String, String> q, String base) {
		String stype = q.getOrDefault("stype", "");
		Element user = find("user", "uid", sessions.get(q.get("login_session_id")));
		if (user == null && !OPEN.contains(stype)) {
			return "<response><error>invalid session</error></response>";
		}
		String uid = user == null ? null : user.getAttribute("uid");
		boolean member = user != null && !user.getAttribute("sstatus").equals("guest");
		StringBuilder out = new StringBuilder("<response>");
		switch (stype) {
			case "get_app_info" -> copy(out, "app", first("app"), base);
			case "get_notifications" -> all("notification").forEach(e -> copy(out, "notification", e, base));
			case "login" -> {
				Element u = find("user", "uid", q.get("uid"));
				String password = q.getOrDefault("password", "");
				if (u != null && !password.isEmpty() && password.equals(u.getAttribute("password"))) {
					session(out, u.getAttribute("uid"));
				} else {
					out.append("<error>wrong user id or password</error>");
				}
			}
			case "guest_login" -> session(out, "guest");
			case "register" -> {
				String id = q.getOrDefault("uid", "");
				if (id.isEmpty() || q.getOrDefault("password", "").isEmpty() || find("user", "uid", id) != null) {
					out.append("<error>user id taken or password missing</error>");
				} else {
					Element u = data.createElement("user");
					for (String name : new String[] {"uid", "password", "firstname", "gender", "age", "occupation"}) {
						u.setAttribute(name, q.getOrDefault(name, ""));
					}
					u.setAttribute("sstatus", "inactive");
					data.getDocumentElement().appendChild(u);
					session(out, id);
				}
			}
			case "reset_password" -> {
				Element u = find("user", "uid", q.get("uid"));
				String password = q.getOrDefault("password", "");
				if (u == null || u.getAttribute("sstatus").equals("guest") || password.isEmpty()) {
					out.append("<error>unknown user id or password missing</error>");
				} else {
					u.setAttribute("password", password);
					out.append("<reset uid=\"").append(esc(u.getAttribute("uid"))).append("\"/>");
				}
			}
			case "get_user_info" -> profile(out, user);
			case "update_profile" -> {
				if (member) {
					for (String name : new String[] {"firstname", "gender", "age", "occupation"}) {
						user.setAttribute(name, q.getOrDefault(name, user.getAttribute(name)));
					}
				}
				profile(out, user);
			}
			case "subscribe" -> out.append("<error>Payment can't be taken here: you stay unsubscribed.</error>");
			case "get_lang_list" -> all("language").forEach(e -> copy(out, "item", e, base));
			case "get_category_list" -> all("category").filter(is("langId", q.get("langId")))
					.forEach(e -> copy(out, "item", e, base));
			case "get_programme_list" -> all("programme").filter(is("categoryId", q.get("categoryId")))
					.forEach(e -> copy(out, "item", e, base, "noEpisodes",
							Long.toString(all("media").filter(is("programId", e.getAttribute("programId"))).count())));
			case "get_movie_list" -> all("media")
					.filter("shows".equals(q.get("qtype")) ? is("programId", q.get("program_id")) : is("langId", q.get("langId")))
					.sorted(Comparator.comparing((Element e) -> e.getAttribute("telecastDate")).reversed())
					.skip(Integer.parseInt(q.getOrDefault("start_index", "0")))
					.limit(Integer.parseInt(q.getOrDefault("max_results", "10")))
					.forEach(e -> copy(out, "item", e, base));
			case "get_fav" -> all("fav").filter(is("uid", uid)).map(f -> find("media", "mediaId", f.getAttribute("mediaId")))
					.filter(m -> m != null && m.getAttribute("langId").equals(q.get("langId")))
					.forEach(e -> copy(out, "item", e, base));
			case "mark_fav", "remove_fav" -> {
				String id = q.getOrDefault("media_id", "");
				Element fav = favourite(uid, id);
				if (stype.equals("remove_fav") && fav != null) {
					fav.getParentNode().removeChild(fav);
				} else if (stype.equals("mark_fav") && fav == null && find("media", "mediaId", id) != null) {
					fav = data.createElement("fav");
					fav.setAttribute("uid", uid);
					fav.setAttribute("mediaId", id);
					data.getDocumentElement().appendChild(fav);
				}
				out.append("<favorite mediaId=\"").append(esc(id)).append("\" isFavorite=\"")
						.append(favourite(uid, id) != null).append("\"/>");
			}
			case "search_media", "searchmedia" -> {
				String keyword = q.getOrDefault("keyword", "").toLowerCase();
				all("media").filter(stype.equals("searchmedia") ? is("channelId", q.get("channel_id")) : is("langId", q.get("langId")))
						.filter(e -> (e.getAttribute("title") + "\n" + e.getAttribute("description")).toLowerCase().contains(keyword))
						.forEach(e -> copy(out, "item", e, base));
			}
			case "get_media_info" -> {
				Element media = find("media", "mediaId", q.get("media_id"));
				if (media != null) {
					copy(out, "media", media, base, "isFavorite", Boolean.toString(favourite(uid, q.get("media_id")) != null));
				}
			}
			case "update_view" -> {
				Element media = find("media", "mediaId", q.get("media_id"));
				if (media != null) {
					media.setAttribute("totalViews", Integer.toString(Integer.parseInt(media.getAttribute("totalViews")) + 1));
				}
			}
			case "get_channel_list_live" -> all("channel").filter(is("langId", q.get("langId")))
					.forEach(e -> copy(out, "item", e, base));
			case "get_channel_info" -> {
				Element channel = find("channel", "channelId", q.get("channel_id"));
				if (channel != null) {
					copy(out, "info", channel, base);
				}
			}
			case "get_home_banner_ad" -> {
				Element ad = first("banner");
				if (ad == null) {
					out.append("<error>no ad</error>");
				} else {
					out.append("<Creative clickurl=\"").append(esc(url(ad, "clickurl", base)))
							.append("\" mediaurl=\"").append(esc(url(ad, "mediaurl", base))).append("\"/>");
					text(out, "ClickThrough", url(ad, "clickThrough", base));
					text(out, "Impression", url(ad, "impression", base));
				}
			}
			case "get_video_ad" -> {
				return vast(first("videoad"), base);
			}
			default -> out.append("<error>unknown stype</error>");
		}
		return out.append("</response>").toString();
	}

	/** The own ad server's VAST document for the preroll and the midrolls, or one with an error. */
	private static String vast(Element ad, String base) {
		if (ad == null) {
			return "<VAST version=\"2.0\"><error>no ad</error></VAST>";
		}
		StringBuilder out = new StringBuilder("<VAST version=\"2.0\"><Ad id=\"1\"><InLine>");
		text(out, "Impression", url(ad, "impression", base));
		out.append("<Creatives><Creative><Linear><TrackingEvents>");
		out.append("<Tracking event=\"start\">").append(esc(url(ad, "start", base))).append("</Tracking>");
		out.append("<Tracking event=\"complete\">").append(esc(url(ad, "complete", base))).append("</Tracking>");
		out.append("</TrackingEvents><VideoClicks>");
		text(out, "ClickThrough", url(ad, "clickThrough", base));
		text(out, "ClickTracking", url(ad, "clickTracking", base));
		out.append("</VideoClicks><MediaFiles><MediaFile type=\"video/mp4\">").append(esc(url(ad, "mediaFile", base)));
		return out.append("</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>").toString();
	}

	// ---- Elmelia SDK ad server (the elmeliaAd elements of the data file) ----

	/**
	 * /elmelia/preroll?ak=KEY: the ad for that api key, or an empty VAST (no ad); /elmelia/ad?id=ID: one
	 * ad, as a wrapper's VASTAdTagURI names it; /elmelia/landing?ad=ID: the ad's click-through page.
	 */
	private void elmelia(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String path = ex.getRequestURI().getPath();
		if (path.equals("/elmelia/landing")) {
			Element ad = find("elmeliaAd", "id", q.get("ad"));
			reply(ex, ad == null ? 404 : 200, "text/html", "<html><body><h2>"
					+ esc(ad == null ? "No such ad." : ad.getAttribute("title")) + "</h2></body></html>");
		} else if (path.equals("/elmelia/preroll") || path.equals("/elmelia/ad")) {
			Element ad = path.equals("/elmelia/ad") ? find("elmeliaAd", "id", q.get("id")) : find("elmeliaAd", "ak", q.get("ak"));
			reply(ex, 200, "text/xml", elmeliaVast(ad, base(ex)));
		} else {
			reply(ex, 404, "text/plain", "not found");
		}
	}

	/**
	 * The YuMe-named SDK's ad server: /yume/{file} are its JS SDK's files (yume/ beside the data file), and
	 * a POST of the SDK's ad request to /yume/ad gets the first yumead of the request's publisher
	 * (app.domain) in a type the request takes (its video mimes), or an error when there is none.
	 */
	private void yume(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/yume/".length());
		if (name.equals("ad")) {
			// org.json writes "/" as "\/"
			String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace("\\/", "/");
			Element ad = all("yumead").filter(e -> request.contains("\"domain\":\"" + e.getAttribute("domain") + "\"")
					&& request.contains("\"" + e.getAttribute("type") + "\"")).findFirst().orElse(null);
			String base = base(ex);
			reply(ex, 200, "application/json", ad == null ? "{\"error\":\"no ad\"}"
					: "{\"media_url\":\"" + url(ad, "mediaUrl", base) + "\",\"click_url\":\"" + url(ad, "clickUrl", base)
					+ "\",\"duration\":" + ad.getAttribute("duration") + "}");
			return;
		}
		Path file = dir.resolve("yume").resolve(name);
		if (name.matches("[a-z_]+\\.(html|js)") && Files.isRegularFile(file)) {
			reply(ex, 200, name.endsWith(".js") ? "application/javascript" : "text/html", Files.readString(file));
		} else {
			reply(ex, 404, "text/plain", "not found");
		}
	}

	/** An ad that wraps another is a Wrapper pointing at it; each element is written when the ad has its value. */
	private static String elmeliaVast(Element ad, String base) {
		if (ad == null) {
			return "<VAST version=\"2.0\"/>";
		}
		String kind = ad.hasAttribute("wraps") ? "Wrapper" : "InLine";
		StringBuilder out = new StringBuilder("<VAST version=\"2.0\"><Ad id=\"").append(esc(ad.getAttribute("id")))
				.append("\"><").append(kind).append('>');
		if (ad.hasAttribute("wraps")) {
			text(out, "VASTAdTagURI", base + "elmelia/ad?id=" + ad.getAttribute("wraps"));
		}
		text(out, "Impression", url(ad, "impression", base));
		out.append("<Creatives><Creative><Linear");
		if (ad.hasAttribute("skipOffset")) {
			out.append(" skipoffset=\"").append(esc(ad.getAttribute("skipOffset"))).append('"');
		}
		out.append('>');
		if (ad.hasAttribute("duration")) {
			text(out, "Duration", ad.getAttribute("duration"));
		}
		out.append("<TrackingEvents>");
		for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause",
				"resume", "close", "skip"}) {
			if (ad.hasAttribute(event)) {
				out.append("<Tracking event=\"").append(event).append("\">").append(esc(url(ad, event, base))).append("</Tracking>");
			}
		}
		out.append("</TrackingEvents><VideoClicks>");
		for (String click : new String[] {"ClickThrough", "ClickTracking"}) {
			String name = Character.toLowerCase(click.charAt(0)) + click.substring(1);
			if (ad.hasAttribute(name)) {
				text(out, click, url(ad, name, base));
			}
		}
		out.append("</VideoClicks>");
		if (ad.hasAttribute("mediaFile")) {
			out.append("<MediaFiles><MediaFile type=\"video/mp4\">").append(esc(url(ad, "mediaFile", base))).append("</MediaFile></MediaFiles>");
		}
		return out.append("</Linear></Creative></Creatives></").append(kind).append("></Ad></VAST>").toString();
	}

	// ---- end of the Elmelia SDK ad server ----

	/** A new session for the user: {@code <session uid sid/>}, what the pages hand to IAndroid. */
	private void session(StringBuilder out, String uid) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, uid);
		out.append("<session uid=\"").append(esc(uid)).append("\" sid=\"").append(sid).append("\"/>");
	}

	private void profile(StringBuilder out, Element user) {
		out.append("<profile");
		for (String name : new String[] {"firstname", "gender", "age", "occupation"}) {
			out.append(' ').append(name).append("=\"").append(esc(user.getAttribute(name))).append('"');
		}
		String sstatus = subscribers.contains(user.getAttribute("uid")) ? "active" : user.getAttribute("sstatus");
		out.append(" sstatus=\"").append(esc(sstatus)).append('"');
		out.append("/>");
	}

	private Element favourite(String uid, String mediaId) {
		return all("fav").filter(is("uid", uid)).filter(is("mediaId", mediaId)).findFirst().orElse(null);
	}

	private void share(HttpExchange ex, String mediaId) throws IOException {
		Element media = find("media", "mediaId", mediaId);
		if (media == null) {
			reply(ex, 404, "text/html", "<html><body><p>No such video.</p></body></html>");
		} else {
			reply(ex, 200, "text/html", "<html><body><h2>" + esc(media.getAttribute("title")) + "</h2><p>"
					+ esc(media.getAttribute("description")) + "</p><p><a href=\"" + esc(url(media, "mediaUrl", base(ex)))
					+ "\">Watch</a></p></body></html>");
		}
	}

	/** The pages: /name.html, /name.js, and /name for name.html. */
	private void page(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		Path file = dir.resolve(name.contains(".") ? name : name + ".html");
		if (name.matches("[a-z_]+(\\.html|\\.js)?") && Files.isRegularFile(file)) {
			reply(ex, 200, name.endsWith(".js") ? "application/javascript" : "text/html", Files.readString(file));
		} else {
			reply(ex, 404, "text/plain", "not found");
		}
	}

	/** Writes the element under another name, with its attributes (paths made absolute) and element children. */
	private static void copy(StringBuilder out, String tag, Element e, String base, String... extra) {
		out.append('<').append(tag);
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.item(i).getNodeName();
			out.append(' ').append(name).append("=\"").append(esc(url(e, name, base))).append('"');
		}
		for (int i = 0; i < extra.length; i += 2) {
			out.append(' ').append(extra[i]).append("=\"").append(esc(extra[i + 1])).append('"');
		}
		out.append('>');
		for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				copy(out, child.getNodeName(), (Element) child, base);
			}
		}
		out.append("</").append(tag).append('>');
	}

	/** A URL on one line with its tags, no white space around it: the app reads the text as it stands. */
	private static void text(StringBuilder out, String tag, String value) {
		out.append('<').append(tag).append('>').append(esc(value)).append("</").append(tag).append('>');
	}

	/** The attribute's value; one that starts with "/" is a path on this server. */
	private static String url(Element e, String name, String base) {
		String value = e.getAttribute(name);
		return value.startsWith("/") ? base + value.substring(1) : value;
	}

	private Stream<Element> all(String tag) {
		NodeList list = data.getElementsByTagName(tag);
		return IntStream.range(0, list.getLength()).mapToObj(i -> (Element) list.item(i));
	}

	private Element first(String tag) {
		return all(tag).findFirst().orElse(null);
	}

	private Element find(String tag, String name, String value) {
		return all(tag).filter(is(name, value)).findFirst().orElse(null);
	}

	private static Predicate<Element> is(String name, String value) {
		return e -> e.getAttribute(name).equals(value);
	}

	private static String base(HttpExchange ex) {
		return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
