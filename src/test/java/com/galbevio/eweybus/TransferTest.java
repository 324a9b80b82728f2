/*
 * Robolectric tests for the two-bus transfer flow, run against the local transit server that the
 * rule starts for each test. Each test opens the transfer plan for a fixed pair of stops and waits
 * for the asynchronous search to fill the screen. It then either checks that screen's views or
 * opens the result tab group and inspects one child activity: the stop list, the map, or the
 * timetable and fare pages. The helpers for starting activities, switching tabs and reading views
 * are reused from DirectLineTest.
 */
package com.galbevio.eweybus;

import static com.galbevio.eweybus.DirectLineTest.assertPoint;
import static com.galbevio.eweybus.DirectLineTest.html;
import static com.galbevio.eweybus.DirectLineTest.point;
import static com.galbevio.eweybus.DirectLineTest.resource;
import static com.galbevio.eweybus.DirectLineTest.search;
import static com.galbevio.eweybus.DirectLineTest.start;
import static com.galbevio.eweybus.DirectLineTest.tab;
import static com.galbevio.eweybus.DirectLineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.galbevio.eweybus.amazing.AmazingListView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	/**
	 * Because this is a rule, the server starts before each test method and stops after it, so
	 * port 8080 is free again for the next one.
	 */
	@Rule
	public final TestServer server = new TestServer();

	/** The transfer screen from 友好广场 to 华南广场, once its search has come back. */
	private static P2pSearchSecond openPlan() throws Exception {
		P2pSearchSecond plan = start(P2pSearchSecond.class, search("友好广场", "华南广场"));
		// The count label stays empty until the search result arrives, so a non-empty count marks
		// the screen as filled; waitFor keeps the main looper running meanwhile.
		TestServer.waitFor(() -> text(plan.findViewById(R.id.interchangeCountLabel)).length() > 0);
		return plan;
	}

	private static P2pResultActivityGroup openTabs() throws Exception {
		P2pSearchSecond plan = openPlan();
		// The button handler is called directly rather than through a click. Robolectric only
		// records the intent that the handler starts, so that intent is then launched by hand as
		// the tab group.
		plan.interchangeDetailBtnPress(null);
		return start(P2pResultActivityGroup.class, shadowOf(plan).getNextStartedActivity());
	}

	private static String galleryRow(Activity activity, int galleryId, int labelId) {
		Gallery gallery = activity.findViewById(galleryId);
		// The first item's view is built through the gallery's adapter rather than read from the
		// laid-out gallery, so the check does not depend on the gallery being measured or
		// scrolled.
		return text(gallery.getAdapter().getView(0, null, gallery).findViewById(labelId));
	}

	@Test
	public void showsTheTransferStopBothLinesAndTheirCounts() throws Exception {
		P2pSearchSecond plan = openPlan();
		assertEquals("西安路", galleryRow(plan, R.id.interchangebarGallery, R.id.interchnge_gallery_interchnge));
		assertEquals("1", galleryRow(plan, R.id.interchange_first_Gallery, R.id.interchnge_gallery_busNo));
		assertEquals("3", galleryRow(plan, R.id.interchange_second_Gallery, R.id.interchnge_gallery_busNo));
		// The total 7 is the first leg's 5 plus the second leg's 2.
		assertEquals("7", text(plan.findViewById(R.id.interchangeCountLabel)));
		assertEquals("5", text(plan.findViewById(R.id.interchange_first_CountLabel)));
		assertEquals("2", text(plan.findViewById(R.id.interchange_second_CountLabel)));
		assertEquals(View.GONE, plan.findViewById(R.id.callRelativeLayout).getVisibility());
	}

	@Test
	public void withNoPlanShowsTheFallbackPanel() throws Exception {
		// This pair is expected to yield no plan. The test therefore waits for the fallback panel
		// to become visible instead of the count label, and then checks that the content block is
		// hidden.
		P2pSearchSecond plan = start(P2pSearchSecond.class, search("友好广场", "黑石礁"));
		TestServer.waitFor(() -> plan.findViewById(R.id.callRelativeLayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, plan.findViewById(R.id.contentLinearLayout).getVisibility());
	}

	@Test
	public void stopListShowsBothLegsInSectionsWithAPinnedHeader() throws Exception {
		P2pResultActivityGroup group = openTabs();
		// Module9, the stop list, exists right after the group starts; unlike Module10 to Module12
		// it needs no tab switch.
		Activity stops = group.getLocalActivityManager().getActivity("Module9");
		assertEquals("1", text(stops.findViewById(R.id.FirstBusNoLabel)));
		assertEquals("3", text(stops.findViewById(R.id.SecondBusNoLabel)));
		AmazingListView list = stops.findViewById(R.id.interchange_listview);
		// 5 hops on the first leg give 6 rows (0 to 5) and 2 hops on the second give 3 rows (6 to
		// 8), 9 in all. The transfer stop appears twice, at rows 5 and 6, once as the end of one
		// leg and once as the start of the other.
		assertEquals(9, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("第一程", text(first.findViewById(R.id.listview_section)));
		assertEquals(R.drawable.search_geton, resource(first.findViewById(R.id.stationIcon)));
		View second = list.getAdapter().getView(1, null, list);
		// Only the first row of a section shows the section header; the following rows hide it.
		assertEquals(View.GONE, second.findViewById(R.id.listview_section).getVisibility());
		for (int position : new int[] {5, 6}) {
			View change = list.getAdapter().getView(position, null, list);
			assertEquals("西安路", text(change.findViewById(R.id.stationNameLabel)));
			assertEquals(R.drawable.interchangeicon, resource(change.findViewById(R.id.stationIcon)));
		}
		assertEquals("第二程", text(list.getAdapter().getView(6, null, list).findViewById(R.id.listview_section)));
		View last = list.getAdapter().getView(8, null, list);
		assertEquals("华南广场", text(last.findViewById(R.id.stationNameLabel)));
		assertEquals(R.drawable.search_getoff, resource(last.findViewById(R.id.stationIcon)));

		TextView header = new TextView(stops);
		list.setPinnedHeaderView(header);
		// The pinned header is filled only while the list draws, so the list is drawn into a
		// bitmap. An unlaid-out list may report a width or height of 0, which createBitmap
		// rejects, hence the minimum of 1. At scroll position 0 the header must name the first
		// leg.
		list.draw(new Canvas(Bitmap.createBitmap(Math.max(1, list.getWidth()), Math.max(1, list.getHeight()),
				Bitmap.Config.ARGB_8888)));
		assertEquals("第一程", header.getText().toString());

		// A null view still reaches the list's item click listener; row 8, the last stop, opens
		// the detail image for that stop.
		list.performItemClick(null, 8, 8);
		Intent detail = shadowOf(stops).getNextStartedActivity();
		assertEquals(ResultDetailImageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("华南广场", detail.getStringExtra("stopname"));
	}

	@Test
	public void mapTabPinsBothLegsAndLabelsATappedPin() throws Exception {
		P2pResultActivityGroup group = openTabs();
		Activity route = tab(group, R.id.btnModule10, "Module10");
		MapView map = route.findViewById(R.id.mapview);
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// The 9 pins match the 9 rows of the stop list, with the transfer stop counted once on
		// each leg.
		assertEquals(9, pins.size());
		ListView list = route.findViewById(R.id.interchange_mapListview);
		assertEquals("1", text(list.getAdapter().getView(0, null, list).findViewById(R.id.busSeqLabel)));
		View row = list.getAdapter().getView(8, null, list);
		assertEquals("华南广场", text(row.findViewById(R.id.stationNameLabel)));
		// Clicking row 8 centres the map on that stop at zoom 18. The map controller moves the
		// centre at once, so the assertions need no waiting.
		list.performItemClick(null, 8, 8);
		assertPoint(point("121.5700", "38.9650"), map.getMapCenter());
		assertEquals(18f, map.getZoomLevel(), 0f);

		// A tap on pin 0 must add a Button labelled with that pin's sequence number as the map's
		// first child, and a later tap on the map must remove it again.
		pins.onTap(0);
		assertEquals("1", ((Button) map.getChildAt(0)).getText().toString());
		pins.onTap(pins.getItem(0).getPoint(), map);
		assertEquals(0, map.getChildCount());
	}

	@Test
	public void timetableAndFareTabsShowBothLines() throws Exception {
		P2pResultActivityGroup group = openTabs();
		Activity times = tab(group, R.id.btnModule11, "Module11");
		assertTrue(html(times, R.id.noticeWebView).contains("首班6:00 末班21:00"));
		assertTrue(html(times, R.id.noticeSecondWebView).contains("首班6:30 末班20:30"));
		Activity fares = tab(group, R.id.btnModule12, "Module12");
		assertEquals("3", text(fares.findViewById(R.id.BusNoSecondLabel)));
		assertTrue(html(fares, R.id.noticeWebView).contains("票价1元"));
		assertTrue(html(fares, R.id.noticeSecondWebView).contains("票价2元"));
	}
}
