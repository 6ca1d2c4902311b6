/*
 * Shows a two-level activity picker: a list of seven main categories on the left and, for the
 * selected one, a wrapping panel of tag views built from strs. Selecting a list row shows only
 * that category's panel. Tapping a tag highlights it and records its row and index in shared
 * fields. Tapping "其它" opens a dialog for a custom name. sure broadcasts the choice with the
 * action "huodong" and the extras "data", "bigdata" and, for "其它", "newSubSort", then closes the
 * screen.
 */
package com.beldera.app.find.date.tree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.datepicker.wheelview.MyActivityChooseDialog;

public class ActivityTree extends Activity {
	private WordWrapView wordWrapView;
	private WordWrapView wordWrapView_1;
	private WordWrapView wordWrapView_2;
	private WordWrapView wordWrapView_3;
	private WordWrapView wordWrapView_4;
	private WordWrapView wordWrapView_5;
	private WordWrapView wordWrapView_6;
	private ListView listview;
	private MyActivityChooseDialog dialog;
	//是否已点击过小分类标签
	private int temptree = 0;
	// 大分类表示当前被选中项的索引
	private int cur_pos = 0;
	//用于确认时获取点击标签时的大分类索引
	private int tempcur_pos = 0;
	//小分类点击后ID
	private int activity_name = 0;
	//自定义的小分类
	private String customText;
	/**
	 * Broadcast action for the result; receivers must register for this exact string.
	 */
	public static final String action = "huodong";
int info;
/**
 * Indexed by the same position as names, strs rows and wrapViews, so all four must keep the same
 * order and length of seven.
 */
private int[] pic = { R.drawable.xuexi, R.drawable.yundong, R.drawable.meishi,
		R.drawable.yule, R.drawable.huwai, R.drawable.tese, R.drawable.qita };
/**
 * wrapViews[j] holds the tag views for strs[j].
 */
private WordWrapView[] wrapViews;
// 二维
private String[][] strs = {
		{ "自习", "考研", "口语", "雅思", "托福", "GRE", "四六级", "高数", "考前复习",
				"驾照", "其它" },
		{ "羽毛球", "乒乓球", "网球", "篮球", "台球", "轮滑", "游泳", "健身", "足球",
				"排球", "跑步", "其它" },
		{ "农家乐", "烧烤", "自助", "火锅", "海鲜", "西餐", "日本料理", "韩国料理", "香锅烤鱼",
				"麻辣烫","其它" },
		{ "逛街", "电子竞技", "桌游", "电影", "KTV", "联谊", "密室逃脱", "其它" },
		{ "真人cs", "跑男", "爬山", "骑行", "旅游", "漂流", "攀岩", "野营", "钓鱼", "探险",
				"其它" }, { "表白", "生日祝福", "大型晚会", "毕业季", "毕业旅行", "其它" },
		{ "社团活动", "其它" }, };

/**
 * Same shape as strs, so toolsTextViews[j][i] is the view showing strs[j][i]; the rows are sized
 * in onCreate.
 */
private TextView[][] toolsTextViews;
private String[] names = { "学习", "运动", "美食", "娱乐", "户外", "特色主题", "其它" };

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.data_tree);

	wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
	wordWrapView_1 = (WordWrapView) findViewById(R.id.view_wordwrap_1);
	wordWrapView_2 = (WordWrapView) findViewById(R.id.view_wordwrap_2);
	wordWrapView_3 = (WordWrapView) findViewById(R.id.view_wordwrap_3);
	wordWrapView_4 = (WordWrapView) findViewById(R.id.view_wordwrap_4);
	wordWrapView_5 = (WordWrapView) findViewById(R.id.view_wordwrap_5);
	wordWrapView_6 = (WordWrapView) findViewById(R.id.view_wordwrap_6);
	// The order must match names, so list position n shows wrapViews[n].
	wrapViews = new WordWrapView[] {wordWrapView ,wordWrapView_1,
			wordWrapView_2, wordWrapView_3, wordWrapView_4, wordWrapView_5,
			wordWrapView_6 };

	// Only the first panel starts visible, matching the initial cur_pos of 0.
	wordWrapView_1.setVisibility(WordWrapView.INVISIBLE);
	wordWrapView_2.setVisibility(WordWrapView.INVISIBLE);
	wordWrapView_3.setVisibility(WordWrapView.INVISIBLE);
	wordWrapView_4.setVisibility(WordWrapView.INVISIBLE);
	wordWrapView_5.setVisibility(WordWrapView.INVISIBLE);
	wordWrapView_6.setVisibility(WordWrapView.INVISIBLE);
	toolsTextViews = new TextView[strs.length][];
	for (int i = 0; i < strs.length; i++) {
		toolsTextViews[i] = new TextView[strs[i].length];
	}

	for (int j = 0; j < strs.length; j++) {
		for (int i = 0; i < strs[j].length; i++) {
			TextView textview = new TextView(ActivityTree.this);
			// The id is the index within its row, so ids repeat across rows; for example "篮球" gets
			// id 3 in row 1. toolClickListener resolves the id against cur_pos, which works
			// because only the current row's panel is visible.
			textview.setId(i);
			textview.setText(strs[j][i]);
			textview.setTextColor(getResources().getColor(
					R.color.top_bar_normal_bg));
			textview.setBackgroundResource(R.drawable.textview_bg);
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize(16);
			toolsTextViews[j][i] = textview;
					// One shared listener serves every tag and tells tags apart only by view id.
					textview.setOnClickListener(toolClickListener);
			wrapViews[j].addView(textview);
		}
	}
	listview = (ListView) findViewById(R.id.mylist);
	// 为listview设置适配器
	final MyAdapter adapter  =new MyAdapter(this);
	listview.setAdapter(adapter);
	listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 设置选中项索引
			cur_pos = arg2;
			// Invalidating makes the list call getView again, so the highlight moves to the new
			// cur_pos.
			adapter.notifyDataSetInvalidated();
			// Shows the panel at cur_pos and hides the other six.
			for (int i = 0; i < wrapViews.length; i++) {
				if (i == cur_pos){
					wrapViews[cur_pos].setVisibility(WordWrapView.VISIBLE);

				}
				else{
					wrapViews[i].setVisibility(WordWrapView.INVISIBLE);
				}
			}
		}
	});
}

private View.OnClickListener toolClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		// Marks that a tag was tapped; sure broadcasts a tag other than "其它" only when this is 1.
		temptree = 1;
		activity_name = v.getId();
		// The category is captured here so that switching the list to another category after
		// tapping a tag still sends the tapped tag's category.
		tempcur_pos = cur_pos;
		System.out.println("------------------" + activity_name);
		//改变字体颜色
		changeTextColor(cur_pos, activity_name);
		//点击“其它”弹出自定义活动名对话框
		if(strs[cur_pos][activity_name].equals("其它")){
			// A new dialog is built on each "其它" tap, and the listener below reads its edit text
			// through the dialog field.
			dialog = new MyActivityChooseDialog(ActivityTree.this,
					R.style.NoticeDialog,
					new MyActivityChooseDialog.MyActivityChooseDialogListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.positivetv1) {
								// Confirming copies the typed name and calls sure at once, which
								// broadcasts and closes this screen.
								customText = dialog.getEdittext().getText().toString();
								//调用发送点击“其它”自定义的标签名
								sure(getCurrentFocus());
							} else if (v.getId() == R.id.negativetv1) {
								// Cancelling stores the literal string "null" and closes only the
								// dialog, with no broadcast.
								customText = "null";
							}
							dialog.dismiss();
						}
					});
			dialog.setContentView(R.layout.activity_choose_dialog);
			dialog.show();
		}
	}
};

/**
 * 返回按钮点击事件
 * 
 * @param v
 */
public void back(View v) {
	finish();
}

/**
 * 确认选择的点击事件
 * 
 * @param v
 */
public void sure(View v) {
	// Example: with no tag tapped, tempcur_pos and activity_name are 0 and strs[0][0] is "自习", not
	// "其它", so the temptree check runs, fails, and the screen closes with no broadcast.
	Intent intent = new Intent(action);
	//点击标签且不为“其它”时，返回对应大最大分类名称及标签名称
	if(strs[tempcur_pos][activity_name].equals("其它")){
		// Only "其它" results carry newSubSort, the custom name; "data" then holds "其它" itself.
		intent.putExtra("newSubSort", customText);
		intent.putExtra("data", strs[tempcur_pos][activity_name]);
		intent.putExtra("bigdata", names[tempcur_pos]);
		sendBroadcast(intent);
	}else{
	// A tag other than "其它" is sent only after a tap has set temptree; otherwise nothing is
	// broadcast.
	if (temptree == 1) {
		intent.putExtra("data", strs[tempcur_pos][activity_name]);
		intent.putExtra("bigdata", names[tempcur_pos]);
		sendBroadcast(intent);
	}
	}
	// The screen closes in every case, whether or not a broadcast was sent.
	finish();

}

/**
 * 改变字体设置方法
 * @param bigid  大分类对应的ID
 * @param smallid 二级分类对应的ID
 */
public void changeTextColor(int bigid, int smallid) {
	// Every tag in every row is reset, and only [bigid][smallid] is highlighted, so at most one
	// tag is highlighted across all categories.
	for (int j = 0; j < strs.length; j++) {
		for (int i = 0; i < strs[j].length; i++) {
			if (j == bigid && i == smallid) {
				toolsTextViews[j][i].setTextColor(getResources().getColor(
						R.color.white));
				toolsTextViews[j][i]
						.setBackgroundResource(R.drawable.textview_bg_change);
			} else {
				toolsTextViews[j][i].setTextColor(getResources().getColor(
						R.color.top_bar_normal_bg));
				toolsTextViews[j][i].setBackgroundResource(R.drawable.textview_bg);
			}
		}
	}
}


/**
 * Builds the category list rows from names and pic, and highlights the row at cur_pos.
 */
private class MyAdapter extends BaseAdapter {
	private android.view.LayoutInflater inflater;

	public MyAdapter(Context context) {

		inflater = (android.view.LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, so no styling from an earlier row carries over
		// and only the row at cur_pos gets the highlight below.
		View v = inflater.inflate(R.layout.name, null, false);
		ImageView im = (ImageView) v.findViewById(R.id.im);
		TextView tv = (TextView) v.findViewById(R.id.name);
		tv.setText(names[position]);
		im.setImageDrawable(getResources().getDrawable(pic[position]));
		// 当前选中的列表项，设置特定的颜色和图片
		if (position == cur_pos) {
			// 改变文字颜色
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundResource(R.drawable.tree_color);
			im.setBackgroundResource(R.drawable.tree_color);
		}
		return v;

	}
}
}
