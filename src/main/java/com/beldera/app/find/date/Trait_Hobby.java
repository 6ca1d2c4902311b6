/*
 * Lets the user pick hobby keywords from five pages of ten words shown in a KeywordsFlow view.
 * Chosen words appear as buttons in two rows, and the two row limits together cap how many can be
 * chosen. On entry the stored hobby string is split on "." to restore earlier picks. On exit
 * MergeHobby joins the picks back with ".". A single onClick handles the page-switch buttons as
 * well as keyword taps, because the Activity is also the KeywordsFlow item listener.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.R;
import com.beldera.app.domain.ActicityInfos;
import com.beldera.app.i.features.KeywordsFlow;

public class Trait_Hobby extends Activity implements View.OnClickListener{
	private TextView tvSexBack;
	 /**
	  * feedKeywordsFlow reads indices 0..9, so every page needs at least ten words.
	  */
	 public String[][] keywords={//关键字
     		{"音乐", "旅游", "篮球", "游戏", "足球", "羽毛球", "跑步", "登山","唱歌","手机控"},
     		{"动漫", "吃货", "画画", "吉他", "钢琴", "提琴", "健身", "韩剧","节目","写作"},
     		{"跳舞","睡觉","下棋","上网", "钓鱼", "聚会", "游泳", "乒乓", "LOL", "摄 影"},
     		{"赛车", "打牌", "炒股", "学习","种花","烹饪","读书","网游","单车","户外"},
     		{"狗狗控", "喵星人", "集邮", "聚会","弹琴","交友","天文","饮茶","文学","打扮"}};
     private Button btnIn, btnOut;//切换按钮
     private Button[] button;
     private KeywordsFlow keywordsFlow;
     private LinearLayout layout_1,layout_2;
     /**
      * Selected[0..num-1] holds the current picks in order; num is also the index of the next free
      * slot in button.
      */
     private int num=0;//已选爱好的个数
     private String[] Selected;
     private String hobby;
     private String[] hobby_temp;
     private BackClickListener backClickListener=new BackClickListener();
     @Override
     public void onCreate(Bundle savedInstanceState){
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
   		hobby= ActicityInfos.getInstance().getPartner_hobby();//获取当前爱好
   		// The stored value must be non-null. "不限" or an empty string means nothing is picked;
   		// otherwise "音乐.旅游" splits on a literal dot into 2 picks, and at most 12 fit in Selected.
   		if(hobby.equals("不限")||hobby.length()==0){//当爱好为不限时
   			num=0;
   		}else{
   			hobby_temp=hobby.split("\\.");//分词
   			num=hobby_temp.length;//爱好个数
   		}
     	Selected=new String[12];
     	for(int i=0;i<num;i++){
     		Selected[i]=hobby_temp[i];//筛选出已选的爱好
     	}
     	button = new Button[12];//最多12个爱好
     	layout_1  = (LinearLayout)findViewById(R.id.item_interest1) ;
     	layout_1.setVisibility(View.INVISIBLE);
     	layout_2  = (LinearLayout)findViewById(R.id.item_interest2) ;
     	layout_2.setVisibility(View.INVISIBLE);
     	keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
     	keywordsFlow.setDuration(800l);
        keywordsFlow.setOnItemClickListener(Trait_Hobby.this);
 		tvSexBack=(TextView)findViewById(R.id.tv_sex_back);
 		tvSexBack.setOnClickListener(backClickListener);
     	// page is a field that starts at 0, so the first page is shown when the screen opens.
     	feedKeywordsFlow(keywordsFlow, keywords[page]);
		keywordsFlow.go2Show(1);
	}
     private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,String[] arr) {
         for (int i = 0; i < 10; i++) {
             keywordsFlow.feedKeyword(arr[i]);
         }
     }
     /**
      * Rebuilds buttons for the restored picks, using the same id scheme and row limits as a live
      * tap.
      */
     private void iniButton() {
  		for (int i = 0; i < num; i++) {
  			button[i] = new Button(this);
  			button[i].setId(2000 + i);
  			button[i].setBackgroundResource(R.drawable.button_bg_hobby);
  			button[i].setText(Selected[i]);
  			// A three-character word lowers that row's limit from 6 to 5; e.g. if the first pick
  			// is "羽毛球", raw1Max becomes 5 and the sixth pick moves to the second row.
  			if(i<raw1Max&&button[i].getText().length()==3){
  				raw1Max=5;
  			}else if(button[i].getText().length()==3){
  				raw2Max=5;
  			}
  			button[i].setTextColor(this.getResources().getColor(R.color.white));
  			if(i<raw1Max){
  				layout_1.setVisibility(View.VISIBLE);
  				layout_1.addView(button[i]);
  			}else{
  				layout_2.setVisibility(View.VISIBLE);
  				layout_2.addView(button[i]);
  			}	
  		}
  	}
     /**
      * Joins the selected hobbies with "." in the order they were chosen, and stores "不限" when
      * none are selected.
      */
     private void MergeHobby(){
    	 // With Selected = {"音乐","旅游"} and num=2 this builds "音乐.旅游", the same form that iniView
    	 // splits.
    	 String Hobby=new String();
    	 if(num!=0){
	     	 for(int i=0;i<num-1;i++){
	     		 Hobby=Hobby+Selected[i]+".";
	     	 }
	     	 Hobby=Hobby+Selected[num-1];	 
	     	ActicityInfos.getInstance().setPartner_hobby(Hobby);
	     	
    	 }else{
    		ActicityInfos.getInstance().setPartner_hobby("不限");
    	 }
     }
 	public void back(View v){
 		MergeHobby();
 		this.finish();
 	}
 	private class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			MergeHobby();
			Trait_Hobby.this.finish();
		}
	}
 	int page=0;
	/**
	 * Capacities of the two button rows; their sum caps the number of picks at 12, and less once
	 * three-character words lower either limit.
	 */
	int raw1Max=6;
	int raw2Max=6;
     @Override
     public void onClick(View v) {
 		// btnIn goes forward from page 4 to page 0, and btnOut goes backward from page 0 to page
 		// 4.
 		if (v == btnIn) {
 			if (page == keywords.length-1) {
 				page = 0;
 			} else {
 				page++;
 			}
 			// Clears the old words before the new page is fed in.
 			keywordsFlow.rubKeywords();
 			feedKeywordsFlow(keywordsFlow, keywords[page]);
 			keywordsFlow.go2Show(1);
 		} else if (v == btnOut) {
 			if (page == 0) {
 				page = keywords.length-1;
 			} else {
 				page--;
 			}
 			keywordsFlow.rubKeywords();
 			feedKeywordsFlow(keywordsFlow, keywords[page]);
 			keywordsFlow.go2Show(2);
 		}else if(v instanceof TextView){//如果用户点选了关键词
 			if(num<raw1Max+raw2Max){
	 			String keyword = ((TextView) v).getText().toString();//获取该关键词
	        	boolean select=false;
	        	int i;
	 			// A word that is already picked only shows a toast. If no match is found, the loop
	 			// leaves i equal to num.
	 			for(i=0;i<num;i++){
	 				if(Selected[i].equals(keyword)){
	 					Context context =getApplicationContext();
	 		         	CharSequence text = "已经选择过";
	 		         	int duration = Toast.LENGTH_SHORT;
	 		         	Toast toast = Toast.makeText(context, text, duration);
	 		         	toast.show();
	 					select=true;
	 					break;
	 				}
	 			}
	 			if(!select){
	        		 button[num] = new Button(this);
	      			 // Here i equals num, so the id follows the 2000 + index scheme used in
	      			 // iniButton.
	      			 button[num].setId(2000 + i);
	      			 button[num].setBackgroundResource(R.drawable.button_bg_hobby);
	      			 button[num].setText(keyword);
	      			if(i<raw1Max&&button[num].getText().length()==3){
	      				raw1Max=5;
	      			}else if(button[num].getText().length()==3){
	      				raw2Max=5;
	      			}
	      			 button[num].setTextColor(this.getResources().getColor(R.color.white));
	      			 // Each row becomes visible when its first button is added: index 0 for row
	      			 // one and index raw1Max for row two.
	      			 if(num<raw1Max){
	      				 if(num==0){
	      					layout_1.setVisibility(View.VISIBLE);
	      				 }
	      				 layout_1.addView(button[num]);
	      			 }else{
	      				 if(num==raw1Max){
	      					 layout_2.setVisibility(View.VISIBLE);
	      				 }
	      				 layout_2.addView(button[num]);
	      			 }
	      			 // The word is stored and num is incremented only after the button is placed,
	      			 // so num still held this button's index above.
	      			 Selected[num++]=keyword;   			        			
	        	}
 			}else{
 				Context context =getApplicationContext();
 	         	CharSequence text = "不能再选了!";
 	         	int duration = Toast.LENGTH_SHORT;
 	         	Toast toast = Toast.makeText(context, text, duration);
 	         	toast.show();

 			}
 		}
 	}	
}
