/*
 * Robolectric tests drive the profile screens as a user would. They tap views found by their text,
 * open each screen from the Intent the tap started, and poll with waitFor while the app's requests
 * reach the server that ServerTest runs. Most tests sign in as an id of their own, so what they
 * write into server.store stays apart from other tests. Results are checked twice: in server.store
 * right after a save, and in LocalUserInfo after reloadMeTab has emptied the local copy and
 * MainActivity has fetched the profile again.
 */
package com.beldera.app.i;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.activity.Version_notifyActivity;
import com.beldera.app.i.features.IFeaturesBasefeatures;
import com.beldera.app.i.features.IFeaturesName;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftAge;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftDegree;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftSchoolcompany;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftSex;
import com.beldera.app.utils.LocalUserInfo;
import com.beldera.server.ProfileServlets;
import com.beldera.server.Server;
import com.tencent.android.tpush.XGPushBaseReceiver;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class ProfileTest extends ServerTest {

	/** A user of this test's own, copied from a seeded one. */
	private static MainActivity signInAs(String id) {
		// A new id starts as a copy of the seeded user 13800000004 and so shares that user's
		// password, which is the 123456 the password test types. An id already present keeps
		// whatever earlier calls changed.
		if (!server.store.users.containsKey(id)) {
			server.store.users.put(id, JSONObject.fromObject(server.store.users.get("13800000004")));
		}
		// signIn must come first, so the MainActivity created next starts as this user.
		signIn(id);
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Clicks the view showing the text, as a user taps it. */
	private static void tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, and
		// the first match in traversal order wins. With no match, get(0) throws
		// IndexOutOfBoundsException. A non-clickable label passes the click to its direct parent
		// only, one level up.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		((View) (found.get(0).isClickable() ? found.get(0) : found.get(0).getParent())).performClick();
	}

	/** Opens the screen the activity has just started. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent from the shadow's queue, so each started
		// screen can be followed once. If nothing was started it returns null and the next line
		// throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Checking the class name first gives a readable failure when a tap started some other
		// screen, instead of a cast error.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Building with the started Intent hands its extras to the new screen, and setup() runs
		// create, start and resume.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Opens IFeatures from the Me tab once Loaduserinfo has filled it. */
	private static IFeatures openFeatures(String id) throws Exception {
		final MainActivity main = signInAs(id);
		waitFor(new Condition() {
			public boolean holds() {
				// Polls until the name view shows any text. Its parent, clicked next, is the row
				// that starts IFeatures.
				return ((TextView) main.findViewById(R.id.name)).getText().length() > 0;
			}
		});
		((View) main.findViewById(R.id.name).getParent()).performClick();
		return follow(main, IFeatures.class);
	}

	/** Waits until the screen has finished (an editor finishes once the server took the save). */
	private static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}

	/** The Me tab of a fresh install: nothing kept locally, Loaduserinfo fills it. */
	private static void reloadMeTab() throws Exception {
		// commit() writes the clear synchronously, so it is done before MainActivity is created on
		// the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("local_userinfo", Context.MODE_PRIVATE).edit().clear().commit();
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(new Condition() {
			public boolean holds() {
				return ((TextView) main.findViewById(R.id.name)).getText().length() > 0;
			}
		});
	}

	@Test
	public void aNewNameAndAnUploadedAvatarAreWhatTheServerReturnsNext() throws Exception {
		// The user is renamed through the 昵称 editor, then given an avatar through the
		// camera-and-crop round trip, and both values are checked after a reload.
		IFeatures features = openFeatures("13900000022");
		IFeaturesName name = follow(tapOn(features, "昵称"), IFeaturesName.class);
		((EditText) name.findViewById(R.id.et_name)).setText("小新");
		tap(name, "保存");
		waitForFinish(name);

		tap(features, "头像");
		// Tapping 头像 opens a PopupWindow, which Robolectric records on the application shadow; the
		// take-photo button is found there.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(features).getNextStartedActivity();
		// The camera Intent carries the file Uri to write to. The test writes the seeded
		// 13800000001.png bytes into that file in the camera's place.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), server.store.files.get("13800000001.png"));
		// Null data matches a camera that wrote its photo to EXTRA_OUTPUT and returned nothing
		// else.
		shadowOf(features).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(features).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result is an empty Intent, not null.
		shadowOf(features).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload runs in the background, and the 上传成功 toast marks its end.
		waitFor(new Condition() {
			public boolean holds() {
				return "上传成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The server keeps the upload under the local photo's file name, byte for byte equal to
		// the written image.
		assertArrayEquals(server.store.files.get("13800000001.png"), server.store.files.get(photo.getName()));

		reloadMeTab();
		LocalUserInfo info = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("小新", info.getUserInfo("name"));
		assertEquals(photo.getName(), info.getUserInfo("avatar"));
	}

	@Test
	public void aPhotoTakenWhileTheProfileScreenWasRecreatedIsCroppedAsTaken() throws Exception {
		// The screen is built with no Intent and no sign-in. The test stops at the crop Intent,
		// before any upload.
		ActivityController<IFeatures> features = Robolectric.buildActivity(IFeatures.class).setup();
		tap(features.get(), "头像");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(features.get()).getNextStartedActivity();
		// recreate() destroys this instance and builds a new one, as a rotation during the camera
		// would. Whatever holds the photo's Uri has to outlive the old instance.
		features.recreate();
		// The result goes straight to the new instance with request code 1, and that is what makes
		// it start the crop Intent checked next.
		features.get().onActivityResult(1, Activity.RESULT_OK, null);
		Intent crop = shadowOf(features.get()).getNextStartedActivity();
		// The crop's output extra must be the Uri the camera was told to write, so the recreated
		// screen crops the photo actually taken.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getParcelableExtra("output"));
	}

	@Test
	public void degreeSchoolAndAgeSavedInTheirEditorsShowInTheOverviewAfterAReload() throws Exception {
		// The overview stays open behind each editor, and each editor is reached by tapping its
		// row there.
		IFeaturesBasefeatures overview = follow(tapOn(openFeatures("13900000028"), "基本特征"),
				IFeaturesBasefeatures.class);
		IFeaturesBasftDegree degree = follow(tapOn(overview, "学历"), IFeaturesBasftDegree.class);
		tap(degree, "硕士");
		waitForFinish(degree);

		final IFeaturesBasftSchoolcompany school = follow(tapOn(overview, "学校"), IFeaturesBasftSchoolcompany.class);
		final Spinner department = (Spinner) school.findViewById(R.id.department);
		final AutoCompleteTextView name = (AutoCompleteTextView) school.findViewById(R.id.school);
		waitFor(new Condition() {
			public boolean holds() {
				// The test waits for the spinner's first four entries before typing. The later
				// check of position 1 then sees the list loaded for the picked school.
				return department.getCount() == 4;
			}
		});
		// Typing a prefix makes the editor fetch suggestions. The test waits until 清华大学 is the
		// first one.
		name.setText("清华");
		waitFor(new Condition() {
			public boolean holds() {
				return name.getAdapter() != null && name.getAdapter().getItem(0).equals("清华大学");
			}
		});
		name.setText("清华大学");
		// setText alone does not count as a pick. Calling the item-click listener for position 0,
		// with null views, does what tapping the first suggestion would.
		name.getOnItemClickListener().onItemClick(null, null, 0, 0);
		waitFor(new Condition() {
			public boolean holds() {
				return "计算机科学与技术系".equals(department.getItemAtPosition(1));
			}
		});
		// Department position 1 and year position 3 are saved. After the reload, year position 3
		// reads as 2013.
		department.setSelection(1);
		((Spinner) school.findViewById(R.id.year)).setSelection(3);
		tap(school, "保存");
		waitForFinish(school);

		// The horoscope picker is read before it is set, to check that the editor starts from the
		// stored value.
		IFeaturesBasftAge age = follow(tapOn(overview, "年龄"), IFeaturesBasftAge.class);
		assertEquals(3, ((NumberPicker) age.findViewById(R.id.horoscope_picker)).getValue()); // 白羊座, as stored
		((NumberPicker) age.findViewById(R.id.age_picker)).setValue(23);
		((NumberPicker) age.findViewById(R.id.horoscope_picker)).setValue(5);
		tap(age, "保存");
		waitForFinish(age);

		reloadMeTab();
		// The overview is opened afresh after the reload, so it shows the refreshed profile rather
		// than the one it showed earlier.
		overview = Robolectric.setupActivity(IFeaturesBasefeatures.class);
		assertEquals("硕士", text(overview, R.id.tv_degree));
		assertEquals("清华大学", text(overview, R.id.tv_school));
		assertEquals("计算机科学与技术系", text(overview, R.id.tv_department));
		assertEquals("2013", text(overview, R.id.tv_year));
		// Trace: the age picker set to 23 and the horoscope picker set to value 5 before the save
		// come back joined as 23-双子座.
		assertEquals("23-双子座", text(overview, R.id.tv_age));
	}

	/**
	 * Reads a TextView's current text as a String, for the overview's rows.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackIsStoredAndATooShortOneIsRefused() throws Exception {
		IFeedback feedback = follow(tapOn(signInAs("13900000025"), "意见反馈"), IFeedback.class);
		EditText text = (EditText) feedback.findViewById(R.id.feedback_content_edit);
		text.setText("太短了");
		tap(feedback, "提交");
		// The short text is refused without any waiting: the toast is already set when tap
		// returns.
		assertEquals("反馈内容字数过少", ShadowToast.getTextOfLatestToast());
		// Feedback entries are kept as the user id, a colon, then the content.
		assertFalse(ProfileServlets.feedbacks.contains("13900000025:太短了"));

		text.setText("希望能加上夜间模式");
		tap(feedback, "提交");
		// The accepted text is sent in the background, so the test polls for the thank-you toast.
		waitFor(new Condition() {
			public boolean holds() {
				return "感谢您的反馈，我们将做的更好".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(ProfileServlets.feedbacks.contains("13900000025:希望能加上夜间模式"));
	}

	@Test
	public void aChangedPasswordIsKeptAndAWrongOldOneIsRefused() throws Exception {
		IAccount account = follow(tapOn(signInAs("13900000026"), "账号设置"), IAccount.class);
		// The account screen shows the signed-in phone number as the account name.
		assertEquals("13900000026", ((TextView) account.findViewById(R.id.telphoneAcconunt)).getText().toString());
		tap(account, "修改密码");
		Dialog ask = ShadowDialog.getLatestDialog();
		// The old password goes into the first child of the dialog's content area.
		EditText old = (EditText) ((ViewGroup) ask.findViewById(R.id.content)).getChildAt(0);
		old.setText("654321");
		ask.findViewById(R.id.positiveButton).performClick();
		// 654321 is not the copied user's password, so the dialog refuses it and starts no screen.
		assertEquals("输入的密码错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(account).getNextStartedActivity());
		old.setText("123456");
		// The same dialog is used again. 123456 matches, so IAccountEdit is started.
		ask.findViewById(R.id.positiveButton).performClick();

		final IAccountEdit edit = follow(account, IAccountEdit.class);
		EditText first = (EditText) edit.findViewById(R.id.etFirstPSW);
		EditText second = (EditText) edit.findViewById(R.id.etSecondPSW);
		first.setText("abc111");
		second.setText("abc112");
		tap(edit, "提交");
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("两次输入的密码不一致！", ((TextView) warning.findViewById(R.id.message)).getText().toString());
		// Two different new passwords raise a warning dialog. Its negative button clears the first
		// field, as the empty text shows.
		warning.findViewById(R.id.negativeButton).performClick();
		assertEquals("", first.getText().toString());

		first.setText("abc111");
		second.setText("abc111");
		tap(edit, "提交");
		// With matching entries the screen saves in the background and then finishes.
		waitFor(new Condition() {
			public boolean holds() {
				return edit.isFinishing();
			}
		});
		// The new password is checked both in the server's user record and in DemoApplication's
		// copy.
		assertEquals("abc111", server.store.users.get("13900000026").getString("password"));
		assertEquals("abc111", DemoApplication.getInstance().getPassword());
	}

	@Test
	public void aVersionPushMakesTheNoticeOfferTheUpdateDownloadedFromTheServer() throws Exception {
		MainActivity main = signInAs("13900000027");
		// setPackage limits delivery to the app's own receivers. The custom content is the JSON
		// payload the push handling reads.
		main.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"version\":\"9.9.9\"}"));
		// Idling the main looper delivers the broadcast before the notice screen is opened.
		shadowOf(Looper.getMainLooper()).idle();
		final Version_notifyActivity notice = follow(tapOn(main, "版本公告"), Version_notifyActivity.class);
		assertTrue(((EditText) notice.findViewById(R.id.notify_content)).getText().toString()
				.contains("\n2.心跳图寻，记录你的生活点滴。\n"));

		// The notice screen raises an update offer dialog as it opens.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// getNextStartedActivity removes what it returns, so the one-element array lets the
		// anonymous Condition hand that Intent out.
		final Intent[] install = new Intent[1];
		// The download runs in the background, and the install Intent appears only once it is
		// done.
		waitFor(new Condition() {
			public boolean holds() {
				install[0] = shadowOf(notice).getNextStartedActivity();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The file the install Intent points to must hold exactly the server's beldera.apk bytes.
		assertArrayEquals(server.store.files.get("beldera.apk"),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		// The version preference reads 0 rather than the -1 default, so the app wrote it during
		// this flow.
		assertEquals(0, main.getSharedPreferences("version", Context.MODE_PRIVATE).getInt("version", -1));
	}

	@Test
	public void aBaseFeatureIsLockedForThreeDaysAfterAChange() throws Exception {
		signInAs("13900000023");
		LocalUserInfo info = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		// The lock state is set directly in LocalUserInfo rather than through an editor.
		info.setUserInfo("Degree", "本科");
		info.setUserInfo("DegreeTime", daysAgo(1));
		final IFeaturesBasftDegree degree = Robolectric.setupActivity(IFeaturesBasftDegree.class);
		tap(degree, "硕士");
		// The degree changed one day ago, so the tap is refused and the toast counts the remaining
		// 3 − 1 = 2 days.
		assertEquals("2天后可以再次修改", ShadowToast.getTextOfLatestToast());
		// The server keeps the degree under the Status key, and it is still 本科 after the refusal.
		assertEquals("本科", server.store.users.get("13900000023").getString("Status"));

		// Three days back is enough to unlock the editor.
		info.setUserInfo("DegreeTime", daysAgo(3));
		tap(degree, "硕士");
		waitFor(new Condition() {
			public boolean holds() {
				return degree.isFinishing();
			}
		});
		assertEquals("硕士", server.store.users.get("13900000023").getString("Status"));
		// A successful save stamps DegreeTime with today's date, which starts the lock again.
		assertEquals(daysAgo(0), info.getUserInfo("DegreeTime"));

		// The lock is lifted again, so only the unchanged degree can stop a save.
		info.setUserInfo("DegreeTime", daysAgo(3));
		tap(Robolectric.setupActivity(IFeaturesBasftDegree.class), "硕士");
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the kept degree is not saved again
	}

	@Test
	public void aSavedSexIsKeptAsItsWordAndNotSavedAgain() throws Exception {
		signInAs("13900000029");
		LocalUserInfo info = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		// The local Sex starts as 女, so tapping 男 is a change and gets saved.
		info.setUserInfo("Sex", "女");
		IFeaturesBasftSex sex = Robolectric.setupActivity(IFeaturesBasftSex.class);
		tap(sex, "男");
		waitForFinish(sex);
		assertEquals("男", server.store.users.get("13900000029").getString("Sex"));
		tap(Robolectric.setupActivity(IFeaturesBasftSex.class), "男");
		// A second tap on the same word raises no dialog. The local value is the word 男 itself.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("男", info.getUserInfo("Sex"));
	}

	@Test
	public void theSchoolEditorRefusesAnIncompleteOrUnknownChoice() throws Exception {
		signInAs("13900000024");
		LocalUserInfo info = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		// The stored school, department and year preselect the editor's fields.
		info.setUserInfo("School", "复旦大学");
		info.setUserInfo("Department", "新闻学院");
		info.setUserInfo("Studentyear", "2015");
		IFeaturesBasftSchoolcompany editor = Robolectric.setupActivity(IFeaturesBasftSchoolcompany.class);
		final Spinner department = (Spinner) editor.findViewById(R.id.department);
		waitFor(new Condition() {
			public boolean holds() {
				return department.getCount() == 4;
			}
		});
		// Once the four departments have loaded, the stored 新闻学院 is the selected one.
		assertEquals("新闻学院", department.getSelectedItem());

		// Position 0 of either spinner counts as nothing chosen. Each case is refused with the
		// same toast, synchronously.
		department.setSelection(0);
		tap(editor, "保存");
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

		department.setSelection(1);
		((Spinner) editor.findViewById(R.id.year)).setSelection(0);
		tap(editor, "保存");
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

		((Spinner) editor.findViewById(R.id.year)).setSelection(1);
		((EditText) editor.findViewById(R.id.school)).setText("火星大学");
		tap(editor, "保存");
		// A name not among the suggestions gets a different toast, and the editor stays open.
		assertEquals("重输关键字选择学校", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void theSchoolEditorOutlivesAnErrorPageFromItsLookups() throws Exception {
		signInAs("13900000030");
		LocalUserInfo.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("School", "复旦大学");
		// Counts every request that either replaced lookup answers.
		final AtomicInteger answered = new AtomicInteger();
		Server.Servlet errorPage = new Server.Servlet() {
			public String handle(Server.Request request) {
				answered.incrementAndGet();
				return "<html><body>500 Internal Server Error</body></html>";
			}
		};
		// server.add returns the servlet it replaces. Both are kept so the finally block can put
		// them back even if the wait fails.
		Server.Servlet univs = server.add("Univsfind", errorPage), departments = server.add("Schoolfind", errorPage);
		IFeaturesBasftSchoolcompany editor;
		final AutoCompleteTextView name;
		try {
			editor = Robolectric.setupActivity(IFeaturesBasftSchoolcompany.class);
			name = (AutoCompleteTextView) editor.findViewById(R.id.school);
			name.setText("复旦");
			// Two answered requests mean the editor's lookups have received the error page before
			// the real servlets return.
			waitFor(new Condition() {
				public boolean holds() {
					return answered.get() == 2;
				}
			});
		} finally {
			server.add("Univsfind", univs);
			server.add("Schoolfind", departments);
		}
		// With the real servlets back, a new lookup must still give suggestions. This shows the
		// editor kept working after the bad replies.
		name.setText("复旦大学");
		waitFor(new Condition() {
			public boolean holds() {
				return name.getAdapter() != null && name.getAdapter().getItem(0).equals("复旦大学");
			}
		});
		name.getOnItemClickListener().onItemClick(null, null, 0, 0);
		final Spinner department = (Spinner) editor.findViewById(R.id.department);
		// The picked school's departments then load normally.
		waitFor(new Condition() {
			public boolean holds() {
				return department.getCount() == 4;
			}
		});
	}

	private static String daysAgo(int days) {
		// The L literal widens days to long before the multiplication. For example, daysAgo(1) is
		// yesterday's date in the default time zone as yyyy-MM-dd, so only the calendar day
		// counts.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/**
	 * Returns its argument so a tap and a follow can be chained: follow(tapOn(a, text), T.class)
	 * reads the Intent the tap started.
	 */
	private static Activity tapOn(Activity activity, String text) {
		tap(activity, text);
		return activity;
	}
}
