package com.galbevio.eweybus;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class NewsHandler extends DefaultHandler
{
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

	public final void characters(char[] paramArrayOfChar, int paramInt1,
			int paramInt2)
	{
		if (((this.inTitle) && (this.inHotel)) 
				|| ((this.inInfoContent) && (this.inHotel))
				|| ((this.inId) && (this.inHotel)))
			this.cStringBuffer.append(paramArrayOfChar, paramInt1, paramInt2);
	}

	public final void endDocument()
	{
	}

	public final void endElement(String paramString1, String paramString2,
			String paramString3)
	{
		if ((paramString2.equals(this.hotellist)) && (this.inHotel))
		{
			this.inHotel = false;
			this.arrayList.add(this.hashMap);
		}
		if (paramString2.equals(this.title))
		{
			if ((this.inTitle) && (this.inHotel))
			{
				this.inTitle = false;
				this.hashMap.put("title", this.cStringBuffer.toString().trim());
				this.cStringBuffer.setLength(0);
			}
			else
				this.inTitle = false;
		}
		else if (paramString2.equals(this.infoContent))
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
		else if ((paramString2.equals(this.id)))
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
		this.arrayList = new ArrayList();
	}

	public final void startElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes)
	{
		if (paramString2.equals(this.hotellist))
		{
			this.inHotel = true;
			this.hashMap = new HashMap();
		}
		if (paramString2.equals(this.title))
			this.inTitle = true;
		else if (paramString2.equals(this.infoContent))
			this.inInfoContent = true;
		else if (paramString2.equals(this.id))
			this.inId = true;
	}
}
