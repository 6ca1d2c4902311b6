package com.beldera.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldera.app.db.DbOpenHelper;
import com.beldera.server.Server;
import com.beldera.server.Store;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import net.sf.json.JSONObject;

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
	/**
	 * Static, so the server starts once per JVM and its store carries across tests. Each test
	 * therefore registers its own user ids.
	 */
	protected static Server server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new Server(new Store("stubs/server"));
			// Port 0 takes any free port. start returns the bound one, which is set as
			// beldera.server before any activity reads it.
			System.setProperty("beldera.server", "http://127.0.0.1:" + server.start(0));
		}
	}

	@After
	public void closeDatabase() {
		// Closed only when a user name is set, i.e. after a test that signed in.
		if (DemoApplication.getInstance().getUserName() != null) {
			DbOpenHelper.getInstance(DemoApplication.getInstance()).closeDB();
		}
	}

	/** Signs in as LoginActivity does: the chat service and the kept account. */
	protected static void signIn(String username) {
		// The callback is ignored. The test does not wait for the login result.
		EMChatManager.getInstance().login(username, "123456", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		DemoApplication.getInstance().setUserName(username);
		DemoApplication.getInstance().setPassword("123456");
	}

	/** Registers a test's own user with a seed user's profile, changed in the given keys (key, value, ...). */
	protected static void register(String id, String... keyValues) {
		// The store lock is held for the copy and insert because server threads use the same map.
		synchronized (server.store) {
			// The copy starts from seed user 13800000001's profile. Each pair overwrites one key,
			// e.g. ("Name","X") changes only Name.
			JSONObject user = JSONObject.fromObject(server.store.users.get("13800000001"));
			for (int i = 0; i < keyValues.length; i += 2) {
				user.put(keyValues[i], keyValues[i + 1]);
			}
			server.store.users.put(id, user);
		}
	}

	/** Runs the main looper until the condition holds (replies of the app's requests land there). */
	protected static void waitFor(Condition condition) throws Exception {
		// Up to 500 rounds of idle plus a 20 ms sleep, about 10 s, before it fails.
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
