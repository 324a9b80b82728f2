/*
 * Collects the text of title, infoContent and id elements that sit inside each hotellist element
 * into one map per hotellist, gathering the maps in a list for getHotelList. startElement raises a
 * flag per element and opens a new map on hotellist. characters buffers text only while inside a
 * hotellist and one of those fields. endElement stores the trimmed buffer under the field's key,
 * clears it, and on closing hotellist appends the map. startDocument replaces the list, so each
 * parse starts empty.
 */
package com.galbevio.eweybus;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class NewsHandler extends DefaultHandler
{
	/**
	 * Shared by all three fields; it is cleared after each stored value, so the text of
	 * consecutive fields never runs together.
	 */
	private StringBuffer cStringBuffer = new StringBuffer(); // XML节点中的内容
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> hashMap;
	private String hotellist = "hotellist";
	private String title = "title";
	private String infoContent = "infoContent";
	private String id = "id";
	private boolean inHotel = false;
	private boolean inTitle = false;
	private boolean inInfoContent = false;
	private boolean inId = false;

	public final ArrayList<HashMap<String, Object>> getHotelList()
	{
		return arrayList;
	}

	/**
	 * SAX may deliver one element's text in several calls, so chunks are appended rather than
	 * assigned.
	 */
	public final void characters(char[] ch, int start,
			int length)
	{
		if (((this.inTitle) && (this.inHotel)) 
				|| ((this.inInfoContent) && (this.inHotel))
				|| ((this.inId) && (this.inHotel)))
			this.cStringBuffer.append(ch, start, length);
	}

	public final void endDocument()
	{
	}

	public final void endElement(String uri, String localName,
			String qName)
	{
		if ((localName.equals(this.hotellist)) && (this.inHotel))
		{
			this.inHotel = false;
			this.arrayList.add(this.hashMap);
		}
		if (localName.equals(this.title))
		{
			if ((this.inTitle) && (this.inHotel))
			{
				this.inTitle = false;
				// put overwrites, so a hotellist with two title elements keeps only the last one.
				this.hashMap.put("title", this.cStringBuffer.toString().trim());
				this.cStringBuffer.setLength(0);
			}
			else
				this.inTitle = false;
		}
		else if (localName.equals(this.infoContent))
		{
			if ((this.inInfoContent) && (this.inHotel))
			{
				this.inInfoContent = false;
				this.hashMap.put("infoContent", this.cStringBuffer.toString().trim());
				this.cStringBuffer.setLength(0);
			}
			else
				this.inInfoContent = false;
		}
		else if ((localName.equals(this.id)))
		{
			if ((this.inId) && (this.inHotel))
			{
				this.inId = false;
				this.hashMap.put("id", this.cStringBuffer.toString().trim());
				this.cStringBuffer.setLength(0);
			}
			else
				this.inId = false;
		}
	}

	public final void startDocument()
	{
		this.arrayList = new ArrayList<HashMap<String, Object>>();
	}

	public final void startElement(String uri, String localName,
			String qName, Attributes attributes)
	{
		if (localName.equals(this.hotellist))
		{
			this.inHotel = true;
			this.hashMap = new HashMap<String, Object>();
		}
		if (localName.equals(this.title))
			this.inTitle = true;
		else if (localName.equals(this.infoContent))
			this.inInfoContent = true;
		else if (localName.equals(this.id))
			this.inId = true;
	}
}
