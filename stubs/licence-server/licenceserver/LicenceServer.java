// Stand-in for the app's licence service (ReadCourse.php, KeyCertify.php), for tests and
// trials by hand. It is NOT the real service: it lists the courses of courses.txt and refuses
// every key and every number.
package licenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class LicenceServer {
	public static volatile int certifyRequests;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/App/ReadCourse.php", ex -> {
			StringBuilder rows = new StringBuilder();
			for (String line : Files.readAllLines(courses(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\t", 2);
				if (f.length == 2)
					rows.append(map("gc_srno", f[0].trim(), "gc_name", f[1].trim()));
			}
			reply(ex, rows.toString());
		});
		server.createContext("/App/KeyCertify.php", ex -> {
			certifyRequests++;
			Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			reply(ex, map("gc_keyno", form.get("keyno"), "gc_telno", form.get("telno"),
					"gc_result", "Fail", "gc_message", "등록되지 않은 인증키입니다."));
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
	}

	private static Path courses() {
		for (String p : new String[] { "stubs/licence-server/courses.txt", "courses.txt", "../courses.txt" })
			if (Files.exists(Path.of(p)))
				return Path.of(p);
		return Path.of("stubs/licence-server/courses.txt");
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static String map(String... kv) {
		StringBuilder sb = new StringBuilder("<map>");
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				sb.append('<').append(kv[i]).append('>').append(escape(kv[i + 1])).append("</").append(kv[i]).append('>');
		return sb.append("</map>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static void reply(HttpExchange ex, String rows) throws IOException {
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><result>0000</result><message>OK</message>"
				+ "<list>" + rows + "</list></root>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
