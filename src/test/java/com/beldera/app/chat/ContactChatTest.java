/*
 * Exercises the card, contact list and chat screens end to end against the in-process server. Each
 * test registers its own users, copied from the seed profile with a new Name, and signs in as one
 * of them. The tests cover adding a stranger as a friend and then messaging them, the own card and
 * an unknown id, the friend and group lists with their category icons and click targets, and
 * keeping group messages apart from single chats.
 */
package com.beldera.app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.activity.ChatActivity;
import com.beldera.app.activity.ContactlistFragment;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.adapter.GroupAdapter;
import com.beldera.app.db.ActivitisIDDAO;
import com.beldera.app.db.ActivityInfosDao;
import com.beldera.app.utils.LocalUserInfo;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContactChatTest extends ServerTest {

	/**
	 * The card reads whose profile to show from the static Avator_usrID.usrid, so that field is
	 * set before the activity is created. The contact list sets the same field when a friend is
	 * tapped.
	 */
	private static Avator_activity openCard(String id) {
		Avator_usrID.usrid = id;
		return Robolectric.setupActivity(Avator_activity.class);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void strangerCardIsFilledFromTheServerThenAddedAsFriend() throws Exception {
		// Each test uses its own ids because the server and its store are kept across all tests.
		register("13900001901", "Name", "陈一");
		register("13900001902", "Name", "周二");
		signIn("13900001901");
		final Avator_activity card = openCard("13900001902");
		waitFor(new Condition() {
			public boolean holds() {
				return "周二".equals(text(card.getWindow().getDecorView(), R.id.tv_nick));
			}
		});
		View root = card.getWindow().getDecorView();
		// The school comes unchanged from the copied seed profile, since register only changed
		// Name.
		assertEquals("北京大学", text(root, R.id.tv_school));
		Button chat = (Button) card.findViewById(R.id.Button_chat);
		assertEquals("加为好友", chat.getText().toString());

		chat.performClick();
		assertEquals("添加请求已发送", ShadowToast.getTextOfLatestToast());
		// Adding a friend completes asynchronously, so the test waits until the contact list holds
		// the new id before it reopens the card.
		waitFor(new Condition() {
			public boolean holds() {
				return DemoApplication.getInstance().getContactList().containsKey("13900001902");
			}
		});

		// 再次打开名片: 好友分支, 按钮进入单聊
		Avator_activity again = openCard("13900001902");
		Button toChat = (Button) again.findViewById(R.id.Button_chat);
		// Once the stranger is a friend, the same button reads 发消息 and opens a single chat with
		// userId set to that friend's id.
		assertEquals("发消息", toChat.getText().toString());
		assertEquals("周二", text(again.getWindow().getDecorView(), R.id.tv_nick));
		toChat.performClick();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900001902", next.getStringExtra("userId"));
	}

	@Test
	public void ownCardHidesTheButtonAndAnUnknownUserStaysEmpty() throws Exception {
		register("13900001911", "Name", "孙三");
		signIn("13900001911");
		LocalUserInfo info = LocalUserInfo.getInstance(DemoApplication.getInstance());
		// Every profile key is set to "-" and then name and School are filled in. The own card is
		// built from LocalUserInfo, and the assertions that follow run at once without waiting.
		for (String key : new String[] { "Sex", "School", "Department", "Studentyear", "HomeProviceName",
				"HomeCityName", "LocalProviceName", "LocalCityName", "avatar" }) {
			info.setUserInfo(key, "-");
		}
		info.setUserInfo("name", "孙三");
		info.setUserInfo("School", "北京大学");
		Avator_activity own = openCard("13900001911");
		assertEquals("孙三", text(own.getWindow().getDecorView(), R.id.tv_nick));
		assertEquals("北京大学", text(own.getWindow().getDecorView(), R.id.tv_school));
		assertEquals(View.GONE, own.findViewById(R.id.Button_chat).getVisibility());

		// 服务器没有这个用户: 回复"0", 名片不填
		Avator_activity unknown = openCard("0");
		// No condition can signal that nothing arrived, so the test sleeps, drains the main
		// looper, and then checks that the card stayed empty.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(unknown.getWindow().getDecorView(), R.id.tv_nick));
		assertEquals("加为好友", ((Button) unknown.findViewById(R.id.Button_chat)).getText().toString());
	}

	@Test
	public void friendAndActivityGroupAreListedWithTheCategoryIcon() throws Exception {
		register("13900001921", "Name", "吴四");
		register("13900001922", "Name", "郑五");
		signIn("13900001921");
		// The friend, a stored activity with its group id and category, and the records of
		// publishing and joining that activity make up what the contact list is expected to show.
		EMContactManager.getInstance().addContact("13900001922", "");
		new ActivityInfosDao(DemoApplication.getInstance()).saveActivityBasinfo("139000019212015", "13900001921",
				"13900001921.png", "男", "运动——篮球", "周末打球", "2015-06-01 10:00", "操场", "4", "来吧",
				"group1921", "20150520", "不限", "不限", "不限", "不限", "不限", "不限", "不限", "不限", "不限", "不限",
				"不限", "不限", "不限", "不限", "不限", "不限");
		new ActivitisIDDAO(DemoApplication.getInstance()).saveMyPublishedActivityID("13900001921",
				"139000019212015", "运动——篮球", "20150520");
		new ActivitisIDDAO(DemoApplication.getInstance()).saveUserPartcpActivityId("13900001921",
				"139000019212015", "运动——篮球", "20150520"); // the launcher takes part too

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btn_contacts).performClick();
		// The contacts button starts ContactlistFragment as an activity, and the test builds it
		// from the exact intent that MainActivity started.
		Intent open = shadowOf(main).getNextStartedActivity();
		final ContactlistFragment contacts = Robolectric.buildActivity(ContactlistFragment.class, open).setup().get();
		final ListView friends = (ListView) contacts.findViewById(R.id.contact_list);
		waitFor(new Condition() {
			public boolean holds() {
				return friends.getAdapter().getCount() == 1;
			}
		});
		assertEquals("郑五", friends.getAdapter().getItem(0));

		ListView groups = (ListView) contacts.findViewById(R.id.group_list);
		// Three group rows are expected, with the activity's group at position 2.
		assertEquals(3, groups.getAdapter().getCount());
		View row = groups.getAdapter().getView(2, null, groups);
		assertEquals("周末打球", text(row, R.id.name));
		// The 运动——篮球 category stored with group1921 selects the lanqiu drawable.
		assertEquals(R.drawable.lanqiu,
				shadowOf(((ImageView) row.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
		// a group with no stored category, bound to the recycled row, has the default icon
		((GroupAdapter) groups.getAdapter()).add(new EMGroup("group1929", "散步"));
		// Passing the previous row as the recycled view checks that a group with no stored
		// category gets the default icon instead of keeping the basketball one.
		row = groups.getAdapter().getView(3, row, groups);
		assertEquals("散步", text(row, R.id.name));
		assertEquals(R.drawable.ic_launcher,
				shadowOf(((ImageView) row.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());

		// 好友 → 名片
		shadowOf(friends).performItemClick(0);
		assertEquals(Avator_activity.class.getName(),
				shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13900001922", Avator_usrID.usrid);

		// 群组 → 群聊
		shadowOf(groups).performItemClick(2);
		Intent groupChat = shadowOf(contacts).getNextStartedActivity();
		// Tapping a group row opens a group chat for that group's id rather than a card.
		assertEquals(ChatActivity.CHATTYPE_GROUP, groupChat.getIntExtra("chatType", 0));
		assertEquals("group1921", groupChat.getStringExtra("groupId"));
	}

	@Test
	public void aMessageSentInAGroupChatStaysInThatConversation() throws Exception {
		register("13900001931", "Name", "冯六");
		signIn("13900001931");
		// 与ScanActivity的约谈和通讯录的群组一样进入群聊
		Intent groupChat = new Intent(DemoApplication.getInstance(), ChatActivity.class)
				.putExtra("chatType", ChatActivity.CHATTYPE_GROUP).putExtra("groupId", "group1931");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, groupChat).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("几点集合?");
		chat.findViewById(R.id.btn_send).performClick();
		// The emptied input box shows that the message was taken for sending.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		// 再次进入这个群聊能看到这条消息, 与同名用户的单聊里没有
		ListView again = (ListView) Robolectric.buildActivity(ChatActivity.class, groupChat).setup().get()
				.findViewById(R.id.list);
		// A new ChatActivity for the same group lists the one message as sender and text.
		assertEquals(1, again.getAdapter().getCount());
		assertEquals("13900001931: 几点集合?", again.getAdapter().getItem(0));
		Intent single = new Intent(DemoApplication.getInstance(), ChatActivity.class).putExtra("userId",
				"group1931");
		// A single chat whose userId equals the group id lists nothing, so conversations are told
		// apart by chat type as well as by id.
		assertEquals(0, ((ListView) Robolectric.buildActivity(ChatActivity.class, single).setup().get()
				.findViewById(R.id.list)).getAdapter().getCount());
	}
}
