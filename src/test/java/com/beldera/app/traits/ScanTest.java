/*
 * Tests of ScanActivity, the screen that shows one published date activity. Each test posts an
 * activity straight to the server, signs in, finds its row by theme on a DateMainActivity tab, and
 * opens ScanActivity from the Intent the row click starts. They cover enrolling, sending a failed
 * join request again, chatting in the activity's group, and the partner requirements shown for a
 * partnerinfo string.
 */
package com.beldera.app.traits;

import static com.beldera.app.traits.TraitsTest.find;
import static com.beldera.app.traits.TraitsTest.open;
import static com.beldera.app.traits.TraitsTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.ChatActivity;
import com.beldera.app.activity.LoginActivity;
import com.beldera.app.db.PartcpUserIdDao;
import com.beldera.app.find.date.DateMainActivity;
import com.beldera.app.find.date.PartnersFeatures;
import com.beldera.app.find.date.ScanActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScanTest extends ServerTest {
	/**
	 * Every field is 不限 except one, which is set to 北京大学.
	 */
	static final String PARTNERS = "不限.不限-不限.不限.不限-不限.不限-不限.不限.不限.北京大学.不限.不限.不限.不限.不限.不限.不限.不限.不限";

	/** Publishes an activity of the launcher straight at the server, as PublishActivity sends it. */
	static String publish(String launcher, String theme, String partnerinfo) throws Exception {
		// The servlet's reply is returned unchanged. Tests pass it to scan as the activity id to
		// wait for among the stored participants.
		return post("Activitysave", "usrid", launcher, "et_tree", "户外——爬山", "sex", "男", "etActivityTheme", theme,
				"etActivityTime", "12月31日 8时00分", "etActivityPlace", "香山", "etActivityPersonNum", "5人",
				"etActivityMsg", "早上出发", "partnerinfo", partnerinfo);
	}

	/** Opens the activity from a tab of DateMainActivity, once its participants have been loaded. */
	static ActivityController<ScanActivity> scan(int tab, int list, final String theme, final String id) throws Exception {
		ActivityController<DateMainActivity> main = Robolectric.buildActivity(DateMainActivity.class).setup();
		final PartcpUserIdDao participants = new PartcpUserIdDao(main.get());
		main.get().findViewById(tab).performClick();
		final ListView rows = (ListView) main.get().findViewById(list);
		// A one-element array carries the matching row index out of the anonymous Condition; -1
		// means no match yet.
		final int[] row = { -1 };
		waitFor(new Condition() {
			public boolean holds() {
				// The adapter may still be null while the list loads, so it is checked on every
				// pass. Each item is a Map keyed by title.
				for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
					if (theme.equals(((Map<?, ?>) rows.getAdapter().getItem(i)).get("title"))) {
						row[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		// 参与者在再次回到这一页时取得
		main.pause().resume();
		// The row is not clicked until this activity's participants are stored locally.
		waitFor(new Condition() {
			public boolean holds() {
				return participants.findActivityId(id);
			}
		});
		// The row is clicked by its position, with a null view.
		rows.performItemClick(null, row[0], row[0]);
		// open checks that the started screen is ScanActivity and returns its controller, so a
		// test can recreate it.
		return open(main.get(), ScanActivity.class);
	}

	@Test
	public void enrollingShowsPending() throws Exception {
		String id = publish("13800000004", "周六爬香山", PARTNERS);
		// 13800000004 launches the activity, and 13800000003 signs in through the login screen's
		// fields to enroll.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText("13800000003");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		ActivityController<ScanActivity> controller = scan(R.id.text_date_other, R.id.date_other_dataList, "周六爬香山", id);
		ScanActivity scan = controller.get();
		assertEquals("香山", ((TextView) scan.findViewById(R.id.activity_addr)).getText().toString());
		Button enroll = (Button) scan.findViewById(R.id.date_enroll);
		assertEquals(View.VISIBLE, enroll.getVisibility());
		enroll.performClick();
		// The button changes to 审核中 right after the click.
		assertEquals("审核中", enroll.getText().toString());
		String group = find(post("ImpubActivity", "usrid", "13800000004"), "周六爬香山").getString("groupid");
		// The join request is looked up in the group of the launcher's activity. The first element
		// of the first application is the applicant's id.
		assertEquals("13800000003", EMGroupManager.getInstance().getJoinApplications(group).get(0)[0]);

		// 旋转屏幕: 重建的页面仍是这个活动
		scan = controller.recreate().get();
		assertEquals("香山", ((TextView) scan.findViewById(R.id.activity_addr)).getText().toString());
		assertEquals("审核中", ((Button) scan.findViewById(R.id.date_enroll)).getText().toString());
	}

	@Test
	public void aJoinRequestThatFailedCanBeSentAgain() throws Exception {
		String id = publish("13800000004", "周五看电影", PARTNERS);
		signIn("13800000003");
		// 进程重启后账号还在, 聊天服务却未登录: 入群申请失败
		Field chatUser = EMChatManager.class.getDeclaredField("currentUser");
		chatUser.setAccessible(true);
		chatUser.set(EMChatManager.getInstance(), null);
		Button enroll = (Button) scan(R.id.text_date_other, R.id.date_other_dataList, "周五看电影", id).get()
				.findViewById(R.id.date_enroll);
		enroll.performClick();
		// After the failure the button is back to 报名, so it can be tapped again.
		assertEquals("报名", enroll.getText().toString());

		// Signing in again restores the chat login, and the second tap is accepted.
		signIn("13800000003");
		enroll.performClick();
		assertEquals("审核中", enroll.getText().toString());
	}

	@Test
	public void aListedParticipantChatsInTheGroup() throws Exception {
		// 发起人是服务器列出的第一个参与者
		String id = publish("13800000004", "周日骑行", PARTNERS);
		signIn("13800000004");
		ScanActivity scan = scan(R.id.text_date_iparticipate, R.id.date_iparticipate_dataList, "周日骑行", id).get();
		LinearLayout gallery = (LinearLayout) scan.findViewById(R.id.id_gallery);
		// Only the launcher is listed, so the gallery holds one avatar.
		assertEquals(1, gallery.getChildCount());
		final ImageView avatar = (ImageView) gallery.getChildAt(0).findViewById(R.id.date_item_image);
		// The avatar loads in the background, so the test waits for a drawable.
		waitFor(new Condition() {
			public boolean holds() {
				return avatar.getDrawable() != null;
			}
		});
		View debate = scan.findViewById(R.id.date_debate);
		assertEquals(View.VISIBLE, debate.getVisibility());
		debate.performClick();
		Intent chat = shadowOf(scan).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
		// The chat must be a group chat with the groupid the server lists for this activity.
		assertEquals(find(post("ImpubActivity", "usrid", "13800000004"), "周日骑行").getString("groupid"),
				chat.getStringExtra("groupId"));
	}

	@Test
	public void partnerRequirementsOfAPublishedActivity() throws Exception {
		// Worked partnerinfo example: 女 shows as 女, 18-22 as 18-22岁/不限, 2014 as 2014级, and 山东 and
		// 济南 as 山东-济南. Height and location left at 不限 show as 不限 joined by hyphens.
		String id = publish("13800000002", "图书馆自习", "女.18-22.不限.不限-不限.不限-不限.硕士.不限.北京大学.数学科学学院.2014.不限.山东.济南.不限.不限.不限.不限");
		signIn("13800000002");
		ScanActivity scan = scan(R.id.text_date_ipublish, R.id.date_ipublish_dataList, "图书馆自习", id).get();
		// date_query starts PartnersFeatures for this activity's requirements.
		scan.findViewById(R.id.date_query).performClick();
		PartnersFeatures features = open(scan, PartnersFeatures.class).get();
		assertEquals("女", text(features, R.id.tv_sex));
		assertEquals("18-22岁/不限", text(features, R.id.tv_age));
		assertEquals("不限-不限", text(features, R.id.tv_height));
		assertEquals("硕士", text(features, R.id.tv_degree));
		assertEquals("2014级", text(features, R.id.tv_year));
		assertEquals("山东-济南", text(features, R.id.tv_hometown));
		assertEquals("不限-不限-不限", text(features, R.id.tv_location));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
