/*
 * Stand-in backend: map posts (Mapinfo_save, GetMapinfo, GetImpubMap, Zanoption).
 * A post is kept as the JSON object the app reads (mapinfoid, lat, lng, mapmessage, mappic, rang,
 * userid, useravatar, username, publishtime "yyyy-MM-dd HH:mm:ss", comment, zan) in `posts`,
 * with the time it stops being visible in `visibleUntil`.
 */
package com.beldera.server;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapServlets {
	/** mapinfoid → post, in the order published */
	static final Map<String, JSONObject> posts = new LinkedHashMap<String, JSONObject>();
	/** mapinfoid → time (ms) after which GetMapinfo no longer shows the post */
	static final Map<String, Long> visibleUntil = new HashMap<String, Long>();
	/** "mapinfoid/userid" of every like */
	static final Set<String> likes = new HashSet<String>();
	/** posts per GetMapinfo page; only posts within the widest range (5000 m) are found */
	static final int PAGE = 10;
	static final double FARTHEST = 5000;

	static void register(final Server server) {
		final Store store = server.store;
		server.add("Mapinfo_save", new Server.Servlet() {
			public String handle(Server.Request request) {
				String id = request.get("mapinfoid");
				if (id == null || request.get("userid") == null || request.get("lat") == null
						|| request.get("lng") == null) {
					return "0";
				}
				String picture = request.fileNames.get("profile_picture");
				if (picture != null) {
					store.files.put(picture, request.files.get("profile_picture"));
				}
				JSONObject post = new JSONObject();
				post.put("mapinfoid", id);
				post.put("lat", request.get("lat"));
				post.put("lng", request.get("lng"));
				post.put("mapmessage", text(request.get("mapmessage")));
				post.put("mappic", picture == null ? "" : picture);
				post.put("rang", request.get("rang") == null ? "500" : request.get("rang"));
				post.put("userid", request.get("userid"));
				post.put("useravatar", text(request.get("useravatar")));
				post.put("username", text(request.get("username")));
				post.put("publishtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				post.put("comment", "0");
				post.put("zan", "0");
				posts.put(id, post);
				String hours = request.get("visibletime") == null ? "72" : request.get("visibletime");
				visibleUntil.put(id, System.currentTimeMillis() + Long.parseLong(hours) * 3600000L);
				return "1";
			}
		});
		server.add("GetMapinfo", new Server.Servlet() {
			public String handle(Server.Request request) {
				final double lat = Double.parseDouble(request.get("lat"));
				final double lng = Double.parseDouble(request.get("lng"));
				int page = Integer.parseInt(request.get("page"));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject post : posts.values()) {
					if (visibleUntil.get(post.getString("mapinfoid")) > System.currentTimeMillis()
							&& distance(lat, lng, post) <= FARTHEST) {
						found.add(post);
					}
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
					}
				});
				JSONArray answer = new JSONArray();
				for (int i = page * PAGE; i >= 0 && i < found.size() && i < (page + 1) * PAGE; i++) {
					answer.add(found.get(i));
				}
				return answer.isEmpty() ? "0" : answer.toString();
			}
		});
		server.add("GetImpubMap", new Server.Servlet() {
			public String handle(Server.Request request) {
				JSONArray answer = new JSONArray();
				for (JSONObject post : posts.values()) {
					if (post.getString("userid").equals(request.get("userid"))) {
						answer.add(post);
					}
				}
				return answer.isEmpty() ? "0" : answer.toString();
			}
		});
		server.add("Zanoption", new Server.Servlet() {
			public String handle(Server.Request request) {
				JSONObject post = posts.get(request.get("mapinfoid"));
				if (post == null) {
					return "0";
				}
				String like = request.get("mapinfoid") + "/" + request.get("userid");
				int zan = Integer.parseInt(post.getString("zan"));
				if (likes.remove(like)) {
					zan--;
				} else {
					likes.add(like);
					zan++;
				}
				post.put("zan", String.valueOf(zan));
				return "1";
			}
		});
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** great-circle distance in metres from (lat, lng) to the post */
	static double distance(double lat, double lng, JSONObject post) {
		double lat2 = Math.toRadians(Double.parseDouble(post.getString("lat")));
		double lat1 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(Double.parseDouble(post.getString("lng")) - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
