/*
 * Builds a screen for creating or editing a delivery address from a name, a phone number, a
 * province/city/area picked on cascading wheels, a plot picked on a fourth wheel, and a street
 * detail, then submits it to a web service. Each background Runnable calls
 * WebServiceUtil.GetString, parses the JSON reply, and caches name and id arrays in concurrent
 * maps. It then posts a status code in arg1 to its Handler, which refreshes the wheels on the UI
 * thread. The province list loads in onCreate, and its handler calls updateCities, which in turn
 * drives updateAreas. Plots load only when the plot panel is opened. save_address validates the
 * form in a fixed order and sends it through modifyConsignee2.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.wheel.ArrayWheelAdapter;
import com.solderio.wheel.OnWheelChangedListener;
import com.solderio.wheel.WheelView;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建收货地址
 *
 */
public class AddAddress_Activity extends BaseActivity implements
		OnWheelChangedListener {
	/**
	 * ed1 holds the consignee name and ed3 holds the phone number; both are read into s1 and s3
	 * when saving.
	 */
	EditText ed1, ed3;
	Button ed2;
	EditText jiedaoEditText;
	String jiedaoString;
	@ViewInject(id = R.id.addaddress_ok)
	private Button saveButton;

	private LinearLayout layout2LinearLayout, layout3LinearLayout;
	private TextView seleaddEditText;
	private TextView seleareaEditText;
	private Button setaddButton;

	ImageButton switchImageButton;
	TextView addreTextView;
	ArrayAdapter<CharSequence> adapter;
	ArrayAdapter<CharSequence> cityAdapter, quAdapter;
	DemoApplication app;
	Boolean isa1, isa2, isa3;
	String s1, s2, s3;
	String[] sheng, city, qu;
	int cityid, quid, proid;
	String proString, cityString, diquString, addreString;

	MyHandler myHandler = new MyHandler();
	String addressstyle = "";

	MyHandler1 myHandler1 = new MyHandler1();
	myThread1 mThread1 = new myThread1();
	String[] cityids;
	String[] shengid;
	String[] quids;

	/**
	 * Becomes true only once the area wheel is confirmed. Until then, opening the plot panel
	 * clears both address texts, so an edit-mode address taken from the intent has to be picked
	 * again before a plot can be chosen.
	 */
	private boolean issetadd;

	// 标题栏文字——区分添加和修改地址
	private String getnameString;
	private String getphoneString;
	/**
	 * Set to "0" when creating an address and to the edited address id otherwise. It is sent as
	 * arg5 and decides which success toast MyHandlers shows.
	 */
	private String getaddidString;

	// 区分省份 城市 对应id的map
	private Map<String, String[]> mCitisDatasMap = new ConcurrentHashMap<String, String[]>();
	/**
	 * Caches filled by the fetch threads. City names are keyed by province name and city ids by
	 * the numeric province id. Area names are keyed by city name and area ids by city id. Plot
	 * names are keyed by area name and plot ids by area id. Within each name/id pair, the same
	 * index refers to the same place, which is how onChanged turns a wheel position into both
	 * values.
	 */
	private Map<Integer, String[]> mCitisidDatasMap = new ConcurrentHashMap<Integer, String[]>();
	private Map<String, String[]> mAreaDatasMap = new ConcurrentHashMap<String, String[]>();
	private Map<String, String[]> mAreaidDatasMap = new ConcurrentHashMap<String, String[]>();
	private Map<String, String[]> mPlotDatasMap = new ConcurrentHashMap<String, String[]>();
	private Map<String, String[]> mPlotidDatasMap = new ConcurrentHashMap<String, String[]>();

	private String mCurrentProviceName;
	private String mCurrentCityName;
	private String mCurrentCityId;
	/**
	 * Starts empty so the area, plot and concatenated address text show nothing instead of "null"
	 * before anything is loaded.
	 */
	private String mCurrentAreaName = "";
	private String mCurrentAreaId = "";
	private String mCurrentPlotName = "";
	private String mCurrentPlotId = "";
	/**
	 * One map per province with "name" and "id" entries, in the same order as mProvinceDatas and
	 * the province wheel, so the wheel index selects the id in updateCities.
	 */
	List<Map<String, Object>> pList = new ArrayList<Map<String, Object>>();
	private WheelView mProvince, mCity, mArea, mplot;

	// 省份数据集合
	private String mProvinceDatas[];
	private CheckBox defCheckBox;

	/**
	 * Holds the stored UserId, or "0" when none is saved; the submit thread parses it with
	 * Long.parseLong.
	 */
	String memberid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		app = (DemoApplication) getApplication();
		setContentView(R.layout.addaddress_activity);
		addActivitys();

		TextView tTextView = (TextView) this
				.findViewById(R.id.titlimagebuttonename);

		ed1 = (EditText) this.findViewById(R.id.add_edit_name);

		ed3 = (EditText) this.findViewById(R.id.add_exit_phone);
		jiedaoEditText = (EditText) this.findViewById(R.id.jiedao_textview);
		// Returns true only for a real Enter key event, which consumes it. Soft-keyboard actions
		// that arrive with a null event return false and keep their default handling.
		jiedaoEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					flag = true;
				}
				return flag;
			}
		});
		ed1.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					flag = true;
				}
				return flag;
			}
		});
		seleaddEditText = (TextView) this.findViewById(R.id.add_edit_selectadd);
		seleareaEditText = (TextView) this
				.findViewById(R.id.add_edit_selectarea);
		defCheckBox = (CheckBox) this.findViewById(R.id.addadd_checkbox);

		// 根据传进来的值判断标题栏文字
		Intent intent = getIntent();
		// "edit" pre-fills every field, including mCurrentPlotId, so saving passes the plot check
		// without picking a new plot; "add" only sets the title.
		if (intent != null) {
			String titlenameString = intent.getStringExtra("titlename");
			if (titlenameString.equals("add")) {
				tTextView.setText("新建收货地址");
			} else if (titlenameString.equals("edit")) {
				tTextView.setText("修改收货地址");
				ed1.setText(intent.getStringExtra("name"));
				ed1.setSelection(ed1.getText().toString().length());
				getphoneString = intent.getStringExtra("phone");
				ed3.setText(getphoneString);
				seleaddEditText.setText((intent.getStringExtra("address")));
				seleareaEditText.setText((intent.getStringExtra("plotname")));
				jiedaoEditText.setText((intent.getStringExtra("addressmes")));
				mCurrentPlotId = intent.getStringExtra("plotid");
				if (intent.getStringExtra("isdef").equals("1")) {
					defCheckBox.setChecked(true);
				}
			}
			getaddidString = intent.getStringExtra("addid");
		}
		// A missing or empty addid is treated as a new address.
		if (TextUtils.isEmpty(getaddidString)) {
			getaddidString = "0";
		}

		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mArea = (WheelView) findViewById(R.id.id_area);
		mplot = (WheelView) findViewById(R.id.id_plot);
		// All four wheels report to onChanged, which tells them apart by reference.
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);
		mplot.addChangingListener(this);

		// Loads the province list off the UI thread. The reply goes to myHandler1, a field created
		// on the UI thread, which fills the province wheel.
		new Thread(new myThread1()).start();
		layout2LinearLayout = (LinearLayout) this
				.findViewById(R.id.addaddress_layout2);
		layout3LinearLayout = (LinearLayout) this
				.findViewById(R.id.addaddress_layout3);

		setaddButton = (Button) this.findViewById(R.id.addaddok_btn);

	}

	public void setaddclick(View v) {
		int i = v.getId();
		switch (i) {
		// Opening the area panel hides the plot panel and clears the chosen plot, because a plot
		// belongs to the area that is about to change.
		case R.id.addaddress_rel:
			layout2LinearLayout.setVisibility(View.VISIBLE);
			layout3LinearLayout.setVisibility(View.GONE);
			mCurrentPlotId = "";
			mCurrentPlotName = "";
			seleareaEditText.setText(mCurrentPlotName);

			break;
		// The plot fetch is started with the area id that is current at this moment.
		case R.id.addaddarea_rel:
			if (!issetadd) {
				seleaddEditText.setText("");
				seleareaEditText.setText("");
			}
			if (!TextUtils.isEmpty(seleaddEditText.getText())) {
				new Thread(new myThreadplot()).start();
				layout3LinearLayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "请先选择所在区域！", 500).show();
			}
			break;
		// Confirms the wheels by joining the three names without separators. For example, province
		// "A", city "B" and area "C" give "ABC".
		case R.id.addaddok_btn:
			seleaddEditText.setText(mCurrentProviceName + mCurrentCityName
					+ mCurrentAreaName);
			layout2LinearLayout.setVisibility(View.GONE);
			issetadd = true;
			break;
		case R.id.addaddokplot_btn:
			seleareaEditText.setText(mCurrentPlotName);
			layout3LinearLayout.setVisibility(View.GONE);
		default:
			break;
		}
	}

	// 滑动滚轮选择地址
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == mArea) {
			// newValue indexes the arrays cached for the current city. The name array is found by
			// city name and the id array by city id.
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName)[newValue];
			mCurrentAreaId = mAreaidDatasMap.get(mCurrentCityId)[newValue];
		} else if (wheel == mplot) {
			// Same lookup one level down: plot arrays are cached under the current area's name and
			// id.
			mCurrentPlotName = mPlotDatasMap.get(mCurrentAreaName)[newValue];
			mCurrentPlotId = mPlotidDatasMap.get(mCurrentAreaId)[newValue];
		}
	}

	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		// Reads the province id from pList at the wheel index, for example index 2 gives
		// pList.get(2).get("id"). myThread3 captures it as the request argument.
		proid = Integer.parseInt(pList.get(pCurrent).get("id").toString());
		mCurrentProviceName = mProvinceDatas[pCurrent];

		boolean tag = false;
		Set<String> set2 = mCitisDatasMap.keySet();
		// 缓存中没有该省份的城市时开线程请求
		if (set2.size() != 0) {
			for (Iterator<Map.Entry<String, String[]>> iter2 = mCitisDatasMap
					.entrySet().iterator(); iter2.hasNext();) {
				Map.Entry entry2 = (Map.Entry) iter2.next();
				Object key2 = entry2.getKey();
				if (mCurrentProviceName.equals(key2.toString())) {
					tag = true;
					String[] cities = mCitisDatasMap.get(mCurrentProviceName);
					if (cities == null) {
						cities = new String[] { "" };
					}
					mCity.setViewAdapter(new ArrayWheelAdapter<String>(this,
							cities));
					mCity.setCurrentItem(0);
					updateAreas();
					break;
				}
			}
		}
		// On a cache miss, cities are fetched in the background. myThread3 captures proid and the
		// province name when it is constructed here, and MyHandler3 later does the wheel refresh.
		if (!tag) {
			new Thread(new myThread3()).start();
			loadingShow();
		}
	}

	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		// When the lookup fails, the city and area selection is cleared and no areas are requested.
		try {
			// Throws a NullPointerException when nothing is cached for the province, or an index
			// exception when the city wheel position is past the end of the array.
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
			mCurrentCityId = mCitisidDatasMap.get(proid)[pCurrent];
		} catch (Exception e) {
			mCurrentCityName = "";
			mCurrentCityId = "";
			mCurrentAreaName = "";
			mCurrentAreaId = "";
			mArea.setViewAdapter(new ArrayWheelAdapter<String>(this,
					new String[] { "" }));
			return;
		}

		boolean tag = false;
		Set<String> set3 = mAreaDatasMap.keySet();
		// 缓存中没有该城市的区域时开线程请求
		if (set3.size() != 0) {
			for (Iterator<Map.Entry<String, String[]>> iter3 = mAreaDatasMap
					.entrySet().iterator(); iter3.hasNext();) {
				Map.Entry entry3 = (Map.Entry) iter3.next();
				Object key3 = entry3.getKey();
				if (mCurrentCityName.equals(key3.toString())) {
					tag = true;

					String[] areas = mAreaDatasMap.get(mCurrentCityName);
					if (areas == null) {
						areas = new String[] { "" };
					} else {
						mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName)[0];
						mCurrentAreaId = mAreaidDatasMap.get(mCurrentCityId)[0];
					}
					mArea.setViewAdapter(new ArrayWheelAdapter<String>(this,
							areas));
					mArea.setCurrentItem(0);
					break;
				}
			}
		}
		// On a miss, areas are fetched for the city name and id just stored, and MyHandler4 fills
		// the area wheel.
		if (!tag) {
			new Thread(new myThread4()).start();
			loadingShow();
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, marking that field or
	 * showing a toast. Only when every check passes does it start the submit thread.
	 */
	public void save_address(View v) {
		if (isSharepreference("UserId", "key")) {
			memberid = getkey("UserId", "key");
		} else {
			memberid = "0";
		}

		s1 = ed1.getText().toString();
		s3 = ed3.getText().toString();
		jiedaoString = jiedaoEditText.getText().toString();
		// The name has to pass isRight and be 2 to 20 characters long; a one-character name such
		// as "A" ends in the length error at the final else.
		if (isRight(ed1, s1) && s1.length() >= 2 && s1.length() <= 20) {
			if (!isnameType(s1)) {
				ed1.setError("姓名中包含特殊字符，请输入您的真实姓名！");
				ed1.requestFocus();
			} else if (!isRight(ed3, s3)) {

				ed3.setError("联系电话不能为空！");
				ed3.requestFocus();
			} else if (!isPhone(s3)) {
				ed3.setCompoundDrawables(null, null,
						this.getdrawable(R.drawable.error), null);
				ed3.setError("手机号格式不正确,请输入正确的手机号！");
				ed3.requestFocus();
			} else if (TextUtils.isEmpty(mCurrentPlotId)) {
				Toast.makeText(this, "请选择您所在的小区！", 500).show();
			} else if (!isRight(jiedaoEditText, jiedaoString)) {
				jiedaoEditText.setError("请填入详细的地址信息！");
				jiedaoEditText.requestFocus();
			} else if (containsAny(jiedaoString, " ")) {
				jiedaoEditText.setError("地址中不能输入空格符！");
				jiedaoEditText.requestFocus();
			} else {
				myThreads myThreads = new myThreads();
				new Thread(myThreads).start();
				// Blocks a second tap while the request is in flight; MyHandlers makes the button
				// clickable again for every reply.
				saveButton.setClickable(false);
			}
		} else {
			ed1.setError("收货人名字长度需要控制在2到20位以内！");
			ed1.requestFocus();
		}
	}

	// ***********************ClassName——myThread*******************************************
	class myThread implements Runnable {
		/**
		 * The message is taken from myHandler once, when the Runnable is built, and arg1 carries
		 * the outcome code.
		 */
		Message message = myHandler.obtainMessage();

		@SuppressWarnings("unused")
		public void run() {
			// Sends member id, name, phone and s2 to addConsigneeInfoByUserIDString.
			String memberidadd = memberid;
			Long id = Long.parseLong(memberidadd);
			String n = s1;
			String t = s3;
			String a = s2;
			WebServiceUtil wsUtil = WebServiceUtil.getWebServiceUtil();
			wsUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", id);
			args.put("arg1", n);
			args.put("arg2", t);
			args.put("arg3", a);
			String methName = "addConsigneeInfoByUserIDString";
			String rs = null;

			rs = wsUtil.GetString(Config.endPoint, Config.nameSpace, methName,
					args);
			// GetString's network-failure text maps to code 444. A raw "3" is treated as an
			// expired token: the stored user id and token are cleared before reporting code 3.
			if (rs.equals("网络连接有问题")) { // 网络错误弹出toast
				message.arg1 = 444;
				message.sendToTarget();
			} else if (rs.equals("3")) {// token失效跳转重新登录
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject jo = new JSONObject(rs);
					String status = jo.getString("status");
					message = myHandler.obtainMessage();
					int me = Integer.parseInt(status);
					message.arg1 = me;
					message.obj = jo.getString("message");
					message.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Dispatches on arg1. Code 0 shows the server message, 1 shows success and opens
	 * Address_Activity, 2 and 3 go to errorToken with a new myThread, and 444 shows the network
	 * notice.
	 */
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myThread myThreads = new myThread();
			int backmsg = msg.arg1;
			switch (backmsg) {
			case 0:
				Toast.makeText(AddAddress_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Toast.makeText(AddAddress_Activity.this, "添加成功", Toast.LENGTH_SHORT).show();
				jumpfromto(AddAddress_Activity.this, Address_Activity.class);
				finish();
				break;
			case 2:
				errorToken(2, AddAddress_Activity.this, myThreads);
				break;
			case 3:
				errorToken(3, AddAddress_Activity.this, myThreads);
				break;

			case 444:
				nonetShow();
				break;
			}
		}
	}

	// **************************ClassName——myThread1****************************
	class myThread1 implements Runnable {
		/**
		 * Collects the province names; mProvinceDatas is built from this list after parsing.
		 */
		List<String> shengList = new ArrayList<String>();
		Message message = myHandler1.obtainMessage();

		@SuppressWarnings("unused")
		public void run() {
			String rs = null;
			WebServiceUtil wsUtil = WebServiceUtil.getWebServiceUtil();
			wsUtil.setIsDotNet(true);
			String methName = "getProviceList";
			rs = wsUtil.GetString(Config.endPoint, Config.nameSpace, methName,
					null);
			if (rs.equals("网络连接有问题")) { // 网络错误弹出toast
				message = myHandler1.obtainMessage();
				message.arg1 = 444;
				message.sendToTarget();
			} else if (rs.equals("3")) {// token失效
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(rs);
					String status = jsonObject.getString("status");
					String errorString = jsonObject.getString("message");
					// Statuses 0, 2 and 3 are reported with the server message without reading
					// "data". Any other status is parsed as a list.
					if (status.equals("2") || status.equals("3")
							|| status.equals("0")) {
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					} else {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int j = 0; j < jsonArray.length(); j++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject item1 = jsonArray.getJSONObject(j);
							String localname = item1.getString("local_name");
							shengList.add(localname);
							String region_id = item1.getString("region_id");
							map.put("name", localname);
							map.put("id", region_id);
							pList.add(map);
						}
						// pList and mProvinceDatas are both filled before the message is sent, so
						// the handler can read them when the message arrives.
						mProvinceDatas = shengList.toArray(new String[0]);
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON or missing keys are reported as code 500.
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}
	}

	class MyHandler1 extends Handler {
		public void handleMessage(Message msg) {
			// Hides the loading indicator first, whatever the status.
			loadingCancel();
			super.handleMessage(msg);
			myThread1 myThreads = new myThread1();

			int backmsg = msg.arg1;

			switch (backmsg) {
			case 0:
				Toast.makeText(AddAddress_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			// Only status 1 fills the province wheel. updateCities then loads the cities of the
			// first selected province.
			case 1:
				mProvince
						.setViewAdapter(new ArrayWheelAdapter<String>(
								AddAddress_Activity.this, mProvinceDatas));
				updateCities();

				break;
			case 2:
				errorToken(2, AddAddress_Activity.this, myThreads);
				break;
			case 3:
				errorToken(3, AddAddress_Activity.this, myThreads);
				break;

			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(AddAddress_Activity.this, "解析出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class myThread3 implements Runnable {
		String[] city, cityids;
		/**
		 * The handler and message are created in field initializers, so they bind to the thread
		 * that constructs this Runnable. updateCities runs on the UI thread, so replies are
		 * handled there.
		 */
		MyHandler3 myHandler3 = new MyHandler3();
		Message message = myHandler3.obtainMessage();
		List<String> cityList = new ArrayList<String>();
		List<String> cityidList = new ArrayList<String>();
		/**
		 * Captured at construction, so a reply is cached under the province that was requested
		 * even if the wheel moves during the request.
		 */
		final int reqProid = proid;
		final String reqProName = mCurrentProviceName;

		@SuppressWarnings("unused")
		public void run() {
			WebServiceUtil wsUtil = WebServiceUtil.getWebServiceUtil();
			wsUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", reqProid);

			// ------请求城市的数据
			String methName1 = "getCityList";
			String rs1 = null;
			rs1 = wsUtil.GetString(Config.endPoint, Config.nameSpace, methName1,
					args);
			// The 444 and 3 branches only set arg1 and rely on the single send at the end of run.
			if (rs1.equals("网络连接有问题")) { // 网络错误弹出toast
				message.arg1 = 444;

			} else if (rs1.equals("3")) {// token失效
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(rs1);
					String status = jsonObject.getString("status");
					String errorString = jsonObject.getString("message");
					if (status.equals("2") || status.equals("3")
							|| status.equals("0")) {
						// Sends at once and returns, so the final send is never reached and only
						// one message goes out.
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
						return;
					} else {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject item1 = jsonArray.getJSONObject(j);
							String localname = item1.getString("local_name");
							cityList.add(localname);
							String region_id = item1.getString("region_id");
							cityidList.add(region_id);
						}
						city = cityList.toArray(new String[0]);
						cityids = cityidList.toArray(new String[0]);

						// City names are stored under the province name and city ids under the
						// numeric province id, matching the lookups in updateAreas.
						mCitisDatasMap.put(reqProName, city);
						mCitisidDatasMap.put(reqProid, cityids);
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					message.arg1 = 500;
				}
			}
			message.sendToTarget();

		}
	}

	class MyHandler3 extends Handler {
		public void handleMessage(Message msg) {
			loadingCancel();
			super.handleMessage(msg);
			myThread3 myThreads = new myThread3();
			int backmsg = msg.arg1;

			switch (backmsg) {
			// Status 0 shows the message and then continues into the status-1 refresh. Since
			// nothing was cached for this request, the wheel gets one blank entry unless the
			// province was cached earlier.
			case 0:
				Toast.makeText(AddAddress_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			case 1:
				// Reads the province that is current now, not the one requested; if the wheel has
				// moved on to an uncached province, the city wheel shows a single blank entry.
				String[] cities = mCitisDatasMap.get(mCurrentProviceName);
				if (cities == null) {
					cities = new String[] { "" };
				}
				mCity.setViewAdapter(new ArrayWheelAdapter<String>(
						AddAddress_Activity.this, cities));
				mCity.setCurrentItem(0);
				updateAreas();
				break;
			case 2:
				errorToken(2, AddAddress_Activity.this, myThreads);
				break;
			case 3:
				errorToken(3, AddAddress_Activity.this, myThreads);
				break;

			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(AddAddress_Activity.this, "解析出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class myThread4 implements Runnable {
		String[] qu, quids;
		/**
		 * Captured at construction, so the request and cache keys match the city selected when
		 * updateAreas started the fetch.
		 */
		final String reqCityName = mCurrentCityName;
		final String reqCityId = mCurrentCityId;
		MyHandler4 myHandler4 = new MyHandler4();
		Message message = myHandler4.obtainMessage();
		List<String> quList = new ArrayList<String>();
		List<String> quidList = new ArrayList<String>();

		@SuppressWarnings("unused")
		public void run() {
			WebServiceUtil wsUtil = WebServiceUtil.getWebServiceUtil();
			wsUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// The city id is the one current when the thread was created.
			args.put("arg0", reqCityId);

			// ------请求区域的数据
			String methName1 = "getRegionsList";
			String rs1 = null;
			rs1 = wsUtil.GetString(Config.endPoint, Config.nameSpace, methName1,
					args);
			if (rs1.equals("网络连接有问题")) { // 网络错误弹出toast
				message.arg1 = 444;

			} else if (rs1.equals("3")) {// token失效
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(rs1);
					String status = jsonObject.getString("status");
					String errorString = jsonObject.getString("message");
					// Status 0 does not return early. It goes on to read "data", and if that array
					// is missing the reply ends as code 500.
					if (status.equals("2") || status.equals("3")) {
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
						return;
					}
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject item1 = jsonArray.getJSONObject(j);
						String localname = item1.getString("local_name");
						quList.add(localname);
						String region_id = item1.getString("region_id");
						quidList.add(region_id);
					}
					qu = quList.toArray(new String[0]);
					quids = quidList.toArray(new String[0]);

					// Results are cached under the city name and id that were current when the
					// thread was created.
					mAreaDatasMap.put(reqCityName, qu);
					mAreaidDatasMap.put(reqCityId, quids);
					message.arg1 = Integer.parseInt(status);
					message.obj = errorString;
				} catch (JSONException e1) {
					e1.printStackTrace();
					message.arg1 = 500;
				}
			}
			message.sendToTarget();

		}
	}

	class MyHandler4 extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			myThread4 myThreads = new myThread4();
			int backmsg = msg.arg1;

			switch (backmsg) {
			case 0:
				Toast.makeText(AddAddress_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			// Status 0 shows the server message and then continues into the area-wheel refresh
			// below.
			case 1:
				String[] areas = mAreaDatasMap.get(mCurrentCityName);
				if (areas == null) {
					areas = new String[] { "" };
				} else {
					Log.v("tag", "区域else更新" + areas.toString());
					// With an empty cached array, index 0 throws. The exception is caught, so the
					// previous area name and id stay selected while the wheel shows no entries.
					try {
						mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName)[0];
						mCurrentAreaId = mAreaidDatasMap.get(mCurrentCityId)[0];
					} catch (Exception e) {
					}
				}
				mArea.setViewAdapter(new ArrayWheelAdapter<String>(
						AddAddress_Activity.this, areas));
				mArea.setCurrentItem(0);
				break;
			case 2:
				errorToken(2, AddAddress_Activity.this, myThreads);
				break;
			case 3:
				errorToken(3, AddAddress_Activity.this, myThreads);
				break;

			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(AddAddress_Activity.this, "解析出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ********************myThreadplot请求选择小区数据*******************
	class myThreadplot implements Runnable {
		String[] plots, plotids;
		/**
		 * The area name and id are captured at construction so the cache keys match the request
		 * even if the area wheel moves afterwards.
		 */
		final String reqAreaName = mCurrentAreaName;
		final String reqAreaId = mCurrentAreaId;
		MyHandlerplot myHandler4 = new MyHandlerplot();
		Message message = myHandler4.obtainMessage();
		List<String> plotList = new ArrayList<String>();
		List<String> plotidList = new ArrayList<String>();

		@SuppressWarnings("unused")
		public void run() {
			WebServiceUtil wsUtil = WebServiceUtil.getWebServiceUtil();
			wsUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", reqAreaId);
			// ------请求小区的数据
			String methName1 = "getVillageListByRegionsID";
			String rs1 = null;
			rs1 = wsUtil.GetString(Config.endPoint, Config.nameSpace, methName1,
					args);
			if (rs1.equals("网络连接有问题")) { // 网络错误弹出toast
				message.arg1 = 444;
			} else if (rs1.equals("3")) {// token失效
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(rs1);
					String status = jsonObject.getString("status");
					String errorString = jsonObject.getString("message");
					if (status.equals("2") || status.equals("3")
							|| status.equals("0")) {
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
						return;
					}
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject item1 = jsonArray.getJSONObject(j);
						// Plot entries use the "name" and "id" keys, unlike the "local_name" and
						// "region_id" keys of the region lists.
						String localname = item1.getString("name");
						plotList.add(localname);
						String region_id = item1.getString("id");
						plotidList.add(region_id);
					}
					plots = plotList.toArray(new String[0]);
					plotids = plotidList.toArray(new String[0]);

					// Plot names are keyed by area name and ids by area id, matching the lookups
					// in onChanged; both are the ones current when the thread was created.
					mPlotDatasMap.put(reqAreaName, plots);
					mPlotidDatasMap.put(reqAreaId, plotids);
					message.arg1 = Integer.parseInt(status);
					message.obj = errorString;
				} catch (JSONException e1) {
					e1.printStackTrace();
					message.arg1 = 500;
				}
			}
			message.sendToTarget();

		}
	}

	class MyHandlerplot extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			myThreadplot myThreads = new myThreadplot();
			int backmsg = msg.arg1;

			switch (backmsg) {
			case 0:
				Toast.makeText(AddAddress_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			case 1:
				// Looks up plots for the area that is current when the reply arrives; a miss gives
				// one blank entry.
				String[] plots = mPlotDatasMap.get(mCurrentAreaName);

				if (plots == null) {
					plots = new String[] { "" };
				} else {
					try {
						// Preselects the first plot, so confirming without scrolling picks it. An
						// empty list throws here, the exception is caught, and the earlier plot
						// stays selected.
						mCurrentPlotName = mPlotDatasMap.get(mCurrentAreaName)[0];
						mCurrentPlotId = mPlotidDatasMap.get(mCurrentAreaId)[0];
					} catch (Exception e) {
					}
				}
				mplot.setViewAdapter(new ArrayWheelAdapter<String>(
						AddAddress_Activity.this, plots));
				mplot.setCurrentItem(0);

				break;
			case 2:
				errorToken(2, AddAddress_Activity.this, myThreads);
				break;
			case 3:
				errorToken(3, AddAddress_Activity.this, myThreads);
				break;

			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(AddAddress_Activity.this, "解析出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ***********************ClassName——myThreads*******************************************
	class myThreads implements Runnable {
		MyHandlers myHandlers = new MyHandlers();
		Message message = myHandlers.obtainMessage();

		@SuppressWarnings("unused")
		public void run() {
			String memberidadd = memberid;
			Long id = Long.parseLong(memberidadd);
			String n = s1;
			String t = s3;
			String a = jiedaoString;
			WebServiceUtil wsUtil = WebServiceUtil.getWebServiceUtil();
			wsUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", id);
			args.put("arg1", n);
			args.put("arg2", t);
			args.put("arg3", a);
			args.put("arg4", mCurrentPlotId);
			args.put("arg5", getaddidString);
			int istodef;
			// The checkbox state becomes 1 when checked and 0 otherwise.
			if (defCheckBox.isChecked()) {
				istodef = 1;
			} else {
				istodef = 0;
			}
			args.put("arg6", istodef);
			String methName = "modifyConsignee2";
			String rs = null;

			rs = wsUtil.GetString(Config.endPoint, Config.nameSpace, methName,
					args);
			if (rs.equals("网络连接有问题")) { // 网络错误弹出toast
				message.arg1 = 444;
			} else if (rs.equals("3")) {// token失效跳转重新登录
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
			} else {
				try {
					JSONObject jo = new JSONObject(rs);
					String status = jo.getString("status");
					int me = Integer.parseInt(status);
					message.arg1 = me;
					message.obj = jo.getString("message");
				} catch (JSONException e) {
					message.arg1 = 500;
					e.printStackTrace();
				}
			}
			// Every branch above only sets arg1 and obj, so exactly one reply is sent.
			message.sendToTarget();
		}
	}

	class MyHandlers extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Re-enabled before the switch, so even codes with no case, such as 500, leave the
			// button usable again.
			saveButton.setClickable(true);
			int backmsg = msg.arg1;
			myThreads myThreads = new myThreads();
			switch (backmsg) {
			case 0:
				Toast.makeText(AddAddress_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				if (getaddidString.equals("0")) {
					Toast.makeText(AddAddress_Activity.this, "添加地址成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddAddress_Activity.this, "修改地址成功", Toast.LENGTH_SHORT).show();
				}
				Intent intent = getIntent();
				// The result code comes from the caller's "tagclick" extra, defaulting to 1, and
				// the caller receives it through onActivityResult.
				int clicktag = intent.getIntExtra("tagclick", 1);
				setResult(clicktag);
				finish();
				break;
			case 2:
				errorToken(2, AddAddress_Activity.this, myThreads);
				break;
			case 3:
				errorToken(3, AddAddress_Activity.this, myThreads);
				break;

			case 444:
				nonetShow();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
		}
		// Runs after finish(), so the finishing transition uses these animations. It runs for
		// every key press, not only Back, before the default handling.
		this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		return super.onKeyDown(keyCode, event);
	}

}
