package com.beldera.app.friends;

import com.beldera.app.ServerTest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import net.sf.json.JSONObject;

/**
 * Base of the friends tests: own users registered on the server stand-in, and a sign-in that the
 * chat service knows too.
 */
public abstract class FriendsTest extends ServerTest {

	/** Registers a user with a seed user's profile, changed in the given keys (key, value, ...). */
	protected static void register(String id, String... keyValues) {
		synchronized (server.store) {
			JSONObject user = JSONObject.fromObject(server.store.users.get("13800000001"));
			for (int i = 0; i < keyValues.length; i += 2) {
				user.put(keyValues[i], keyValues[i + 1]);
			}
			server.store.users.put(id, user);
		}
	}

	protected static void signInWithChat(String id) {
		signIn(id);
		EMChatManager.getInstance().login(id, "123456", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}
}
