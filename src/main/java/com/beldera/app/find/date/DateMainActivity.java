/*
 * Shows activity listings in three swipeable tabs: activities others published, activities the
 * user joined, and activities the user published. A row of category labels filters the first tab.
 * Activity IDs come from the local database as a three-row array. Each row is resolved into a
 * seven-column string table, and initView0, initView1 and initView2 turn those tables into
 * SimpleAdapter lists. Selected labels are tracked in colormark and turned into sort patterns for
 * a filtered query. onResume posts four server requests whose JSON replies are stored locally and
 * then re-rendered, and a broadcast can replace the label row.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.db.ActivitisIDDAO;
import com.beldera.app.db.ActivityInfosDao;
import com.beldera.app.db.PartcpUserIdDao;
import com.beldera.app.domain.ActicityBaseInfos;
import com.beldera.app.utils.StringArrayCompare;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.Header;

public class DateMainActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
	String tag = "DateMainActivity";

	/**
	 * Both DAOs are built at field initialization with this activity as their context and serve
	 * the read paths. The network success handlers create extra DAO instances for their writes.
	 */
	ActivitisIDDAO activityIDdao = new ActivitisIDDAO(this);

	ActivityInfosDao activityInfosDao = new ActivityInfosDao(this);

	ActicityBaseInfos[][] ActicityBaseInfosS ;

	private String[] ActivitySortsFromOthers; // 所有活动类别

	/**
	 * Filled by updateMyPub with one row per ID in ActivityID[2] and seven columns: portrait,
	 * theme, time, place, person count, message, sort. Stays null until that ID list is non-empty.
	 */
	private String[][] MyPubActivityInfos;

	/**
	 * Filled by updateIpcp from ActivityID[1], with the same seven-column layout as
	 * MyPubActivityInfos.
	 */
	private String[][] IParticipatePubActivityInfos;
	/**
	 * Being static, it is shared by every instance of the class. Row i matches ActivityID[0][i]
	 * when unfiltered, or sortActivityID[0][i] when a label filter is active, and initView0's
	 * click handler depends on that match.
	 */
	public static String[][] othersPubActivityInfos;

    private ImageView guideImageView;

	private TextView find;
	/**
	 * Guide state is read from the private "first_pref" file under the key "datemain_guide", which
	 * is true until the guide has been dismissed.
	 */
	SharedPreferences preferences;
	private boolean isFirstIn;
	private ViewPager mTabPager;

	private TextView mText0;
	private TextView mText1;
	private TextView mText2;

	/**
	 * Backing data for the three adapters, cleared and refilled each time the matching initView
	 * method finds rows.
	 */
	private List<Map<String, String>> list0 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
	private SimpleAdapter simpleadapter0 = null;
	private SimpleAdapter simpleadapter1 = null;
	private SimpleAdapter simpleadapter2 = null;
	/**
	 * Set to 1, 2 or 3 by the item-click handlers of the others, joined and published tabs just
	 * before ScanActivity is opened; being static, it is shared by every instance.
	 */
	static int pagerNumber = 0;
	private ListView datalist2;
	private ListView datalist1;
	private ListView datalist0;
	private View view0;
	private View view1;
	private View view2;

	/**
	 * One entry per label, holding 1 when the label is selected as a filter and 0 otherwise. It is
	 * recreated as all zeros in updateLabels.
	 */
	private int[] colormark;
	/**
	 * The guide takes two taps: the first swaps in the second image, the second hides the guide.
	 */
	private boolean isFirstGuide = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.date_main);

		preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("datemain_guide", true);
		Log.e(tag, isFirstIn + "");
		guideImageView = (ImageView) findViewById(R.id.guide_image);

		if (isFirstIn) {
			guideImageView.setVisibility(View.VISIBLE);
			guideImageView.setBackgroundResource(R.drawable.guide_datemain);
			guideImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The commit writes false synchronously, so the guide stays hidden the next
					// time this activity is created.
					if (isFirstGuide) {
						guideImageView.setBackgroundResource(R.drawable.guide_datemain2);
						isFirstGuide = false;
					} else {
						guideImageView.setVisibility(View.GONE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("datemain_guide", false);
						editor.commit();
					}
				}
			});
		} else {
			guideImageView.setVisibility(View.GONE);
		}

		find = (TextView) findViewById(R.id.tv_find_back);
		find.setOnClickListener(new BackClickListener());
		mText0 = (TextView) findViewById(R.id.text_date_other);
		mText1 = (TextView) findViewById(R.id.text_date_iparticipate);
		mText2 = (TextView) findViewById(R.id.text_date_ipublish);
		// Registered here and unregistered in onDestroy; the receiver rewrites names and
		// re-applies the label filter.
		IntentFilter filter=new IntentFilter("tianjia");
		registerReceiver(broadcastReceiver, filter);
		colormark = new int[names.length];
		linear = (LinearLayout) findViewById(R.id.activity_main);

		// These first labels all carry empty text, because names starts as nine empty strings;
		// initActivityInfos replaces them through updateLabels. Each TextView's id is its index,
		// so the listener on can map a click back to names and colormark.
		toolsTextViews = new TextView[names.length];
		for (int i = 0; i < names.length; i++) {
			TextView textview = new TextView(this);
			textview.setId(i);
			textview.setText(names[i]);
			textview.setTextColor(getResources().getColor(
					R.color.top_bar_normal_bg));
			textview.setTextSize(15f);
			textview.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.textview_bg));
			toolsTextViews[i] = textview;
			textview.setOnClickListener(on);
			linear.addView(textview);
		}
		// The "更多" button is appended after the labels and opens MainActivityTree; updateLabels
		// removes and re-adds it so it always stays last.
		add_tv = new Button(this);
		add_tv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textview_bg));
		add_tv.setText("更多");
		add_tv.setTextSize(15f);
		add_tv.setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
		add_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DateMainActivity.this,MainActivityTree.class);
				startActivity(intent);
			}
		});
		linear.addView(add_tv);
		mText0.setBackgroundResource(R.drawable.leftchoosed);
		mText1.setBackgroundResource(R.drawable.centernochoose);
		mText2.setBackgroundResource(R.drawable.rightnochoose);
		// Indexes 0, 1 and 2 match the order of the page views added to views below.
		mText0.setOnClickListener(new MyOnClickListener(0));
		mText1.setOnClickListener(new MyOnClickListener(1));
		mText2.setOnClickListener(new MyOnClickListener(2));

		mTabPager = (ViewPager) findViewById(R.id.date_pager);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater mLi = LayoutInflater.from(this);
		view0 = mLi.inflate(R.layout.date_tab_other, null);
		view1 = mLi.inflate(R.layout.date_tab_iparticipate, null);
		view2 = mLi.inflate(R.layout.date_tab_ipublish, null);

		initActivityInfos();

		initView0();
		initView1();
		initView2();

		final ArrayList<View> views = new ArrayList<View>();
		views.add(view0);
		views.add(view1);
		views.add(view2);

		// The three page views are fixed. instantiateItem returns the page view itself, so
		// isViewFromObject can compare by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};
		mTabPager.setAdapter(mPagerAdapter);
	}
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mTabPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// The selected tab gets its "choosed" background and white text, while the other two
			// get "nochoose" backgrounds and green rgb(61,171,69) text. Left, center and right
			// drawables belong to positions 0, 1 and 2.
			switch (arg0) {
			case 0:

				mText0.setBackgroundResource(R.drawable.leftchoosed);
				mText0.setTextColor(Color.WHITE);
				mText1.setBackgroundResource(R.drawable.centernochoose);
				mText1.setTextColor(Color.rgb(61, 171, 69));
				mText2.setBackgroundResource(R.drawable.rightnochoose);
				mText2.setTextColor(Color.rgb(61, 171, 69));
				break;
			case 1:

				mText1.setBackgroundResource(R.drawable.centerchoosed);
				mText1.setTextColor(Color.WHITE);

				mText0.setBackgroundResource(R.drawable.leftnochoose);
				mText0.setTextColor(Color.rgb(61, 171, 69));
				mText2.setBackgroundResource(R.drawable.rightnochoose);
				mText2.setTextColor(Color.rgb(61, 171, 69));
				break;
			case 2:

				mText2.setBackgroundResource(R.drawable.rightchoosed);
				mText2.setTextColor(Color.WHITE);

				mText1.setBackgroundResource(R.drawable.centernochoose);
				mText1.setTextColor(Color.rgb(61, 171, 69));
				mText0.setBackgroundResource(R.drawable.leftnochoose);
				mText0.setTextColor(Color.rgb(61, 171, 69));
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Matches the full "category——subcategory" string exactly, in order, and the first match wins;
	 * null or any unlisted value gives ic_launcher. For example, "运动——篮球" yields
	 * R.drawable.lanqiu. initView2 trims the value before calling, while the other tabs pass it as
	 * stored.
	 */
	public int getPic(final String sort) {
		int pic = R.drawable.ic_launcher;
		if ("学习——自习".equals(sort)) {
			pic = R.drawable.zixi;
		} else if ("学习——考研".equals(sort)) {
			pic = R.drawable.kaoyan;
		} else if ("学习——口语".equals(sort)) {
			pic = R.drawable.kouyu;
		} else if ("学习——雅思".equals(sort)) {
			pic = R.drawable.yasi;
		} else if ("学习——托福".equals(sort)) {
			pic = R.drawable.tuofu;
		} else if ("学习——GRE".equals(sort)) {
			pic = R.drawable.gre;
		} else if ("学习——四六级".equals(sort)) {
			pic = R.drawable.siliuji;
		} else if ("学习——高数".equals(sort)) {
			pic = R.drawable.gaoshu;
		} else if ("学习——考前复习".equals(sort)) {
			pic = R.drawable.fuxi;
		} else if ("学习——驾照".equals(sort)) {
			pic = R.drawable.jiazhao;
		} else if ("学习——其它".equals(sort)) {
			pic = R.drawable.xuexi;
		} else if ("运动——羽毛球".equals(sort)) {
			pic = R.drawable.yumaoqiu;
		} else if ("运动——乒乓球".equals(sort)) {
			pic = R.drawable.pingpangqiu;
		} else if ("运动——网球".equals(sort)) {
			pic = R.drawable.wangqiu;
		} else if ("运动——篮球".equals(sort)) {
			pic = R.drawable.lanqiu;
		} else if ("运动——台球".equals(sort)) {
			pic = R.drawable.taiqiu;
		} else if ("运动——轮滑".equals(sort)) {
			pic = R.drawable.lunhua;
		} else if ("运动——游泳".equals(sort)) {
			pic = R.drawable.youyong;
		} else if ("运动——健身".equals(sort)) {
			pic = R.drawable.jianshen;
		} else if ("运动——足球".equals(sort)) {
			pic = R.drawable.zuqiu;
		} else if ("运动——排球".equals(sort)) {
			pic = R.drawable.paiqiu;
		} else if ("运动——其它".equals(sort)) {
			pic = R.drawable.yundong;
		} else if ("运动——跑步".equals(sort)) {
			pic = R.drawable.paobu;
		} else if ("美食——农家乐".equals(sort)) {
			pic = R.drawable.nongjiale;
		} else if ("美食——烧烤".equals(sort)) {
			pic = R.drawable.shaokao;
		} else if ("美食——自助".equals(sort)) {
			pic = R.drawable.zizhu;
		} else if ("美食——火锅".equals(sort)) {
			pic = R.drawable.huoguo;
		} else if ("美食——海鲜".equals(sort)) {
			pic = R.drawable.haixian;
		} else if ("美食——西餐".equals(sort)) {
			pic = R.drawable.xican;
		} else if ("美食——日本料理".equals(sort)) {
			pic = R.drawable.ribenliaoli;
		} else if ("美食——韩国料理".equals(sort)) {
			pic = R.drawable.hanguoliaoli;
		} else if ("美食——香锅烤鱼".equals(sort)) {
			pic = R.drawable.xiangguokaoyu;
		} else if ("美食——麻辣烫".equals(sort)) {
			pic = R.drawable.malatang;
		} else if ("美食——其它".equals(sort)) {
			pic = R.drawable.meishi;
		} else if ("娱乐——逛街".equals(sort)) {
			pic = R.drawable.guangjie;
		} else if ("娱乐——电子竞技".equals(sort)) {
			pic = R.drawable.dianjing;
		} else if ("娱乐——桌游".equals(sort)) {
			pic = R.drawable.zhuoyou;
		} else if ("娱乐——电影".equals(sort)) {
			pic = R.drawable.dianying;
		} else if ("娱乐——KTV".equals(sort)) {
			pic = R.drawable.ktv;
		} else if ("娱乐——联谊".equals(sort)) {
			pic = R.drawable.lianyi;
		} else if ("娱乐——密室逃脱".equals(sort)) {
			pic = R.drawable.mishi;
		} else if ("娱乐——其它".equals(sort)) {
			pic = R.drawable.yule;
		} else if ("户外——真人cs".equals(sort)) {
			pic = R.drawable.zhenrencs;
		} else if ("户外——跑男".equals(sort)) {
			pic = R.drawable.paonan;
		} else if ("户外——爬山".equals(sort)) {
			pic = R.drawable.pashan;
		} else if ("户外——骑行".equals(sort)) {
			pic = R.drawable.qixing;
		} else if ("户外——旅游".equals(sort)) {
			pic = R.drawable.lvxing;
		} else if ("户外——漂流".equals(sort)) {
			pic = R.drawable.piaoliu;
		} else if ("户外——攀岩".equals(sort)) {
			pic = R.drawable.panyan;
		} else if ("户外——野营".equals(sort)) {
			pic = R.drawable.yeying;
		} else if ("户外——钓鱼".equals(sort)) {
			pic = R.drawable.diaoyu;
		} else if ("户外——探险".equals(sort)) {
			pic = R.drawable.tanxian;
		} else if ("户外——其它".equals(sort)) {
			pic = R.drawable.huwai;
		} else if ("特色主题——表白".equals(sort)) {
			pic = R.drawable.biaobai;
		} else if ("特色主题——生日祝福".equals(sort)) {
			pic = R.drawable.shengri;
		} else if ("特色主题——大型晚会".equals(sort)) {
			pic = R.drawable.wanhui;
		} else if ("特色主题——毕业季".equals(sort)) {
			pic = R.drawable.biyeji;
		} else if ("特色主题——毕业旅行".equals(sort)) {
			pic = R.drawable.biyelvxing;
		} else if ("特色主题——其它".equals(sort)) {
			pic = R.drawable.tese;
		} else if ("其它——社团活动".equals(sort)) {
			pic = R.drawable.shetuan;
		} else if ("其它——其它".equals(sort)) {
			pic = R.drawable.qita;
		} else {
			pic = R.drawable.ic_launcher;
		}
		return pic;
	}

	private TextView[] toolsTextViews;
	private LinearLayout linear;
	private Button add_tv;
	/**
	 * Loaded by findAllActivityIDs. Row 0 holds others' activities, row 1 joined ones and row 2
	 * the user's own, as read by updateOtherPub, updateIpcp and updateMyPub. The whole array is
	 * null when the DAO finds nothing.
	 */
	private String[][] ActivityID;

	/**
	 * Result of the last non-null filtered query; only row 0 is read.
	 */
	private String[][] sortActivityID;

	private List diffSortsList;
	private String[] diffSorts;
	/**
	 * Default labels, also used to fill slots that the stored sorts do not take.
	 */
	private String[] namesInit = { "自习", "四六级", "篮球", "健身", "烧烤", "电影",
			"联谊", "旅游", "表白" };
	/**
	 * Always nine entries, because every later assignment keeps that length. toolsTextViews and
	 * colormark are sized from it, so index loops across all three stay in bounds.
	 */
	private String[] names ={"","","","","","","","",""};
	/**
	 * Index of the last clicked label.
	 */
	private int activity_name = 0;
	private int isOtherpubSorting = 0;// 0代表未按类别筛选 1代表按点击的类别筛选

	public void initActivityInfos() {

		ActivityID = activityIDdao.findAllActivityIDs(); // 所有的活动ID,它是二维数组

		ActivitySortsFromOthers = activityIDdao.findSortsFromOthers();

		// With no IDs at all, only the default labels are shown, and the three row tables keep
		// whatever they held.
		if (ActivityID == null) {
			Toast.makeText(this, "暂无 活动", Toast.LENGTH_SHORT).show();
			Log.e(tag + ".initActivityInfos", "ActivityID 全为空");
			names = new String[] { "自习", "四六级", "篮球", "健身", "烧烤", "电影",
					"联谊", "旅游", "表白" };
			updateLabels();
		} else {
			if (ActivitySortsFromOthers != null) {

				final int sortsCount = ActivitySortsFromOthers.length; // 不重复的别人发布活动的类别的个数
				names = new String[] { "", "", "", "", "", "", "",
						"", "" };
				 
                // With fewer than nine sorts, each sort is split on "——" and its second part
                // shown. Because "其它" occurs under every category, it is shown as "category/其它" to
                // tell the categories apart. For example, ["学习——自习","户外——其它"] gives names[0]="自习"
                // and names[1]="户外/其它".
                if(sortsCount < names.length)
                {
                	for (int i = 0; i < sortsCount; i++) {
    					String[] sortsplit = ActivitySortsFromOthers[i]
    							.split("——");

    					// Each stored sort must contain "——", otherwise sortsplit has no index 1.
    					names[i] = sortsplit[1];

    					if(names[i].equals("其它")){
    						names[i] = sortsplit[0]+"/"+sortsplit[1];
    					}
    				}
                	// The remaining slots are filled from the list StringArrayCompare.romove
                	// returns for namesInit and names. The fill loop reads names.length -
                	// sortsCount entries of it, for example seven when sortsCount is 2, so at
                	// least that many are needed.
                	diffSortsList = StringArrayCompare
    						.romove(StringArrayCompare.toArrayList(namesInit),
    								StringArrayCompare.toArrayList(names));
    				diffSorts = (String[]) diffSortsList
    						.toArray(new String[diffSortsList.size()]);

    				for (int i = 0; i < (names.length - sortsCount); i++) {
    					names[sortsCount + i] = diffSorts[i];
    				}
                }else{
                	// With nine or more sorts, only the first nine become labels.
                	for (int i = 0; i < names.length; i++) {
    					String[] sortsplit = ActivitySortsFromOthers[i]
    							.split("——");

    					names[i] = sortsplit[1];
    					if(names[i].equals("其它")){
    						names[i] = sortsplit[0]+"/"+sortsplit[1];
    					}
    				}
                }
			 

				updateLabels();

			} else {
				names = new String[] { "自习", "四六级", "篮球", "健身", "烧烤",
						"电影", "联谊", "旅游", "表白" };
				updateLabels();
			}

			// All three tables are rebuilt from the same ActivityID just loaded.
			updateOtherPub();
			updateIpcp();
			updateMyPub();

		}
	}

	/**
	 * Rebuilds the unfiltered others table from ActivityID[0] without touching the list view;
	 * initView0 must run afterwards to show the change.
	 */
	public void updateOtherPub() {
		if (ActivityID[0] == null || ActivityID[0].length == 0) {
			Toast.makeText(this, "暂无 别人发起的活动", Toast.LENGTH_SHORT).show();
		} else {

			final int Counts = ActivityID[0].length;
			// Creates a String[Counts][7].
			othersPubActivityInfos = (String[][]) Array.newInstance(
					String.class, Counts, 7);

			for (int i = 0, length = othersPubActivityInfos.length; i < Counts; i++) {

				// The result is used without a null check, so every ID in ActivityID[0] needs a
				// stored base-info record.
				ActicityBaseInfos acticityBaseInfos0 = activityInfosDao
						.findActivityBaseInfo(ActivityID[0][i]);

				othersPubActivityInfos[i][0] = acticityBaseInfos0.launcherUserPortrait; // 头像
				othersPubActivityInfos[i][1] = acticityBaseInfos0.activity_theme; // 主题描述
				othersPubActivityInfos[i][2] = acticityBaseInfos0.activity_time; // 时间
				othersPubActivityInfos[i][3] = acticityBaseInfos0.activity_place; // 地点
				othersPubActivityInfos[i][4] = acticityBaseInfos0.activity_personNum; // 人数
				othersPubActivityInfos[i][5] = acticityBaseInfos0.activity_message; // 描述
				othersPubActivityInfos[i][6] = acticityBaseInfos0.activity_sort; // 活动类型

			}

		}
	}

	public void updateIpcp() {
		// With no joined IDs, the previous table is kept as is.
		if (ActivityID[1] == null || ActivityID[1].length == 0) {
		} else {

			final int Counts = ActivityID[1].length;
			IParticipatePubActivityInfos = (String[][]) Array.newInstance(
					String.class, Counts, 7);

			for (int i = 0, length = IParticipatePubActivityInfos.length; i < Counts; i++) {

				ActicityBaseInfos acticityBaseInfos1 = activityInfosDao
						.findActivityBaseInfo(ActivityID[1][i]);

				IParticipatePubActivityInfos[i][0] = acticityBaseInfos1.launcherUserPortrait; // 头像
				IParticipatePubActivityInfos[i][1] = acticityBaseInfos1.activity_theme; // 主题描述
				IParticipatePubActivityInfos[i][2] = acticityBaseInfos1.activity_time; // 时间
				IParticipatePubActivityInfos[i][3] = acticityBaseInfos1.activity_place; // 地点
				IParticipatePubActivityInfos[i][4] = acticityBaseInfos1.activity_personNum; // 人数
				IParticipatePubActivityInfos[i][5] = acticityBaseInfos1.activity_message; // 描述
				IParticipatePubActivityInfos[i][6] = acticityBaseInfos1.activity_sort; // 活动类型

			}

		}
	}

	public void updateMyPub() {
		// With no published IDs, the previous table is kept as is.
		if (ActivityID[2] == null || ActivityID[2].length == 0) {
		} else {

			final int Counts = ActivityID[2].length;
			MyPubActivityInfos = (String[][]) Array.newInstance(String.class,
					Counts, 7);

			for (int i = 0, length = MyPubActivityInfos.length; i < Counts; i++) {

				ActicityBaseInfos acticityBaseInfos2 = activityInfosDao
						.findActivityBaseInfo(ActivityID[2][i]);

				MyPubActivityInfos[i][0] = acticityBaseInfos2.launcherUserPortrait; // 头像
				MyPubActivityInfos[i][1] = acticityBaseInfos2.activity_theme; // 主题描述
				MyPubActivityInfos[i][2] = acticityBaseInfos2.activity_time; // 时间
				MyPubActivityInfos[i][3] = acticityBaseInfos2.activity_place; // 地点
				MyPubActivityInfos[i][4] = acticityBaseInfos2.activity_personNum; // 人数
				MyPubActivityInfos[i][5] = acticityBaseInfos2.activity_message; // 描述
				MyPubActivityInfos[i][6] = acticityBaseInfos2.activity_sort; // 活动类型

			}

		}
	}

	public void updateLabels() {
		// Recreating colormark clears every filter selection whenever the labels are rebuilt.
		colormark = new int[names.length];
		// The old labels and the button are removed first, so re-adding them keeps "更多" after the
		// nine labels.
		linear.removeView(add_tv);
		for (int i = 0; i < names.length; i++) {
			linear.removeView(toolsTextViews[i]);
		}
		for (int i = 0; i < names.length; i++) {
			TextView textview = new TextView(this);
			textview.setId(i);
			textview.setText(names[i]);
			textview.setTextColor(getResources().getColor(
					R.color.top_bar_normal_bg));
			textview.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.textview_bg));
			textview.setTextSize(15f);
			textview.setOnClickListener(on);

			toolsTextViews[i] = textview;
			linear.addView(textview);
		}
		add_tv = new Button(this);
		add_tv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textview_bg));
		add_tv.setText("更多");
		add_tv.setTextSize(15f);
		add_tv.setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
		add_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DateMainActivity.this,
						MainActivityTree.class);
				startActivity(intent);
			}
		});
		linear.addView(add_tv);
	}

	private View.OnClickListener on = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity_name = v.getId();
			// The label is toggled first and the new state checked after, so only a click that
			// selects a label runs the existence check; a deselecting click skips it.
			changeTextColor(activity_name);
			if (colormark[activity_name] == 1) {
				String clickedLabelString = toolsTextViews[activity_name].getText().toString();
				String[] clickedLabelStringS = new String [1];
				
				// Converts the display label into the query pattern: "户外/其它" becomes "%户外——其它" and
				// "篮球" becomes "%篮球".
				if(clickedLabelString.indexOf("/")!= -1)
				{
					String[] labelsplit = clickedLabelString.split("/");
					clickedLabelString = labelsplit[0]+"——"+labelsplit[1];
					clickedLabelStringS[0] = "%"+clickedLabelString;
				}else{
					System.out.println(clickedLabelString+"不包含点连接符");
					clickedLabelStringS[0] = "%"+clickedLabelString;
				}

				// When nothing matches, the label is toggled back off, so it ends unselected and
				// does not join the combined filter.
				if(activityIDdao.findSomeSortActivityIDs(clickedLabelStringS)==null){
					 Toast.makeText(DateMainActivity.this,
						"暂无 " + toolsTextViews[activity_name].getText().toString()+ " 类别的活动", Toast.LENGTH_SHORT).show();
					 changeTextColor(activity_name);
				}else{
					
				}
			} else {

			}
			// The others list is refiltered on every label click, whatever the outcome above.
			updateClicktagActivityDataArray();

		}
	};

	/**
	 * Rebuilds othersPubActivityInfos from the currently selected labels and redraws tab 0. With
	 * no selection it falls back to every ID in ActivityID[0].
	 */
	public void updateClicktagActivityDataArray() {

		int lightnNum = 0;

		// For colormark {1,0,1,0,0,0,0,0,0}, lightnNum becomes 2.
		for (int i = 0; i < colormark.length; i++) {
			if (colormark[i] == 1) {
				lightnNum += 1;

			}
		}

		if (lightnNum != 0) {

			int lightnIdx = 0;

			int[] lightnIdxArray = new int[lightnNum];

			// Continuing that example, lightnIdxArray becomes {0,2}.
			for (int i = 0; i < colormark.length; i++) {
				if (colormark[i] == 1) {
					lightnIdxArray[lightnIdx] = i;
					lightnIdx += 1;
				}
			}

			String[] sortString = new String[lightnNum];
			// Each selected label is turned into a pattern with the same conversion the listener
			// on uses.
			for (int j = 0; j < lightnNum; j++) {
				String clickedLabelString = toolsTextViews[lightnIdxArray[j]].getText().toString();
				if(clickedLabelString.indexOf("/")!= -1)
				{
					String[] labelsplit = clickedLabelString.split("/");
					clickedLabelString = labelsplit[0]+"——"+labelsplit[1];
					sortString[j] = "%"+clickedLabelString;
				}else{
					sortString[j] = "%"+clickedLabelString;
				}
				
			}
			// When the combined patterns match nothing, the unfiltered list is shown, while the
			// selected labels stay highlighted.
			if(activityIDdao.findSomeSortActivityIDs(sortString)==null){
				 Toast.makeText(DateMainActivity.this,
					"暂无 所选条件类别 的活动", Toast.LENGTH_SHORT).show();
				 isOtherpubSorting = 0;
				 updateOtherPub();
				 initView0();
			}else{
				
				// Setting isOtherpubSorting to 1 tells initView0's click handler to read IDs from
				// sortActivityID[0].
				this.sortActivityID = activityIDdao.findSomeSortActivityIDs(sortString);
				isOtherpubSorting = 1;

				// When row 0 is null, the table and the list keep their previous contents.
				if (sortActivityID[0] == null) {
					Toast.makeText(DateMainActivity.this,
							"暂无 " + sortString + " 类别人发起的活动", Toast.LENGTH_SHORT)
							.show();
				} else {
					final int Counts = sortActivityID[0].length;
					othersPubActivityInfos = (String[][]) Array.newInstance(
							String.class, Counts, 7);
							for (int i = 0, length = othersPubActivityInfos.length; i < Counts; i++) {
		
								ActicityBaseInfos acticityBaseInfos0 = activityInfosDao
										.findActivityBaseInfo(sortActivityID[0][i]);
		
								othersPubActivityInfos[i][0] = acticityBaseInfos0.launcherUserPortrait; // 头像
								othersPubActivityInfos[i][1] = acticityBaseInfos0.activity_theme; // 主题描述
								othersPubActivityInfos[i][2] = acticityBaseInfos0.activity_time; // 时间
								othersPubActivityInfos[i][3] = acticityBaseInfos0.activity_place; // 地点
								othersPubActivityInfos[i][4] = acticityBaseInfos0.activity_personNum; // 人数
								othersPubActivityInfos[i][5] = acticityBaseInfos0.activity_message; // 描述
								othersPubActivityInfos[i][6] = acticityBaseInfos0.activity_sort; // 活动类型
		
							}
					initView0();
				}

			}
		} else {
			// No label selected, so the table is rebuilt from all of ActivityID[0].
			isOtherpubSorting = 0;
			if (ActivityID[0] == null || ActivityID[0].length == 0) {
				Toast.makeText(this, "暂无 别人发起的活动", Toast.LENGTH_SHORT).show();
			} else {

				final int Counts = ActivityID[0].length;
				othersPubActivityInfos = (String[][]) Array.newInstance(
						String.class, Counts, 7);

				for (int i = 0, length = othersPubActivityInfos.length; i < Counts; i++) {

					ActicityBaseInfos acticityBaseInfos0 = activityInfosDao
							.findActivityBaseInfo(ActivityID[0][i]);

					othersPubActivityInfos[i][0] = acticityBaseInfos0.launcherUserPortrait; // 头像
					othersPubActivityInfos[i][1] = acticityBaseInfos0.activity_theme; // 主题描述
					othersPubActivityInfos[i][2] = acticityBaseInfos0.activity_time; // 时间
					othersPubActivityInfos[i][3] = acticityBaseInfos0.activity_place; // 地点
					othersPubActivityInfos[i][4] = acticityBaseInfos0.activity_personNum; // 人数
					othersPubActivityInfos[i][5] = acticityBaseInfos0.activity_message; // 描述
					othersPubActivityInfos[i][6] = acticityBaseInfos0.activity_sort; // 活动类型

				}
				initView0();
			}
		}
	}

	/**
	 * Flips one label between selected and unselected styling and keeps colormark limited to 0 and
	 * 1.
	 */
	private void changeTextColor(int id) {
		if (colormark[id] == 0) {
			toolsTextViews[id].setTextColor(Color.WHITE);
			toolsTextViews[id].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.textview_bg_change));
			colormark[id] = 1;

		} else {
			toolsTextViews[id].setTextColor(getResources().getColor(
					R.color.top_bar_normal_bg));
			toolsTextViews[id].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.textview_bg));
			colormark[id] = 0;
		}
	}

	/**
	 * Each call registers a fresh refresh listener and, when rows exist, builds a new adapter over
	 * list2.
	 */
	private void initView2() {
		datalist2 = (ListView) view2.findViewById(R.id.date_ipublish_dataList);
		final SwipeRefreshLayout mSwipeLayout = (SwipeRefreshLayout) view2
				.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// 触发下拉刷新的动作
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mSwipeLayout.setRefreshing(true);
				// After 3000 ms, init_op(2) runs and the spinner stops. init_op only starts the
				// network requests, so their replies update the list later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						init_op(2);
						mSwipeLayout.setRefreshing(false);
					}
				}, 3000);
			}
		});

		// With no rows, any adapter set earlier is left in place.
		if (MyPubActivityInfos == null || MyPubActivityInfos.length == 0) {
		} else {

			list2.clear();

			for (int i = 0; i < MyPubActivityInfos.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				// "pic" holds the drawable id as a decimal string, which SimpleAdapter parses as a
				// resource id when binding it to an ImageView.
				map.put("pic",
						String.valueOf(getPic(MyPubActivityInfos[i][6].trim())));
				map.put("title", MyPubActivityInfos[i][1]);
				map.put("time", MyPubActivityInfos[i][2]);
				map.put("address", MyPubActivityInfos[i][3]);
				map.put("number", MyPubActivityInfos[i][4]);
				map.put("sort", MyPubActivityInfos[i][6]);
				list2.add(map);
				
			}
			// The key array and the view-id array pair up by position.
			simpleadapter2 = new SimpleAdapter(this, list2,
					R.layout.date_activity_listitem, new String[] { "pic",
							"title", "address", "time", "number", "sort" },
					new int[] { R.id.date_listitem_pic,
							R.id.date_listitem_title, R.id.date_listitem_address,
							R.id.date_listitem_time,
							R.id.date_listitem_numberOfPeople,
							R.id.date_listitem_activitySort});
			datalist2.setAdapter(simpleadapter2);
			datalist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The clicked position indexes ActivityID[2] directly, because the rows were
					// built in that same order.
					pagerNumber = 3;
					Intent intent = new Intent(DateMainActivity.this, ScanActivity.class);
					intent.putExtra("ipubId", ActivityID[2][arg2]);
					startActivity(intent);			
				}});
						
		}
	}

	/**
	 * Same flow as initView2, for the joined table and tab 1.
	 */
	private void initView1() {
		datalist1 = (ListView) view1.findViewById(R.id.date_iparticipate_dataList);
		final SwipeRefreshLayout mSwipeLayout = (SwipeRefreshLayout) view1
				.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// 触发下拉刷新的动作
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mSwipeLayout.setRefreshing(true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						init_op(1);
						mSwipeLayout.setRefreshing(false);
					}
				}, 3000);
			}
		});
		if (IParticipatePubActivityInfos == null
				|| IParticipatePubActivityInfos.length == 0) {
		} else {

			list1.clear();

			for (int i = 0; i < IParticipatePubActivityInfos.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("pic",
						String.valueOf(getPic(IParticipatePubActivityInfos[i][6])));
				map.put("title", IParticipatePubActivityInfos[i][1]);
				map.put("time", IParticipatePubActivityInfos[i][2]);
				map.put("address", IParticipatePubActivityInfos[i][3]);
				map.put("number", IParticipatePubActivityInfos[i][4]);
				map.put("sort", IParticipatePubActivityInfos[i][6]);
				list1.add(map);

			}

			simpleadapter1 = new SimpleAdapter(this, list1,
					R.layout.date_activity_listitem, new String[] { "pic",
							"title", "address", "time", "number", "sort" },
					new int[] { R.id.date_listitem_pic,
							R.id.date_listitem_title, R.id.date_listitem_address,
							R.id.date_listitem_time,
							R.id.date_listitem_numberOfPeople,
							R.id.date_listitem_activitySort});
			datalist1.setAdapter(simpleadapter1);
			
			//设置ListView的点击监听
			datalist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					pagerNumber = 2;
					Intent intent = new Intent(DateMainActivity.this, ScanActivity.class);
					// The position indexes ActivityID[1], the array the rows were built from.
					intent.putExtra("iparId", ActivityID[1][arg2]);			//put以后，传递到浏览活动的界面
					startActivity(intent);				
				}});
		}
	}

	/**
	 * Same flow as initView2, for the others table and tab 0, whose rows may be filtered.
	 */
	private void initView0() {
		datalist0 = (ListView) view0.findViewById(R.id.date_other_dataList);
		final SwipeRefreshLayout mSwipeLayout = (SwipeRefreshLayout) view0
				.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		 
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mSwipeLayout.setRefreshing(true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						init_op(0);
						mSwipeLayout.setRefreshing(false);
					}
				}, 3000);
			}
		});
		
		if (othersPubActivityInfos == null || othersPubActivityInfos.length == 0) {
		} else {

			list0.clear();
		
			for (int i = 0; i < othersPubActivityInfos.length; i++) {
				Map<String, String> map = new HashMap<String, String>();                  
				map.put("pic",
						String.valueOf(getPic(othersPubActivityInfos[i][6])));
				map.put("title", othersPubActivityInfos[i][1]);
				map.put("time", othersPubActivityInfos[i][2]);
				map.put("address", othersPubActivityInfos[i][3]);
				map.put("number", othersPubActivityInfos[i][4]);
				map.put("sort", othersPubActivityInfos[i][6]);
				list0.add(map);

			}

			simpleadapter0 = new SimpleAdapter(DateMainActivity.this, list0,
					R.layout.date_activity_listitem, new String[] { "pic",
							"title", "address", "time", "number", "sort" },
					new int[] { R.id.date_listitem_pic,
							R.id.date_listitem_title, R.id.date_listitem_address,
							R.id.date_listitem_time,
							R.id.date_listitem_numberOfPeople,
							R.id.date_listitem_activitySort});
			datalist0.setAdapter(simpleadapter0);

			//设置ListView的点击监听
			datalist0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					pagerNumber = 1;
					Intent intent = new Intent(DateMainActivity.this, ScanActivity.class);
					// The ID is read from the array the table was built from: ActivityID[0] when
					// unfiltered, sortActivityID[0] when filtered.
					if(isOtherpubSorting == 0){
						intent.putExtra("otherId", ActivityID[0][arg2]);			//put以后，传递到浏览活动的界面	
					}else{
						intent.putExtra("otherId", sortActivityID[0][arg2]);		//put以后，传递到浏览活动的界面
					}
					
					startActivity(intent);				
				}});
		}

	}

	/**
	 * Closes the activity, like the header's back label.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * True only when count is zero.
	 */
	public boolean isListView(int count) {
		return count == 0;
	}

	/**
	 * Opens PublishActivity.
	 */
	public void add(View v) {
		Intent intent = new Intent(this, PublishActivity.class);
		startActivity(intent);
	}

	/**
	 * Each case starts its async requests and then immediately rebuilds from the local database,
	 * before any reply arrives; the replies update again in their own handlers. initActivityInfos
	 * resets colormark through updateLabels, so updateClicktagActivityDataArray sees no selection,
	 * and a pull-to-refresh clears label filters.
	 */
	public void init_op( int number) {
		switch (number) {
		case 0:
			loadotherpubactivity();
			loadactivityjoininfo();
			initActivityInfos();
			updateClicktagActivityDataArray();
			
			initView0();
			break;
		case 1:
			loadoImjoinactivity();
			loadactivityjoininfo();
			initActivityInfos();
			updateClicktagActivityDataArray();
			initView1();
			break;
		case 2:
			loadoImpubactivity();
			loadactivityjoininfo();
			initActivityInfos();
			updateClicktagActivityDataArray();
			initView2();
			break;
		}
	}

	 public void refresh_op() {

	 }

	/**
	 * The swipe layouts get their own anonymous listeners in initView0, initView1 and initView2;
	 * this method is not registered with any of them in this class.
	 */
	@Override
	public void onRefresh() {
  	}
	
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		private String addstring;
		private String[] diffSorts2;
		private List diffSortsList2;
		@Override
		public void onReceive(Context context, Intent intent) {// 接收所选的活动类别
			// Nothing happens when the "add" extra is absent.
			addstring=intent.getStringExtra("add");
			if(addstring !=null ){
				// split takes a regex, so "." matches any character, and the separator is any
				// character followed by "//". The part before the first separator is skipped,
				// because the copy loop starts at 1.
				String[] add=addstring.split(".//");
				// The leftover labels are computed from names before names is overwritten below.
				diffSortsList2 = StringArrayCompare.romove(StringArrayCompare.toArrayList(names),
						StringArrayCompare.toArrayList(add));
				diffSorts2= (String[])diffSortsList2.toArray(new String[diffSortsList2.size()]);
				if(add.length != 1){
					// With three parts, count is 2: names[0] and names[1] take add[1] and add[2],
					// and the following slots take diffSorts2 entries until either runs out. Any
					// slots left after that keep their old labels.
					int count = Math.min(add.length - 1, names.length);
					int i;
					for( i=1;i<=count;i++ ){
						names[i-1]=add[i];
					}
					for(i=count;i<names.length && (i-count)<diffSorts2.length;i++){
						names[i]=diffSorts2[i-count];
					}	
				}else{
					// A single part means no categories were sent, so the labels are left
					// unchanged.
					return ;
				}	
			// After relabeling, label 0 is marked selected and the filter is applied, so tab 0
			// shows the first received category.
			updateLabels();
			toolsTextViews[0].setTextColor(Color.WHITE);
			toolsTextViews[0].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.textview_bg_change));
			colormark[0] =1;
			updateClicktagActivityDataArray();
		 
			}
		}
	};
	private int[] addcolormark=new int[0];
	private TextView[] addtoolsTextViews =new TextView[0];

	/**
	 * Sends every activity ID from the info table to the server and stores the participant users
	 * it returns.
	 */
	public void loadactivityjoininfo(){
		 ActivitisIDDAO  iddao = new ActivitisIDDAO(this);
		 String[] activityid = iddao.findAllActivityIDsFromInfoTable();
		 if(activityid!=null){
			 String activityID = "";
			 for(int i = 0 ; i < activityid.length ;i++){
				 // For ["a1","a2"], the loop builds "a1-a2-", and the trailing hyphen is cut off
				 // below.
				 activityID += activityid[i]+"-";
			 }
			 activityID = activityID.substring(0,activityID.length()-1);
		 AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/Getactivityinfo";
			RequestParams params = new RequestParams();
			params.put("activityID", activityID);
			params.setContentEncoding("UTF-8");
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					// A body of "0" leaves local data unchanged.
					if(arg2.equals("0")){
					}else{
						PartcpUserIdDao  activitydao = new PartcpUserIdDao(DateMainActivity.this);
						JSONArray json = JSONArray.fromObject(arg2);
						for(int i=0 ; i < json.size() ; i++ ){
						JSONObject jsonobj = JSONObject.fromObject(json.get(i));
						String activityid = null;
						try{
							// json-lib's getString throws when the key is missing, so entries
							// without "activityid" are skipped.
							activityid = jsonobj.getString("activityid");		
						}catch(Exception e){
							continue;
						}
						// "usrid" holds a JSON array of user objects with "uid", "nichen" and
						// "avatar".
						JSONArray useridArray = JSONArray.fromObject(jsonobj.getString("usrid"));
							// For an activity already known, only users not yet stored for it are
							// saved, so repeated replies do not duplicate rows; otherwise every
							// user is saved.
							if(activitydao.findActivityId(activityid)){
								for(int j=0;j<useridArray.size();j++){
									JSONObject obj = JSONObject.fromObject(useridArray.getString(j));
									if(activitydao.findActivityPartcpUserId(activityid, obj.getString("uid"))){
										obj.clear();
									}else{
										activitydao.savePartcpUserIdDao(activityid, obj.getString("nichen"), obj.getString("avatar"), obj.getString("uid"));
										obj.clear();
									}
								}				
							}else{
								for(int j=0;j<useridArray.size();j++){
									JSONObject obj = JSONObject.fromObject(useridArray.getString(j));
									activitydao.savePartcpUserIdDao(activityid, obj.getString("nichen"), obj.getString("avatar"), obj.getString("uid"));
									obj.clear();
								}
							}
							useridArray.clear();
						jsonobj.clear();
						}
						json.clear();
					}	
				}
				
			});
		 }   
	}
	/**
	 * Fetches activities others published for the current user name, stores the new ones, and
	 * redraws tab 0.
	 */
	public void loadotherpubactivity(){
		 AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/OtherpubActivity";
			RequestParams params = new RequestParams();
			params.put("usrid", DemoApplication.getInstance().getUserName());   
			params.setContentEncoding("UTF-8");
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					if(arg2.equals("0")){
					}else{
						 ActivityInfosDao  activitydao = new ActivityInfosDao(DateMainActivity.this);
						 ActivitisIDDAO  iddao = new ActivitisIDDAO(DateMainActivity.this);
						JSONArray json = JSONArray.fromObject(arg2);
						boolean saved = false;
						for(int i=0 ; i < json.size() ; i++ ){
						JSONObject jsonobj = JSONObject.fromObject(json.get(i));
						String activityId = null;
						try{
							activityId = jsonobj.getString("activityId");		
						}catch(Exception e){
							continue;
						}
						// The base-info lookup serves as an existence check. A new activity has
						// all its fields saved, its ID recorded in the others list, and saved set.
						if(activitydao.findActivityBaseInfo(activityId)==null){//判断某一活动是否已经被存
							activitydao.saveActivityBasinfo(activityId, jsonobj.getString("launcherUserId"), jsonobj.getString("launcherUserPortrait")
									, jsonobj.getString("launcherUserSex"), jsonobj.getString("activitySort"), jsonobj.getString("activityTheme")
									, jsonobj.getString("activityTime"), jsonobj.getString("activityPlace"), jsonobj.getString("activityPersonNum")
									, jsonobj.getString("activityMessage"), jsonobj.getString("groupid"), jsonobj.getString("publishTime")
									, jsonobj.getString("partnerSex"), jsonobj.getString("partnerAge"), jsonobj.getString("partnerXingzuo")
									, jsonobj.getString("partnerHeight"), jsonobj.getString("partnerWeight"), jsonobj.getString("partnerDegree")
									, jsonobj.getString("partnerSchools"), jsonobj.getString("partnerDepart"), jsonobj.getString("partnerYear")
									, jsonobj.getString("partnerEmotionalstate"), jsonobj.getString("partnerHometownP"), jsonobj.getString("partnerHometownC")
									, jsonobj.getString("partnerHometownA"), jsonobj.getString("partnerLocationP") , jsonobj.getString("partnerLocationC")
									, jsonobj.getString("partnerLocationA"));
							iddao.saveOthersPubActivityId(DemoApplication.getInstance().getUserName(), activityId, jsonobj.getString("activitySort")
													,jsonobj.getString("publishTime"));
							saved = true;
							
						}else{
							// For a known activity, the ID is added to the others list only when
							// missing, so it appears there once even if its base info arrived
							// through another list.
							if(iddao.findActivityIdfromOtherPub(activityId)){

							}else{
								iddao.saveOthersPubActivityId(DemoApplication.getInstance().getUserName(), activityId, jsonobj.getString("activitySort")
										,jsonobj.getString("publishTime"));
							}
						}
						
						jsonobj.clear();
						}
						// New entries rebuild the labels (clearing filters) and all three tables.
						// ActivityID is then reloaded and the filter reapplied to redraw tab 0.
						if(saved){
							initActivityInfos();
						}
						ActivityID = activityIDdao.findAllActivityIDs();
						updateClicktagActivityDataArray();
					}	
				}
			});
	}
	/**
	 * Same storing flow for activities the user joined, recording IDs in the joined list; only tab
	 * 1 is redrawn.
	 */
	public void loadoImjoinactivity(){
		 AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/ImjoinActivity";
			RequestParams params = new RequestParams();
			params.put("usrid", DemoApplication.getInstance().getUserName());
			params.setContentEncoding("UTF-8");
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					if(arg2.equals("0")){
					}else{
						 ActivityInfosDao  activitydao = new ActivityInfosDao(DateMainActivity.this);
						 ActivitisIDDAO  iddao = new ActivitisIDDAO(DateMainActivity.this);
						JSONArray json = JSONArray.fromObject(arg2);

						for(int i=0 ; i < json.size() ; i++ ){
						JSONObject jsonobj = JSONObject.fromObject(json.get(i));
						String activityId = null;
						try{
							activityId = jsonobj.getString("activityId");		
						}catch(Exception e){
							continue;
						}
						if(activitydao.findActivityBaseInfo(activityId)==null){//判断某一活动是否已经被存
							activitydao.saveActivityBasinfo(activityId, jsonobj.getString("launcherUserId"), jsonobj.getString("launcherUserPortrait")
									, jsonobj.getString("launcherUserSex"), jsonobj.getString("activitySort"), jsonobj.getString("activityTheme")
									, jsonobj.getString("activityTime"), jsonobj.getString("activityPlace"), jsonobj.getString("activityPersonNum")
									, jsonobj.getString("activityMessage"), jsonobj.getString("groupid"), jsonobj.getString("publishTime")
									, jsonobj.getString("partnerSex"), jsonobj.getString("partnerAge"), jsonobj.getString("partnerXingzuo")
									, jsonobj.getString("partnerHeight"), jsonobj.getString("partnerWeight"), jsonobj.getString("partnerDegree")
									, jsonobj.getString("partnerSchools"), jsonobj.getString("partnerDepart"), jsonobj.getString("partnerYear")
									, jsonobj.getString("partnerEmotionalstate"), jsonobj.getString("partnerHometownP"), jsonobj.getString("partnerHometownC")
									, jsonobj.getString("partnerHometownA"), jsonobj.getString("partnerLocationP") , jsonobj.getString("partnerLocationC")
									, jsonobj.getString("partnerLocationA"));
							iddao.saveUserPartcpActivityId(DemoApplication.getInstance().getUserName(), activityId, jsonobj.getString("activitySort")
								,jsonobj.getString("publishTime"));
						}else{
							if(iddao.findActivityIdfromIPcp(activityId)){

							}else{
								iddao.saveUserPartcpActivityId(DemoApplication.getInstance().getUserName(), activityId, jsonobj.getString("activitySort")
										,jsonobj.getString("publishTime"));
							}
						}
						
						jsonobj.clear();
						}
						ActivityID = activityIDdao.findAllActivityIDs();
						updateIpcp();
						initView1();
					}	
				}
				
			});
			
	}
	/**
	 * Same storing flow for activities the user published, recording IDs in the published list;
	 * only tab 2 is redrawn.
	 */
	public void loadoImpubactivity(){
		 AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/ImpubActivity";
			RequestParams params = new RequestParams();
			params.put("usrid", DemoApplication.getInstance().getUserName());
			params.setContentEncoding("UTF-8");
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					if(arg2.equals("0")){
					}else{
						ActivityInfosDao  activitydao = new ActivityInfosDao(DateMainActivity.this);
						ActivitisIDDAO  iddao = new ActivitisIDDAO(DateMainActivity.this);
						JSONArray json = JSONArray.fromObject(arg2);
						for(int i=0 ; i < json.size() ; i++ ){
						JSONObject jsonobj = JSONObject.fromObject(json.get(i));
						String activityId = null;
						try{
							activityId = jsonobj.getString("activityId");		
						}catch(Exception e){
							continue;
						}
						if(activitydao.findActivityBaseInfo(activityId)==null){//判断某一活动是否已经被存
							activitydao.saveActivityBasinfo(activityId, jsonobj.getString("launcherUserId"), jsonobj.getString("launcherUserPortrait")
									, jsonobj.getString("launcherUserSex"), jsonobj.getString("activitySort"), jsonobj.getString("activityTheme")
									, jsonobj.getString("activityTime"), jsonobj.getString("activityPlace"), jsonobj.getString("activityPersonNum")
									, jsonobj.getString("activityMessage"), jsonobj.getString("groupid"), jsonobj.getString("publishTime")
									, jsonobj.getString("partnerSex"), jsonobj.getString("partnerAge"), jsonobj.getString("partnerXingzuo")
									, jsonobj.getString("partnerHeight"), jsonobj.getString("partnerWeight"), jsonobj.getString("partnerDegree")
									, jsonobj.getString("partnerSchools"), jsonobj.getString("partnerDepart"), jsonobj.getString("partnerYear")
									, jsonobj.getString("partnerEmotionalstate"), jsonobj.getString("partnerHometownP"), jsonobj.getString("partnerHometownC")
									, jsonobj.getString("partnerHometownA"), jsonobj.getString("partnerLocationP") , jsonobj.getString("partnerLocationC")
									, jsonobj.getString("partnerLocationA")
									);
							iddao.saveMyPublishedActivityID(DemoApplication.getInstance().getUserName(), activityId, jsonobj.getString("activitySort")
									,jsonobj.getString("publishTime"));
						}else{
							if(iddao.findActivityIdfromMyPub(activityId)){

							}else{
								iddao.saveMyPublishedActivityID(DemoApplication.getInstance().getUserName(), activityId, jsonobj.getString("activitySort")
										,jsonobj.getString("publishTime"));
							}
						}
				
						jsonobj.clear();
						}
						ActivityID = activityIDdao.findAllActivityIDs();
						updateMyPub();
						initView2();
					}	
				}
				
			});
	}
	/**
	 * Runs after onCreate and on every return to the foreground. The four requests run
	 * concurrently, and their replies may arrive in any order.
	 */
	@Override 
    protected void onResume() {
        super.onResume();
        loadotherpubactivity();
		loadoImjoinactivity();
		loadoImpubactivity();
		loadactivityjoininfo();		
   }
   @Override
   protected void onDestroy(){
	   super.onDestroy();
	   // Matches the registerReceiver call in onCreate.
	   unregisterReceiver(broadcastReceiver);
	}
}
