/*
 * Lets the user narrow a goods list by brand, price or named property, then saves the chosen
 * search path and reopens the goods list. On create it builds a category or keyword search path
 * from a stored value and fetches selector data from the getCatCatigeryList web method on a
 * background thread. A main-thread handler then fills the list with one row per filter. Tapping a
 * row shows a dialog of that filter's values; picking one fetches the selector data again for the
 * picked value's url, and another handler maps the picked name to a url and stores it in select.
 * The JSON fields, arr, seleString and urlselect are shared by the dialogs, workers and handlers,
 * so each step reads what the previous one left.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.ImageLoadersed;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filter_Activity extends BaseActivity {
	ListView listView;
	/**
	 * Value read from the ParenttypeString preference, or "0" when it is absent; a numeric value
	 * selects a category search, anything else a keyword search.
	 */
	String typeidString;
	/**
	 * Request path for the first fetch, for example "/search-cat-12.html".
	 */
	private String ss;
	/**
	 * url of the value last picked in a dialog; the workers send it with a leading slash.
	 */
	String urlselect;
	// 筛选项列表，每项以 "key" 保存筛选项名称
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Brand entries, each with name and url, from the latest response; every fetch replaces it.
	 */
	JSONArray jsonArray1;
	/**
	 * Price entries, set only when a response has no usable prop field.
	 */
	JSONArray jsonArray2;
	/**
	 * Property filters from the latest response: each key is a row name and each value a JSON
	 * array of name/url entries.
	 */
	JSONObject jsonObject2;
	/**
	 * Names shown in the most recent dialog; the handlers match seleString against it by index.
	 */
	String[] arr;
	/**
	 * Path saved on confirm, built as "/" plus a url; it stays empty until a handler resolves a
	 * pick.
	 */
	String select = "";
	// 保存点击选中的文本
	String seleString = "";
	/**
	 * Row name of the last tapped property row, used by myHandler_banner4 to find the same key in
	 * the refreshed data.
	 */
	String nameString = "";
	private String prefix = "";// 类目或关键字搜索的地址前缀
	/**
	 * Either "brand" or "price", telling myHandler_banner3 which array to read urls from.
	 */
	private String isfilter = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter_activity);
		addActivitys();
		TextView textView=(TextView)findViewById(R.id.titlbuttonename);
		textView.setText("过滤筛选");
		Button pageButton=((Button)findViewById(R.id.pagebutton));
		pageButton.setText(R.string.string_queding);
		pageButton.setTextColor(getResources().getColor(R.color.white));
		pageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no resolved pick, confirm falls back to the unfiltered search path, the
				// same one the first fetch used.
				if(select.equals("")){
					select=prefix+typeidString+".html";
				}
				// The path is stored under the Filter preference before the jump, which passes the
				// "filter" marker.
				setsharepreferencebill("Filter",select);
				jumpfromtoString(Filter_Activity.this, Goodslist_Activity.class,"filter");
				// Any goods list or Pubuliu_Activity screen still open is finished through its
				// static reference, so only the new list remains.
				if (Goodslist_Activity.activity != null) {
					Goodslist_Activity.activity.finish();
				}
				if (Pubuliu_Activity.activity != null) {
					Pubuliu_Activity.activity.finish();
				}
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.filter_listview);
		// A missing preference gives typeidString "0" and so the path "/search-cat-0.html".
		if (isSharepreference("ParenttypeString", "key")) {
			typeidString = getkey("ParenttypeString", "key");
		} else {
			typeidString = "0";
		}
		// parseInt only picks the branch: "12" gives "/search-cat-12.html", while "shoes" throws
		// and gives "/search-keyword-shoes.html". prefix is kept for the confirm fallback.
		try {
			// 数字按类目搜索，否则按关键字搜索
			Integer.parseInt(typeidString);
			prefix = "/search-cat-";
			ss = prefix + typeidString + ".html";
		} catch (Exception e2) {
			prefix = "/search-keyword-";
			ss = prefix + typeidString + ".html";
		}

		// The runnable is built here on the main thread, so its handler field binds to the main
		// looper; the network call runs on the new thread while the loading indicator shows.
		myThread2 mThread1 = new myThread2();
		new Thread(mThread1).start();
		loadingShow();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen on key down, and the event is still passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();// 关闭activity
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 字符串转换unicode
	 */
	private String StringToUnicode(String str) {

		char[] utfBytes = str.toCharArray();
		for (int i = 0; i < utfBytes.length; i++) {
			System.out.println(utfBytes[i]);
		}

		String unicodeBytes = "";

		for (int byteIndex = 0; byteIndex < utfBytes.length; byteIndex++) {
			String hexB = Integer.toHexString(utfBytes[byteIndex]);
			if (hexB.length() <= 2) {
				hexB = "00" + hexB;
			}

			unicodeBytes = unicodeBytes + "\\u" + hexB;
		}
		System.out.println("unicodeBytes is: " + unicodeBytes);
		return unicodeBytes;

	}

	/**
	 * Binds each map in list to a freshly inflated row: for each flag key, the view with the
	 * matching id in ItemIDs gets the value, as an image url for an ImageView or as text for a
	 * TextView, and then the row gets its click listener.
	 */
	@SuppressLint("NewApi")
	public class ShowProductAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;
		private LayoutInflater mInflater;
		private int layoutID;
		private String[] flag;
		private int[] ItemIDs;
		ImageLoadersed imageLoader;
		public Activity activity;

		public ShowProductAdapter(Context context,
				List<Map<String, Object>> list, int layoutID, String[] flag,
				int[] ItemIDs) {
			this.context = context;
			this.list = list;
			mInflater = LayoutInflater.from(context);
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
			imageLoader = new ImageLoadersed(context);
			// The context must be an Activity or this cast throws; the filter dialogs are built on
			// it.
			activity = (Activity) context;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return 0;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// listener closes over that row's own text views.
			convertView = mInflater.inflate(layoutID, null);
			// flag and ItemIDs are parallel arrays, so ItemIDs must be at least as long as flag.
			for (int i = 0; i < flag.length; i++) {

				// 先判断该控件是否为ImageView
				if (convertView.findViewById(ItemIDs[i]) instanceof ImageView) {
					ImageView iv = (ImageView) convertView
							.findViewById(ItemIDs[i]);
					String urlString = (String) list.get(position).get(flag[i]);
					imageLoader.DisplayImage(urlString, activity, iv);
				} else if (convertView.findViewById(ItemIDs[i]) instanceof TextView) {

					TextView tv = (TextView) convertView
							.findViewById(ItemIDs[i]);
					tv.setText((String) list.get(position).get(flag[i]));

				}
			}
			Listener(convertView);
			return convertView;
		}

		// 点击筛选项时弹出该项的可选值
		public void Listener(View convertView) {

			RelativeLayout fiLayout = (RelativeLayout) convertView
					.findViewById(R.id.filiter_relativelayout);
			final TextView nameTextView = (TextView) convertView
					.findViewById(R.id.filitername_text);
			final TextView valueTextView = (TextView) convertView
					.findViewById(R.id.filitervalue_text);
			fiLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Brand and price rows use the fixed arrays, and any other row name is looked
					// up as a prop key.
					if (nameTextView.getText().toString().equals("品牌")
							|| nameTextView.getText().toString().equals("价格")) {

						List listbrand = new ArrayList();
						List listbrandurlprop = new ArrayList();
						if (nameTextView.getText().toString().equals("品牌")) {
							// A null array leaves the dialog with no items and isfilter unchanged;
							// a parse failure is logged and the loop goes on to the next entry.
							if (jsonArray1 != null) {
								isfilter = "brand";
								for (int i = 0; i < jsonArray1.length(); i++) {
									JSONObject item1;
									try {
										item1 = jsonArray1.getJSONObject(i);
										String name = item1.getString("name");
										listbrand.add(name);
										String url = item1.getString("url");
										listbrandurlprop.add(url);
									} catch (JSONException e) {
										e.printStackTrace();
										Log.v("tag", "品牌解析出错");
									}
								}
							}

						} else {
							if (jsonArray2 != null) {
								isfilter = "price";
								for (int i = 0; i < jsonArray2.length(); i++) {
									JSONObject item1;
									try {
										item1 = jsonArray2.getJSONObject(i);
										String name = item1.getString("name");
										listbrand.add(name);
										String url = item1.getString("url");
										listbrandurlprop.add(url);
									} catch (JSONException e) {
										e.printStackTrace();
										Log.v("tag", "价格解析出错");
									}
								}
							}
						}

						// arr is a field so that a handler can later match the chosen name to the
						// refreshed urls by position; arrStrings holds the url at the same index.
						arr = (String[]) listbrand.toArray(new String[listbrand
								.size()]);
						final String[] arrStrings = (String[]) listbrandurlprop
								.toArray(new String[listbrandurlprop.size()]);

						new AlertDialog.Builder(activity)
								.setItems(arr,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Picking index which shows the name in the row and
												// records both name and url, then refetches with
												// that url; select is set afterwards by
												// myHandler_banner3.
												valueTextView.setText(arr[which]);
												// 筛选之后的文字
												seleString = arr[which];

												urlselect = arrStrings[which];
												// The runnable is built here, on the main thread, so
												// its handler delivers there.
												myThread4 mThread1 = new myThread4();
												new Thread(mThread1).start();
												loadingShow();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												return;
											}
										}).create().show();

					} else {

						if (jsonObject2 != null) {

							// The prop keys are scanned for the tapped row's name; if no key
							// matches, no dialog appears.
							Iterator name = jsonObject2.keys();

							while (name.hasNext()) {
								String key = name.next().toString();
								nameString = nameTextView.getText().toString();

								if (nameTextView.getText().toString()
										.equals(key)) {
									try {
										String value = jsonObject2
												.getString(key);
										// Each prop value is a JSON array string of name/url
										// objects, and any parse failure inside the try drops the
										// whole dialog.
										JSONArray jsArray = new JSONArray(value);
										List listbrand = new ArrayList();
										List listbrandurlprop = new ArrayList();

										for (int i = 0; i < jsArray.length(); i++) {
											JSONObject item1 = jsArray
													.getJSONObject(i);
											String name1 = item1
													.getString("name");

											String url = item1
													.getString("url");
											listbrand.add(name1);
											listbrandurlprop.add(url);
										}
										arr = (String[]) listbrand
												.toArray(new String[listbrand
														.size()]);
										final String[] arrStrings = (String[]) listbrandurlprop
												.toArray(new String[listbrandurlprop
														.size()]);
										
										new AlertDialog.Builder(activity)
												.setItems(arr,
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																valueTextView
																		.setText(arr[which]);
																seleString = arr[which];
																urlselect = arrStrings[which];
																// Same flow as for brand and price, but the refetch
																// goes through myThread5, whose handler resolves the
																// url by prop key.
																myThread5 mThread1 = new myThread5();
																new Thread(
																		mThread1)
																		.start();
																loadingShow();
															}
														})
												.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																return;
															}
														}).create().show();

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			});
		}
	}

	class myHandler_banner extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The fresh myThread2 is only handed to errorToken for codes 3 and 2.
			final myThread2 mThread2 = new myThread2();
			loadingCancel();
			int id = msg.arg1;
			// arg1 comes from the response status: 0 shows the server message and 1 fills the
			// list, while the worker's codes 444 and 500 match no case and only hide the loading
			// indicator.
			switch (id) {
			case 0:
				Toast.makeText(Filter_Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				errorToken(3, Filter_Activity.this, mThread2);
				break;
			case 2:
				errorToken(2, Filter_Activity.this, mThread2);
				break;
			case 1:
				// Every row shows its "key" value in filitername_text, read from the shared list
				// that myThread2 filled.
				ShowProductAdapter
						mshowProductAdapter = new ShowProductAdapter(
						Filter_Activity.this, list, R.layout.filiterlist,
						new String[] { "key" }, new int[] {
								R.id.filitername_text });
				listView.setAdapter(mshowProductAdapter);
				break;
			}

		}
	}

	/**
	 * 解析 selectorMap类目
	 */
	class myThread2 implements Runnable {

		/**
		 * Both fields are set when the runnable is constructed, so it must be constructed on the
		 * main thread for handleMessage to run there; each instance sends its one message once.
		 */
		myHandler_banner handler_banner = new myHandler_banner();
		Message message = handler_banner.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// arg0 carries the search path, for example "/search-cat-12.html".
			args.put("arg0", ss);
			String webReturnString = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getCatCatigeryList", args);
			// A reply equal to the network-problem text is reported as code 444.
			if (webReturnString.equals("网络连接有问题")) {
				message.arg1 = 444;
			} else {
				// A reply of "3" clears the stored user id and token before reporting code 3.
				if (webReturnString.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
				} else {
					try {
						JSONObject jObject = new JSONObject(webReturnString);
						String status = jObject.getString("status");
						String messageString = jObject.getString("message");
						JSONObject jsonObject = jObject.getJSONObject("data");
						String selectorMap = jsonObject
								.getString("selectorMap");
						JSONObject jsonObject1 = new JSONObject(selectorMap);
						jsonArray1 = jsonObject1.getJSONArray("brand");

						// A brand row is added only for two or more brands; lengths 0 and 1 add
						// nothing.
						if (jsonArray1.length() != 0
								&& jsonArray1.length() != 1) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("key", "品牌");
							list.add(map);
						}
						// prop and price exclude each other: when prop is missing or not an
						// object, the price array is used and a single price row is added. If
						// price is also missing, that JSONException leaves this catch and reaches
						// the outer one, giving 500.
						try {
							String prop = jsonObject1.getString("prop");
							jsonObject2 = new JSONObject(prop);
							Iterator name = jsonObject2.keys();
							while (name.hasNext()) {
								String key = name.next().toString();
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("key", key);
								list.add(map1);
							}
						} catch (Exception e) {
							jsonArray2 = jsonObject1.getJSONArray("price");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("key", "价格");
							list.add(map);
						}
						// status must parse as an integer.
						message.arg1 = Integer.parseInt(status);
						message.obj = messageString;
					} catch (JSONException e) {
						e.printStackTrace();

						message.arg1 = 500;
						Log.v("tag", "数据解析出问题");
					}
				}
			}

			// Delivers the result to myHandler_banner on the main thread.
			message.sendToTarget();

		}

	}

	/***
	 * 更新 selectorMap 类目
	 */

	class myHandler_banner3 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// thread_banner is only handed to errorToken for codes 3 and 2.
			final myThread4 thread_banner = new myThread4();
			loadingCancel();
			int id = msg.arg1;
			switch (id) {
			case 0:
				Toast.makeText(Filter_Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				errorToken(3, Filter_Activity.this, thread_banner);
				break;
			case 2:
				errorToken(2, Filter_Activity.this, thread_banner);
				break;
			case 1:
				// Rebuilds the url list from the refreshed array named by isfilter, then finds
				// seleString in arr and takes the url at that index: if arr is {A, B} and B was
				// picked, select becomes "/" plus the second url.
				List listbrandurl = new ArrayList();

				if (isfilter.equals("brand")) {
					for (int i = 0; i < jsonArray1.length(); i++) {
						try {
							String url = jsonArray1.getJSONObject(i).getString(
									"url");
							listbrandurl.add(url);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (isfilter.equals("price")) {
					for (int i = 0; i < jsonArray2.length(); i++) {
						try {

							String url = jsonArray2.getJSONObject(i).getString(
									"url");
							listbrandurl.add(url);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				String[] arr1 = (String[]) listbrandurl.toArray(new String[listbrandurl
						.size()]);
				// arr1 must have at least as many entries as arr for this index lookup.
				for (int i = 0; i < arr.length; i++) {
					if (seleString.equals(arr[i])) {
						select = "/" + arr1[i];
					}
				}
				break;
			}
		}
	}

	/**
	 * 更新 selectorMap 中属性筛选项的选中地址
	 */

	class myHandler_banner4 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// thread_banner is only handed to errorToken for codes 2 and 3.
			final myThread5 thread_banner = new myThread5();
			super.handleMessage(msg);
			loadingCancel();
			int id = msg.arg1;
			switch (id) {
			case 0:
				Toast.makeText(Filter_Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				errorToken(2, Filter_Activity.this, thread_banner);
				break;
			case 3:
				errorToken(3, Filter_Activity.this, thread_banner);
				break;
			case 1:
				// Finds the prop key saved in nameString in the refreshed jsonObject2 and collects
				// that key's urls in order.
				Iterator name = jsonObject2.keys();
				while (name.hasNext()) {
					String key = name.next().toString();
					Log.v("tag", "arr" + nameString + ":sda:" + nameString);
					if (nameString.equals(key)) {
						try {
							String value = jsonObject2.getString(key);
							JSONArray jsArray = new JSONArray(value);
							List listbrandurl1 = new ArrayList();

							for (int i = 0; i < jsArray.length(); i++) {
								String url1 = jsArray.getJSONObject(i)
										.getString("url");
								listbrandurl1.add(url1);
							}

							String[] arr1 = (String[]) listbrandurl1
									.toArray(new String[listbrandurl1.size()]);
							Log.v("tag", "arr" + arr.length + ":sda:"
									+ arr1.length);

							// This loop runs over the url count and reads arr at the same index,
							// so arr must be at least that long; a match sets select to "/" plus
							// that url.
							for (int k = 0; k < arr1.length; k++) {
								if (seleString.equals(arr[k])) {
									select = "/" + arr1[k];
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 获取品牌或价格选中后的 selectorMap 类目
	 */
	class myThread4 implements Runnable {

		/**
		 * Constructed on the main thread from the dialog click, so this handler delivers there.
		 */
		myHandler_banner3 handler_banner = new myHandler_banner3();
		Message message = handler_banner.obtainMessage();

		@Override
		public void run() {
			// This local shadows the outer ss; the request path is the picked url with a leading
			// slash.
			String ss = "/" + urlselect;
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", ss);
			String webReturnString = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getCatCatigeryList", args);
			// Unlike the other workers, this one reports network failure as code 0, so the handler
			// toasts the reply text.
			if (webReturnString.equals("网络连接有问题")) {
				message.arg1 = 0;
				message.obj = webReturnString;
			} else {
				if (webReturnString.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
				} else {
					try {
						JSONObject jObject = new JSONObject(webReturnString);
						String status = jObject.getString("status");
						String messageString = jObject.getString("message");
						String selectorMap = jObject.getJSONObject("data")
								.getString("selectorMap");
						JSONObject jsonObject1 = new JSONObject(selectorMap);
						jsonArray1 = jsonObject1.getJSONArray("brand");

						// Same prop-or-price choice as the first fetch, but no rows are added to
						// the list.
						try {
							String prop = jsonObject1.getString("prop");
							jsonObject2 = new JSONObject(prop);
						} catch (Exception e) {
							jsonArray2 = jsonObject1.getJSONArray("price");
						}
						message.arg1 = Integer.parseInt(status);
						message.obj = messageString;
					} catch (JSONException e) {
						e.printStackTrace();
						// Code 1000 matches no case in myHandler_banner3, which then only hides
						// the loading indicator.
						message.arg1 = 1000;
						Log.v("tag", "数据解析出问题");
					}
				}
			}

			message.sendToTarget();

		}
	}

	/**
	 * 获取属性筛选项选中后的 selectorMap 类目
	 */
	class myThread5 implements Runnable {

		myHandler_banner4 handler_banner = new myHandler_banner4();
		Message message = handler_banner.obtainMessage();

		@Override
		public void run() {
			// The request path is again the picked url with a leading slash.
			String ss = "/" + urlselect;
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", ss);
			String webReturnString = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getCatCatigeryList", args);
			if (webReturnString.equals("网络连接有问题")) {
				message.arg1 = 444;
			} else {
				if (webReturnString.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
				} else {
					try {
						JSONObject jObject = new JSONObject(webReturnString);
						String status = jObject.getString("status");
						String messageString = jObject.getString("message");
						String selectorMap = jObject.getJSONObject("data")
								.getString("selectorMap");
						JSONObject jsonObject1 = new JSONObject(selectorMap);
						jsonArray1 = jsonObject1.getJSONArray("brand");

						// Here prop is required: a missing prop throws JSONException and reports
						// 500, and jsonArray2 is left as it was.
						String prop = jsonObject1.getString("prop");
						jsonObject2 = new JSONObject(prop);
						message.arg1 = Integer.parseInt(status);
						message.obj = messageString;
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;
						Log.v("tag", "数据解析出问题");
					}
				}
			}

			message.sendToTarget();

		}
	}
}
