/*
 * Shows shops on an AMap map and highlights the shop with the smallest getjuli value from the
 * user's position. onCreate reads a saved position, starts myThread to fetch the shop list from
 * the web service, and registers this activity as the map's location source and marker listener.
 * myThread fills list1 and reports an outcome code through myHandler_banner1 on the main thread.
 * For code 1 the handler stores the chosen shop, then addMarkersToMap draws the other shops and
 * drawMarkers draws the chosen one with its info window open. Each marker's snippet packs name,
 * address and phone joined by '+', and render splits it back apart for the custom info window.
 */
package com.solderio.map;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.ImageAdapter;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class OverlayDemo extends BaseActivity implements LocationSource,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
		AMap.OnMapClickListener,AMapLocationListener{
	private MapView mMapView = null;
	private AMap aMap;
	private TextView shop_name = null;
	private TextView shop_address = null;
	private TextView shop_phone = null;
	private View shopImageView = null;// 地图标记view
	private View shop_linView = null;
	private String shopname="";
	private String colashopadd="";
	private String colshoptel="";
	private Button button = null;
	private Gallery gallery;
	private LatLng CHENGDU = new LatLng(30.679879, 104.064855);
	private int width;
	private int height;
	/**
	 * Each entry maps long, lat, shopName, shopadd and shoptel to strings; the worker thread
	 * appends under a lock on this list, and onMapLoaded reads under the same lock.
	 */
	private List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
	private LocationManagerProxy mAMapLocationManager;//定位源
	private LocationSource.OnLocationChangedListener mListener;//定位监听
	private ProgressDialog progressDialog1=null;////转圈提示框
	/**
	 * Starts from the saved Position preferences and is replaced by each location fix; the shop
	 * choice reads it only once, when the handler gets code 1.
	 */
	double latc,longc;//用户位置
	/**
	 * Set by the handler to the chosen shop, together with shopname, colashopadd and colshoptel.
	 */
	double latclos,longclos;//最近的店铺
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		addActivitys();
		setContentView(R.layout.activity_overlay);
		latc=Double.parseDouble(getkeystring("Position", "lat"));
		longc=Double.parseDouble(getkeystring("Position","long"));
		TextView titleView=(TextView)this.findViewById(R.id.titlimagebuttonename);
		titleView.setText("附近店铺");
		// The handler inside myThread is built here on the main thread, so results are handled on
		// the main thread and not before onCreate returns, which means the map set up below exists
		// when markers are added.
		myThread mThread=new myThread();
		new Thread(mThread).start();
		//加载框
		loadingShow();
		gallery = (Gallery) findViewById(R.id.gallery);
		ViewTreeObserver vto = gallery.getViewTreeObserver();
		// Records the gallery's measured size before each draw; the handler passes it to
		// ImageAdapter, so the adapter gets 0 by 0 if the result arrives before the first draw.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				height = gallery.getMeasuredHeight();
				width = gallery.getMeasuredWidth();
				return true;
			}
		});
		gallery.setGravity(Gravity.CENTER_HORIZONTAL);
		gallery.setUnselectedAlpha((float) 0.3);
		gallery.setSpacing(20);
		gallery.setOnItemClickListener(listener);

		mMapView = (MapView) findViewById(R.id.overlay_map);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			aMap.setMyLocationType(1);
			aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
			aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
			aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
			aMap.setOnMapClickListener(this);
			aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		}
	}

	/**
	 * Draws every shop whose name differs from the chosen shop's name with hue 240 (blue) icons,
	 * so the chosen shop is drawn only once, by drawMarkers; for example a shop A at B with no
	 * phone gets the snippet A+B+0000000000.
	 */
	private void addMarkersToMap() {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.defaultMarker(240.0f));
		for (int i = 0; i < list1.size(); i++) {
			LatLng pp = new LatLng(
					Double.parseDouble(list1.get(i).get("lat").toString()),
					Double.parseDouble(list1.get(i).get("long").toString()));
			// 跳过最近的店铺，它由drawMarkers单独绘制
			if(list1.get(i).get("shopName").toString().equals(shopname)){
			}else{
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(pp)
					.title(list1.get(i).get("shopName").toString())
					.snippet(list1.get(i).get("shopName").toString() + "+"+ list1.get(i).get("shopadd")+"+"+list1.get(i).get("shoptel"))
					.icons(giflist)
					.perspective(true).draggable(true).period(50));
			}
		}
		drawMarkers();
	}

	/**
	 * 绘制系统默认的1种marker背景图片
	 */
	public void drawMarkers() {
		LatLng pp = new LatLng(latclos, longclos);
		// Hue 0 (red) sets the chosen shop apart, and its info window is opened at once through
		// getInfoWindow and render.
		Marker marker=aMap.addMarker(new MarkerOptions()
				.position(pp)
				.title(shopname)
				.snippet(shopname+"+"+ colashopadd+"+"+colshoptel)
				.icon(BitmapDescriptorFactory.defaultMarker(0.0f))
				.perspective(true).draggable(true));
		// 设置标记的窗口信息默认显示
		marker.showInfoWindow();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map view is destroyed.
		deactivate();
		mMapView.onDestroy();
		super.onDestroy();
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
		
		// Each fix closes the dialog opened in activate, forwards to the map's listener and
		// replaces the user position; after deactivate, mListener is null and fixes no longer
		// reach the map.
		if (progressDialog1 !=null) {
			progressDialog1.dismiss();
		}
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			latc=aLocation.getLatitude();
			longc=aLocation.getLongitude();
		}
	}
	/**
	 * 实现激活定位方法
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener locationListener) {
		mListener = locationListener;
		progressDialog1=ProgressDialog.show(OverlayDemo.this, "正在定位", "请稍等片刻...", true, false);
		progressDialog1.setCancelable(true);
		// A single proxy is created per activation, asking the lbs provider for updates with a
		// 2000 ms minimum interval and a 20 m minimum distance; deactivate clears the field so a
		// later activate creates a new one.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 20,this);
		}
	}
	/**
	 * 实现停止定位方法
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;

	}
	@Override
	public void onMapLoaded() {
		// Fits the camera to all shops with 150 px padding; if the map loads before myThread has
		// added any shop, bounds stay null and the camera is not moved.
		if (list1 != null) {
			LatLngBounds bounds = null;
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			synchronized (list1) {
				for (int i = 0; i < list1.size(); i++) {
					LatLng pp = new LatLng(Double.parseDouble(list1.get(i)
							.get("lat").toString()), Double.parseDouble(list1.get(i)
							.get("long").toString()));
					builder.include(pp);
				}
				if (!list1.isEmpty()) {
					bounds = builder.build();
				}
			}
			if (bounds != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
			}
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A non-null view here serves as the whole info window, filled from the marker's snippet
		// by render.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.shopmessage, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.v("tag", "你点击的是" + marker.getTitle());
		// Returning false keeps the map's default click handling, which opens the marker's info
		// window.
		return false;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		shop_name = (TextView) view
				.findViewById(R.id.shop_name);
		shop_address = (TextView) view
				.findViewById(R.id.shop_address);
		shop_phone = (TextView) view
				.findViewById(R.id.shop_phone);
		shopImageView = view.findViewById(R.id.shop_message);
		shop_linView = view.findViewById(R.id.shop_lin);
		String place = marker.getSnippet();
		if (place != null) {
			// Example: the snippet A+B+0000000000 splits into A, B and the placeholder that
			// myThread sets for an empty phone, so the phone line is hidden; any other third part
			// is shown as the phone.
			String[] sdString = place.split("\\+");
			shop_name.setText(sdString[0]);
			shop_address.setText(sdString[1]);
			if (sdString[2].equals("0000000000")) {
				shop_phone.setVisibility(View.GONE);
			} else {
				shop_phone.setText(sdString[2]);
			}

		}
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	@Override
	public void onMapClick(LatLng arg0) {
		// Hides the info window of every marker now on screen, the chosen shop's included.
		List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
		for (Marker marker : mapScreenMarkers) {
			marker.hideInfoWindow();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back stops location updates and finishes; the slide transition is applied for every key
        // press before the key goes to default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
        	deactivate();
        	finish();
        	}

        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return super.onKeyDown(keyCode, event);
    }
	
	class myHandler_banner1 extends Handler{
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// errorToken gets a new myThread because the Message of the one that produced this
			// result has already been sent.
			myThread mThread=new myThread();
			loadingCancel();
			// The adapter is reset for every outcome code, before the switch.
			gallery.setAdapter(new ImageAdapter(OverlayDemo.this,height,width));
			switch(msg.arg1){
			case 1:
				if(list1.isEmpty()){
					break;
				}
				// Example: values 3.2, 1.5 and 1.5 give a minimum of 1.5; both matching entries
				// are visited and the last, index 2, is kept as the chosen shop.
				List<Double> juli=new ArrayList<Double>();
				for(int i=0;i<list1.size();i++){
					juli.add(getjuli(latc, longc, Double.parseDouble(list1.get(i).get("lat").toString()),Double.parseDouble(list1.get(i).get("long").toString())));
				}
				Double[] julis=juli.toArray(new Double[] {});
				Double min =getmin(julis);
				for(int i=0;i<juli.size();i++){
					if(min.equals(juli.get(i))){
						latclos=Double.parseDouble(list1.get(i).get("lat").toString());
						longclos=Double.parseDouble(list1.get(i).get("long").toString());
						shopname=list1.get(i).get("shopName").toString();
						colashopadd=list1.get(i).get("shopadd").toString();
						colshoptel=list1.get(i).get("shoptel").toString();
					}
				}
				addMarkersToMap();// 往地图上添加marker
				break;
			case 0:
				// Code 0 is the server status passed through with its message text, which the
				// toast shows before the screen closes.
				Toast.makeText(OverlayDemo.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				errorToken(2, OverlayDemo.this, mThread);
				break;
			case 3:
				errorToken(3, OverlayDemo.this, mThread);
				break;
			case 444:
				Toast.makeText(OverlayDemo.this, "网络连接有问题,请重试！",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 500:
				Toast.makeText(OverlayDemo.this, "解析出错。",Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	class myThread implements Runnable{
		/**
		 * Built along with each myThread, so the handler binds to the constructing thread's
		 * looper; this Message is the only one run sends.
		 */
		myHandler_banner1 handler_banner4=new myHandler_banner1();
		Message message=handler_banner4.obtainMessage();
		
		@Override
		public void run() {
			String data=null;
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			data=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getCloseShopInfo", null);
			// A raw reply equal to the network-error text becomes code 444, and a raw 3 clears the
			// stored user id and token before reporting code 3.
			if(data.equals("网络连接有问题")){
				message.arg1=444;//网络错误
			}else if(data.equals("3")){
				 clearSharepreference("UserId");
				 Config.token="";
				 Config.userid="";
				 clearSharepreference("TOKEN");
				 message.arg1=3;//在其它地方登录
				 message.sendToTarget();
				 return;
			}else{
			try {
				JSONObject jsonObject=new JSONObject(data);
				String status=jsonObject.getString("status");
			    String errorString=jsonObject.getString("message");
			    // Status 2 or 3 in the JSON is passed through as the code, with no shops parsed.
			    if(status.equals("2")||status.equals("3")){//token失效
			    	message.arg1=Integer.parseInt(status);
			    	message.sendToTarget();
			    	return;
			    }else{
			    	JSONObject JSONdata=jsonObject.getJSONObject("data");
			    	JSONArray jsonArray=JSONdata.getJSONArray("data");
			    	for(int i=0;i<jsonArray.length();i++){
			    		JSONObject jo=jsonArray.getJSONObject(i);
			    		String long1 = jo.getString("Long");
			    		String lat = jo.getString("lat");
			    		String shopN = jo.getString("shopName");
			    		String shopaddress = jo.getString("shopAddress");
			    		String shoptel = jo.getString("shopPhone");
			    		// An empty phone becomes the ten-zero placeholder that render hides.
			    		if(TextUtils.isEmpty(shoptel)){
			    			shoptel="0000000000";
			    		}
			    		Map<String, Object> map1 = new HashMap<String, Object>();
			    		map1.put("long", long1);
						 map1.put("lat", lat);
						 map1.put("shopName", shopN);
						 map1.put("shopadd", shopaddress);
						 map1.put("shoptel", shoptel);
						 synchronized (list1) {
							 list1.add(map1);
						 }
			    	}	
			    	// Any other status becomes the code as is, with the server message attached;
			    	// shops are added whatever the status, but only code 1 draws them.
			    	message.arg1=Integer.parseInt(status);
			    	message.obj=errorString;
			    }
			} catch (JSONException e1) {
				e1.printStackTrace();
				// A parse failure partway through leaves any shops already added in list1.
				message.arg1=500;//解析出错误
			}
			}
			message.sendToTarget();
		}
	}
}
