/*
 * Lets the user pick tags from seven categories and broadcasts the picked ones when confirmed. A
 * list shows category names and icons; tapping a row stores its position in cur_pos, redraws the
 * list to highlight that row and makes only the matching WordWrapView of tag TextViews visible.
 * Tapping a tag flips its flag in colortool and its look, and sure() gathers every flagged tag
 * into one string, sends it with action "tianjia" under the extra "add", then closes. strs, names,
 * pic and the seven wrap views line up by index, so they must keep the same length and order.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.find.date.tree.WordWrapView;

public class MainActivityTree extends Activity {
	private ListView listview;
	/**
	 * Collects the picked tags as pieces each prefixed with ".//"; it starts empty and sure()
	 * appends to it.
	 */
	private String tianjia = "";
	private WordWrapView wordWrapView;
	private WordWrapView wordWrapView_1;
	private WordWrapView wordWrapView_2;
	private WordWrapView wordWrapView_3;
	private WordWrapView wordWrapView_4;
	private WordWrapView wordWrapView_5;
	private WordWrapView wordWrapView_6;
	private WordWrapView[] WrapView;
	/**
	 * Shaped like strs, so toolsTextViews[group][item] is the view showing strs[group][item].
	 */
	private TextView[][] toolsTextViews;
	private int[] pic = new int[]{R.drawable.xuexi ,R.drawable.yundong,R.drawable.meishi,R.drawable.yule
			,R.drawable.huwai,R.drawable.tese,R.drawable.qita};
	public static final String action = "tianjia";
	/**
	 * Position of the category row last tapped; 0 at start, matching the first group being the
	 * only one visible, and also used as the group index when a tag is toggled.
	 */
	private int cur_pos = 0;
	private int activity_name = 0;
	private String[][] strs = new String[][] {
			new String[] { "自习", "考研", "口语", "雅思", "托福", "GRE", "四六级",
					"高数", "考前复习", "驾照","其它" },
			new String[] { "羽毛球", "乒乓球", "网球", "篮球", "台球", "轮滑", "游泳",
					"健身", "足球", "排球", "跑步","其它" },
			new String[] { "农家乐", "烧烤", "自助", "火锅", "海鲜", "西餐", "日本料理",
					"韩国料理", "香锅烤鱼", "麻辣烫" ,"其它"},
			new String[] { "逛街", "电子竞技", "桌游", "电影", "KTV",
					 "联谊", "密室逃脱","其它"},
			new String[] { "真人cs", "跑男", "爬山", "骑行", "旅游", "漂流", "攀岩",
					"野营", "钓鱼", "探险","其它" },
			new String[] { "表白", "生日祝福", "大型晚会", "毕业季","毕业旅行","其它"},
			new String[] {"社团活动","其它"}, };

	private String[] names = { "学习", "运动", "美食", "娱乐", "户外","特色主题","其它"};

	/**
	 * Same shape as strs; 1 marks a picked tag and 0 an unpicked one.
	 */
	private int[][] colortool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_main_data_tree);

		wordWrapView = (WordWrapView) findViewById(R.id.main_view_wordwrap);
		wordWrapView_1 = (WordWrapView) findViewById(R.id.main_view_wordwrap_1);
		wordWrapView_2 = (WordWrapView) findViewById(R.id.main_view_wordwrap_2);
		wordWrapView_3 = (WordWrapView) findViewById(R.id.main_view_wordwrap_3);
		wordWrapView_4 = (WordWrapView) findViewById(R.id.main_view_wordwrap_4);
		wordWrapView_5 = (WordWrapView) findViewById(R.id.main_view_wordwrap_5);
		wordWrapView_6 = (WordWrapView) findViewById(R.id.main_view_wordwrap_6);
		
		// The order here must match strs and names, because index j of this array receives the
		// tags of strs[j].
		WrapView = new WordWrapView[] { wordWrapView, wordWrapView_1,
				wordWrapView_2, wordWrapView_3, wordWrapView_4, wordWrapView_5,wordWrapView_6 };
		// 最初的状态，只显示第一组选项
		wordWrapView_1.setVisibility(View.INVISIBLE);
		wordWrapView_2.setVisibility(View.INVISIBLE);
		wordWrapView_3.setVisibility(View.INVISIBLE);
		wordWrapView_4.setVisibility(View.INVISIBLE);
		wordWrapView_5.setVisibility(View.INVISIBLE);
		wordWrapView_6.setVisibility(View.INVISIBLE);
		
		// Each row is sized to its group, and new int arrays start at zero, so every tag begins
		// unpicked.
		toolsTextViews = new TextView[strs.length][];
		colortool = new int[strs.length][];
		for (int i = 0; i < strs.length; i++) {
			toolsTextViews[i] = new TextView[strs[i].length];
			colortool[i] = new int[strs[i].length];
		}
		// The outer bound is WrapView.length while the inner loop reads strs[j], so both arrays
		// need seven entries.
		for (int j = 0; j < WrapView.length; j++) {
			for (int i = 0; i < strs[j].length; i++) {
				TextView textview = new TextView(this);
				// The id is the index within its group only, so ids repeat across groups and the
				// click handler pairs it with cur_pos; for example, tapping the fourth tag while
				// group 2 is shown gives id 3 and toggles colortool[2][3].
				textview.setId(i);
				textview.setText(strs[j][i]);
				textview.setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
				textview.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.textview_bg));
				toolsTextViews[j][i] = textview;
				textview.setOnClickListener(on);
				WrapView[j].addView(textview);
			}
		}
		
		listview = (ListView) findViewById(R.id.main_mylist);
		final MyAdapter adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cur_pos = position;
				// Makes the list call getView again, so the highlight moves to the new cur_pos
				// row.
				adapter.notifyDataSetInvalidated();
				for (int i = 0; i < WrapView.length; i++) {
					if (i == cur_pos) {
						WrapView[cur_pos].setVisibility(View.VISIBLE);
					} else {
						WrapView[i].setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}
	
	public void back(View v){
		finish();
	}

	/**
	 * Walks the groups in order and appends ".//" plus the tag for each flagged one; with
	 * strs[0][1] and strs[2][3] flagged, tianjia gains ".//"+strs[0][1]+".//"+strs[2][3]. With
	 * nothing flagged, the extra carries tianjia as it was.
	 */
	public void sure(View v) {
		Intent intent = new Intent(action);
		for (int i = 0; i < WrapView.length; i++) {
			for (int j = 0; j < strs[i].length; j++) {
				if (colortool[i][j] == 1) {
					tianjia += ".//" + strs[i][j];
				}
			}
		}
		intent.putExtra("add", tianjia);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Stores the tapped view's id in activity_name, then toggles the tag at [cur_pos][id].
	 */
	private View.OnClickListener on = new View.OnClickListener() {

		public void onClick(View v) {
			activity_name = v.getId();
			changeTextColor(cur_pos, activity_name);
		}
	};

	/**
	 * Switches between picked (white text, textview_bg_change background, flag 1) and unpicked
	 * (top_bar_normal_bg text, textview_bg background, flag 0); a second tap on the same tag
	 * restores the look set in onCreate.
	 */
	private void changeTextColor(int bigid, int smallid) {
		if (colortool[bigid][smallid] == 0) {
			toolsTextViews[bigid][smallid].setTextColor(Color.WHITE);
			toolsTextViews[bigid][smallid].setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.textview_bg_change));
			colortool[bigid][smallid] = 1;
		} else {
			toolsTextViews[bigid][smallid].setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
			toolsTextViews[bigid][smallid].setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
			colortool[bigid][smallid] = 0;
		}
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context content) {
			inflater = (LayoutInflater) content
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			// getView indexes pic with the same position, so pic must have at least as many
			// entries as names.
			return names.length;
		}

		public Object getItem(int position) {
			return names[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on each call without reusing convertView; only the row at cur_pos
		 * gets black text and the tree_color background, and other rows keep the layout's
		 * defaults.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.name, null, false);
			ImageView iv = (ImageView) view.findViewById(R.id.im);
			TextView tv = (TextView) view.findViewById(R.id.name);
			tv.setText(names[position]);
			Drawable draw = getResources().getDrawable(
					pic[position]);
			iv.setImageDrawable(draw);

			if (position == cur_pos) {
				tv.setTextColor(0xff000000);
				tv.setBackgroundResource(R.drawable.tree_color);
				iv.setBackgroundResource(R.drawable.tree_color);
			}
			return view;
		}

	}
}
