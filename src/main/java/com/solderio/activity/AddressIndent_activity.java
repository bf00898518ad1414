/*
 * Shows an AMap map, gets network location fixes, puts the address text from each fix on screen,
 * and lets the user save that address with a name and phone number to a server. At creation a
 * 10-second timeout is scheduled through this class's own run(), and the map starts location
 * updates by calling activate(). Each fix fills the coordinate, region and address fields that
 * save_address() later checks. A valid save starts GpsThread, which posts those fields and reports
 * back through GpsHandler on the UI thread. Status 1 stores the returned address id and finishes
 * the screen with result 2.
 */
package com.solderio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.HttppostUrl;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Runnable side of this class is the location timeout, posted on handler and handled in run()
 * below.
 */
public class AddressIndent_activity extends BaseActivity implements LocationSource, AMapLocationListener,Runnable {
	
	private TextView addressTextView;
	private GpsHandler gpsHandler;
	private String name, phone, region;
	private DemoApplication app;
	private ProgressDialog progressDialog;
	/**
	 * Created on the main thread, so the delayed run() calls execute on the UI thread.
	 */
	private Handler handler = new Handler();

	private MapView mMapView = null;
	private AMap aMap;
	/**
	 * Set by the map in activate() and cleared in deactivate(); while it is null, fixes neither
	 * update the blue dot nor count as a success.
	 */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private double geoLat;
	private double geoLng;
	/**
	 * Written by GpsThread from the server reply and read by GpsHandler on status 1.
	 */
	private int addrid;
	private String province;
	/**
	 * addrMes is strInfo with the province, city and district text removed; it is the address sent
	 * to the server.
	 */
	private String city, strInfo, addrMes;
	/**
	 * Stays null until a fix arrives while mListener is set; run() uses it to decide whether
	 * locating failed.
	 */
	private AMapLocation aMapLocation;
	private RadioGroup.OnCheckedChangeListener radioButtonListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addressindent_actvity);
		setTitle("定位功能");
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("GPS定位");
		addressTextView = (TextView) findViewById(R.id.addressindent_text);
		app = (DemoApplication) getApplication();
		// If no fix has been recorded 10 000 ms from now, run() shows the failure dialog.
		handler.postDelayed(this, 10000);

		if (addressTextView.getText().toString().equals("")) {
			loadingShow();
		}

		/**
		 * 加载地图
		 */

		mMapView = (MapView) findViewById(R.id.addressindent_mapview);
		mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.setMyLocationEnabled(true);
			// 设置定位的类型为定位模式
			aMap.setMyLocationType(1);

		}
		/**
		 * 加载地图 end
		 */
		gpsHandler = new GpsHandler();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		mMapView.onPause();
		// Stops and destroys the location manager so no fixes arrive while the screen is paused.
		deactivate();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void deactivate() {
		mListener = null;
		// The null check covers a pause before activate() ran or a second deactivate() call.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	protected void onDestroy() {
		// Removes a pending timeout so the failure dialog cannot be built after the screen is
		// gone.
		handler.removeCallbacks(this);
		super.onDestroy();
		mMapView.onDestroy();
		
	}

	/**
	 * 保存地址按钮
	 */

	public void save_address(View v) {
		// This preference is written before validation, so it is stored even when the checks below
		// fail.
		setsharepreferencebill("IndentStyle", "GPS");
		EditText et_name = (EditText) findViewById(R.id.addressindent_edit_name);
		EditText et_phone = (EditText) findViewById(R.id.addressindent_phone);
		name = et_name.getText().toString().trim();
		phone = et_phone.getText().toString();
		String attString = addressTextView.getText().toString();
		// The trimmed name must have 2 to 15 characters: "A" (1) and a 16-character name both fail
		// here.
		if (!isRight(et_name, name) || name.length() < 2 || name.length() > 15) {
			et_name.setError("收货人名字长度需要控制在2到15位以内！");
			et_name.requestFocus();

		} else if (!isRight(et_phone, phone)) {
			et_phone.setError("联系电话不能为空！");
			et_phone.requestFocus();
		}
		else if (!isPhone(phone)) {
			et_phone.setError("手机号格式不正确,请输入正确的手机号！");
			et_phone.requestFocus();
			et_phone.setCompoundDrawables(null, null, null, null);
		} else if (TextUtils.isEmpty(attString)) {
			Toast.makeText(this, "获取地址失败，请退出重试！", Toast.LENGTH_SHORT).show();
		} else {

			// The upload runs off the UI thread; address() gets the three parts joined by "*",
			// e.g. "Wang*<address>*13800000000".
			new Thread(new GpsThread()).start();
			address(name + "*" + attString + "*" + phone);
		}

	}

	/**
	 * Result code returned to the caller when the screen is left with the back key.
	 */
	private int No_FRESH = 11;

	/**
	 * 监听手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(No_FRESH);
			finish();
		}
		// The slide transition is applied on every key-down, not only on back.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These four LocationListener callbacks do nothing; fixes are handled by the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		// The loading UI is dismissed and the fix is kept only while the map listener is active;
		// setting aMapLocation stops the timeout from reporting a failure.
		if (mListener != null && location != null) {
			loadingCancel();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			aMapLocation = location;
			mListener.onLocationChanged(location);// 显示系统小蓝点
		}
		// When the fix has no extras, strInfo keeps its previous value, which may still be null.
		Bundle op = location.getExtras();
		if (op != null) {
			// 将地址信息存放在strInfo中

			strInfo = op.getString("desc");

		}
		Log.v("tag", "定位---------------" + strInfo + "------------------op:" + op);
		addressTextView.setText(strInfo);
		geoLat = location.getLatitude();
		geoLng = location.getLongitude();
		province = location.getProvince();
		city = location.getCity();
		region = location.getDistrict();
		addrMes = strInfo;
		// Each replace removes every occurrence, e.g. desc "GuangdongShenzhenNanshanKeji Road 5"
		// with those three parts gives "Keji Road 5".
		if (addrMes != null && province != null) {
			addrMes = addrMes.replace(province, "");
		}
		if (addrMes != null && city != null) {
			addrMes = addrMes.replace(city, "");
		}
		if (addrMes != null && region != null) {
			addrMes = addrMes.replace(region, "");
		}

	}

	@Override
	public void activate(OnLocationChangedListener arg0) {
		// The map calls this once my-location is enabled; the manager is created only once and
		// asks for network fixes every 20000 ms or 10 m.
		mListener = arg0;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 20000, 10, this);
		}

	}

	/**
	 * Turns msg.arg1 into UI actions: 444 means no network, 500 means the reply could not be
	 * parsed, 1 means success and 0 means show the server's message.
	 */
	class GpsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int status = msg.arg1;
			switch (status) {
			case 444:
				nonetShow();
				break;
			case 500:// 解析出错
				Toast.makeText(AddressIndent_activity.this, "解析出错。",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:

 
				Intent mIntent = new Intent();		 
				// addrid was written on the worker thread before the message was sent, so it holds
				// the new id here.
				setsharepreferenceInt("attr_id", addrid);
				setResult(2, mIntent);
				AddressIndent_activity.this.finish(); 
				break;
			case 0:
				Toast.makeText(AddressIndent_activity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};


	// 上传服务器后，添加地址并选中
	class GpsThread implements Runnable {

		@Override
		public void run() {
			// Each path that makes a request sends exactly one message; when Config.userid is null
			// no request is made and nothing is sent.
			Message message = gpsHandler.obtainMessage();
			String url = "http://" + Config.URLSTR
					+ "/gps/gpsAction!uploadPlace.do";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			if (Config.userid != null) {
				nameValuePairs.add(new BasicNameValuePair(
						"gpsPlace.memberId", Config.userid));
				nameValuePairs.add(new BasicNameValuePair("gpsPlace.addr",
						addrMes));
				nameValuePairs.add(new BasicNameValuePair("gpsPlace.name", name));

				nameValuePairs.add(new BasicNameValuePair("gpsPlace.lon",
						geoLng + ""));
				nameValuePairs.add(new BasicNameValuePair("gpsPlace.lat",
						geoLat + ""));
				nameValuePairs.add(new BasicNameValuePair("gpsPlace.mobile",
						phone));
				nameValuePairs.add(new BasicNameValuePair("gpsPlace.province",
						province));
				nameValuePairs
						.add(new BasicNameValuePair("gpsPlace.city", city));
				nameValuePairs.add(new BasicNameValuePair("gpsPlace.region",
						region));

				HttppostUrl httppostUrl = new HttppostUrl();
				String result = httppostUrl.post(url, nameValuePairs);
				// A result equal to this text is treated as a connection failure and reported as
				// code 444.
				if (result.equals("网络连接有问题")) {
					message.arg1 = 444;
					message.sendToTarget();
				} else {

					try {
						JSONObject jsonObject = new JSONObject(result);
						int status = jsonObject.getInt("status");
						String errormessage = jsonObject.getString("message");
						// addrId is read only on success; other statuses leave addrid unchanged.
						if (status == 1) {
							addrid = jsonObject.getInt("addrId");							 
						}
						// Statuses other than 0 and 1 reach the default branch in GpsHandler and
						// show nothing.
						message.arg1 = status;
						message.obj = errormessage;
						message.sendToTarget();
					} catch (JSONException e) {
						// The parse-error message has no obj, which matches case 500 not reading
						// msg.obj.
						message.arg1 = 500;
						message.sendToTarget();

						e.printStackTrace();
					}

				}
			}

		}

	}

	/**
	 * 10秒后仍未定位成功时，提示重新定位
	 */
	@Override
	public void run() {// 定位失败调用。
		// When a fix was already recorded, the timeout does nothing.
		if (aMapLocation == null) {
			loadingCancel();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			String count = "定位失败，点击确定按钮重新定位。";
			SpannableString titleText = null;
			if (count != null) {
				titleText = new SpannableString(count);
				titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yello_deep)),
						0, titleText.length(), 0);
			}
			// Climbs to the top-level parent so the dialog is attached to the outermost activity
			// when this one is embedded.
			Activity activity = this;
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			AlertDialog alertDialog = new AlertDialog.Builder(activity)
					.setMessage(titleText)
					.setTitle("提示")
					.setIcon(R.drawable.logo1)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The retry runs only if a location manager still exists; if
									// deactivate() has cleared it, pressing the button does
									// nothing.
									if (null != mAMapLocationManager) {

										mAMapLocationManager = LocationManagerProxy
												.getInstance(AddressIndent_activity.this);
										// The retry asks for updates every 2000 ms or 20 m,
										// schedules another 10-second timeout and shows a
										// cancelable progress dialog.
										mAMapLocationManager
												.requestLocationUpdates(
														LocationProviderProxy.AMapNetwork,
														2000, 20,
														AddressIndent_activity.this);
										handler.postDelayed(
												AddressIndent_activity.this,
												10000);

										progressDialog = ProgressDialog.show(
												AddressIndent_activity.this,
												"正在定位", "请稍等片刻...", true, false);
										progressDialog.setCancelable(true);

									}
								}
							}).create();
			// Showing the dialog can throw if the activity has already closed; the exception is
			// logged instead.
			try {
				alertDialog.show();
			} catch (Exception e) {
				Log.v("tag", "当前activity已经关闭");
			}

		}

	}

}
