// Stand-in for the two servers that the app reads and that can't be had here: the ads server
// (R.string.serverAds) and the conference site's RSS feeds (R.string.serverRss + category value).
// A JDK HttpServer on 127.0.0.1 that builds each answer at each request from a data folder:
// ads.tsv (image file, link; a line an ad) with those images, served at /<file>, and items.tsv
// (category value, title, link, guid, description, pubDate, category text; a line an item).
// Columns are tab-separated.
package stubserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public class StubServer {
	/** The port that strings.xml's serverAds and serverRss name. */
	public static final int PORT = 8765;

	public static HttpServer start(Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			try {
				byte[] body;
				if (path.equals("/ads")) {
					body = ads(data, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
				} else if (path.startsWith("/rss/")) {
					body = rss(data, path.substring(5));
				} else {
					body = Files.readAllBytes(data.resolve(path.substring(1)));
				}
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} catch (IOException e) {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** {"file":[{"urlImageFile":…,"urlLink":…}, …]}, or ok when there is no ad. */
	static byte[] ads(Path data, String base) throws IOException {
		StringBuilder json = new StringBuilder();
		for (String line : Files.readAllLines(data.resolve("ads.tsv"))) {
			String[] ad = line.split("\t");
			json.append(json.length() == 0 ? "" : ",").append("{\"urlImageFile\":\"").append(base)
					.append(ad[0]).append("\",\"urlLink\":\"").append(ad[1]).append("\"}");
		}
		String answer = json.length() == 0 ? "ok" : "{\"file\":[" + json + "]}";
		return answer.getBytes(StandardCharsets.UTF_8);
	}

	/** The RSS 2.0 feed of the items whose category value is the given one. */
	static byte[] rss(Path data, String category) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<rss version=\"2.0\"><channel><title>" + category + "</title>");
		String[] tags = { "title", "link", "guid", "description", "pubDate", "category" };
		for (String line : Files.readAllLines(data.resolve("items.tsv"))) {
			String[] item = line.split("\t", -1);
			if (item[0].equals(category)) {
				xml.append("<item>");
				for (int i = 0; i < tags.length; i++) {
					xml.append('<').append(tags[i]).append('>').append(item[i + 1].replace("&", "&amp;")
							.replace("<", "&lt;").replace(">", "&gt;")).append("</").append(tags[i]).append('>');
				}
				xml.append("</item>");
			}
		}
		return xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
	}
}
