/*
 * Robolectric checks of three separate pieces: a dialog-style screen's content, NewsHandler
 * turning SAX events for notice items into maps, and SingleShotImageView letting go of its
 * drawables when detached.
 */
package com.galbevio.eweybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

	@Test
	public void noReminderScreenOpensWithItsText() {
		// Built with no intent extras; its content must hold a referenceText that isn't empty.
		Activity activity = Robolectric.buildActivity(NoReminderFialogActivity.class).setup().get();
		FrameLayout content = activity.findViewById(android.R.id.content);
		assertNotNull(content.getChildAt(0));
		TextView text = (TextView) content.findViewById(R.id.referenceText);
		assertEquals(false, text.getText().toString().isEmpty());
	}

	@Test
	public void newsHandlerTurnsHotellistItemsIntoMaps() throws Exception {
		// Two hotellist items with escaped markup, plus a title outside any item that the handler
		// must ignore.
		String feed = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root>"
				+ "<hotellist><title> 乘车须知 </title><infoContent>&lt;p&gt;先下后上&lt;/p&gt;</infoContent><id>1</id></hotellist>"
				+ "<hotellist><title>失物招领</title><infoContent>到调度室认领</infoContent><id>3</id></hotellist>"
				+ "<title>not in an item</title></root>";
		NewsHandler handler = new NewsHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(feed)));
		ArrayList<HashMap<String, Object>> items = handler.getHotelList();
		// Values are trimmed, the parser has already decoded the escaped markup, and each value is
		// kept as a string under its element's name.
		assertEquals(2, items.size());
		assertEquals("乘车须知", items.get(0).get("title"));
		assertEquals("<p>先下后上</p>", items.get(0).get("infoContent"));
		assertEquals("1", items.get(0).get("id"));
		assertEquals("失物招领", items.get(1).get("title"));
		assertEquals("3", items.get(1).get("id"));
	}

	@Test
	public void singleShotImageViewDropsItsDrawablesWhenDetached() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SingleShotImageView view = new SingleShotImageView(activity);
		// Both an image and a background are set, so the test can check that each one is dropped.
		view.setImageDrawable(new ColorDrawable(0xff3366cc));
		view.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		root.addView(view);
		// The release is triggered by detaching from the window; adding the view first makes this
		// removal a real detach.
		root.removeView(view);
		assertNull(view.getDrawable());
		assertNull(view.getBackground());
	}
}
