package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;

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

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapPublishDetailsTest extends ServerTest {

	/** A post as MapActivity keeps it after GetMapinfo. */
	private static void keepPost(String mapinfoid, String zan) {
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

	@Test
	public void commentWrittenIsLoadedOnTheNextVisitAndLikeToggles() throws Exception {
		signIn("13800000003");
		keepPost("md-post-1", "2");
		final MapPublishDetails details = open("md-post-1");
		assertEquals("图书馆门口的樱花开了", ((TextView) details.findViewById(R.id.textcontent)).getText().toString());
		details.findViewById(R.id.like).performClick();
		assertEquals("3", likes(details));
		details.findViewById(R.id.like).performClick();
		assertEquals("2", likes(details));

		EditText box = (EditText) details.findViewById(R.id.commentbox);
		box.setText("一起去看吧");
		((ViewGroup) box.getParent()).getChildAt(1).performClick();
		assertEquals(1, comments(details).getAdapter().getCount());
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(new Condition() {
			public boolean holds() {
				return details.isFinishing();
			}
		});

		MapPublishDetails again = open("md-post-1");
		ListView list = comments(again);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("一起去看吧", ((TextView) row.findViewById(R.id.row_discuss_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.deletecomment).getVisibility());
	}

	@Test
	public void aLikedPostIsUnlikedOnTheNextVisit() throws Exception {
		signIn("13800000003");
		keepPost("md-post-2", "4");
		MapPublishDetails details = open("md-post-2");
		details.findViewById(R.id.like).performClick();
		assertEquals("5", likes(details));
		keepPost("md-post-2", "5");// GetMapinfo 带回的新赞数

		MapPublishDetails again = open("md-post-2");
		again.findViewById(R.id.like).performClick();
		assertEquals("4", likes(again));
	}
}
