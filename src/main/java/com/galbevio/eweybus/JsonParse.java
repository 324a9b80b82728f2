/*
 * Downloads a JSON array from a full URL and maps each element, in array order, to one of the
 * app's value classes. Every public method goes through getArray, so all of them behave the same
 * way: the whole body is read into memory and decoded as UTF-8, and any network, HTTP or JSON
 * error goes to the caller instead of producing a partial list. getBusLineSecond reuses
 * getBusLine's mapping because a transfer's stops carry the same keys.
 */
package com.galbevio.eweybus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the server's JSON answers (arrays of objects keyed as the classes' constructor
 * parameters) and turns them into the app's classes.
 */
public final class JsonParse {

	private static JSONArray getArray(String path) throws Exception {
		// path must be a complete URL, for example the server address followed by a handler path.
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// HttpURLConnection throws here for an error status (400 and up), so no error page is ever
		// parsed as JSON.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		// The top-level value must be an array; an object or an empty body makes the JSONArray
		// constructor throw.
		return new JSONArray(out.toString("utf-8"));
	}

	public static List<News> getListPerson(String path) throws Exception {
		JSONArray array = getArray(path);
		List<News> list = new ArrayList<News>();
		for (int i = 0; i < array.length(); i++) {
			// getString throws when a key is missing, so a single incomplete object fails the
			// whole call.
			JSONObject o = array.getJSONObject(i);
			list.add(new News(o.getString("newsid"), o.getString("title"), o.getString("infoContent")));
		}
		return list;
	}

	/** The update's SQL lines, in P2pActivity's shorthand. */
	public static List<String> getUpdate(String path) throws Exception {
		JSONArray array = getArray(path);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// Each element is kept as a string, so the caller gets the lines in the same order the
			// server sent them.
			list.add(array.getString(i));
		}
		return list;
	}

	public static List<SearchBusLine> getBusLineSearch(String path) throws Exception {
		JSONArray array = getArray(path);
		List<SearchBusLine> list = new ArrayList<SearchBusLine>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			list.add(new SearchBusLine(o.getString("id"), o.getString("lineid"), o.getString("stopname"),
					o.getString("stopname1"), o.getString("linename"), o.getString("piaojia"),
					o.getString("btime"), o.getString("line"), o.getString("num")));
		}
		return list;
	}

	public static List<SearchBuslineSecond> getSearchBuslineSecond(String path) throws Exception {
		JSONArray array = getArray(path);
		List<SearchBuslineSecond> list = new ArrayList<SearchBuslineSecond>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			list.add(new SearchBuslineSecond(o.getString("lineid"), o.getString("lineid1"),
					o.getString("stopname"), o.getString("num1"), o.getString("line"), o.getString("num"),
					o.getString("line1"), o.getString("xh"), o.getString("xh1"), o.getString("xh2"),
					o.getString("xh3"), o.getString("totalnum"), o.getString("piaojia"),
					o.getString("btime"), o.getString("piaojia1"), o.getString("btime1")));
		}
		return list;
	}

	public static List<BusLine> getBusLine(String path) throws Exception {
		JSONArray array = getArray(path);
		List<BusLine> list = new ArrayList<BusLine>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			list.add(new BusLine(o.getString("id"), o.getString("lineid"), o.getString("xh"),
					o.getString("stopname"), o.getString("x"), o.getString("y"), o.getString("loc"),
					o.getString("loc1"), o.getString("section")));
		}
		return list;
	}

	/** The stops of a transfer's two legs, each with its section ("1", "2"). */
	public static List<BusLine> getBusLineSecond(String path) throws Exception {
		return getBusLine(path);
	}
}
