/*
 * Shows a map centred on the device's location and draws nearby posts from a server as markers,
 * each with a circular picture and a short text. Each location fix feeds the map's location layer,
 * zooms in, queries the server around the fix, and records `center` and `accuracy`; long-press,
 * marker click and the region query all measure against these. Posts come back as a JSON array;
 * each is cached through the DAO and turned into a marker only if its id is not yet in the static
 * `mapid` list and it lies within its own range of `center`. Panning more than 80 metres reloads
 * the first page, and the "next" text clears the other markers and loads the following page around
 * the last queried point. A long press inside the accuracy circle opens the publish screen, and a
 * successful result places the new marker at the pressed point.
 */
package com.beldera.app.findmap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.domain.Mapinfo;
import com.beldera.app.i.features.basefeatures.CustomDialog;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.utils.LocalUserInfo;
import com.beldera.app.widget.photoview.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.Header;

/**
 * 应用核心地图查看与状态广播
 * 
 */
public class MapActivity extends Activity implements LocationSource,
		AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener {
	/**
	 * Receives this activity's lifecycle calls (create, resume, pause, save state, destroy), which
	 * the activity forwards to it.
	 */
	private MapView mapView;
	private AMap aMap = null;// 地图
	private UiSettings muisetting;
	/**
	 * Set in activate and cleared in deactivate; location fixes reach the map only while it is
	 * non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Reference point for the camera-move refresh; it moves each time a refresh fires.
	 */
	private LatLng camerapositin = null;// 上次镜头位置记录
	/**
	 * Last location fix, null until the first one arrives; inarea measures from it, and markers at
	 * exactly these coordinates count as the user's own position.
	 */
	private LatLng center = null;// 中心点
	/**
	 * Point of the most recent server query, reused by the "next" handler to page around the same
	 * place.
	 */
	private LatLng oldLatlng = null;// 上次查看位置
	/**
	 * Long-press point kept so onActivityResult can place the newly published marker there.
	 */
	private LatLng currunt = null;
	private Button show3d, show2d;
	private ImageButton menu;
	private TextView shownexttext;
	private ImageView checkpic;
	private TextView unread_number;
	private TitlePopup titlePopup;
	private LoadUserAvatar loadimg;
	private Mapinfodao mapdao;
	/**
	 * Static, so it is shared by all instances; it holds the ids of posts already drawn and is
	 * cleared on create, back and next page.
	 */
	private static List<String> mapid = new ArrayList<String>();// 用于判断是否已经存在
	/**
	 * Radius in metres inside which a long press may publish; 100 until a fix replaces it with
	 * that fix's accuracy.
	 */
	private float accuracy = 100.0f;
	/**
	 * Page index sent to the server: reset to 0 on a camera refresh, incremented by "next", set to
	 * -1 when the server returns no data.
	 */
	private int mappage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapmain_activity);
		// Per-user preferences; "key" stays "false" until the intro dialog has been shown once for
		// that user name.
		SharedPreferences sharefristrun = getSharedPreferences(
				"Erolling" + DemoApplication.getInstance().getUserName(), MODE_PRIVATE);
		if (sharefristrun.getString("key", "false").equals("false")) {
			showDialog();
			SharedPreferences.Editor editor = sharefristrun.edit();
			editor.putString("key", "true");
			editor.commit();
		}
		mapdao = new Mapinfodao(MapActivity.this);// 建立数据库连接
		// Drops this user's cached posts so the cache holds only what later queries return.
		mapdao.clearMapinfo(DemoApplication.getInstance().getUserName());
		mapView = (MapView) findViewById(R.id.map);
		show3d = (Button) findViewById(R.id.model3d);
		menu = (ImageButton) findViewById(R.id.menu);
		// The menu button shares the model3d listener, which tells the two apart by view id.
		menu.setOnClickListener(model3d);
		show2d = (Button) findViewById(R.id.model2d);
		checkpic = (ImageView) findViewById(R.id.checkpic);
		shownexttext = (TextView) findViewById(R.id.shownexttext);
		unread_number = (TextView) findViewById(R.id.unread_number);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		loadimg = new LoadUserAvatar(this,
				Environment.getExternalStorageDirectory() + "/beldera/");
		shownexttext.setOnClickListener(next);
		show3d.setOnClickListener(model3d);
		show2d.setOnClickListener(model2d);
		checkpic.setOnClickListener(checkshow);
		// Obtains the map from mapView, so it follows mapView.onCreate above.
		init();
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 给标题栏弹窗添加子类
		initData();
		// Needed because the list is static: ids left by an earlier instance would otherwise stop
		// their markers being drawn again.
		mapid.clear();
	}

	/**
	 * 初始化标题栏按钮事件
	 */
	private void initData() {
		titlePopup.addAction(new ActionItem(this, "我发布的", R.drawable.mine));
		titlePopup.addAction(new ActionItem(this, "与我相关", R.drawable.others));
		titlePopup.addAction(new ActionItem(this, "区域查看", R.drawable.areas));
		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						// Positions follow the order the actions were added: 0 own posts, 1
						// related posts, 2 toggles the region overlay.
						if (position == 0) {
							Intent check = new Intent(MapActivity.this,
									ImpubMapActivity.class);
							startActivity(check);
						}
						if (position == 1) {
							Intent check = new Intent(MapActivity.this,
									Relatedtome.class);
							startActivity(check);
						}
						if (position == 2) {
							if (checkpic.getVisibility() == View.INVISIBLE)
								checkpic.setVisibility(View.VISIBLE);
							else
								checkpic.setVisibility(View.INVISIBLE);
						}

					}
				});
	}

	/**
	 * 初始化aMap对象
	 */
	private void init() {
		// Guard so the map is fetched and configured only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			muisetting = aMap.getUiSettings();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 自定义系统定位小蓝点
		aMap.setLocationSource(this);// 设置定位监听
		// This activity is the location source, so the map calls activate and deactivate to start
		// and stop updates.
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// ——————————————————————————————————————————————————————————————————————————————
		muisetting.setScaleControlsEnabled(true);// 比例尺
		muisetting.setTiltGesturesEnabled(true);// 设置地图是否可以倾斜
		muisetting.setCompassEnabled(true);// 指南针

		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapLongClickListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapTouchListener(this);
	}

	// 返回键位
	public void back(View v) {
		mapid.clear();
		marklist.clear();
		finish();
	}

	// 查看信息展开
	public void checkinfo(View v) {
		if (checkpic.getVisibility() == View.INVISIBLE)
			checkpic.setVisibility(View.VISIBLE);
		else
			checkpic.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while paused and drops the map listener, so later fixes are not
		// forwarded.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Each fix is forwarded to the map, zooms to 18, queries page 0 around the map's own
		// location point, and then updates center and accuracy.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点,同时创建好相连的marker
			aMap.moveCamera(CameraUpdateFactory
					.zoomTo(18.0f));
			getmarkfromserver(aMap.getMyLocation().getLatitude(), aMap
					.getMyLocation().getLongitude(), 0);// 刷新地图监听
			center = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
			// This accuracy becomes the long-press radius used by onMapLongClick.
			accuracy = aMap.getMyLocation().getAccuracy();
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The proxy is created once per activation; it asks the "lbs" provider for fixes every
		// 60000 ms or 100 m, with GPS enabled.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.setGpsEnable(true);
			mAMapLocationManager.requestLocationData(
					"lbs", 60000L,
					100.0f, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Nulling it lets the next activate build a fresh proxy after destroy.
		mAMapLocationManager = null;
	}

	// 长按地图
	@Override
	public void onMapLongClick(LatLng latLng) {
		// A long press counts only within accuracy metres of the last fix; otherwise a hint dialog
		// asks the user to press inside the blue circle.
		if (inarea(latLng, accuracy)) {
			SharedPreferences mappuber = getSharedPreferences("mappubnumber"
					+ DemoApplication.getInstance().getUserName(), MODE_PRIVATE);
			int pubnumber = mappuber.getInt("number", 0);
			// Date.getDate returns only the day of the month, so with a stored count of 5 and
			// stored day 5, publishing is blocked on the 5th and allowed on the 6th; the count is
			// not updated here.
			if (pubnumber < 5 || mappuber.getInt("day", 0) != new Date().getDate()) {
				currunt = latLng;
				Intent intent = new Intent();
				intent.setClass(this, Publish_map.class);
				intent.putExtra("lat", latLng.latitude);
				intent.putExtra("lng", latLng.longitude);
				// The result comes back to onActivityResult, which acts only on result code 200.
				startActivityForResult(intent, 0);
			} else
				Toast.makeText(this, "小伙伴，每天只能发五条地图说说啦。",
						Toast.LENGTH_SHORT).show();
		} else {
			CustomDialog.Builder builder = new CustomDialog.Builder(MapActivity.this);
			builder.setMessage("亲，为保证消息位置的正确性，在蓝色圆圈范围内长按试试！！！");
			builder.setTitle("小提示");
			builder.setPositiveButton("知道了",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
	}

	/**
	 * Straight-line distance in metres from center; for example, 80 m with a range of 100 gives
	 * true and 120 m gives false.
	 */
	public boolean inarea(LatLng latlng, float range) {// 找出范围内
		float lineDistance = AMapUtils
				.calculateLineDistance(center, latlng);
		if (lineDistance <= range)
			return true;
		else
			return false;
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			// Recording the id stops a later server fetch from drawing a second marker for the
			// same post.
			mapid.add(data.getStringExtra("mapinfoid"));
			String message = data.getStringExtra("mapmessage");
			String userid = data.getStringExtra("userid");
			String mappic = data.getStringExtra("mappic");
			// With no picture, the marker uses the current user's stored avatar instead.
			if (mappic.equals(""))
				createMarker(
						LocalUserInfo.getInstance(MapActivity.this).getUserInfo(
								"avatar"), message,
						data.getStringExtra("mapinfoid"), userid, currunt);
			else
				createMarker(mappic, message,
						data.getStringExtra("mapinfoid"), userid, currunt);
		}
	}

	/********************* 地图的内容交互 start ***************************/

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	/**
	 * 地图镜头移动超过一定距离后自动刷新
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// On the first finish the reference is the location fix, or the current target if no fix
		// exists yet, which gives a distance of 0 and so no refresh.
		if (camerapositin == null)
			camerapositin = center;
		if (camerapositin == null)
			camerapositin = arg0.target;
		// Refreshes only after moving more than 80 m from the last reference: a 120 m pan reloads
		// page 0 there, a 50 m pan does nothing.
		if (AMapUtils.calculateLineDistance(camerapositin, arg0.target) > 80) {
			camerapositin = arg0.target;// 重新复置中心坐标点
			mappage = 0;
			getmarkfromserver(arg0.target.latitude, arg0.target.longitude, 0);
		}
	}

	View.OnClickListener next = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Paging needs a previous query point.
			if (oldLatlng != null) {
				List<Marker> all = aMap.getMapScreenMarkers();
				for (int i = 0; i < all.size(); i++) {
					// Keeps markers at exactly the user's position and destroys all others.
					if (all.get(i).getPosition().latitude == center.latitude
							&& all.get(i).getPosition().longitude == center.longitude)
						;
					else
						all.get(i).destroy();
				}
				all.clear();
				// Cleared so posts on the next page are not filtered out as already shown.
				mapid.clear();
				// After an empty page has set mappage to -1, this increment gives 0, so paging
				// starts again from the first page.
				mappage++;
				getmarkfromserver(oldLatlng.latitude, oldLatlng.longitude,
						mappage);
			}
		}
	};

	/**
	 * 这是点击标签时的监听，如果点击位置是定位标签点，不会跳转到详情界面
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The location marker is recognised by exact equality with center; other markers carry the
		// post id as their title.
		boolean isCenter = (marker.getPosition().latitude == center.latitude && marker
				.getPosition().longitude == center.longitude);
		if (!isCenter && marker.getTitle() != null && !marker.getTitle().equals("")) {
			Intent intent = new Intent(this, MapPublishDetails.class);
			intent.putExtra("mapinfoid", marker.getTitle());
			startActivity(intent);
		}
		// Returning true marks every marker click as handled.
		return true;
	}

	public void getmarkfromserver(double lat, double lng, final int page) {
		// Remembered so the "next" handler can request further pages around this same point.
		oldLatlng = new LatLng(lat, lng);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/GetMapinfo";
		// 添加参数
		RequestParams params = new RequestParams();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("page", page);
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				// "0" or a body ending in "[]" means no posts and sets mappage to -1; "2" is
				// logged as a server error; any other body is parsed as a JSON array.
				if (responseString.equals("0") || responseString.endsWith("[]"))
					mappage = -1;
				else if (responseString.equals("2"))
					Log.e("MapActivity", "服务器内部错误");
				else {
					JSONArray jarry = JSONArray.fromObject(responseString);
					for (int i = 0; i < jarry.size(); i++) {
						JSONObject jobj = JSONObject.fromObject(jarry.get(i));
						Mapinfo mapinfo = new Mapinfo();
						mapinfo.setMapinfoid(jobj.getString("mapinfoid"));
						mapinfo.setLat(jobj.getString("lat"));
						mapinfo.setLng(jobj.getString("lng"));
						mapinfo.setMapmessage(jobj.getString("mapmessage"));
						mapinfo.setMappic(jobj.getString("mappic"));
						mapinfo.setRang(jobj.getString("rang"));
						mapinfo.setUserid(jobj.getString("userid"));
						mapinfo.setUseravatar(jobj.getString("useravatar"));
						mapinfo.setUsername(jobj.getString("username"));
						mapinfo.setPublishtime(jobj.getString("publishtime"));
						mapinfo.setComment(jobj.getString("comment"));
						mapinfo.setZan(jobj.getString("zan"));
						// Every returned post is cached, including ones that are skipped below.
						mapdao.saveMapinfo(mapinfo);// 数据缓存
						Double lat = Double.parseDouble(mapinfo.getLat());
						Double lng = Double.parseDouble(mapinfo.getLng());
						// A post is drawn only if it is not already shown and lies within its own
						// "rang" of center; for example, rang "500" with a post 300 m away is
						// drawn.
						if (!mapid.contains(mapinfo.getMapinfoid())) {
							if (inarea(new LatLng(lat, lng),
									Float.parseFloat(mapinfo.getRang()))) {
								mapid.add(mapinfo.getMapinfoid());
								String userid = mapinfo.getUserid();
								String message = mapinfo.getMapmessage();
								LatLng latlng = new LatLng(lat, lng);
								// Marker text is cut to its first 9 characters.
								if (message.length() > 9)
									message = message.substring(0, 9);
								// Uses the post picture, or the poster's avatar when the picture
								// is empty.
								createMarker(mapinfo.getMappic().equals("") ? mapinfo.getUseravatar() : mapinfo.getMappic(), message,
										mapinfo.getMapinfoid(), userid, latlng);
								jobj.clear();
							} else
								jobj.clear();
						} else
							jobj.clear();
					}
					jarry.clear();
				}
			}
		});

	}

	/**
	 * 数据缓存读取完毕后，去完成展现
	 * 
	 * @param message
	 * @param userid
	 * @param latlng
	 */
	public void createMarker(String path, final String message,
			final String mapinfoid, final String userid, final LatLng latlng) {
		// Image path relative to the server's upload folder; nothing is drawn when path is null or
		// empty.
		String url_avatar = Constant.SERVER + "/beldera/upload/" + path;
		if (path != null && !path.equals("")) {
			// Markers are added in two places: inside the download callback, and right after this
			// call when loadImage returns a bitmap at once.
			Bitmap bitmap = loadimg.loadImage(null, url_avatar,
					new LoadUserAvatar.ImageDownloadedCallBack() {
						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap imageBitmap) {
							MarkerOptions markoption = new MarkerOptions();
							// The title carries the post id that onMarkerClick and the region
							// query read back; the snippet holds the user id.
							markoption.title(mapinfoid);
							markoption.snippet(userid);
							markoption.position(latlng);
							markoption.icon(BitmapDescriptorFactory
									.fromView(getView(message, imageBitmap)));
							aMap.addMarker(markoption).setPerspective(true);
						}
					});
			if (bitmap != null) {
				MarkerOptions markoption = new MarkerOptions();
				markoption.title(mapinfoid);
				markoption.snippet(userid);
				markoption.position(latlng);
				markoption.icon(BitmapDescriptorFactory.fromView(getView(
						message, bitmap)));
				aMap.addMarker(markoption).setPerspective(true);
			}
		}
	}

	/**
	 * 获取定位所需要显示的头像和文本布局
	 * 
	 * @param tit
	 * @param bitmap
	 * @return
	 */
	public View getView(String tit, Bitmap bitmap) {
		// The inflated view becomes the marker icon through BitmapDescriptorFactory.fromView in
		// createMarker.
		View view = getLayoutInflater().inflate(R.layout.infowindow, null);
		CircleImageView image = (CircleImageView) view
				.findViewById(R.id.headimg);
		image.setImageBitmap(bitmap);// 设置头像
		TextView titleUi = (TextView) view.findViewById(R.id.messageinfo);// 绑定文本
		titleUi.setText(tit);
		return view;
	}

	/**
	 * 弹出对话框
	 */
	public void showDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(MapActivity.this);
		builder.setMessage("1：长按地图即可进行状态发布，随时随地触目即看。"+"\n"+"2：本功能在开发阶段，如有不足请见谅。");
		builder.setTitle("小提示");
		builder.setPositiveButton("知道了",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/********************** 地图的内容交互 end ******************************/

	/********************** 地图的内容刷新 start ***************************/

	View.OnClickListener model3d = new View.OnClickListener() {
		// 3d图按钮
		@Override
		public void onClick(View view) {
			// The menu id opens the popup; the model3d id tilts the camera to 45 degrees.
			switch (view.getId()) {
			case R.id.menu:
				titlePopup
						.setAnimationStyle(R.style.popWindow_animation);
				titlePopup.show(view);
				break;
			case R.id.model3d:
				aMap.moveCamera(CameraUpdateFactory
						.changeTilt(45.0f));
				break;
			}
		}
	};

	View.OnClickListener model2d = new View.OnClickListener() {
		// 2d图按钮
		@Override
		public void onClick(View arg0) {
			// A tilt of 0 returns to the flat view.
			aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
		}
	};

	View.OnClickListener checkshow = new View.OnClickListener() {
		// 浏览的查询
		@Override
		public void onClick(View v) {
			// 1：获取可视中心点
			// 2：更换画面
			marklist.clear();
			// The camera target is turned into a screen point so markers can be compared with it
			// in pixels.
			CameraPosition position = aMap.getCameraPosition();
			Point point = aMap.getProjection()
					.toScreenLocation(position.target);
			List<Marker> list = aMap.getMapScreenMarkers();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getPosition().latitude == center.latitude
						&& list.get(i).getPosition().longitude == center.longitude) {
				} else {
					Point pt = aMap.getProjection().toScreenLocation(
							list.get(i).getPosition());
					// Collects markers within 210 px horizontally and 110 px vertically of that
					// point; with the target at (540,960), a marker at (700,1000) is included and
					// one at (800,960) is not.
					if (pt.x >= point.x - 210 && pt.x <= point.x + 210
							&& pt.y <= point.y + 110 && pt.y >= point.y - 110)
						marklist.add(list.get(i).getTitle());
					else
						continue;
				}
			}
			// The list screen opens only when at least one post marker falls inside the box.
			if (!marklist.isEmpty()) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("maplist", marklist);
				intent.setClass(MapActivity.this, Maplist_activity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Post ids gathered by the region query; cleared before each query and on back.
	 */
	private ArrayList<String> marklist = new ArrayList<String>();

	/**
	 * 用于回调多点触摸的事件
	 */
	@Override
	public void onTouch(MotionEvent arg0) {
	}

	/********************** 地图的内容刷新 end ***************************/

	// 用于广播的信息
	@Override
	protected void onStart() {
		super.onStart();
		// Push start and stop calls are paired in onStart and onStop.
		XGPushManager.onActivityStarted(this);
		SharedPreferences relatenum = getSharedPreferences(
				"relate" + DemoApplication.getInstance().getUserName(), MODE_PRIVATE);
		// Per-user count of related items shown as a badge; a count of 0 hides it.
		int number = relatenum.getInt("relatenum", 0);
		if (number != 0) {
			unread_number.setText(number + "");
			unread_number.setVisibility(View.VISIBLE);
		} else
			unread_number.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		XGPushManager.onActivityStoped(this);
	}

}
