/*
 * Shows a list of comments, each a map of string fields, with the poster's avatar, name, time and
 * text. Tapping the avatar opens Avator_activity for that poster. On the current user's own
 * comments a delete link appears; after confirmation in a CustomDialog, it removes the row locally
 * and posts the comment id to the Deletecomment servlet.
 */
package com.beldera.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.i.features.basefeatures.CustomDialog;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.widget.photoview.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MapCommentListAdapter extends BaseAdapter {

	private Context context;
	// 用来导入布局
	private static LayoutInflater inflater = null;
	// 这个即为要分类列表的东西
	private List<Map<String, String>> datas;

	// 异步加载图片工具类
	private LoadUserAvatar loadimg;

	public MapCommentListAdapter(Context context,
			List<Map<String, String>> datas) {
		this.datas = datas;
		this.context = context;
		loadimg = new LoadUserAvatar(context, Environment
				.getExternalStorageDirectory() + "/beldera/");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the row map, so callers get the index back.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(R.layout.comment_list_item, null);
		}
		final int Position = position ;
		TextView disTitleText = (TextView) view.findViewById(R.id.row_discuss);
		TextView distimeText = (TextView) view.findViewById(R.id.row_discuss_time);
		TextView disContentText = (TextView) view.findViewById(R.id.row_discuss_content);
		CircleImageView userhead = (CircleImageView) view.findViewById(R.id.row_user_image);
		TextView deletecomment = (TextView) view.findViewById(R.id.deletecomment);
		
		Map<String, String> row = datas.get(position);
		final String  commentid = row.get("commentid");
		String distime = row.get("distime");
		String content = row.get("content");
		String useravatar = row.get("useravatar");
		String pname = row.get("pname");
		final  String userid = row.get("puid");

		
		// The delete link appears only when the poster id equals the current user name; a row with
		// no "puid" entry throws here. Both branches set visibility because views are recycled.
		if( userid.equals( DemoApplication.getInstance().getUserName() ) ) {
			deletecomment.setVisibility(View.VISIBLE);
		}
		else {
			deletecomment.setVisibility(View.INVISIBLE);

		}
		
		distimeText.setText(distime);
		disTitleText.setText(pname);
		disContentText.setText(content);
		showUserAvatar(userhead, useravatar);
		userhead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Avator_usrID.usrid = userid;
				context.startActivity(new Intent(context,
						Avator_activity.class));

			}
		});
	
		deletecomment.setOnClickListener(new View.OnClickListener() {
			@Override	
		public void onClick(View arg0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("你将删除此条评论");
				builder.setTitle("小提示");
				// The positive button is labelled as cancel and only dismisses the dialog; the
				// negative button carries the confirm label and performs the deletion.
				builder.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The row is removed and the list refreshed before any request is
								// sent, so it disappears from the screen whatever the server later
								// answers.
								datas.remove(Position);
								notifyDataSetChanged();
								// A comment whose id is "0" is removed only from the local list,
								// with no server request.
								if(!commentid.equals("0")) {
									deletcomment(commentid);
								}
							}
						});

				builder.create().show();
			}
		});

		return view;
	}

	// 显示用户头像
	private void showUserAvatar(ImageView iamgeView, String avatar) {
		final String url_avatar = Constant.SERVER + "/app/upload/"
				+ avatar;

		// The tag holds this exact URL String object, so the callback's == check fails once a
		// recycled view has been given a different avatar URL.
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
			if (bitmap != null) {
				iamgeView.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Sends an asynchronous POST with commentid as a UTF-8 form field. Both callbacks are empty,
	 * so the server's result is never shown and a removed row is not restored if the request
	 * fails.
	 */
	private void deletcomment(String commentid) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/app/servlet/Deletecomment";
		RequestParams params = new RequestParams();
		params.put("commentid", commentid);	
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
			}});
		
	}

}
