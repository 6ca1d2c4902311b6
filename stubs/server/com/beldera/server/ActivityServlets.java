/*
 * Stand-in backend: the activities (约) — Activitysave, OtherpubActivity, ImjoinActivity,
 * ImpubActivity and Getactivityinfo. An activity is kept with the 28 keys the app reads; its
 * participants (the launcher first) are kept per activity id.
 */
package com.beldera.server;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityServlets {
	/** activity id → the activity, with the keys OtherpubActivity/ImjoinActivity/ImpubActivity return */
	static final Map<String, JSONObject> activities = new LinkedHashMap<String, JSONObject>();
	/** activity id → the user ids taking part, the launcher first */
	static final Map<String, List<String>> participants = new LinkedHashMap<String, List<String>>();
	private static int count = 0;

	/** The partner keys in the order of the app's partnerinfo (univs, index 6, is not stored). */
	private static final String[] PARTNER_KEYS = { "partnerSex", "partnerAge", "partnerXingzuo", "partnerHeight",
			"partnerWeight", "partnerDegree", null, "partnerSchools", "partnerDepart", "partnerYear",
			"partnerEmotionalstate", "partnerHometownP", "partnerHometownC", "partnerHometownA",
			"partnerLocationP", "partnerLocationC", "partnerLocationA" };

	static void register(final Server server) {
		final Store store = server.store;
		server.add("Activitysave", new Server.Servlet() {
			public String handle(Server.Request request) {
				String usrid = request.get("usrid");
				String partnerinfo = request.get("partnerinfo");
				String sort = request.get("et_tree");
				if (usrid == null || !store.users.containsKey(usrid) || partnerinfo == null || sort == null
						|| !sort.contains("——")) {
					return "-1";
				}
				String[] partner = partnerinfo.split("\\.", -1);
				if (partner.length != PARTNER_KEYS.length) {
					return "-1";
				}
				count++;
				String publishTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				String id = usrid + publishTime + count;
				JSONObject activity = new JSONObject();
				activity.put("activityId", id);
				activity.put("launcherUserId", usrid);
				activity.put("launcherUserPortrait", store.users.get(usrid).getString("Avatar"));
				activity.put("launcherUserSex", request.get("sex"));
				activity.put("activitySort", sort);
				activity.put("activityTheme", request.get("etActivityTheme"));
				activity.put("activityTime", request.get("etActivityTime"));
				activity.put("activityPlace", request.get("etActivityPlace"));
				activity.put("activityPersonNum", request.get("etActivityPersonNum"));
				activity.put("activityMessage", request.get("etActivityMsg"));
				// 每个活动一个群组
				activity.put("groupid", String.valueOf(100000 + count));
				activity.put("publishTime", publishTime);
				for (int i = 0; i < partner.length; i++) {
					if (PARTNER_KEYS[i] != null) {
						activity.put(PARTNER_KEYS[i], stored(PARTNER_KEYS[i], partner[i]));
					}
				}
				activities.put(id, activity);
				List<String> users = new ArrayList<String>();
				users.add(usrid);
				participants.put(id, users);
				return id;
			}
		});
		server.add("OtherpubActivity", new Server.Servlet() {
			public String handle(Server.Request request) {
				return launchedBy(request.get("usrid"), false);
			}
		});
		server.add("ImjoinActivity", new Server.Servlet() {
			public String handle(Server.Request request) {
				JSONArray found = new JSONArray();
				for (Map.Entry<String, List<String>> entry : participants.entrySet()) {
					if (entry.getValue().contains(request.get("usrid"))) {
						found.add(activities.get(entry.getKey()));
					}
				}
				return found.isEmpty() ? "0" : found.toString();
			}
		});
		server.add("ImpubActivity", new Server.Servlet() {
			public String handle(Server.Request request) {
				return launchedBy(request.get("usrid"), true);
			}
		});
		server.add("Getactivityinfo", new Server.Servlet() {
			public String handle(Server.Request request) {
				JSONArray found = new JSONArray();
				String ids = request.get("activityID");
				for (String id : ids == null ? new String[0] : ids.split("-")) {
					if (!participants.containsKey(id)) {
						continue;
					}
					JSONArray users = new JSONArray();
					for (String uid : participants.get(id)) {
						JSONObject user = new JSONObject();
						user.put("nichen", store.users.get(uid).getString("Name"));
						user.put("avatar", store.users.get(uid).getString("Avatar"));
						user.put("uid", uid);
						users.add(user);
					}
					JSONObject info = new JSONObject();
					info.put("activityid", id);
					info.put("usrid", users);
					found.add(info);
				}
				return found.isEmpty() ? "0" : found.toString();
			}
		});
	}

	/** The activities the user launched (mine) or the others launched; "0" when there are none. */
	private static String launchedBy(String usrid, boolean mine) {
		JSONArray found = new JSONArray();
		for (JSONObject activity : activities.values()) {
			if (activity.getString("launcherUserId").equals(usrid) == mine) {
				found.add(activity);
			}
		}
		return found.isEmpty() ? "0" : found.toString();
	}

	/** The app's "不限" is stored as the screens read it: "%", or a full range such as "0-100". */
	private static String stored(String key, String value) {
		if (key.equals("partnerAge") || key.equals("partnerHeight") || key.equals("partnerWeight")) {
			String max = key.equals("partnerAge") ? "100" : key.equals("partnerHeight") ? "250" : "200";
			String[] range = value.split("-");
			return (range[0].equals("不限") ? "0" : range[0]) + "-"
					+ (range.length < 2 || range[1].equals("不限") ? max : range[1]);
		}
		return value.equals("不限") ? "%" : value;
	}
}
