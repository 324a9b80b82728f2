/*
 * Robolectric tests that follow a trip search from the list of results to a line's tabs and then
 * to one stop's map, using the test server's answers for the lines between the two named stops.
 * The helpers build intents with explicit class names, so an intent captured from one activity can
 * start the next activity directly. Other helpers read back text, the HTML given to a WebView,
 * background resources and map points.
 */
package com.galbevio.eweybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DirectLineTest {
	/**
	 * Runs the test server around each test.
	 */
	@Rule
	public final TestServer server = new TestServer();

	static <T extends Activity> T start(Class<T> type, Intent extras) {
		// Copies the given extras and sets the component by class name, so both a captured intent
		// and a fresh one can be started.
		Intent intent = new Intent(extras).setClassName("com.galbevio.eweybus", type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent search(String from, String to) {
		return new Intent().putExtra("startPoint", from).putExtra("endPoint", to);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String html(Activity activity, int id) {
		// The HTML last passed to loadDataWithBaseURL, as Robolectric's shadow recorded it.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	static int resource(View view) {
		// The resource id the background drawable was created from, used to check which icon or
		// tab image is set.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static GeoPoint point(String x, String y) {
		// Converts the same way ResultDetailImageActivity does: y is latitude, x is longitude, and
		// degrees times 1E6 are truncated to an int.
		return new GeoPoint((int) (Double.valueOf(y) * 1E6), (int) (Double.valueOf(x) * 1E6));
	}

	static void assertPoint(GeoPoint expected, GeoPoint actual) {
		// within one microdegree: degrees scaled by 1E6 are truncated to int
		assertEquals(expected.getLatitudeE6(), actual.getLatitudeE6(), 1);
		assertEquals(expected.getLongitudeE6(), actual.getLongitudeE6(), 1);
	}

	/** Opens the tabs of the first line listed from 中山广场 to 人民广场. */
	private ResultActivityGroup openFirstLine() {
		SearchResultActivity result = start(SearchResultActivity.class, search("中山广场", "人民广场"));
		((ListView) result.findViewById(R.id.resultListView)).performItemClick(null, 0, 0);
		// Replays the intent started by the click on row 0 to build the tab group.
		return start(ResultActivityGroup.class, shadowOf(result).getNextStartedActivity());
	}

	static Activity tab(ActivityGroup group, int button, String id) {
		group.findViewById(button).performClick();
		// The tab's activity is looked up under the id it was registered with in the group's
		// LocalActivityManager.
		return group.getLocalActivityManager().getActivity(id);
	}

	@Test
	public void listsTheDirectLinesWithTheirStopCounts() {
		SearchResultActivity result = start(SearchResultActivity.class, search("中山广场", "人民广场"));
		ListView list = result.findViewById(R.id.resultListView);
		// Two direct lines connect these stops; row 1 is checked for its two counts.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", text(row.findViewById(R.id.textView1)));
		assertEquals("3", text(row.findViewById(R.id.textView2)));

		// Choosing row 1 passes that line's id and name on to the tabs.
		list.performItemClick(null, 1, 1);
		Intent tabs = shadowOf(result).getNextStartedActivity();
		assertEquals(ResultActivityGroup.class.getName(), tabs.getComponent().getClassName());
		assertEquals("102", tabs.getStringExtra("lineid"));
		assertEquals("2路", tabs.getStringExtra("linename"));
	}

	@Test
	public void withNoDirectLineHandsOverToTheTransferSearch() {
		// With no direct line, the search screen hands over to the transfer search with the same
		// end point and finishes itself.
		SearchResultActivity result = start(SearchResultActivity.class, search("友好广场", "华南广场"));
		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(P2pSearchSecond.class.getName(), next.getComponent().getClassName());
		assertEquals("华南广场", next.getStringExtra("endPoint"));
		assertTrue(result.isFinishing());
	}

	@Test
	public void stopsTabMarksGetOnAndGetOffAndOpensAStop() {
		ResultActivityGroup group = openFirstLine();
		// The stops tab is there without any click.
		Activity stops = group.getLocalActivityManager().getActivity("Module5");
		assertEquals("1 1路", text(stops.findViewById(R.id.BusNoLabel)));
		ListView list = stops.findViewById(R.id.resultListView);
		// only the trip searched, from 中山广场 to 人民广场
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("中山广场", text(first.findViewById(R.id.stationNameLabel)));
		// The first stop shows its loc value; if loc were empty it would show loc1 instead.
		assertEquals("人民路南侧", text(first.findViewById(R.id.busPriceLabel)));
		assertEquals(R.drawable.search_geton, resource(first.findViewById(R.id.stationIcon)));
		assertEquals(View.GONE, first.findViewById(R.id.upline).getVisibility());
		View middle = list.getAdapter().getView(2, null, list);
		assertEquals("北京街", text(middle.findViewById(R.id.stationNameLabel)));
		assertEquals(View.GONE, middle.findViewById(R.id.stationIcon).getVisibility());
		// The first row is passed back as convertView to check that recycling clears its get-on
		// markers, so upline must be visible again.
		View last = list.getAdapter().getView(3, first, list);
		assertEquals("人民广场", text(last.findViewById(R.id.stationNameLabel)));
		assertEquals(R.drawable.search_getoff, resource(last.findViewById(R.id.stationIcon)));
		assertEquals(View.VISIBLE, last.findViewById(R.id.upline).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.downline).getVisibility());

		// Tapping a stop starts the detail screen, whose intent carries the name and coordinates
		// checked below.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(stops).getNextStartedActivity();
		assertEquals(ResultDetailImageActivity.class.getName(), detail.getComponent().getClassName());
		ResultDetailImageActivity stop = start(ResultDetailImageActivity.class, detail);
		assertEquals("中山广场", text(stop.findViewById(R.id.titleLabel)));
		MapView map = stop.findViewById(R.id.mapview);
		assertPoint(point("121.6440", "38.9210"), map.getMapCenter());
		assertEquals(18f, map.getZoomLevel(), 0f);
		assertEquals(1, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		stop.backBtnPress(null);
		assertTrue(stop.isFinishing());
	}

	@Test
	public void mapTabPinsTheStopsAndCentresOnATappedRow() {
		ResultActivityGroup group = openFirstLine();
		Activity route = tab(group, R.id.btnModule6, "Module6");
		assertEquals(R.drawable.tab06_select, resource(group.findViewById(R.id.btnModule6)));
		MapView map = route.findViewById(R.id.mapview);
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// The map shows six pins, more than the trip's four rows, centred on the middle of the
		// pins.
		assertEquals(6, pins.size());
		// the middle of the stops' bounding box
		assertPoint(point("121.6210", "38.9165"), map.getMapCenter());
		assertEquals(14f, map.getZoomLevel(), 0f);

		ListView list = route.findViewById(R.id.mapListview);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("3", text(row.findViewById(R.id.busSeqLabel)));
		assertEquals("人民路", text(row.findViewById(R.id.stationNameLabel)));
		// Tapping a row centres the map on that stop and zooms to 18.
		list.performItemClick(null, 2, 2);
		assertPoint(point("121.6500", "38.9190"), map.getMapCenter());
		assertEquals(18f, map.getZoomLevel(), 0f);

		// Tapping pin 2 adds a popup Button as the map's first child, labelled with the pin's
		// one-based number; tapping a map point afterwards removes it.
		pins.onTap(2);
		assertEquals("3", ((Button) map.getChildAt(0)).getText().toString());
		pins.onTap(pins.getItem(0).getPoint(), map);
		assertEquals(0, map.getChildCount());
	}

	@Test
	public void timetableAndFareTabsShowTheLinesHtml() {
		ResultActivityGroup group = openFirstLine();
		Activity timetable = tab(group, R.id.btnModule7, "Module7");
		assertEquals("1路", text(timetable.findViewById(R.id.BusNoLabel)));
		assertTrue(html(timetable, R.id.noticeWebView).contains("首班6:00 末班21:00"));
		Activity fares = tab(group, R.id.btnModule8, "Module8");
		assertTrue(html(fares, R.id.noticeWebView).contains("票价1元"));
		// Only the selected tab shows its _select image; the tab selected before goes back to its
		// plain image.
		assertEquals(R.drawable.tab08_select, resource(group.findViewById(R.id.btnModule8)));
		assertEquals(R.drawable.tab07, resource(group.findViewById(R.id.btnModule7)));
	}
}
