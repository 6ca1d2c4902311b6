/*
 * Stand-in backend: finding people to add as friends (ConditionFind).
 */
package com.beldera.server;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.Map;

public class FriendServlets {

	static void register(final Server server) {
		final Store store = server.store;
		// the users matching every condition; "%", "0-100" and "不限" mean any
		server.add("ConditionFind", new Server.Servlet() {
			public String handle(Server.Request request) {
				JSONArray found = new JSONArray();
				for (Map.Entry<String, JSONObject> entry : store.users.entrySet()) {
					JSONObject u = entry.getValue();
					if (matches(request.get("sex"), u.getString("Sex"))
							&& inAge(request.get("age"), u.getString("Age"))
							&& matches(request.get("school"), u.getString("Univs"))
							&& matches(request.get("department"), u.getString("Academic"))
							&& matches(request.get("year"), u.getString("Year"))
							&& fromHometown(request.get("hometown"), u)) {
						JSONObject f = new JSONObject();
						f.put("userId", entry.getKey());
						f.put("bsft_age", u.getString("Age"));
						f.put("name", u.getString("Name"));
						f.put("bsft_univs", u.getString("Univs"));
						f.put("bsft_schools", u.getString("Academic") + " " + u.getString("Year"));
						f.put("portrait", u.getString("Avatar"));
						f.put("bsft_sex", u.getString("Sex"));
						f.put("bsft_hometown_p", u.getString("HometownP"));
						f.put("bsft_hometown_c", u.getString("HometownC"));
						f.put("bsft_hometown_a", u.getString("HometownA"));
						f.put("bsft_location_p", u.getString("LocationP"));
						f.put("bsft_location_c", u.getString("LocationC"));
						f.put("bsft_location_a", u.getString("LocationA"));
						found.add(f);
					}
				}
				return found.toString();
			}
		});
	}

	private static boolean any(String condition) {
		return condition == null || condition.equals("%") || condition.equals("不限");
	}

	private static boolean matches(String condition, String value) {
		return any(condition) || condition.equals(value);
	}

	/** age: "from-to" */
	private static boolean inAge(String condition, String value) {
		if (any(condition) || condition.equals("0-100")) {
			return true;
		}
		String[] range = condition.split("-");
		try {
			int age = Integer.parseInt(value);
			return age >= Integer.parseInt(range[0]) && age <= Integer.parseInt(range[1]);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** hometown: "province-city" or "province-city-area" */
	private static boolean fromHometown(String condition, JSONObject u) {
		if (any(condition)) {
			return true;
		}
		String[] place = condition.split("-");
		String[] keys = { "HometownP", "HometownC", "HometownA" };
		for (int i = 0; i < place.length && i < keys.length; i++) {
			if (!place[i].equals(u.getString(keys[i]))) {
				return false;
			}
		}
		return true;
	}
}
