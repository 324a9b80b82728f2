/*
 * Holds one notice built from a server JSON object: its id, title and content strings are set once
 * in the constructor and only read afterwards.
 */
package com.galbevio.eweybus;

/**
 * One passenger notice: its id, title and HTML content.
 */
public class News {
	private String _newsid;
	private String _title;
	private String _infoContent;

	public News(String newsid, String title, String infoContent) {
		_newsid = newsid;
		_title = title;
		_infoContent = infoContent;
	}

	public String getNewsid() {
		return _newsid;
	}

	public String getTitle() {
		return _title;
	}

	public String getInfoContent() {
		return _infoContent;
	}
}
