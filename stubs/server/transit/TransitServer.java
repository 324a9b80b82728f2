// Stand-in for the app's transit server (notices, stop/line data updates, route search, line details), for tests and local runs.
package transit;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;

public class TransitServer {
	record Line(String id, String no, String name, String btime, String fare, List<String> stops) {}

	public static void main(String[] args) throws IOException {
		start(8080, Paths.get(args.length > 0 ? args[0] : "stubs/server/transit-data.txt"));
		System.out.println("Transit server listening on http://127.0.0.1:8080/");
	}

	public static HttpServer start(int port, Path dataFile) throws IOException {
		String[] ver = {""};
		Map<String, String[]> stops = new LinkedHashMap<>();
		List<Line> lines = new ArrayList<>();
		List<String[]> news = new ArrayList<>();
		for (String l : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] f = l.split("\t");
			switch (f[0]) {
				case "version": ver[0] = f[1]; break;
				case "stop": stops.put(f[1], f); break;
				case "line": lines.add(new Line(f[1], f[2], f[3], f[4], f[5], List.of(f[6].split(" ")))); break;
				case "notice": news.add(f); break;
			}
		}
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", ex -> {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
			}
			List<String> out = new ArrayList<>();
			switch (ex.getRequestURI().getPath()) {
				case "/hlinfojson.ashx":
					for (String[] n : news) out.add(obj("newsid", n[1], "title", n[2], "infoContent", n[3]));
					break;
				case "/stopnamejson.ashx": {
					String a = q.getOrDefault("area", "");
					if (Long.parseLong(a.substring(a.lastIndexOf(',') + 1).trim()) < Long.parseLong(ver[0])) {
						for (String[] t : stops.values()) out.add(str("$$(|" + t[1] + "|,|" + t[2] + "|,|" + t[3] + "|)"));
						for (Line l : lines) out.add(str("##(|" + l.btime + "|,|" + l.fare + "|,|" + l.name + "|,|" + l.id + "|,|" + l.no + "|)"));
						out.add(str("update tbl_version set ver=|" + ver[0] + "|"));
					}
					break;
				}
				case "/p2psearch.ashx": {
					String[] c = q.getOrDefault("cs", "").split(",", -1);
					String a = c[0], b = c.length > 1 ? c[1] : "";
					if (c.length > 2 && c[2].equals("5")) {
						for (Line l : lines) {
							int xa = l.stops.indexOf(a), xb = l.stops.indexOf(b);
							if (xa >= 0 && xb > xa) out.add(obj("id", "" + (out.size() + 1), "lineid", l.id, "stopname", a, "stopname1", b,
									"linename", l.name, "piaojia", l.fare, "btime", l.btime, "line", l.no, "num", "" + (xb - xa)));
						}
					} else if (c.length > 2 && c[2].equals("6")) {
						for (Line l1 : lines) for (Line l2 : lines) {
							int xa = l1.stops.indexOf(a), xb = l2.stops.indexOf(b);
							if (l1 == l2 || xa < 0 || xb < 0) continue;
							for (String t : l1.stops) {
								int t1 = l1.stops.indexOf(t), t2 = l2.stops.indexOf(t);
								if (t.equals(a) || t.equals(b) || t1 <= xa || t2 < 0 || t2 >= xb) continue;
								out.add(obj("lineid", l1.id, "lineid1", l2.id, "stopname", t, "num1", "" + (xb - t2), "line", l1.no,
										"num", "" + (t1 - xa), "line1", l2.no, "xh", "" + (xa + 1), "xh1", "" + (t1 + 1), "xh2", "" + (t2 + 1),
										"xh3", "" + (xb + 1), "totalnum", "" + (xb - t2 + t1 - xa), "piaojia", l1.fare, "btime", l1.btime,
										"piaojia1", l2.fare, "btime1", l2.btime));
							}
						}
					}
					break;
				}
				case "/linedetail.ashx": {
					String[] c = q.getOrDefault("cs", "").split(",", -1);
					if (c.length > 1 && c[1].equals("-1")) {
						// With both searched stop names on the line in order, only that trip; else the whole line.
						int from = 1, to = Integer.MAX_VALUE;
						for (Line l : lines) {
							int xa = c.length > 7 ? l.stops.indexOf(c[6]) : -1, xb = c.length > 7 ? l.stops.indexOf(c[7]) : -1;
							if (l.id.equals(c[0]) && xa >= 0 && xb > xa) { from = xa + 1; to = xb + 1; }
						}
						stopsOf(lines, stops, c[0], from, to, "1", out);
					}
					else if (c.length > 5) {
						stopsOf(lines, stops, c[0], Integer.parseInt(c[2]), Integer.parseInt(c[3]), "1", out);
						stopsOf(lines, stops, c[1], Integer.parseInt(c[4]), Integer.parseInt(c[5]), "2", out);
					}
					break;
				}
			}
			byte[] body = ("[" + String.join(",", out) + "]").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(body); }
		});
		s.start();
		return s;
	}

	/** Adds the stops of line id at 1-based positions from..to as BusLine objects. */
	static void stopsOf(List<Line> lines, Map<String, String[]> stops, String id, int from, int to, String section, List<String> out) {
		for (Line l : lines) {
			if (!l.id.equals(id)) continue;
			for (int i = Math.max(from, 1); i <= Math.min(to, l.stops.size()); i++) {
				String[] t = stops.get(l.stops.get(i - 1));
				out.add(obj("id", id + i, "lineid", id, "xh", "" + i, "stopname", t[1], "x", t[4], "y", t[5],
						"loc", t[6], "loc1", t[2], "section", section));
			}
		}
	}

	static String obj(String... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "," : "").append(str(kv[i])).append(':').append(str(kv[i + 1]));
		return b.append('}').toString();
	}

	static String str(String v) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : v.toCharArray()) {
			if (ch == '"' || ch == '\\') b.append('\\').append(ch);
			else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
			else b.append(ch);
		}
		return b.append('"').toString();
	}
}
