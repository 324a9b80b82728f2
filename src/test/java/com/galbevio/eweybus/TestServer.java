package com.galbevio.eweybus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import transit.TransitServer;

/** The transit server stand-in on this machine, running around each test. */
final class TestServer extends ExternalResource {
	private HttpServer server;

	static HttpServer start() throws Exception {
		return TransitServer.start(8080, Paths.get("stubs/server/transit-data.txt"));
	}

	@Override
	protected void before() throws Exception {
		server = start();
	}

	@Override
	protected void after() {
		stop();
	}

	void stop() {
		// stop(0) shuts down without waiting for open exchanges, which frees the port for the next
		// test's start.
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit, and idling the main looper after each sleep
		// runs the callbacks that background work has posted.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
