/*
 * Tests a map post's detail screen: the post's text comes from the local cache, likes toggle and
 * are sent to the server, new comments show at once and are saved to the server when leaving the
 * screen, and comments come back on the next visit and can be deleted. keepPost writes the cached
 * post as the main map keeps it, open() waits for the first page of comments, and ask and served
 * talk to the servlets directly to see what the server holds. Comments survive a rotation and a
 * failed save, after which the screen stays open until a save succeeds.
 */
package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.domain.Mapinfo;
import com.beldera.server.Server;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapPublishDetailsTest extends ServerTest {

	/** A post as MapActivity keeps it after GetMapinfo. */
	private static void keepPost(String mapinfoid, String zan) {
		// The detail screen reads the post from Mapinfodao, so zan sets the like count the screen
		// starts with.
		Mapinfo info = new Mapinfo();
		info.setMapinfoid(mapinfoid);
		info.setUserid("13800000004");
		info.setUseravatar("");
		info.setUsername("王芳");
		info.setLat("34.28597");
		info.setLng("108.06674");
		info.setMapmessage("图书馆门口的樱花开了");
		info.setRang("500");
		info.setMappic("");
		info.setPublishtime("2026-04-01 10:00");
		info.setComment("0");
		info.setZan(zan);
		new Mapinfodao(com.beldera.app.DemoApplication.getInstance()).saveMapinfo(info);
	}

	/** Opens the post and waits for GetComment's first page (comments, or "0" when none). */
	private static MapPublishDetails open(String mapinfoid) throws Exception {
		Intent intent = new Intent().putExtra("mapinfoid", mapinfoid);
		final MapPublishDetails details = Robolectric.buildActivity(MapPublishDetails.class, intent).setup().get();
		waitFor(new Condition() {
			// Loading is done either when rows arrive or when the load-more label reports there
			// are none.
			public boolean holds() {
				return comments(details).getAdapter().getCount() > 0
						|| ((TextView) details.findViewById(R.id.loadmore)).getText().toString().equals("没有更多了");
			}
		});
		return details;
	}

	private static ListView comments(MapPublishDetails details) {
		return (ListView) details.findViewById(R.id.discuss_list);
	}

	private static String likes(MapPublishDetails details) {
		return ((TextView) details.findViewById(R.id.likenum)).getText().toString();
	}

	/** Asks the server directly, as another client would. */
	private static String ask(String servlet, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("beldera.server")
				+ "/beldera/servlet/" + servlet).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes("UTF-8"));
		// The \\A delimiter matches only at the start of input, so next() returns the whole reply
		// body.
		return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** The post as the server returns it (GetImpubMap: all of the poster's posts). */
	private static JSONObject served(String mapinfoid) throws Exception {
		// GetImpubMap returns every post of that poster, so this scans for the one id and returns
		// null when it is not there.
		JSONArray posts = JSONArray.fromObject(ask("GetImpubMap", "userid=13800000004"));
		for (int i = 0; i < posts.size(); i++) {
			if (posts.getJSONObject(i).getString("mapinfoid").equals(mapinfoid)) {
				return posts.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void commentWrittenIsLoadedOnTheNextVisitAndLikeToggles() throws Exception {
		signIn("13800000003");
		// The post is also saved on the server so likes and comments have a record to update; its
		// server text differs from the cached one, and the check on textcontent shows that the
		// screen reads the cache.
		ask("Mapinfo_save", "mapinfoid=md-post-1&userid=13800000004&lat=34.28597&lng=108.06674&rang=500"
				+ "&visibletime=72&mapmessage=cherry&username=wang&useravatar=");
		keepPost("md-post-1", "0");
		final MapPublishDetails details = open("md-post-1");
		assertEquals("图书馆门口的樱花开了", ((TextView) details.findViewById(R.id.textcontent)).getText().toString());
		// The count changes at once; the server's zan follows asynchronously, and a second tap
		// undoes both.
		details.findViewById(R.id.like).performClick();
		assertEquals("1", likes(details));
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return served("md-post-1").getString("zan").equals("1");
			}
		});
		details.findViewById(R.id.like).performClick();
		assertEquals("0", likes(details));
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return served("md-post-1").getString("zan").equals("0");
			}
		});

		EditText box = (EditText) details.findViewById(R.id.commentbox);
		box.setText("一起去看吧");
		((ViewGroup) box.getParent()).getChildAt(1).performClick();
		assertEquals(1, comments(details).getAdapter().getCount());
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));// 保存未回来时再按一次
		waitFor(new Condition() {
			public boolean holds() {
				return details.isFinishing();
			}
		});
		// The screen finishes only after the save, so the server already counts one comment.
		assertEquals("1", served("md-post-1").getString("comment"));

		MapPublishDetails again = open("md-post-1");
		ListView list = comments(again);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("一起去看吧", ((TextView) row.findViewById(R.id.row_discuss_content)).getText().toString());
		// The delete button shows because the comment was written by the signed-in user.
		assertEquals(View.VISIBLE, row.findViewById(R.id.deletecomment).getVisibility());
	}

	@Test
	public void newCommentsOutliveARotationAndAFailedSave() throws Exception {
		signIn("13800000003");
		keepPost("md-post-4", "0");
		ActivityController<MapPublishDetails> controller = Robolectric.buildActivity(MapPublishDetails.class,
				new Intent().putExtra("mapinfoid", "md-post-4")).setup();
		((EditText) controller.get().findViewById(R.id.commentbox)).setText("转过屏也在");
		// Listed comments survive recreate(), so the one written before the rotation is still
		// there unsaved.
		controller.get().discussSubmit(null);
		final MapPublishDetails details = controller.recreate().get();
		assertEquals(1, comments(details).getAdapter().getCount());

		// Replaces CommentSave with a servlet that always throws; the finally block puts the real
		// one back even when an assertion fails, so later tests keep a working server.
		Server.Servlet save = server.add("CommentSave", new Server.Servlet() {
			public String handle(Server.Request request) throws Exception {
				throw new Exception("down");
			}
		});
		try {
			details.back(null);
			waitFor(new Condition() {
				public boolean holds() {
					return "评论发送失败，请重试！".equals(ShadowToast.getTextOfLatestToast());
				}
			});
			assertFalse(details.isFinishing());
		} finally {
			server.add("CommentSave", save);
		}
		// With the real servlet back, leaving saves the comment and finishes; page 0 of GetComment
		// then starts with it.
		details.back(null);
		waitFor(new Condition() {
			public boolean holds() {
				return details.isFinishing();
			}
		});
		assertEquals("转过屏也在", JSONArray.fromObject(ask("GetComment", "mapinfoid=md-post-4&page=0"))
				.getJSONObject(0).getString("message"));
	}

	@Test
	public void aLikedPostIsUnlikedOnTheNextVisit() throws Exception {
		signIn("13800000003");
		keepPost("md-post-2", "4");
		MapPublishDetails details = open("md-post-2");
		// The cached count 4 becomes 5 at once; the cache is then set to 5 as the next GetMapinfo
		// would bring, and on reopening, the same user's tap takes it back to 4.
		details.findViewById(R.id.like).performClick();
		assertEquals("5", likes(details));
		keepPost("md-post-2", "5");// GetMapinfo 带回的新赞数

		MapPublishDetails again = open("md-post-2");
		again.findViewById(R.id.like).performClick();
		assertEquals("4", likes(again));
	}

	@Test
	public void ownCommentIsDeletedOnTheServer() throws Exception {
		signIn("13800000003");
		keepPost("md-post-3", "0");
		final MapPublishDetails details = open("md-post-3");
		((EditText) details.findViewById(R.id.commentbox)).setText("删掉这条");
		details.discussSubmit(null);
		details.back(null);
		waitFor(new Condition() {
			public boolean holds() {
				return details.isFinishing();
			}
		});

		final MapPublishDetails again = open("md-post-3");
		ListView list = comments(again);
		list.getAdapter().getView(0, null, list).findViewById(R.id.deletecomment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();// "确定"
		// The comment disappears from the list at once; the server then answers GetComment with
		// "0", its reply when a post has no comments.
		assertEquals(0, list.getAdapter().getCount());
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return ask("GetComment", "mapinfoid=md-post-3&page=0").equals("0");
			}
		});
	}
}
