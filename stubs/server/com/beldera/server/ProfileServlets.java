/*
 * Stand-in backend: the own profile's saves (name, age, appearance, hometown, degree, school, emotion,
 * location, sex), the avatar upload, the password change and the feedback. Each save changes the
 * user's JSONObject in Store.users, so the next Loaduserinfo returns it.
 */
package com.beldera.server;

import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProfileServlets {
	/** the feedbacks received, "<userid>:<text>" */
	public static final List<String> feedbacks = new ArrayList<String>();

	static final String[] DEGREES = { "", "本科", "硕士", "博士" };
	static final String[] SEXES = { "", "男", "女" };
	static final String[] EMOTIONS = { "单身贵族", "失恋ing", "恋爱ing", "订婚", "已婚", "同性", "保密" };

	static void register(final Server server) {
		final Store store = server.store;
		// usrid + the request params to copy → the Loaduserinfo keys they land in
		save(server, "Namesave", new String[] { "Name" }, new String[] { "Name" });
		save(server, "Agesave", new String[] { "Age", "Horoscope" }, new String[] { "Age", "Horoscope" });
		save(server, "Appearancesave", new String[] { "Height", "Weight" }, new String[] { "Height", "Weight" });
		save(server, "Hometownsave", new String[] { "ProviceName", "CityName", "AreaName" },
				new String[] { "HometownP", "HometownC", "HometownA" });
		save(server, "Locationsave", new String[] { "ProviceName", "CityName", "AreaName" },
				new String[] { "LocationP", "LocationC", "LocationA" });
		save(server, "Schoolcompanysave", new String[] { "school", "department", "year" },
				new String[] { "Univs", "Academic", "Year" });
		server.add("Degreesave", new Server.Servlet() {
			public String handle(Server.Request request) {
				return put(store, request.get("usrid"), "Status", DEGREES[Integer.parseInt(request.get("Degree"))]);
			}
		});
		server.add("Sexsave", new Server.Servlet() {
			public String handle(Server.Request request) {
				return put(store, request.get("usrid"), "Sex", SEXES[Integer.parseInt(request.get("Sex"))]);
			}
		});
		server.add("Emotionsave", new Server.Servlet() {
			public String handle(Server.Request request) {
				return put(store, request.get("usrid"), "Emotionalstate",
						EMOTIONS[Integer.parseInt(request.get("Emotion"))]);
			}
		});
		server.add("Uploadimg", new Server.Servlet() {
			public String handle(Server.Request request) {
				String name = request.fileNames.get("profile_picture");
				if (name == null) {
					return "0";
				}
				store.files.put(name, request.files.get("profile_picture"));
				return put(store, request.get("usnid"), "Avatar", name);
			}
		});
		server.add("Pwdchange", new Server.Servlet() {
			public String handle(Server.Request request) {
				return put(store, request.get("usrid"), "password", request.get("pswd"));
			}
		});
		server.add("Feedback", new Server.Servlet() {
			public String handle(Server.Request request) {
				feedbacks.add(request.get("userid") + ":" + request.get("feedback"));
				return "1";
			}
		});
	}

	private static void save(Server server, String name, final String[] params, final String[] keys) {
		final Store store = server.store;
		server.add(name, new Server.Servlet() {
			public String handle(Server.Request request) {
				String answer = "0";
				for (int i = 0; i < params.length; i++) {
					answer = put(store, request.get("usrid"), keys[i], request.get(params[i]));
				}
				return answer;
			}
		});
	}

	/** Sets one key of a user's profile: "1", or "0" for an unknown user. */
	private static String put(Store store, String usrid, String key, String value) {
		JSONObject user = store.users.get(usrid);
		if (user == null || value == null) {
			return "0";
		}
		user.put(key, value);
		return "1";
	}
}
