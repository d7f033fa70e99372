/*
 * Wraps the backend server for tests: start ignores a server that is already bound, stop first
 * drains the app's serial AsyncTask queue, and until pumps the main looper while background tasks
 * run.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.net.BindException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helper: the backend stand-in, started once per test JVM, and waiting for the app's work. */
public class Backend {

	/** Starts the stand-in unless it already runs (it may have been started from another sandbox). */
	public static void start() throws Exception {
		// A BindException means the port is already taken, so it counts as a running server.
		try {
			BackendServer.start();
		} catch (BindException alreadyRunning) {
		}
	}

	/** Stops the stand-in once the app's queued requests have ended: a server stopped mid-request may leave one unanswered. */
	public static void stop() throws InterruptedException {
		CountDownLatch queued = new CountDownLatch(1);
		// The countdown is queued behind every earlier task on the serial executor, so await
		// returns only once those tasks have run.
		AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
		queued.await();
		BackendServer.stop();
	}

	/** Runs the main looper until the condition holds, while background work goes on; fails after 10 s. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms give the 10 s bound.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for the app");
	}
}
