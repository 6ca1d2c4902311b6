/*
 * Checks how push broadcasts become "related to me" entries. Pushes that name a locally saved post
 * are listed newest first. They are counted on a badge, kept in shared preferences, until the list
 * is opened, and they lead to the post's details. Pushes without a mapinfoid only set the version
 * flag or do nothing.
 */
package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.db.MaprelateDao;
import com.beldera.app.domain.Mapinfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RelatedtomeTest extends ServerTest {

	/** Delivers a push as the XG stand-in does. */
	private static void push(String customContent) {
		// Limiting the broadcast to the package keeps it to the app's own receivers. Idling the
		// main looper lets them run before the test reads their effects.
		DemoApplication.getInstance().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.setPackage("com.beldera.app").putExtra("custom_content", customContent));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int badge() {
		// The badge count is kept per user; the file name carries the id the tests sign in with.
		return DemoApplication.getInstance().getSharedPreferences("relate13800000002", Context.MODE_PRIVATE)
				.getInt("relatenum", 0);
	}

	@Test
	public void likePushShowsInRelatedtomeAndTheBadge() {
		signIn("13800000002");
		Mapinfo info = new Mapinfo();
		info.setMapinfoid("md-rel-1");
		info.setUserid("13800000002");
		info.setUseravatar("");
		info.setUsername("李娜");
		info.setLat("34.28597");
		info.setLng("108.06674");
		info.setMapmessage("操场夜跑");
		info.setRang("500");
		info.setMappic("");
		info.setPublishtime("2026-04-01 21:00");
		info.setComment("0");
		info.setZan("0");
		// The post is saved locally so that pushes about it can show its text.
		new Mapinfodao(DemoApplication.getInstance()).saveMapinfo(info);

		// As the rows below confirm, a message of -1 is drawn as a like, while any other text is
		// shown as written.
		push("{\"mapinfoid\":\"md-rel-1\",\"userid\":\"13800000001\",\"username\":\"张伟\",\"useravatar\":\"\",\"message\":\"-1\"}");
		push("{\"mapinfoid\":\"md-rel-1\",\"userid\":\"13800000003\",\"username\":\"刘洋\",\"useravatar\":\"\",\"message\":\"加油\"}");
		// Each push adds one to the badge.
		assertEquals(2, badge());

		Relatedtome related = Robolectric.setupActivity(Relatedtome.class);
		ListView list = (ListView) related.findViewById(R.id.relatelist);
		// Index 0 holds the later push, so rows run newest first.
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("加油", ((TextView) newest.findViewById(R.id.message)).getText().toString());
		View like = list.getAdapter().getView(1, null, list);
		// A like's row joins the liker's name to a fixed phrase instead of showing -1.
		assertEquals("张伟赞了你这条地图说说", ((TextView) like.findViewById(R.id.message)).getText().toString());
		assertEquals("操场夜跑", ((TextView) like.findViewById(R.id.mapmessage)).getText().toString());
		// Opening the list clears the badge.
		assertEquals(0, badge());

		like.findViewById(R.id.showmap).performClick();
		Intent next = shadowOf(related).getNextStartedActivity();
		assertEquals(MapPublishDetails.class.getName(), next.getComponent().getClassName());
		assertEquals("md-rel-1", next.getStringExtra("mapinfoid"));

		// a row whose post is not kept here, drawn in the like's recycled row, shows no post
		push("{\"mapinfoid\":\"md-rel-gone\",\"userid\":\"13800000003\",\"username\":\"刘洋\",\"useravatar\":\"\",\"message\":\"在吗\"}");
		ListView again = (ListView) Robolectric.setupActivity(Relatedtome.class).findViewById(R.id.relatelist);
		// Passing the like's row as convertView makes the adapter reuse it, so the post text must
		// be cleared rather than kept from the like.
		View gone = again.getAdapter().getView(0, like, again);
		assertEquals("在吗", ((TextView) gone.findViewById(R.id.message)).getText().toString());
		assertEquals("", ((TextView) gone.findViewById(R.id.mapmessage)).getText().toString());
	}

	@Test
	public void pushWithoutMapinfoidIsAVersionNoticeOrNothing() {
		signIn("13800000002");
		// A push with neither mapinfoid nor version stores nothing and leaves the version flag at
		// 0.
		push("{\"userid\":\"13800000001\",\"message\":\"-1\"}");
		assertEquals(0, DemoApplication.getInstance().getSharedPreferences("version", Context.MODE_PRIVATE)
				.getInt("version", 0));
		push("{\"version\":\"9.9.9\"}");
		// A version field sets the flag to 1.
		assertEquals(1, DemoApplication.getInstance().getSharedPreferences("version", Context.MODE_PRIVATE)
				.getInt("version", 0));
		assertEquals(0, badge());
		// Neither push creates a related entry.
		assertEquals(0, new MaprelateDao(DemoApplication.getInstance()).getAll().size());
	}
}
