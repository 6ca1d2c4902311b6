/*
 * Drives the date screen against the running test server, from the main screen's 约 button through
 * the list of other users' activities, the label bar that filters it, the tag picker, and the
 * publish form with its checks. Other users' activities are posted straight to the save servlet
 * before a second user signs in, so they can only show up as "others". Rows are read as maps keyed
 * by "title", views are found by their shown text, and waitFor holds each assertion until the
 * asynchronous replies have filled the views. PublishActivity and its tests share the
 * ActicityInfos singleton, so fields a test sets there are put back to "不限" or empty afterwards.
 */
package com.beldera.app.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.datepicker.wheelview.MyDataPickerDialog;
import com.beldera.app.datepicker.wheelview.WheelView;
import com.beldera.app.db.ActivityInfosDao;
import com.beldera.app.domain.ActicityInfos;
import com.beldera.app.find.date.DateMainActivity;
import com.beldera.app.find.date.MainActivityTree;
import com.beldera.app.find.date.PublishActivity;
import com.beldera.app.find.date.ScanActivity;
import com.beldera.app.find.date.tree.ActivityTree;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DateTest extends ServerTest {

	@Test
	public void anotherUsersActivityShowsInTabZeroAndALabelFiltersIt() throws Exception {
		// One user publishes all three activities and a different user signs in afterwards, so all
		// three belong to someone else and belong in date_other_dataList rather than the signed-in
		// user's own tabs.
		publishAs("13800000003", "学习——自习", "一起自习");
		publishAs("13800000003", "运动——篮球", "打篮球");
		publishAs("13800000003", "美食——火锅", "吃火锅");
		signIn("13800000004");
		ActivityController<DateMainActivity> controller = Robolectric.buildActivity(DateMainActivity.class,
				fromMain()).setup();
		final DateMainActivity date = controller.get();
		final ListView others = (ListView) date.findViewById(R.id.date_other_dataList);
		// The list fills only when the server's reply arrives; waiting for all three titles also
		// means the label bar has been built from the same reply before it is checked.
		waitFor(new Condition() {
			public boolean holds() {
				return rowOf(others, "一起自习") >= 0 && rowOf(others, "打篮球") >= 0 && rowOf(others, "吃火锅") >= 0;
			}
		});
		final ViewGroup bar = (ViewGroup) date.findViewById(R.id.activity_main);
		assertTrue(byText(bar, "火锅") != null); // others' kinds lead the bar once the reply has landed

		// Tapping the 自习 label narrows tab 0 to activities of that kind: the study activity stays
		// and the basketball one is filtered out.
		byText(bar, "自习").performClick();
		assertTrue(rowOf(others, "一起自习") >= 0);
		assertEquals(-1, rowOf(others, "打篮球"));

		// The row is looked up again because filtering changes positions; its click must start
		// ScanActivity with an "otherId" that begins with the publisher's id.
		int row = rowOf(others, "一起自习");
		others.performItemClick(null, row, row);
		Intent scan = shadowOf(date).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
		assertTrue(scan.getStringExtra("otherId").startsWith("13800000003"));

		resumeUntilTheRowsAreRedrawn(controller, others); // back from ScanActivity: nothing new, 自习 stays lit
		assertEquals(-1, rowOf(others, "打篮球"));
		// 0xffffffff is opaque white, the text colour the selected label keeps after the resume
		// has redrawn the rows.
		assertEquals(0xffffffff, ((TextView) byText(bar, "自习")).getCurrentTextColor());
		eachRowOpensItsOwnActivity(date, others);

		// a picked tag without activities (更多 → 游泳) leaves tab 0 unfiltered
		date.sendBroadcast(new Intent("tianjia").putExtra("add", ".//游泳"));
		// The broadcast is handled on the main looper, so idle() runs the receiver before the list
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rowOf(others, "打篮球") >= 0);
		eachRowOpensItsOwnActivity(date, others);

		// An activity published while the screen is open shows up only after a new pull;
		// init_op(0) starts it, and the wait covers both the new row and its 爬山 label in the bar.
		publishAs("13800000003", "户外——爬山", "爬香山");
		date.init_op(0); // the pull
		waitFor(new Condition() {
			public boolean holds() {
				return rowOf(others, "爬香山") >= 0 && byText(bar, "爬山") != null;
			}
		});
		eachRowOpensItsOwnActivity(date, others);
	}

	/**
	 * Keeps the adapter object on screen before pause/resume and waits until the screen installs a
	 * different one, so the reload after resume has replaced the rows even when their contents are
	 * unchanged; without the wait the checks would read the rows from before the resume.
	 */
	private static void resumeUntilTheRowsAreRedrawn(ActivityController<DateMainActivity> controller, final ListView others)
			throws Exception {
		final Object shown = others.getAdapter();
		controller.pause().resume();
		waitFor(new Condition() {
			public boolean holds() {
				return others.getAdapter() != shown;
			}
		});
	}

	/**
	 * For each row, clicks it, takes the "otherId" of the intent it started and checks that the
	 * local ActivityInfosDao record for that id has the row's title as its theme, catching a click
	 * that opens a different activity than the row shows. getNextStartedActivity consumes each
	 * intent, so every pass reads its own.
	 */
	private static void eachRowOpensItsOwnActivity(DateMainActivity date, ListView others) {
		for (int i = 0; i < others.getAdapter().getCount(); i++) {
			others.performItemClick(null, i, i);
			String id = shadowOf(date).getNextStartedActivity().getStringExtra("otherId");
			assertEquals(((Map<?, ?>) others.getAdapter().getItem(i)).get("title"),
					new ActivityInfosDao(date).findActivityBaseInfo(id).activity_theme);
		}
	}

	@Test
	public void pickedTagsLeadTheBar() throws Exception {
		publishAs("13800000002", "美食——火锅", "火锅");
		publishAs("13800000002", "学习——考研", "考研");
		signIn("13800000001");
		ActivityController<DateMainActivity> controller = Robolectric.buildActivity(DateMainActivity.class,
				fromMain()).setup();
		final DateMainActivity date = controller.get();
		final ListView others = (ListView) date.findViewById(R.id.date_other_dataList);
		waitFor(new Condition() {
			public boolean holds() {
				return rowOf(others, "火锅") >= 0 && rowOf(others, "考研") >= 0;
			}
		});
		ViewGroup bar = (ViewGroup) date.findViewById(R.id.activity_main);
		// 更多 opens MainActivityTree; open() first asserts that the started intent really targets
		// that class.
		byText(bar, "更多").performClick();
		MainActivityTree tree = open(MainActivityTree.class, shadowOf(date).getNextStartedActivity());

		((ViewGroup) tree.findViewById(R.id.main_view_wordwrap)).getChildAt(1).performClick(); // 考研
		ListView majors = (ListView) tree.findViewById(R.id.main_mylist);
		majors.performItemClick(null, 1, 1);
		((ViewGroup) tree.findViewById(R.id.main_view_wordwrap_1)).getChildAt(6).performClick(); // 游泳
		// sure() broadcasts the picked tags as one "add" extra, each tag prefixed with ".//" in
		// the order picked: 考研 then 游泳 gives ".//考研.//游泳". The last broadcast is read because it
		// is the one the picker sends on confirm.
		tree.sure(null);
		List<Intent> sent = shadowOf(tree).getBroadcastIntents();
		assertEquals(".//考研.//游泳", sent.get(sent.size() - 1).getStringExtra("add"));
		// Delivers that broadcast to the date screen before it is resumed, so the resume redraws
		// with the new tags.
		shadowOf(Looper.getMainLooper()).idle();
		resumeUntilTheRowsAreRedrawn(controller, others); // back on 约: the screen's replies bring nothing new

		// Picked tags lead the bar in pick order, the first is selected (white) and filters the
		// list to 考研 so 火锅 is gone, and 更多 stays the last child.
		assertTrue(rowOf(others, "考研") >= 0);
		assertEquals(-1, rowOf(others, "火锅"));
		assertEquals("考研", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals("游泳", ((TextView) bar.getChildAt(1)).getText().toString());
		assertEquals(0xffffffff, ((TextView) bar.getChildAt(0)).getCurrentTextColor());
		assertEquals("更多", ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString());
	}

	@Test
	public void filledFormIsPublishedAndShowsUnderIPublished() throws Exception {
		signIn("13800000002");
		ActivityController<DateMainActivity> controller = Robolectric.buildActivity(DateMainActivity.class,
				fromMain()).setup();
		final DateMainActivity date = controller.get();
		// 发起 is searched for in the whole window, from the decor view down.
		byText(date.getWindow().getDecorView(), "发起").performClick();
		final PublishActivity publish = open(PublishActivity.class, shadowOf(date).getNextStartedActivity());

		// The category field opens ActivityTree; its first wordwrap child is 自习, and after
		// confirming, the field shows the group and the item joined by "——".
		publish.findViewById(R.id.tvActivitySort).performClick();
		ActivityTree tree = open(ActivityTree.class, shadowOf(publish).getNextStartedActivity());
		((ViewGroup) tree.findViewById(R.id.view_wordwrap)).getChildAt(0).performClick(); // 自习
		tree.sure(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("学习——自习", ((TextView) publish.findViewById(R.id.tvActivitySort)).getText().toString());

		((TextView) publish.findViewById(R.id.etActivityTheme)).setText("去图书馆自习");
		((TextView) publish.findViewById(R.id.etActivityPlace)).setText("图书馆");
		// 31 December at 23:59 is picked because the form refuses a time that has passed, as the
		// next test shows.
		pickTime(publish, 12, 31, 23, 59);
		publish.findViewById(R.id.etActivityPersonNum).performClick();
		// Confirming the person-count dialog without changing it leaves "不限" in the field.
		ShadowDialog.getLatestDialog().findViewById(R.id.positivetv1).performClick();
		assertEquals("不限", ((TextView) publish.findViewById(R.id.etActivityPersonNum)).getText().toString());
		ActicityInfos.getInstance().setPartner_location_p("北京"); // 由想约的人(TraitActivity)选出
		// Publishing goes to the server asynchronously; the form finishes itself only after a
		// successful reply, so isFinishing marks that the reply has been handled.
		publish.findViewById(R.id.tv_publish).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return publish.isFinishing();
			}
		});
		ActicityInfos.getInstance().setPartner_location_p("不限");
		assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());

		// pause/resume makes the screen reload, so the new activity can be found under 我发布的.
		controller.pause().resume();
		date.findViewById(R.id.text_date_ipublish).performClick();
		final ListView mine = (ListView) date.findViewById(R.id.date_ipublish_dataList);
		waitFor(new Condition() {
			public boolean holds() {
				return rowOf(mine, "去图书馆自习") >= 0;
			}
		});
		Map<?, ?> row = (Map<?, ?>) mine.getAdapter().getItem(rowOf(mine, "去图书馆自习"));
		// The row keeps the time as the form wrote it, in the "M月d日 H时m分" pattern with the picked
		// numbers.
		assertEquals("12月31日 23时59分", row.get("time"));
		assertEquals("图书馆", row.get("address"));
		assertEquals("学习——自习", row.get("sort"));
	}

	@Test
	public void publishFormRefusesMissingFieldsAndAPastTime() throws Exception {
		signIn("13800000002");
		PublishActivity publish = Robolectric.setupActivity(PublishActivity.class);
		((TextView) publish.findViewById(R.id.etActivityTheme)).setText("空");
		publish.findViewById(R.id.tv_publish).performClick();
		assertEquals("兴趣人所在学校或城市必须填写一个", ShadowToast.getTextOfLatestToast());

		ActicityInfos.getInstance().setPartner_schools("北京大学");
		publish.findViewById(R.id.tv_publish).performClick();
		assertEquals("请完善 类别 时间 地点 人数 信息", ShadowToast.getTextOfLatestToast());

		// A time that has already passed is refused as soon as the dialog is confirmed, and the
		// field keeps its placeholder.
		pickTime(publish, 1, 1, 0, 0);
		assertEquals("昨日不可追!", ShadowToast.getTextOfLatestToast());
		assertEquals("点击选择时间", ((TextView) publish.findViewById(R.id.etActivityTime)).getText().toString());
		// Puts the shared singleton back so later tests start with an unlimited school and an
		// empty title.
		ActicityInfos.getInstance().setPartner_schools("不限");
		ActicityInfos.getInstance().setActivity_theme("");
	}

	@Test
	public void unknownUserCannotPublishAndHasNoActivitiesOfHisOwn() throws Exception {
		signIn("13899999999");
		DateMainActivity date = open(DateMainActivity.class, fromMain());
		// The singleton is filled before PublishActivity is created so that the form starts with
		// category, time, count and location, and only theme and place are typed.
		ActicityInfos.getInstance().setActivity_sort("学习——高数");
		ActicityInfos.getInstance().setActivity_time("12月31日 23时59分");
		ActicityInfos.getInstance().setActivity_personNum("3人");
		ActicityInfos.getInstance().setPartner_location_p("北京");
		final PublishActivity publish = Robolectric.setupActivity(PublishActivity.class);
		((TextView) publish.findViewById(R.id.etActivityTheme)).setText("无人");
		((TextView) publish.findViewById(R.id.etActivityPlace)).setText("教室");
		publish.findViewById(R.id.tv_publish).performClick();
		// The refusal arrives asynchronously as a toast; the form then stays open, unlike after a
		// success.
		waitFor(new Condition() {
			public boolean holds() {
				return "很抱歉，该活动没有发布成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ActicityInfos.getInstance().setPartner_location_p("不限");
		assertFalse(publish.isFinishing());
		date.findViewById(R.id.text_date_ipublish).performClick();
		// Neither of the user's own tabs ever receives an adapter, so both lists stay null.
		assertEquals(null, ((ListView) date.findViewById(R.id.date_ipublish_dataList)).getAdapter());
		assertEquals(null, ((ListView) date.findViewById(R.id.date_iparticipate_dataList)).getAdapter());
	}

	/** MainActivity's 约 button, as the user taps it. */
	private static Intent fromMain() {
		// Returns the intent that the tap on 约 started, so the date screen opens as it would from
		// the main screen.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btn_date).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Asserts that the intent targets the expected activity before building, creating and resuming
	 * it.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks a time in PublishActivity's date dialog and confirms it. */
	private static void pickTime(PublishActivity publish, int month, int day, int hour, int minute) {
		publish.findViewById(R.id.etActivityTime).performClick();
		MyDataPickerDialog dialog = (MyDataPickerDialog) ShadowDialog.getLatestDialog();
		((WheelView) dialog.getDatepicker().getChildAt(0)).setCurrentItem(month - 1);
		((WheelView) dialog.getDatepicker().getChildAt(1)).setCurrentItem(day - 1);
		((WheelView) dialog.getTimepicker().getChildAt(0)).setCurrentItem(hour);
		((WheelView) dialog.getTimepicker().getChildAt(1)).setCurrentItem(minute);
		dialog.findViewById(R.id.positivetv).performClick();
	}

	private static int rowOf(ListView list, String title) {
		// A list whose adapter is still null, because no reply has filled it yet, yields -1 just
		// like a missing title; otherwise the first row with an equal "title" wins.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (title.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("title"))) {
				return i;
			}
		}
		return -1;
	}

	private static View byText(View view, String text) {
		// Searches depth first, parent before children, for the first TextView (Buttons included,
		// since they extend it) whose text equals the given text exactly; null when none.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = byText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Another user publishes, as his PublishActivity sends it. */
	private static void publishAs(String user, String sort, String theme) throws Exception {
		// Builds the URL-encoded form that PublishActivity posts to the save servlet, with a fixed
		// time, place and count and the partner features from the singleton, then sends it to the
		// server named by the beldera.server property; the ids are digits and need no encoding.
		String form = "usrid=" + user + "&et_tree=" + URLEncoder.encode(sort, "UTF-8") + "&sex=" + URLEncoder.encode("男", "UTF-8")
				+ "&etActivityTheme=" + URLEncoder.encode(theme, "UTF-8") + "&etActivityTime=" + URLEncoder.encode("12月31日 20时0分", "UTF-8")
				+ "&etActivityPlace=" + URLEncoder.encode("操场", "UTF-8") + "&etActivityPersonNum=" + URLEncoder.encode("5人", "UTF-8")
				+ "&etActivityMsg=&partnerinfo=" + URLEncoder.encode(ActicityInfos.getInstance().Base_feature(), "UTF-8");
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("beldera.server")
				+ "/beldera/servlet/Activitysave").openConnection();
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		// A 200 reply only shows the servlet answered; the tests then wait for the activity to
		// appear in the lists.
		assertEquals(200, http.getResponseCode());
	}
}
