/*
 * Stand-in backend: servlets of one area of the app.
 */
package com.beldera.server;

public class FriendServlets {

	static void register(final Server server) {
	}
}
