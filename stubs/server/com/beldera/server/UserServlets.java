/*
 * Stand-in backend: the users' profiles and the universities (Loaduserinfo, Searchuser, Univsfind,
 * Schoolfind).
 */
package com.beldera.server;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.Iterator;

public class UserServlets {

	static void register(final Server server) {
		final Store store = server.store;
		// a user's profile, "0" when the number is not registered
		Server.Servlet profile = new Server.Servlet() {
			public String handle(Server.Request request) {
				JSONObject user = store.users.get(request.get("usrid"));
				if (user == null) {
					return "0";
				}
				JSONObject info = JSONObject.fromObject(user);
				info.remove("password");
				return info.toString();
			}
		};
		server.add("Loaduserinfo", profile);
		server.add("Searchuser", profile);
		server.add("Univsfind", new Server.Servlet() {
			public String handle(Server.Request request) {
				String name = request.get("name");
				JSONArray found = new JSONArray();
				for (Iterator<?> it = store.schools.keys(); it.hasNext();) {
					String school = (String) it.next();
					if (name != null && name.length() > 0 && school.contains(name)) {
						found.add(school);
					}
				}
				return found.isEmpty() ? "0" : found.toString();
			}
		});
		server.add("Schoolfind", new Server.Servlet() {
			public String handle(Server.Request request) {
				String name = request.get("name");
				return name != null && store.schools.has(name) ? store.schools.getJSONArray(name).toString() : "0";
			}
		});
	}
}
