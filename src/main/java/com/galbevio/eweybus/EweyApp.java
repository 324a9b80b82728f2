/*
 * Keeps the state every screen shares: one lazily opened SQLite database, built from a raw SQL
 * script the first time it is opened, plus an in-memory list of stops and a version string read
 * from that database. onCreate calls setData, which goes through openDatabase, so both the
 * database and the stop list exist before any screen runs. Calling setData again rereads both
 * after the tables change.
 */
package com.galbevio.eweybus;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds what every screen shares: the server's address, the stop database and the stops loaded
 * from it with the data version.
 */
public class EweyApp extends Application {
	// 服务器地址: the transit server on this machine
	private static final String WEB_URL = "http://localhost:8080/";
	/**
	 * The script runs only when this file does not yet exist under the app's database directory.
	 */
	private static final String DB_NAME = "ewey.db";
	private SQLiteDatabase db;
	/**
	 * Replaced whole by setData and never changed in place; each map holds the keys stopname, area
	 * and astopname.
	 */
	private List<HashMap<String, Object>> stopdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays empty until tbl_version has a row, and keeps its last value if a later read finds no
	 * row.
	 */
	private String ver = "";

	@Override
	public void onCreate() {
		super.onCreate();
		setData();
	}

	public String getWebUrl() {
		return WEB_URL;
	}

	/** Opens the stop database, creating it from res/raw/ewey on first use. */
	public synchronized SQLiteDatabase openDatabase() {
		// One handle for the whole process; the method is synchronized so two first calls cannot
		// both run the script.
		if (db == null) {
			File file = getDatabasePath(DB_NAME);
			// Checked before opening, because openOrCreateDatabase creates the file and would hide
			// that this is a first run.
			boolean create = !file.exists();
			file.getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
			if (create) {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							getResources().openRawResource(R.raw.ewey), "utf-8"));
					// Each non-blank line that doesn't start with "--" runs as one statement, so
					// the script must keep every statement on a single line.
					for (String line; (line = reader.readLine()) != null;) {
						if (line.trim().length() > 0 && !line.startsWith("--")) {
							db.execSQL(line);
						}
					}
					reader.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return db;
	}

	/** Loads the stops (stopname, area, astopname) and the data version from the database. */
	public void setData() {
		SQLiteDatabase database = openDatabase();
		// Built aside and assigned only at the end, so callers of getStopdata keep a complete list
		// while the query runs.
		List<HashMap<String, Object>> stops = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = database.rawQuery("select stopname, area, astopname from tbl_bus_stop", null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("stopname", cursor.getString(0));
			map.put("area", cursor.getString(1));
			map.put("astopname", cursor.getString(2));
			stops.add(map);
		}
		cursor.close();
		cursor = database.rawQuery("select ver from tbl_version", null);
		if (cursor.moveToFirst()) {
			ver = cursor.getString(0);
		}
		cursor.close();
		stopdata = stops;
	}

	public List<HashMap<String, Object>> getStopdata() {
		return stopdata;
	}

	public String getVer() {
		return ver;
	}
}
