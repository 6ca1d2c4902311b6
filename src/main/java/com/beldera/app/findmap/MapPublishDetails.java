/*
 * Shows one map post and its comment thread. The post is read from the local Mapinfodao by the
 * "mapinfoid" intent extra, and the user can toggle a like, open the author or the picture, and
 * write replies. Comments come from the server page by page into discussList, which
 * MapCommentListAdapter renders. New replies are put at the top with commentid "0" and stay local
 * until the user leaves. On back (button or key), those replies are packed into one JSON array and
 * posted by commentsave, which finishes the activity on success or when there is nothing to send.
 */
package com.beldera.app.findmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.adapter.MapCommentListAdapter;
import com.beldera.app.bigpicutils.PhotoViewActivity;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.domain.Mapinfo;
import com.beldera.app.beldera.utils.EmojiFilter;
import com.beldera.app.utils.DateUtils;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.utils.LocalUserInfo;
import com.beldera.app.widget.photoview.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.Header;

/**
 * 地图消息的详细页面
 */
public class MapPublishDetails extends Activity {
	private Mapinfodao mdao;
	private LoadUserAvatar loadimg;
	private TextView userName;
	private TextView detailTime;
	private TextView textcontent;
	private ImageView piccontent;
	private TextView LikeNum;
	private CircleImageView userAvatar;
	private ImageButton likeButton;
	private ImageButton commentButton;
	private EditText commentContent;
	private View.OnClickListener myClickListener;
	private TextView loadmore;//加载更多评论
	/**
	 * Page number sent to GetComment; set to -1 once the server answers "0", which stops the
	 * scroll listener from requesting more.
	 */
	private int commentpage=0;//comment start index
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP, so a plain tap with no movement never
     * triggers a page load.
     */
    private int index=0;
    private String mapinfoid;
	private String userid;
    /**
     * 初始点赞的个数
     */
    private int initialLikeNum=0;

    /**
     * 点赞和取消点赞的切换标识位
     */
    private int info=0;
    /**
     * 评论正在保存,返回键不再重复提交
     */
    private boolean saving=false;
    /**
     * Shared scratch objects reused by back and onKeyDown to build the save payload; both clear
     * them at the start of each call.
     */
    private JSONObject obj=new JSONObject();
    private JSONArray arry=new JSONArray();
    private ScrollView scrollView;
	private static final String TAG="MapPublishDetails";

	/**
	 * 初始化函数
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mappublishdetails_activity);
		mdao=new Mapinfodao(this);
		detailTime = (TextView)findViewById(R.id.detailtime);
		userAvatar = (CircleImageView) findViewById(R.id.useravatar);
		userName = (TextView) findViewById(R.id.username);
		textcontent = (TextView) findViewById(R.id.textcontent);
		likeButton = (ImageButton) findViewById(R.id.like);
		piccontent=(ImageView) findViewById(R.id.piccontent);
		LikeNum=(TextView)findViewById(R.id.likenum);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		commentButton=(ImageButton)findViewById(R.id.comment);
		commentContent=(EditText)findViewById(R.id.commentbox);
		listview = (myListView)findViewById(R.id.discuss_list);
		loadmore=(TextView)findViewById(R.id.loadmore);
		adapter = new MapCommentListAdapter(this, discussList);
		listview.setAdapter(adapter);
		if(savedInstanceState!=null){//旋转屏幕等重建时恢复尚未发送的评论
			// Restores the replies stored under "replies" by onSaveInstanceState; the cast relies
			// on that method storing an ArrayList of maps. The server comments loaded later in
			// onCreate are appended after these restored entries.
			discussList.addAll((ArrayList<Map<String, String>>)savedInstanceState.getSerializable("replies"));
		}
        loadimg=new LoadUserAvatar(MapPublishDetails.this, Environment.getExternalStorageDirectory()+"/beldera/");
		mapinfoid=getIntent().getStringExtra("mapinfoid");

        //赞的功能
		ArrayList<String> mapid=new ArrayList<String>();
		mapid.add(mapinfoid);
        // getMapinfo takes a list of ids; with one id the result is either empty or holds this
        // post at index 0. If it is empty, nothing below runs: no view is filled, no comments load
        // and no listeners are set.
        final ArrayList<Mapinfo> mpinfo=mdao.getMapinfo(mapid);
        if(!mpinfo.isEmpty()){
            // The stored like count is a string; a non-numeric value makes parseInt throw.
            initialLikeNum=Integer.parseInt(mpinfo.get(0).getZan());
            // The preferences file name includes the logged-in user and the key includes the post
            // id, so each account keeps its own like state per post; a missing key defaults to 1,
            // meaning not liked.
            final SharedPreferences preferences=getSharedPreferences("zan"+DemoApplication.getInstance().getUserName(), Activity.MODE_PRIVATE);
            final int zan=preferences.getInt("zan"+mapinfoid, 1);//0 表示已点赞
            if(zan==1){
                LikeNum.setTag("1");
            }else {
                LikeNum.setTag("0");
                // info is the in-memory like state: 0 not liked, 1 liked; it starts from the
                // stored flag, which uses the opposite values.
                info=1;//已点赞,再点即取消
            }
            showUserAvatar(userAvatar, mpinfo.get(0).getUseravatar());
            userName.setText(mpinfo.get(0).getUsername());
            LikeNum.setText(mpinfo.get(0).getZan());
            detailTime.setText(mpinfo.get(0).getPublishtime());
            textcontent.setText(mpinfo.get(0).getMapmessage());
            // An empty picture name hides the image view; otherwise the picture is loaded through
            // the same cached loader as avatars.
            if(mpinfo.get(0).getMappic().equals("")){
                piccontent.setVisibility(View.GONE);
            }else {
                showUserAvatar(piccontent, mpinfo.get(0).getMappic());
            }
			userid=mpinfo.get(0).getUserid();//作者的userid
			//获取评论
			getCommentFromserver(mapinfoid,0);
            myClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.useravatar:
                        case R.id.username:
							Intent intent=new Intent();
							intent.setClass(MapPublishDetails.this,Avator_activity.class);
							// The author id is handed over through the static field
							// Avator_usrID.usrid, so it must be set before startActivity.
							Avator_usrID.usrid=userid;
							startActivity(intent);
							break;
						case R.id.piccontent:
							Intent intent2=new Intent();
							intent2.setClass(MapPublishDetails.this, PhotoViewActivity.class);
							// Only the stored picture name is passed under "photo_uri", not the
							// full server URL that showUserAvatar builds.
							intent2.putExtra("photo_uri",mpinfo.get(0).getMappic());
							startActivity(intent2);
							break;
						case R.id.comment:
							commentContent.requestFocus();
							InputMethodManager imm = (InputMethodManager)commentContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							break;
						case R.id.like:
							//注意零表示点赞成功,默认是零,点击后为1
                            if(info==0){
                                initialLikeNum++;
                                LikeNum.setText(initialLikeNum+"");
                                likeButton.setBackgroundColor(android.R.color.black);
                                info=1;

                                SharedPreferences.Editor e=preferences.edit();
                                e.putInt("zan"+mapinfoid, 0);
                                e.commit();
                            }else{
                                initialLikeNum--;
                                LikeNum.setText(initialLikeNum+"");
                                likeButton.setBackgroundColor(android.R.color.black);
                                info=0;

                                SharedPreferences.Editor e=preferences.edit();
                                e.putInt("zan"+mapinfoid, 1);
                                e.commit();
                            }
							// Both branches send the same request with the logged-in user name as
							// userid; the request carries no like or unlike flag.
							Zanoption(mapinfoid, DemoApplication.getInstance().getUserName());
							break;
                    }
                }
            };
			userAvatar.setOnClickListener(myClickListener);
			userName.setOnClickListener(myClickListener);
			piccontent.setOnClickListener(myClickListener);
			likeButton.setOnClickListener(myClickListener);
			commentButton.setOnClickListener(myClickListener);
			piccontent.setOnClickListener(myClickListener);
			// Loads the next comment page when the finger lifts after scrolling and the content is
			// at its bottom; returning false leaves normal scrolling intact.
			scrollView.setOnTouchListener(new View.OnTouchListener() {
							   @Override
							   public boolean onTouch(View v, MotionEvent event) {
							     switch (event.getAction()) {
							       case MotionEvent.ACTION_MOVE://为了不滑动的时候也触发。
							    	   index++;
							         break;
							       default:
							         break;
							     }
							     if(event.getAction() == event.ACTION_UP&&index>0){//滑动到底端刷新本局内容,index>0是滑动过的证据
							    	index=0;
							        int scrolly = v.getScrollY();
							        int height = v.getHeight();
							        View subView = ((ScrollView)v).getChildAt(0);
							        int subViewMeasuredHeight = subView.getMeasuredHeight();
							        // Bottom test example: child measured at 2000, view height
							        // 800, scrollY 1200 gives 2000 <= 2000, so the next page
							        // loads. A commentpage of -1 blocks any further request.
							        if (subViewMeasuredHeight <= scrolly + height&&commentpage!=-1) {  
							        	// The page number is raised before the request, and
							        	// nothing prevents a new request while an earlier page is
							        	// still loading.
							        	commentpage++;
							        	getCommentFromserver(mapinfoid,commentpage);
						       		}
							     }
							     return false;
							   }
            });
		}
	}
	/**
	 * 返回按钮触发的点击事件
	 * @param view
	 */
	public void back(View view){
		// Same payload logic as onKeyDown. Only entries with commentid "0" are sent, so comments
		// that came from the server are never posted back.
		obj.clear();
        arry.clear();
        //save the replies if it has.
		for(int i=0;i<discussList.size();i++){
			if(discussList.get(i).get("commentid").equals("0")){//当前新回复的评论
				obj.put("commentid", 0);
				obj.put("mapinfoid",mapinfoid);
				obj.put("userid", discussList.get(i).get("puid"));
				obj.put("username", discussList.get(i).get("pname"));
				obj.put("useravatar", discussList.get(i).get("useravatar"));
				obj.put("message", discussList.get(i).get("content"));
				obj.put("iszan", 0);
				arry.add(obj);//必须每次put的时候都add 一次，若没有更多回复的评论时，就不向服务器发送评论保存请求了。
				obj.clear();
			}
		}
		// With no new replies, commentsave finishes at once without a network call.
		commentsave(arry);
	}


	/**
	 * 回复评论提交按钮
	 * @param view
	 */
	public void discussSubmit(View view){
		//写评论内容
		String content = commentContent.getText().toString();
		// The placeholder text counts as empty input, just like a blank box.
		if (content==null||"".equals(content)||"写下你的评论...".equals(content)) {
			Toast.makeText(getApplicationContext(),"请输入回复内容！",Toast.LENGTH_SHORT).show();
		}else{
			String postName = LocalUserInfo.getInstance(MapPublishDetails.this).getUserInfo("name");
			Date date=new Date(System.currentTimeMillis());
			String puid=DemoApplication.getInstance().getUserName();
			String postAvatar=LocalUserInfo.getInstance(MapPublishDetails.this).getUserInfo("avatar");
            Map<String,String> listData = new HashMap<String,String>();
			listData.put("distime", DateUtils.formaterDate2YMDHm(date));
			// Emoji are filtered before the reply is stored, so the list shows the same text that
			// will later be sent.
			listData.put("content",  EmojiFilter.filterEmoji(content));
			listData.put("puid", puid);
			listData.put("pname", postName);
			listData.put("useravatar",postAvatar);
			// commentid "0" marks an unsent local reply; back, onKeyDown and onSaveInstanceState
			// all select entries by this value.
			listData.put("commentid", "0");
			// New replies go to the top, while server pages are appended at the bottom.
			discussList.add(0, listData);
			adapter.notifyDataSetChanged();
			//清空当前的文本
			commentContent.setText("");
			InputMethodManager imm = (InputMethodManager)commentContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * 图片的异步加载，将图片缓存到本地并自动更新
	 * @param iamgeView
	 * @param avatar
	 */
	private void showUserAvatar(ImageView iamgeView, String avatar) {
		// The URL is built and set as the tag even for an empty avatar; the view then keeps
		// whatever image it already had.
		final String url_avatar = Constant.SERVER + "/beldera/upload/" + avatar;
		// The tag records which URL this view expects, and the download callback checks it before
		// setting the bitmap.
		iamgeView.setTag(url_avatar);
		if (avatar != null && !avatar.equals("")) {
			Bitmap bitmap = loadimg.loadImage(iamgeView, url_avatar,
					new LoadUserAvatar.ImageDownloadedCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
													  Bitmap bitmap) {
							if (imageView.getTag() == url_avatar) {
								imageView.setImageBitmap(bitmap);
							}

						}
					});
			// A bitmap returned at once, such as a cached one, is shown now; otherwise the
			// callback sets it when the download ends.
			if (bitmap != null) {
				iamgeView.setImageBitmap(bitmap);
			}
		}

	}
/*******************************************
 * 以下为评论的代码
 */
	private myListView listview;
	private MapCommentListAdapter adapter;
	/**
	 * 讨论的数据
	 */

	private List<Map<String, String>> discussList = new ArrayList<Map<String,String>>();

	/**
	 * Posts mapinfoid and page to GetComment. A body of "0" means no more comments; any other body
	 * is parsed as a JSON array of comment objects, which are appended in server order.
	 */
	public void getCommentFromserver(String mapinfoid,int page){
		AsyncHttpClient client = new AsyncHttpClient();
		String url=Constant.SERVER + "/beldera/servlet/GetComment";
		RequestParams params=new RequestParams();
		params.put("mapinfoid", mapinfoid);
		params.put("page", page);
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e(TAG,statusCode+"");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				if(!responseString.equals("0")){
					Log.e(TAG,responseString+"");
					// This local arry hides the field of the same name, so the save payload is
					// untouched.
					JSONArray arry=JSONArray.fromObject(responseString);
					Map<String, String> map;
					for(int i=0; i<arry.size(); i++){
						JSONObject obj= JSONObject.fromObject(arry.get(i));
						map = new HashMap<String, String>();
						// Server keys are renamed to the adapter's keys: userid to puid, username
						// to pname, message to content, publishtime to distime.
						map.put("commentid", obj.getString("commentid"));
						map.put("puid", obj.getString("userid"));
						map.put("pname", obj.getString("username"));
						map.put("content", obj.getString("message"));
						map.put("distime", obj.getString("publishtime"));
						map.put("useravatar",obj.getString("useravatar"));
						discussList.add(map);
						Log.e("MapPublishDetail",map.toString());
						obj.clear();
					}
					arry.clear();
					adapter.notifyDataSetChanged();
				}else{
					loadmore.setText("没有更多了");
					// -1 disables the bottom-of-scroll loader for the rest of this screen.
					commentpage=-1;//no more
				}
			}
		});
	}

	  /** 
     * 监听返回按钮.设置默认行为为销毁当前指定的活动
     */  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key. Returning true consumes the
        // key, so the activity closes only through commentsave calling finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			obj.clear();
			arry.clear();
			//save the replies if it has.
			for(int i=0;i<discussList.size();i++){
				if(discussList.get(i).get("commentid").equals("0")){//当前新回复的评论
					obj.put("commentid", 0);
					obj.put("mapinfoid",mapinfoid);
					obj.put("userid", discussList.get(i).get("puid"));
					obj.put("username", discussList.get(i).get("pname"));
					obj.put("useravatar", discussList.get(i).get("useravatar"));
					obj.put("message", discussList.get(i).get("content"));
					obj.put("iszan", 0);
					arry.add(obj);
					obj.clear();
				}
			}
			commentsave(arry);
            return true;
        }  
        return super.onKeyDown(keyCode, event);  
    }

	/**
	 * saves replies to the map or as the same as the comments.
	 */
	public void commentsave(JSONArray jarry){
		// Nothing to send: close without a request.
		if(jarry.isEmpty()){
			Log.e("mappublishdetail", "没有数据传送");
			finish();
		}else if(!saving){
			saving=true;
			AsyncHttpClient client = new AsyncHttpClient();
			String url=Constant.SERVER + "/beldera/servlet/CommentSave";
			RequestParams params=new RequestParams();
			// The whole array goes as one form field string named "commentarry".
			params.put("commentarry", jarry.toString());
			params.setContentEncoding("UTF-8");
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Log.e("mappublishdetail", "传送服务器 出错"+throwable.toString());
					// The replies still sit in discussList with commentid "0", so the next back
					// press rebuilds the payload and sends it again.
					arry.clear();
					saving=false;
					//评论仍在列表中,再按返回即重新发送
					Toast.makeText(getApplicationContext(),"评论发送失败，请重试！",Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Log.e("mappublishdetail", "传送服务器 成功");
					arry.clear();
					// The activity closes only after the server has answered with success.
					finish();
				}
			});
		}
	}


	/**
	 * 保存尚未发送的评论,重建后由onCreate恢复
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only unsent replies are kept; server comments are fetched again in onCreate.
		ArrayList<Map<String, String>> replies=new ArrayList<Map<String, String>>();
		for(int i=0;i<discussList.size();i++){
			if(discussList.get(i).get("commentid").equals("0")){
				replies.add(discussList.get(i));
			}
		}
		outState.putSerializable("replies", replies);
	}

	/**
	 * 点赞请求发送到服务器
	 */
	public  void Zanoption(String mapinfoid,String userid){
		// Posts the post id and user id to Zanoption. Both handlers ignore the result, so a failed
		// request leaves the local count and the stored flag as changed.
		AsyncHttpClient client = new AsyncHttpClient();
		String url=Constant.SERVER + "/beldera/servlet/Zanoption";
		RequestParams params=new RequestParams();
		params.put("mapinfoid", mapinfoid);
		params.put("userid", userid);
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}
		});
	}

}
