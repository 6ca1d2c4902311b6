package com.beldera.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldera.app.db.DbOpenHelper;
import com.beldera.server.Server;
import com.beldera.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM on a free loopback port, and the
 * app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static Server server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new Server(new Store("stubs/server"));
			System.setProperty("beldera.server", "http://127.0.0.1:" + server.start(0));
		}
	}

	@After
	public void closeDatabase() {
		if (DemoApplication.getInstance().getUserName() != null) {
			DbOpenHelper.getInstance(DemoApplication.getInstance()).closeDB();
		}
	}

	/** Keeps the account as a sign-in does. */
	protected static void signIn(String username) {
		DemoApplication.getInstance().setUserName(username);
		DemoApplication.getInstance().setPassword("123456");
	}

	/** Runs the main looper until the condition holds (replies of the app's requests land there). */
	protected static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}
}
