/*
 * Lets the user pick hobbies from paged keyword sets and saves them as one dot-separated string
 * under "Hobby" in LocalUserInfo. iniView loads the stored string into Selected and fills the
 * KeywordsFlow with the first page, then iniButton draws one button per saved hobby across two
 * rows. onClick either pages through keywords or appends a tapped keyword, keeping Selected,
 * button and num in step. Both back paths call MergeHobby to write the selection before starting
 * IFeatures.
 */
package com.beldera.app.i.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.R;
import com.beldera.app.i.IFeatures;
import com.beldera.app.utils.LocalUserInfo;

//兴趣爱好
public class IFeaturesHobby extends Activity implements View.OnClickListener {

	private Button btnIn;
	private Button btnOut;
	private KeywordsFlow keywordsFlow;
	private TextView tvSexBack;
	/**
	 * Chosen hobbies in order; only indexes below num are meaningful, and its size of 12 matches
	 * the largest total row capacity.
	 */
	private String[] Selected;//已选文本
	/**
	 * hobby is the raw stored string; hobby_temp is its split form and stays null when nothing is
	 * stored.
	 */
	private String hobby,hobby_temp[];//爱好

	int page = 0;
	/**
	 * Buttons allowed in each row: 6, dropping to 5 once a three-character label lands in that
	 * row; their sum caps num.
	 */
	int raw1Max = 6;
	int raw2Max = 6;
	private Button[] button;
	private LinearLayout layout_1, layout_2;
	/**
	 * Five pages of ten keywords; feedKeywordsFlow reads exactly ten entries from a page, so every
	 * page needs at least ten.
	 */
	public String[][] keywords = {
			{ "音乐", "旅游", "篮球", "游戏", "足球", "羽毛球", "跑步", "登山", "唱歌", "手机控" },
			{ "动漫", "吃货", "画画", "吉他", "钢琴", "提琴", "健身", "韩剧", "节目", "写作" },
			{ "跳舞", "睡觉", "下棋", "上网", "钓鱼", "聚会", "游泳", "乒乓", "LOL", "摄 影" },
			{ "赛车", "打牌", "炒股", "学习", "种花", "烹饪", "读书", "网游", "单车", "户外" },
			{ "狗狗控", "喵星人", "集邮", "聚会", "弹琴", "交友", "天文", "饮茶", "文学", "打扮" } };
	/**
	 * Count of selected hobbies, which is also the next free index in Selected and button.
	 */
	private int num = 0;
	
	private  BackClickListener backClickListener=new BackClickListener();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_hobby);
		iniView();
		iniButton();
	}
	

	
	
	private void iniView() {
		btnIn = (Button) findViewById(R.id.in);
		btnOut = (Button) findViewById(R.id.out);

		btnIn.setOnClickListener(this);
		btnOut.setOnClickListener(this);
		
		//查看用户已设置的兴趣爱好有哪些
		hobby=LocalUserInfo.getInstance(IFeaturesHobby.this).getUserInfo("Hobby");
		// Null or empty storage means no selection; otherwise the string is split on literal dots,
		// so "音乐.旅游" gives two entries and num 2.
		if(hobby==null||hobby.length()==0){
			num=0;
		}
		else{
			hobby_temp=hobby.split("\\.");
			num=hobby_temp.length;
		}
		//获取已经选中的 爱好keywords
		Selected=new String[12];
		//num 表示已选个数
		for(int i=0;i<num;i++){
				// Copies into the fixed 12-slot array; a stored list of more than 12 entries
				// throws ArrayIndexOutOfBoundsException here.
				Selected[i]=hobby_temp[i];
		}

		button = new Button[12];

		layout_1 = (LinearLayout) findViewById(R.id.item_interest1);
		// Rows start hidden and are shown only once they receive a first button.
		layout_1.setVisibility(View.INVISIBLE);
		layout_2 = (LinearLayout) findViewById(R.id.item_interest2);
		layout_2.setVisibility(View.INVISIBLE);

		keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
		keywordsFlow.setDuration(800l);
		keywordsFlow.setOnItemClickListener(this);
		
		tvSexBack=(TextView) findViewById(R.id.tv_sex_back);
		tvSexBack.setOnClickListener(backClickListener);
		/**
		 * 初始化动画界面并赋值
		 */
		feedKeywordsFlow(keywordsFlow, keywords[page]);

		keywordsFlow.go2Show(1);
	}

	/**
	 * Feeds the first ten keywords of arr in order; arr must have at least ten.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			String[] arr) {
		for (int i = 0; i < 10; i++) {
			keywordsFlow.feedKeyword(arr[i]);
		}
	}

	
	
	
	private void iniButton() {
		// 初始化次数
		for (int i = 0; i < num; i++) {
			if (i == 0) {
				layout_1.setVisibility(View.VISIBLE);
			}
			button[i] = new Button(IFeaturesHobby.this);
			// Ids start at 2000, so button i has id 2000 + i.
			button[i].setId(2000 + i);
			button[i].setBackgroundResource(R.drawable.button_bg_hobby);
			button[i].setText(Selected[i]);
			// A three-character label in the first row's slots shrinks row one to 5, and elsewhere
			// it shrinks row two; e.g. "手机控" at index 2 sets raw1Max to 5, so index 5 moves to row
			// two.
			if (i < raw1Max && button[i].getText().length() == 3) {
				raw1Max = 5;
			} else if (button[i].getText().length() == 3) {
				raw2Max = 5;
			}
			button[i].setTextColor(getResources().getColor(R.color.white));

			if (i < raw1Max) {
				layout_1.addView(button[i]);
			} else {
				// Row two is made visible when its first button, at index raw1Max, is added.
				if (i == raw1Max) {
					layout_2.setVisibility(View.VISIBLE);
				}
				layout_2.addView(button[i]);
			}

		}
	}

	/**
	 * Joins Selected[0..num) with "." between entries, e.g. ["音乐","旅游"] becomes "音乐.旅游". The last
	 * entry is added after the loop, so no trailing dot appears; with nothing selected, null is
	 * stored.
	 */
	private void MergeHobby(){
		//将兴趣爱好通过“.”拼接,有多少个爱好，有多少个点
				String Hobby=new String();
				if(num!=0){
					int i;
					for(i=0;i<num-1;i++){
						Hobby+=Selected[i]+".";
					}
					Hobby+=Selected[i];
					//将拼接好的字符串写入配置中心
					LocalUserInfo.getInstance(IFeaturesHobby.this).setUserInfo("Hobby", Hobby);
				}
				else{
					LocalUserInfo.getInstance(IFeaturesHobby.this).setUserInfo("Hobby", null);
				}
		
	}
	
	  /**
	   * Saves before leaving so the next screen reads the updated list, then starts IFeatures and
	   * finishes this screen.
	   */
	  public void back(View v) {
			//返回之前肯定要重置以下数据。将兴趣爱好重新加入到配置中心
		  MergeHobby();
		  Intent intent=new Intent();
		  intent.setClass(IFeaturesHobby.this, IFeatures.class);
		  startActivity(intent);
		  this.finish();
		}

	@Override
	public void onClick(View v) {
		// Forward paging wraps 4 back to 0; the flow is cleared, refilled with the new page and
		// shown with argument 1, while backward paging uses 2.
		if (v == btnIn) {
			if (page == 4) {
				page = 0;
			} else {
				page++;
			}
			keywordsFlow.rubKeywords();
			feedKeywordsFlow(keywordsFlow, keywords[page]);
			keywordsFlow.go2Show(1);
		} else if (v == btnOut) {
			if (page == 0) {
				page = 4;
			} else {
				page--;
			}
			keywordsFlow.rubKeywords();
			feedKeywordsFlow(keywordsFlow, keywords[page]);
			keywordsFlow.go2Show(2);
		} else if (v instanceof TextView) {
			// Any other TextView click, such as one on a keyword in the flow, is a pick; it is
			// accepted only while num is below the current capacity raw1Max + raw2Max.
			if (num < (raw1Max + raw2Max)) {
				String keyword = ((TextView) v).getText().toString();
				boolean select = false;
				int i;
				// Linear duplicate check against the existing picks; a match shows a toast and
				// adds nothing.
				for(i = 0; i < num; i++){
					if(Selected[i].equals(keyword)){
						Toast toast = Toast.makeText(getApplicationContext(),
								"已经选择过",Toast.LENGTH_SHORT);
						toast.show();
						select = true;
						break;
					}
				}
				if(select==false){
					button[num] = new Button(IFeaturesHobby.this);
					// When no duplicate was found the loop ran to the end, so i equals num here
					// and the id follows the same 2000 + index scheme as iniButton.
					button[num].setId(i + 2000);
					button[num].setBackgroundResource(R.drawable.button_bg_hobby);
					button[num].setText(keyword);
					if (i < raw1Max && button[num].getText().length() == 3) {
						raw1Max = 5;
					} else if (button[num].getText().length() == 3) {
						raw2Max = 5;
					}
					button[num].setTextColor(getResources().getColor(R.color.white));

					// Uses the same row placement as iniButton, with each row's visibility
					// switched on by its first button.
					if (num < raw1Max) {
						if (num == 0) {
							layout_1.setVisibility(View.VISIBLE);
						}
						layout_1.addView(button[num]);
					} else {
						if (num == raw1Max) {
							layout_2.setVisibility(View.VISIBLE);
						}
						layout_2.addView(button[num]);
					}

					// Selected and num advance only after the button is placed, so index num
					// always points to the next free slot.
					Selected[num] = keyword;
					num++;
				}
			} else {
				// Capacity reached, so nothing is added.
				Toast toast = Toast.makeText(getApplicationContext(),
						"不能再选了!", Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

		

	
	/**
	 * Header back handler; it runs the same save-then-open-IFeatures sequence as back.
	 */
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//重置数据结构，将兴趣爱好重新加入到配置中心中去
			MergeHobby();
			Intent intent=new Intent();
			intent.setClass(IFeaturesHobby.this,IFeatures.class );
			startActivity(intent);
			finish();
		}

	}
}
