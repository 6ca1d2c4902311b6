/*
 * Shows a map of the logged-in user's own published posts. onCreate prepares the MapView, the
 * location layer and a popup menu. The map's location layer then calls activate, which starts
 * location requests. Each fix that reaches onLocationChanged zooms the map, fetches the user's
 * posts from the server, stores each one through Mapinfodao and draws it as a marker built from an
 * image and a short message, then records the fix as center. The popup's single action opens a
 * date picker that swaps the on-screen markers for the stored posts of the chosen day and joins
 * them with a dashed green polyline. Markers sitting exactly at center are kept when clearing and
 * ignore clicks; other markers open MapPublishDetails.
 */
package com.beldera.app.findmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.datepicker.wheelview.Mymapdatepick;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.domain.Mapinfo;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.utils.Mapposition;
import com.beldera.app.widget.photoview.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.Header;

/**
 * 用户自己发布信息的地图
 */
public class ImpubMapActivity extends Activity implements LocationSource,
		AMap.OnMarkerClickListener, AMapLocationListener {
	private ImageButton menu;
	private MapView mapView;
	/**
	 * Stays null until init runs; init checks it so the map is fetched and configured only once.
	 */
	private AMap aMap = null;
	private UiSettings muisetting;
	/**
	 * Coordinates of the latest location fix, null before the first one; markers at exactly these
	 * coordinates are skipped both when clearing and when clicked.
	 */
	private LatLng center = null;
	private TitlePopup titlePopup;
	/**
	 * Created anew each time the menu action is chosen; its listener reads the picked year, month
	 * and day back through this field.
	 */
	private Mymapdatepick dialog;
	private Mapinfodao mapdao;
	/**
	 * Track from the last date search, removed before a new one is drawn so only one track shows
	 * at a time.
	 */
	private Polyline polyline;
	/**
	 * Built on the first activate, then destroyed and nulled in deactivate, so a later activate
	 * creates a fresh one.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Map callback that draws the location dot; null while location is inactive, which makes
	 * onLocationChanged ignore fixes.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Loads post and avatar images, given a folder under external storage as its directory.
	 */
	private LoadUserAvatar loadimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_impub_map);
		mapView = (MapView) findViewById(R.id.immap);
		// The MapView must receive lifecycle calls, starting with the saved state here, before
		// init asks it for the map.
		mapView.onCreate(savedInstanceState);
		mapdao = new Mapinfodao(this);
		loadimg = new LoadUserAvatar(this, Environment.getExternalStorageDirectory()+"/beldera/");
		menu = (ImageButton) findViewById(R.id.Impubmenu);
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// init must run before initData because the popup listener uses aMap.
		init();
		initData();
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.setAnimationStyle(R.style.popWindow_animation);
				titlePopup.show(v);
			}
		});
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			muisetting = aMap.getUiSettings();
			setUpMap();
		}
	}

	private void initData() {
		titlePopup.addAction(new ActionItem(this, "时间图寻轨迹", R.drawable.mine));
		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						// Position 0 is the only action added above, the date search.
						if (position == 0) {
							aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
							dialog = new Mymapdatepick(ImpubMapActivity.this,
									R.style.NoticeDialog,
									new Mymapdatepick.MymapdatepickListener() {
										@Override
										public void onClick(View view) {
											// Only the confirm view runs the search; any other
											// click in the dialog falls through to dismiss.
											if (view.getId() == R.id.positivetv2) {
												if (polyline != null)
													polyline.remove();
												// Removes markers currently on screen except one
												// placed exactly at center; markers outside the
												// visible area are not in this list and stay.
												List<Marker> list = aMap.getMapScreenMarkers();
												for (int i = 0; i < list.size(); i++) {
													if (center == null || !(list.get(i).getPosition().latitude == center.latitude && list
															.get(i).getPosition().longitude == center.longitude))
														list.get(i).destroy();
												}
												list.clear();
												Log.e("Impubmapactivity",dialog.getyear() + "-"
														+ dialog.getmonth() + "-"
														+ dialog.getday());
												// Queries stored posts for the logged-in user on a
												// year-month-day string built from the picker, the
												// same string logged above.
												ArrayList<Mapinfo> mapinfos = mapdao.getImpub(DemoApplication.getInstance().getUserName(), dialog.getyear()
														+ "-" + dialog.getmonth() + "-" + dialog.getday());
												// By now the old markers and track are already gone,
												// so an empty day leaves the map without posts, and
												// the dialog closes early.
												if (mapinfos.isEmpty()) {
													Toast.makeText(
															ImpubMapActivity.this,
															"亲！这天活动迹象不明显哦！",
															Toast.LENGTH_SHORT)
															.show();
													dialog.dismiss();
													return;
												}
												for (int i = 0; i < mapinfos.size(); i++) {
													// Coordinates are stored as strings; a non-numeric
													// value throws NumberFormatException here and ends
													// the search.
													Double lat = Double.parseDouble(mapinfos.get(i).getLat());
													Double lng = Double.parseDouble(mapinfos.get(i).getLng());
													// Uses the post's picture when mappic is non-empty
													// and the poster's avatar otherwise; unlike server
													// results, the message is not cut to nine characters
													// here.
													createMarker(mapinfos.get(i).getMappic().equals("") ? mapinfos.get(i).getUseravatar() : mapinfos.get(i).getMappic(),mapinfos.get(i).getMapmessage(),
															mapinfos.get(i).getMapinfoid(),mapinfos.get(i).getUserid(),
															new LatLng(lat,lng));
												}
												// 轨迹取自当天的发布，标记要等头像下载后才出现在地图上
												List<Mapposition> position = new ArrayList<Mapposition>();
												for (int i = 0; i < mapinfos.size(); i++) {
													position.add(new Mapposition(
															Double.parseDouble(mapinfos.get(i).getLat()),
															Double.parseDouble(mapinfos.get(i).getLng())));
												}
												// Points are joined in the order Mapposition's
												// compareTo defines, not in the order the posts were
												// returned.
												Collections.sort(position);
												PolylineOptions option = new PolylineOptions();
												option.setDottedLine(true);
												for (int i = 0; i < position.size(); i++) 
													option.add(position.get(i).getLatLng());
												// Keeping the reference lets the next search remove
												// this line; a day with one post yields a one-point
												// line.
												polyline = aMap.addPolyline(option);
												polyline.setColor(Color.GREEN);
												position.clear();
											}
											// Runs for the confirm path and for any other click;
											// only the empty-day branch dismisses on its own and
											// returns.
											dialog.dismiss();
										}
									});
							dialog.setContentView(R.layout.mapdate);
							dialog.show();
						}
					}
				});
	}

	/**
	 * 返回按钮，关闭当前页面
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this activity as the location source routes the map's start and stop of
		// locating through activate and deactivate below.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		muisetting.setScaleControlsEnabled(true);// 显示比例尺

		muisetting.setTiltGesturesEnabled(true);

		muisetting.setCompassEnabled(true);
		// 对amap添加标记点击事件监听器
		aMap.setOnMarkerClickListener(this);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// A repeated activate with a live manager only swaps in the new listener and does not
		// request updates again.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.setGpsEnable(true);
			mAMapLocationManager.requestLocationData(
					"lbs", -1, 100, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener first turns any late fix into a no-op in onLocationChanged.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 当你点击了地图上的标记会触发此方法
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker at the user's own coordinates opens nothing; any other marker passes its
		// title, which createMarker sets to the post id, to the details screen.
		if (center == null || !(marker.getPosition().latitude == center.latitude && marker
				.getPosition().longitude == center.longitude)) {
			Intent intent = new Intent(this, MapPublishDetails.class);
			intent.putExtra("mapinfoid", marker.getTitle());
			startActivity(intent);
		}
		// Returning true consumes the click, so the map skips its default marker handling.
		return true;
	}

	/**
	 * These platform callbacks are required by the listener interface; fixes arrive through the
	 * AMapLocation overload below, so they stay empty.
	 */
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

	/**
	 * 定位成功后回调
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Each accepted fix reloads the user's posts from the server; center is assigned only
		// after the request has been sent.
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			getImpubFromServer(DemoApplication.getInstance().getUserName());
			center = new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude());
		}
	}

	/**
	 * 从服务器上获取用户发布的标记信息，并在地图上创建标记
	 * */
	public void getImpubFromServer(String userid) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/GetImpubMap";
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		// The user id goes as form data encoded in UTF-8.
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler() {
					// Failures are ignored and leave the map unchanged.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// A body of "0" or one ending in "[]" means no posts, so nothing is
						// parsed.
						if (responseString.equals("0") || responseString.endsWith("[]")) {
							Log.e("MapActivity", "服务器中没有匹配的数据");
							return;
						}
						// Every element must carry all twelve keys read below; if one is missing,
						// getString throws.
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
							// Each post is stored through mapdao before drawing; the date search
							// reads posts back through the same dao.
							mapdao.saveMapinfo(mapinfo);
							Double lat = Double.parseDouble(mapinfo.getLat());
							Double lng = Double.parseDouble(mapinfo.getLng());
							String userid = mapinfo.getUserid();
							String message = mapinfo.getMapmessage();
							LatLng latlng = new LatLng(lat, lng);
							// Caps the label at nine characters: an eleven-character message keeps
							// its characters 0 to 8.
							if (message.length() > 9)
								message = message.substring(0, 9);
							createMarker(mapinfo.getMappic().equals("") ? mapinfo.getUseravatar() : mapinfo.getMappic(), message,
									mapinfo.getMapinfoid(), userid, latlng);
							jobj.clear();
						}
						jarry.clear();
					}
				});
	}

	/**
	 * path is a file name under the server's upload folder; the marker title carries mapinfoid and
	 * the snippet carries userid, and onMarkerClick reads the title back.
	 */
	public void createMarker(String path,final String message,final String mapinfoid,
			final String userid,final LatLng latlng) {
		String url_avatar = Constant.SERVER + "/beldera/upload/" + path;
		if (url_avatar == null || url_avatar.equals(""))
			return;
		// With a null ImageView, the callback receives the bitmap and builds the marker itself
		// once onImageDownloaded fires.
		Bitmap bitmap = loadimg.loadImage(null,url_avatar, new LoadUserAvatar.ImageDownloadedCallBack() {
			@Override
			public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {
				MarkerOptions markoption = new MarkerOptions();
				markoption.title(mapinfoid);
				markoption.snippet(userid);
				markoption.position(latlng);
				markoption.icon(BitmapDescriptorFactory.fromView(getView(message,bitmap)));
				aMap.addMarker(markoption).setPerspective(true);
			}
		});
		// When loadImage returns a bitmap at once, a marker is built here without waiting for the
		// callback.
		if(bitmap != null){
			MarkerOptions markoption = new MarkerOptions();
			markoption.title(mapinfoid);
			markoption.snippet(userid);
			markoption.position(latlng);
			markoption.icon(BitmapDescriptorFactory.fromView(getView(message,bitmap)));
			aMap.addMarker(markoption).setPerspective(true);
		}
	}

	/**
	 * Inflates a new infowindow view on each call, with the round image and the text filled in; it
	 * serves only as the source for a marker icon.
	 */
	public View getView(String tit,Bitmap bitmap) {
		View view = getLayoutInflater().inflate(R.layout.infowindow, null);
		CircleImageView headimg = (CircleImageView) view.findViewById(R.id.headimg); 
		headimg.setImageBitmap(bitmap);
		TextView titleUi = ((TextView) view.findViewById(R.id.messageinfo));
		titleUi.setText(tit);
		return view;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding each lifecycle event keeps the map view in step with the activity.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and releases the manager whenever the screen leaves the
		// foreground.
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
}
