/*
 * Stand-in backend's in-memory data: registered users (with the profile keys Loaduserinfo
 * returns), universities with their departments, and stored files. Seeded from <dir>/seed.json
 * and the files in <dir>/upload/.
 */
package com.beldera.server;

import net.sf.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Store {
	/** user id (phone number) → profile, with "password" beside the Loaduserinfo keys */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** university → its departments (a JSON array of names) */
	public final JSONObject schools;
	/** file name → content, served from .../upload/<name> */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	public Store(String dir) throws Exception {
		JSONObject seed = JSONObject.fromObject(new String(
				Files.readAllBytes(new File(dir, "seed.json").toPath()), "UTF-8"));
		JSONObject seedUsers = seed.getJSONObject("users");
		for (Iterator<?> it = seedUsers.keys(); it.hasNext();) {
			String id = (String) it.next();
			users.put(id, seedUsers.getJSONObject(id));
		}
		schools = seed.getJSONObject("schools");
		File[] uploads = new File(dir, "upload").listFiles();
		if (uploads != null) {
			for (File file : uploads) {
				files.put(file.getName(), Files.readAllBytes(file.toPath()));
			}
		}
	}
}
