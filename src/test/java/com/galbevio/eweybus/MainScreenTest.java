/*
 * Robolectric tests of the launcher screen P2pActivity. They cover the version label read from the
 * local database, the notices read from the test server, the data update that replaces the stops
 * and the version, and choosing start and end stops before a search. Failure tests stop the rule's
 * server, and one binds its own server on port 8080, which must match the app's server address.
 */
package com.galbevio.eweybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Rule
	public final TestServer server = new TestServer();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Notice rows are HashMaps, and only their title is read.
	 */
	private static String row(ListView list, int position) {
		return (String) ((HashMap<?, ?>) list.getAdapter().getItem(position)).get("title");
	}

	/** Presses a stop button and answers the picker it starts as AreaSelectActivity does. */
	private static void choose(P2pActivity activity, int button, String stop, int type) {
		activity.findViewById(button).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(AreaSelectActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(type, picker.getIntExtra("type", -1));
		// Gives back the result AreaSelectActivity would: RESULT_OK, with the stop under "area"
		// and the same type.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent(picker).putExtra("area", stop).putExtra("type", type));
	}

	@Test
	public void startShowsBundledVersionAndServerNotices() {
		P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
		// Before any update, the label shows the version row from the local database.
		assertEquals("版本:20260801", text(activity, R.id.dbDate));
		ListView list = activity.findViewById(R.id.noticeListview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("乘车须知", row(list, 0));
		assertEquals("春节期间线路调整", row(list, 1));
		// When notices are loaded, the empty-state frame stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.emptyFrameLayout).getVisibility());
	}

	@Test
	public void withServerDownTheScreenOpensWithNoNotices() {
		// With the server down the screen still opens: the version comes from the local database,
		// and the notice list gets no adapter at all.
		server.stop();
		P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
		assertEquals("版本:20260801", text(activity, R.id.dbDate));
		assertEquals(null, ((ListView) activity.findViewById(R.id.noticeListview)).getAdapter());
	}

	@Test
	public void tappingNoticeShowsItAndBackShowsTheList() {
		P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.noticeListview);
		list.performItemClick(null, 1, 1);
		// Advances the main looper's clock by 600 ms so that work posted with a delay runs before
		// the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("春节期间线路调整", text(activity, R.id.webviewTitle));
		WebView webView = activity.findViewById(R.id.webview);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("春节期间4路末班车提前至18:00"));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.contentView).getVisibility());

		activity.backBtnPress(null);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.contentView).getVisibility());
	}

	@Test
	public void updateReplacesStopsAndVersionThenChangesNothing() throws Exception {
		P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
		EweyApp app = (EweyApp) activity.getApplication();
		// Before the update, the stop that only the server has is absent.
		assertFalse(app.getStopdata().toString().contains("泉水"));

		activity.findViewById(R.id.reloadBtn).performClick();
		// The update shows a progress dialog at once and finishes later, so the test polls the
		// version label.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		TestServer.waitFor(() -> text(activity, R.id.dbDate).equals("版本:20261201"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("数据更新结束", shadowOf(done).getMessage().toString());
		// One stop is added: 15 before the update, 16 after it.
		assertEquals(16, app.getStopdata().size());
		// the picker lists the stop that only the server had
		AreaSelectActivity picker = Robolectric.buildActivity(AreaSelectActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		// A fresh picker built after the update shows the new stop fourth in this district's list.
		ListView gjz = picker.findViewById(R.id.listView1);
		assertEquals("泉水", ((HashMap<?, ?>) gjz.getAdapter().getItem(3)).get("stopname"));

		// A second update with the same answer leaves the version and the count unchanged, so an
		// update that was already applied adds no duplicate stop.
		done.dismiss();
		activity.findViewById(R.id.reloadBtn).performClick();
		// Waits for any new dialog, because the label doesn't change this time.
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != done);
		assertEquals("版本:20261201", text(activity, R.id.dbDate));
		assertEquals(16, app.getStopdata().size());
	}

	@Test
	public void updateWhoseStatementFailsKeepsTheDataAndSaysSo() throws Exception {
		P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
		EweyApp app = (EweyApp) activity.getApplication();
		server.stop();
		// a server whose update has one good insert, then a statement that does not run
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		// Answers the update path with one good insert followed by a cut-off statement.
		broken.createContext("/stopnamejson.ashx", ex -> {
			byte[] body = "[\"$$(|泉水|,|甘井子|,|2|)\",\"$$(|泉水|\"]".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		broken.start();
		try {
			activity.findViewById(R.id.reloadBtn).performClick();
			// Waits until the progress dialog has been replaced by the result dialog.
			TestServer.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		} finally {
			broken.stop(0);
		}
		// The good insert must not remain either: the label, the count and the stop list are as
		// they were before the update.
		assertEquals("数据更新失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("版本:20260801", text(activity, R.id.dbDate));
		assertEquals(15, app.getStopdata().size());
		assertFalse(app.getStopdata().toString().contains("泉水"));
	}

	@Test
	public void chosenStopsGoToTheLabelsAndSearchStartsWithThem() {
		P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
		// The start button sends type 0 and the end button sends type 1.
		choose(activity, R.id.start_button, "中山广场", 0);
		choose(activity, R.id.end_button, "人民广场", 1);
		assertEquals("中山广场", text(activity, R.id.start_textView));
		assertEquals("人民广场", text(activity, R.id.end_textView));

		activity.findViewById(R.id.search_button).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("中山广场", search.getStringExtra("startPoint"));
		assertEquals("人民广场", search.getStringExtra("endPoint"));
	}

	@Test
	public void searchWithAMissingOrRepeatedStopShowsTheError() {
		P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
		choose(activity, R.id.start_button, "中山广场", 0);
		// With no end stop chosen, the search shows the missing-stop alert.
		activity.findViewById(R.id.search_button).performClick();
		assertEquals(activity.getString(R.string.Point2PointViewController_alertText),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The same stop at both ends gives the repeated-stop alert; neither case starts the
		// search.
		choose(activity, R.id.end_button, "中山广场", 1);
		activity.findViewById(R.id.search_button).performClick();
		assertEquals(activity.getString(R.string.startingAnddestinationRepeated),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
