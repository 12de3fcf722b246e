// Stand-in for the tracking web service and the map geocoder, which can't be had here. It reads
// its data files (users.tsv, vehicles.tsv, commands.tsv, places.tsv) from its data folder on every
// request and answers as the app expects: current locations and commands as XML data sets, and
// the nearest place within 50 km of a position as geocoder JSON.
// Run alone: java stubs/server/standin/TrackingServer.java [data folder] [port]
package standin;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingServer {
	static final String[] VEHICLE_TAGS = { "vehiclename", "VehicleRegNo", "Phoneno", "imei", "vehicleid",
			"latitude", "longitude", "speed", "dt", "ignition", "timediff" };
	final Path data;
	final HttpServer http;

	public TrackingServer(Path data, int port) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new TrackingServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/data"),
				args.length > 1 ? Integer.parseInt(args[1]) : 80);
	}

	/** The rows of a tab-separated data file, its first line naming the columns. */
	List<Map<String, String>> rows(String file) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8);
		String[] names = lines.get(0).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank())
				continue;
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < names.length; i++)
				row.put(names[i], i < cells.length ? cells[i] : "");
			rows.add(row);
		}
		return rows;
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		String body, type = "text/xml; charset=utf-8";
		int status = 200;
		if (path.endsWith("/GetCurrentLocation")) {
			body = dataSet(signedIn(query) ? vehicles(query.get("username")) : List.of(), VEHICLE_TAGS);
		} else if (path.endsWith("/GetCommands")) {
			body = dataSet(signedIn(query) ? rows("commands.tsv") : List.of(), "command", "description");
		} else if (path.equals("/maps/api/geocode/json") && query.containsKey("latlng")) {
			body = geocode(query.get("latlng"));
			type = "application/json; charset=utf-8";
		} else {
			body = "not found";
			status = 404;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	boolean signedIn(Map<String, String> query) throws IOException {
		for (Map<String, String> user : rows("users.tsv"))
			if (user.get("username").equals(query.get("username")) && user.get("password").equals(query.get("password")))
				return true;
		return false;
	}

	List<Map<String, String>> vehicles(String username) throws IOException {
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> vehicle : rows("vehicles.tsv"))
			if (vehicle.get("username").equals(username))
				mine.add(vehicle);
		return mine;
	}

	static String dataSet(List<Map<String, String>> rows, String... tags) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>\n");
		for (Map<String, String> row : rows) {
			xml.append("  <Table>");
			for (String tag : tags)
				xml.append('<').append(tag).append('>').append(escapeXml(row.get(tag))).append("</").append(tag).append('>');
			xml.append("</Table>\n");
		}
		return xml.append("</NewDataSet>\n").toString();
	}

	static String escapeXml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The nearest place within 50 km, as the geocoder's results; none when nothing is that near. */
	String geocode(String latlng) throws IOException {
		String[] parts = latlng.split(",");
		double lat = Double.parseDouble(parts[0]), lon = Double.parseDouble(parts[1]);
		String nearest = null;
		double best = 50;
		for (Map<String, String> place : rows("places.tsv")) {
			double km = distanceKm(lat, lon, Double.parseDouble(place.get("latitude")),
					Double.parseDouble(place.get("longitude")));
			if (km <= best) {
				best = km;
				nearest = place.get("name");
			}
		}
		// Each result here has only formatted_address, whereas results from the real geocoder also
		// carry address components, geometry and types and are not limited to places within 50 km.
		if (nearest == null)
			return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
		return "{\"results\":[{\"formatted_address\":\"" + nearest.replace("\\", "\\\\").replace("\"", "\\\"")
				+ "\"}],\"status\":\"OK\"}";
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
