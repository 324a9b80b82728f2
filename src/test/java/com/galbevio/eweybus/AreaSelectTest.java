/*
 * Robolectric tests of the stop picker. The picker groups the loaded stops into district lists,
 * each in its own frame with its own filter buttons, searches all districts by keyword, and
 * returns the chosen stop to its caller. The type extra picks the title (0 for the start point, 1
 * for the end point) and is sent back in the result. The expected names come from the stop data
 * EweyApp loads, so changing those stops changes these lists.
 */
package com.galbevio.eweybus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaSelectTest {

	/**
	 * Builds the picker through create, start and resume, so its lists are filled before the test
	 * reads them.
	 */
	private static AreaSelectActivity open(int type) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.galbevio.eweybus",
				AreaSelectActivity.class.getName()).putExtra("type", type);
		return Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
	}

	/**
	 * Reads each item's stopname in adapter order; the items are the HashMaps that EweyApp builds.
	 */
	private static List<String> stops(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add((String) ((HashMap<?, ?>) list.getAdapter().getItem(i)).get("stopname"));
		}
		return names;
	}

	private static void press(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
	}

	@Test
	public void listsTheFirstDistrictAndFiltersIt() {
		AreaSelectActivity activity = open(0);
		assertEquals("起点", ((TextView) activity.findViewById(R.id.titleLabel)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hkFrameLayout).getVisibility());
		// The first district's frame is the one shown when the picker opens.
		assertEquals(List.of("友好广场", "中山广场", "港湾广场", "人民路"), stops(activity, R.id.hk_ListView));
		press(activity, R.id.button10a);
		assertEquals(List.of("友好广场"), stops(activity, R.id.hk_ListView));
		press(activity, R.id.button11a);
		assertEquals(List.of("中山广场"), stops(activity, R.id.hk_ListView));
		press(activity, R.id.button12a);
		assertEquals(List.of("港湾广场"), stops(activity, R.id.hk_ListView));
		// button9a clears the filter and brings back all four stops.
		press(activity, R.id.button9a);
		assertEquals(4, stops(activity, R.id.hk_ListView).size());
		// each district's buttons drive its own list
		press(activity, R.id.button11c);
		assertEquals(List.of("红旗西路"), stops(activity, R.id.listView1));
		press(activity, R.id.button12);
		assertEquals(List.of("人民广场"), stops(activity, R.id.kl_ListView));
		press(activity, R.id.button10b);
		assertEquals(List.of("西安路"), stops(activity, R.id.nt_ListView));
	}

	@Test
	public void switchesBetweenDistricts() {
		AreaSelectActivity activity = open(0);
		// Each switch handler shows exactly one district frame and hides the frame it came from.
		activity.hk_klButtonPress(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.klFrameLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.hkFrameLayout).getVisibility());
		assertEquals(List.of("北京街", "西岗市场", "人民广场", "八一路"), stops(activity, R.id.kl_ListView));
		activity.kl_ntButtonPress(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ntFrameLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.klFrameLayout).getVisibility());
		activity.gjz_ButtonPress(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gjzFrameLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ntFrameLayout).getVisibility());
		assertEquals(List.of("华南广场", "红旗西路", "机场"), stops(activity, R.id.listView1));
		activity.nt_hkButtonPress(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hkFrameLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.gjzFrameLayout).getVisibility());
	}

	@Test
	public void keywordSearchListsMatchesAcrossDistrictsUntilCleared() {
		AreaSelectActivity activity = open(1);
		assertEquals("终点", ((TextView) activity.findViewById(R.id.titleLabel)).getText().toString());
		View results = activity.findViewById(R.id.seachFrameLayout);
		assertEquals(View.GONE, results.getVisibility());
		EditText box = activity.findViewById(R.id.search_editText);
		// Typing takes effect at once: the results frame is visible only while the box holds text,
		// and the matches span several districts.
		box.setText("广场");
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(List.of("友好广场", "中山广场", "港湾广场", "人民广场", "马栏广场", "华南广场"),
				stops(activity, R.id.search_ListView));
		box.setText("");
		assertEquals(View.GONE, results.getVisibility());
	}

	@Test
	public void pickingAStopReturnsItsNameAndTheType() {
		AreaSelectActivity activity = open(1);
		((EditText) activity.findViewById(R.id.search_editText)).setText("西安");
		ListView list = activity.findViewById(R.id.search_ListView);
		// Clicking the first match picks it: the picker sets RESULT_OK, puts the name under "area"
		// together with the same type, and finishes.
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("西安路", result.getStringExtra("area"));
		assertEquals(1, result.getIntExtra("type", -1));
		assertEquals(true, activity.isFinishing());
	}
}
