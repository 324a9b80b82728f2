/*
 * Runs the launcher screen without asserting anything. It starts the local test HTTP server, takes
 * P2pActivity through Robolectric's full lifecycle, and prints the version label and each notice
 * title.
 */
package com.galbevio.eweybus;

import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The app's start on its host, here Robolectric: the transit server stand-in in this process,
 * then EweyApp and the launcher P2pActivity, printing what the main screen shows.
 * Run with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		HttpServer server = TestServer.start();
		try {
			P2pActivity activity = Robolectric.buildActivity(P2pActivity.class).setup().get();
			System.out.println(((TextView) activity.findViewById(R.id.dbDate)).getText());
			ListView notices = activity.findViewById(R.id.noticeListview);
			// The adapter stays null when the notices could not be loaded, so the loop checks for
			// that first.
			for (int i = 0; notices.getAdapter() != null && i < notices.getAdapter().getCount(); i++) {
				System.out.println(((Map<?, ?>) notices.getAdapter().getItem(i)).get("title"));
			}
		} finally {
			// Done in finally, so the port is freed even when the run fails.
			server.stop(0);
		}
	}
}
