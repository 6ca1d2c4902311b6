/*
 * Stand-in backend: the comments on map posts (GetComment, CommentSave, Deletecomment).
 */
package com.beldera.server;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CommentServlets {
	/** comments of every post, oldest first, each with the keys GetComment returns and "mapinfoid" */
	static final List<JSONObject> comments = new ArrayList<JSONObject>();
	private static final int PAGE = 10;
	private static int lastId = 0;

	static void register(final Server server) {
		// newest first, PAGE a page; "0" when the page has none
		server.add("GetComment", new Server.Servlet() {
			public String handle(Server.Request request) {
				String mapinfoid = request.get("mapinfoid");
				int skip = Integer.parseInt(request.get("page")) * PAGE;
				JSONArray page = new JSONArray();
				for (int i = comments.size() - 1; i >= 0 && page.size() < PAGE; i--) {
					JSONObject comment = comments.get(i);
					if (comment.getString("mapinfoid").equals(mapinfoid) && skip-- <= 0) {
						page.add(comment);
					}
				}
				return page.isEmpty() ? "0" : page.toString();
			}
		});
		// commentarry: the new comments, newest first
		server.add("CommentSave", new Server.Servlet() {
			public String handle(Server.Request request) {
				JSONArray arry = JSONArray.fromObject(request.get("commentarry"));
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				for (int i = arry.size() - 1; i >= 0; i--) {
					JSONObject sent = arry.getJSONObject(i);
					JSONObject comment = new JSONObject();
					comment.put("commentid", String.valueOf(++lastId));
					comment.put("mapinfoid", sent.getString("mapinfoid"));
					comment.put("userid", sent.getString("userid"));
					comment.put("username", sent.getString("username"));
					comment.put("message", sent.getString("message"));
					comment.put("publishtime", time);
					comment.put("useravatar", sent.getString("useravatar"));
					comments.add(comment);
				}
				return "1";
			}
		});
		server.add("Deletecomment", new Server.Servlet() {
			public String handle(Server.Request request) {
				for (Iterator<JSONObject> it = comments.iterator(); it.hasNext();) {
					if (it.next().getString("commentid").equals(request.get("commentid"))) {
						it.remove();
						return "1";
					}
				}
				return "0";
			}
		});
	}
}
