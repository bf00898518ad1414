/*
 * Shows the signed-in user's shopping cart as a swipe-to-delete list where the user can tick rows,
 * change quantities and check out. CarListThread, or CarListThreadcache when offline, parses the
 * cart off the UI thread. It then posts a swap of four index-aligned lists and a status message to
 * CarListHandler, which refreshes the footer and the adapter. Quantity changes and deletions
 * update those lists first, then call the web service in ModifyNumThread or DelThread, whose
 * handlers confirm, roll back or reload. Checkout validates the ticked rows, stores an order
 * summary in preferences and opens the order screen.
 */
package com.solderio.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.activity.Intent_Activity;
import com.solderio.activity.Login_Activity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.Product_Activity;
import com.solderio.map.DemoApplication;
import com.solderio.tool.ACache;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.NetWorkUtil;
import com.solderio.view.SwipeMenu;
import com.solderio.view.SwipeMenuCreator;
import com.solderio.view.SwipeMenuItem;
import com.solderio.view.SwipeMenuLayout;
import com.solderio.view.SwipeMenuListView;
import com.garronex.mamiyouxuan.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车模块
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class Car_Fragment extends BaseFragment {
	TextView shuliangTextView;
	String bianhaoidString;
	TextView countxianshiTextView;
	RelativeLayout relativeLayout;
	TextView carallTextView;
	DemoApplication my;
	SwipeMenuListView listView;
	Button buttonjiesuanButton;
	Button addbutton;
	Button cutbuttonButton;
	TextView priceTextView;
	CarAdapter adapter;
	// Per-row stock cap, goods id and name, at the same index as listlayout. getView reads its
	// "store" value to show the plus button enabled or disabled, and checkout compares ticked
	// counts against it.
	private List<Map<String, Object>> stocks = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> allList = new ArrayList<Map<String, Object>>();
	// Cap of the row being parsed, written by the load threads. The add-button handler declares
	// its own local stock and does not read this field.
	private int stock;
	private int getstock = 0;
	// After a load, list1 holds the same map objects as listlayout, so an in-place put on a row
	// map shows in both lists until one of them gets a replacement map through set.
	public List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();// 选中的商品，用于结算
	// The adapter's row count and every getView lookup go through this list by position, so its
	// order is the display order.
	public List<Map<String, Object>> listlayout = new ArrayList<Map<String, Object>>();// 购物车全部商品
	private View currentView;
	private Activity currentActivity;
	private ImageButton allcheckImageButton;
	// CHECKED or NOCHECKED for each row, at the same index as listlayout. isAllcheck and getView
	// read it; the row checkbox listeners and the select-all button write it.
	private List<Integer> checkList = new ArrayList<Integer>();
	// Plain ints compared against the Integer entries of checkList with ==, which unboxes them, so
	// 1 and 0 compare by value.
	private int CHECKED = 1;
	private int NOCHECKED = 0;
	private boolean islimit = false;
	// 接口参数
	private String delcatid;
	// Set by the swipe menu before DelThread starts, and read by DelHandlen to drop that row
	// locally once the server accepts.
	private int delposition;
	// Pending quantity change, shared between the plus or minus click that sets it,
	// ModifyNumThread, which sends modifycatid and modifynum, and ModifyNumHandlen, which shows
	// modifynum in modifynumTextView on success.
	private int modifycatid;
	private int modifynum;
	private TextView modifynumTextView;
	// Footer count and price text to apply after a successful change. They stay empty when the
	// changed row is unticked, so the handler then leaves the footer as it is.
	private String modifytotalnum;
	// Preorder flag and item name of the last row getAllpreorder read; checkout tests
	// allpreorderString for "0".
	private String allpreorderString;
	private String preordername;
	private String modifytotalprice;
	// Holds "add" or "cut". ModifyNumHandlen uses it to move the badge count, and restoreModifyNum
	// uses it to work out the previous count.
	private String cartype;// 判断增加还是减少
	private Button goshoppingButton;
	private boolean isLogin = false;
	private View redView;
	// Keeps the last successfully parsed listCarts reply under the key "car", so onResume can show
	// it without a connection.
	private ACache aCache;// 搞个缓存
	// Set only after a successful delete, and cleared in onResume. While it is true, setTotalprice
	// broadcasts the new cart count.
	private boolean iscarrefresh = false;

	// 加载购物车的view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.car_activity, container, false);
		return currentView;
	}

	// Looks up views both in this fragment and in the host activity's title bar, so
	// currentActivity from onAttach must be set. The swipe menu and listeners are attached here,
	// once per view creation.
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化标题信息
		buttonjiesuanButton = (Button) currentActivity
				.findViewById(R.id.cartitle_btn);
		// The checkout button is part of the host activity's layout rather than currentView; its
		// clicks go to mylistener.
		buttonjiesuanButton.setText("去结算");
		buttonjiesuanButton.setVisibility(View.VISIBLE);
		redView = currentActivity.findViewById(R.id.mainviewcarred);
		redView.setVisibility(View.VISIBLE);
		buttonjiesuanButton.setOnClickListener(new mylistener());
		shuliangTextView = (TextView) LayoutInflater.from(currentActivity)
				.inflate(R.layout.car_list, null)
				.findViewById(R.id.car_shuliang_text);
		relativeLayout = (RelativeLayout) currentView
				.findViewById(R.id.caractivity_rel);
		priceTextView = (TextView) currentView.findViewById(R.id.carmoney_text);
		countxianshiTextView = (TextView) currentView
				.findViewById(R.id.carcountxianshi_text);
		carallTextView = (TextView) currentView.findViewById(R.id.carall_text);
		// When isSharepreference returns false for "UserId", the login screen is opened, but the
		// rest of the setup below still runs.
		if (isSharepreference("UserId", "key") == false) {
			jumpfromto(currentActivity, Login_Activity.class);
		}
		listView = (SwipeMenuListView) currentView.findViewById(R.id.car_list);
		// The adapter receives the footer price view, so its row listeners read and write the same
		// total the footer shows.
		adapter = new CarAdapter(currentActivity, R.layout.car_list,
				priceTextView);
		listView.setAdapter(adapter);
		// 列表的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening a product needs a connection; offline taps only show the notice.
				if (NetWorkUtil.netWorkConnection(currentActivity)) {
					TextView textView = (TextView) view
							.findViewById(R.id.car_bianhao_text);
					String bianhao = textView.getText().toString();
					// The row's code text carries a three-character prefix that the load threads
					// put before the goods id, so "编号:1024" yields "1024".
					String bianhaoLong = bianhao.substring(3, bianhao.length());
					jumpfromtogoodsid(currentActivity, Product_Activity.class,
							bianhaoLong);
				} else {
					nonetShow();
				}

			}
		});

		allcheckImageButton = (ImageButton) currentView
				.findViewById(R.id.carallcheck_image);
		allcheckImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works as a toggle. When every row is already ticked it unticks all rows and
				// blanks the footer. Otherwise it ticks all rows, and setParams rebuilds list1 and
				// the totals from every row.
				if (isAllcheck()) {
					allcheckImageButton.setImageResource(R.drawable.icon_checkbtn);
					for (int j = 0; j < checkList.size(); j++) {
						checkList.set(j, NOCHECKED);
					}
					list1.clear();
					priceTextView.setText("");
					countxianshiTextView.setText("0");
				} else {
					allcheckImageButton
							.setImageResource(R.drawable.icon_checkbtn_on);
					for (int j = 0; j < checkList.size(); j++) {
						checkList.set(j, CHECKED);
					}
					setParams();
				}
				// getView re-reads checkList, so this redraws each checkbox in its new state.
				adapter.notifyDataSetChanged();
			}
		});

		// 去首页逛逛

		goshoppingButton = (Button) currentView
				.findViewById(R.id.carlayout2_btn);
		goshoppingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpfromto(currentActivity, MainActivity.class);
			}
		});

		// 搞个缓存
		aCache = ACache.get(currentActivity);

		if (lifeListener != null) {
			lifeListener.event("enable_btn", R.id.button0);
		}
		// Each row's swipe menu has a single red delete item 90 dp wide, so menu index 0 below
		// means delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 删除按钮
				SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		// 左滑删除手势列表
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// delete
					delcatid = listlayout.get(position).get("catid").toString();
					delposition = position;
					new Thread(new DelThread()).start();
					loadingShow();
					break;
				}
				return true;
			}

		});
		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

	}

	// Converts density-independent pixels to pixels for this screen, with the cast truncating. At
	// density 2.0, 90 dp gives 180 px.
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// Replaces the four index-aligned lists with a freshly loaded set, on the UI thread.
	private void replaceLists(List<Map<String, Object>> newStocks,
			List<Map<String, Object>> newList1,
			List<Map<String, Object>> newListlayout, List<Integer> newCheckList) {
		// The fields are refilled in place rather than reassigned, so any holder of the public
		// list1 and listlayout references keeps seeing the current rows.
		stocks.clear();
		stocks.addAll(newStocks);
		list1.clear();
		list1.addAll(newList1);
		listlayout.clear();
		listlayout.addAll(newListlayout);
		checkList.clear();
		checkList.addAll(newCheckList);
	}

	// Puts back the previous count of the row whose update the server did not accept.
	private void restoreModifyNum() {
		// modifynum is the new count, so the previous count is one less after "add" and one more
		// after "cut". An add from 2 to 3 restores 2.
		int oldnum = "add".equals(cartype) ? modifynum - 1 : modifynum + 1;
		// Rows are matched by cart-entry id in both lists. Because a row map can be shared by both
		// lists, the second loop may write the same map again, which gives the same result.
		for (Map<String, Object> map : listlayout) {
			if (Integer.parseInt(map.get("catid").toString()) == modifycatid) {
				map.put("count", oldnum + "");
			}
		}
		for (Map<String, Object> map : list1) {
			if (Integer.parseInt(map.get("catid").toString()) == modifycatid) {
				map.put("count", oldnum + "");
			}
		}
		adapter.notifyDataSetChanged();
	}

	// 全选后按列表所有条目重新计算总价和数量
	private void setParams() {
		// Builds list1 from freshly drawn rows rather than from listlayout. For each index the
		// adapter draws a new row view with no recycled view, and its texts and tags are read
		// back.
		list1.clear();
		double totalprice = 0;
		int totalcount = 0;
		for (int i = 0; i < listView.getCount(); i++) {
			SwipeMenuLayout linearLayout = (SwipeMenuLayout) listView
					.getAdapter().getView(i, null, listView);
			TextView nameTextView = (TextView) linearLayout
					.findViewById(R.id.car_name_text);
			TextView bianhaoTextView = (TextView) linearLayout
					.findViewById(R.id.car_bianhao_text);
			TextView countTextView = (TextView) linearLayout
					.findViewById(R.id.car_shuliang_text);
			TextView priceTextView = (TextView) linearLayout
					.findViewById(R.id.car_price_text);
			ImageView imageTextView = (ImageView) linearLayout
					.findViewById(R.id.car_iamge);
			TextView priceedTextView = (TextView) linearLayout
					.findViewById(R.id.car_priceed_text);
			TextView limiTextView = (TextView) linearLayout
					.findViewById(R.id.carlimit_text);
			TextView preorderTextView = (TextView) linearLayout
					.findViewById(R.id.carpreorder_text);
			Map<String, Object> map1 = new HashMap<String, Object>();
			try {
				map1.put("bianhao", bianhaoTextView.getText().toString());
				map1.put("count", countTextView.getText().toString());
				map1.put("price", priceTextView.getText().toString());
				map1.put("car_iamge", imageTextView.getTag().toString());
				map1.put("car_name_text", nameTextView.getText().toString());
				map1.put("catid", nameTextView.getTag().toString());// 购物车条目ID
				if (priceedTextView.getText() != null) {
					map1.put("priceed", priceedTextView.getText().toString());
				}
				map1.put("group", priceedTextView.getTag().toString());
				map1.put("limit", limiTextView.getTag().toString());
				map1.put("preorder", preorderTextView.getTag().toString());
				list1.add(map1);
				int countString = Integer.parseInt(countTextView.getText()
						.toString());
				totalcount += countString;
				String priceString = priceTextView.getText().toString();
				// Each row adds price times count. Rows of 2 × 12.50 and 1 × 3.00 give ￥28.00 and
				// a count of 3.
				totalprice += Double.parseDouble(priceString) * countString;
			} catch (Exception e) {
				// 数据不完整的条目跳过
			}
		}
		// DecimalFormat.getInstance uses the default locale's symbols, so the pattern 0.00 fixes
		// two decimals while the separator follows the locale.
		DecimalFormat dt = (DecimalFormat) DecimalFormat.getInstance();
		dt.applyPattern("0.00");
		this.priceTextView.setText("￥" + dt.format(totalprice));
		countxianshiTextView.setText(totalcount + "");
	}

	// 列表适配器
	public class CarAdapter extends BaseAdapter {
		/**
		 * Last value delivered to a row checkbox's checked-change listener. The row's click
		 * listener reads it to decide whether to add the row to list1 or remove it.
		 */
		private boolean isCheck;
		int p;
		private LayoutInflater mInflater;
		private int layoutID;
		public Activity activity;
		/**
		 * The fragment's footer total view, passed in by the constructor.
		 */
		TextView priceTextView;

		/**
		 * The context is cast to Activity, so passing any other Context fails with a
		 * ClassCastException.
		 */
		public CarAdapter(Context context, int layoutID, TextView priceTextView) {
			mInflater = LayoutInflater.from(context);// 初始化mInflater
			this.layoutID = layoutID;
			activity = (Activity) context;
			this.priceTextView = priceTextView;
		}

		private void setdata() {
			notifyDataSetChanged();// 提示类中的项目已更改
		}

		@Override
		public int getCount() {
			int count = 0;
			count = listlayout.size();
			return count;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return 0 for every position. Rows are always read straight
			// from listlayout by position instead.
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds one row. Texts and tags come from listlayout, the plus button look from the stocks
		 * cap, and the checkbox from checkList. Listener then reattaches the click handlers,
		 * because a recycled view may last have shown another position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// 首次加载，初始化
			if (convertView == null) {
				convertView = mInflater.inflate(layoutID, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.car_name_text);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.car_iamge);
				viewHolder.bianhao = (TextView) convertView
						.findViewById(R.id.car_bianhao_text);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.car_price_text);
				viewHolder.priceed = (TextView) convertView
						.findViewById(R.id.car_priceed_text);
				// Strike-through marks the old price, which is shown only for group-buy rows.
				viewHolder.priceed.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.car_shuliang_text);
				viewHolder.addImageButton = (ImageButton) convertView
						.findViewById(R.id.car_add_image);
				viewHolder.limit = (TextView) convertView
						.findViewById(R.id.carlimit_text);
				viewHolder.preorder = (TextView) convertView
						.findViewById(R.id.carpreorder_text);
				viewHolder.cutImageButton = (ImageButton) convertView
						.findViewById(R.id.car_cut_image);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.car_chexkbox);
				viewHolder.checkBox.setChecked(true);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// 设置值
			viewHolder.name.setText(listlayout.get(position).get("car_name_text")
					.toString());
			// Tags carry data that the listeners and setParams read back. The name view holds the
			// cart-entry id, the count view holds the stock cap, and the image holds its URL.
			viewHolder.name.setTag(listlayout.get(position).get("catid")
					.toString());
			viewHolder.count.setText(listlayout.get(position).get("count").toString());
			viewHolder.count.setTag(stocks.get(position).get("store"));
			viewHolder.bianhao.setText(listlayout.get(position).get("bianhao")
					.toString());
			viewHolder.price.setText(listlayout.get(position).get("price").toString());
			// A count of 1 shows the minus button disabled, and a count at or above the cap shows
			// the plus button disabled. With cap 5 and count 5, only minus looks active.
			if (Integer.parseInt(listlayout.get(position).get("count").toString()) == 1) {
				viewHolder.cutImageButton
						.setBackgroundResource(R.drawable.icon_stepper_left_disable);
			} else {
				viewHolder.cutImageButton
						.setBackgroundResource(R.drawable.carrleftbtn);
			}
			if (Integer.parseInt(listlayout.get(position).get("count").toString()) >= Integer
					.parseInt(stocks.get(position).get("store").toString())) {
				viewHolder.addImageButton
						.setBackgroundResource(R.drawable.icon_stepper_right_disable);
			} else {
				viewHolder.addImageButton
						.setBackgroundResource(R.drawable.carrightbtn);
			}
			viewHolder.priceed.setText(listlayout.get(position).get("priceed")
					.toString());
			viewHolder.priceed.setTag(listlayout.get(position).get("group")
					.toString());
			// Rows flagged "1" in "group" show the old price; every other value hides it.
			if (listlayout.get(position).get("group").toString().equals("1")) {
				viewHolder.priceed.setVisibility(View.VISIBLE);
			} else {
				viewHolder.priceed.setVisibility(View.GONE);
			}
			viewHolder.limit.setTag(listlayout.get(position).get("limit").toString());
			if (listlayout.get(position).get("limit").toString().equals("1")) {
				viewHolder.limit.setVisibility(View.VISIBLE);
			} else {
				viewHolder.limit.setVisibility(View.GONE);
			}

			viewHolder.preorder.setTag(listlayout.get(position).get("preorder")
					.toString());
			// In getView, preorder rows show the plus button enabled, overriding the cap check
			// above.
			if (listlayout.get(position).get("preorder").toString().equals("1")) {
				viewHolder.preorder.setVisibility(View.VISIBLE);
				viewHolder.addImageButton
						.setBackgroundResource(R.drawable.carrightbtn);
			} else {
				viewHolder.preorder.setVisibility(View.GONE);
			}

			String urlString = listlayout.get(position).get("car_iamge")
					.toString();
			viewHolder.image.setTag(urlString);
			// An empty URL shows the placeholder; otherwise the shared bitmap loader fills the
			// image.
			if (urlString.equals("")) {
				viewHolder.image.setImageResource(R.drawable.empty_photo);
			} else {
				DemoApplication.goodsBitmap.display(viewHolder.image,
						urlString, Config.bitmapConfig1);
			}

			// 选中状态监听
			class myListener implements CompoundButton.OnCheckedChangeListener {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isCheck = isChecked;
					if (isChecked) {
						checkList.set(position, CHECKED);
					} else {
						checkList.set(position, NOCHECKED);
					}
				}
			}
			// The listener is replaced before setChecked, so any change callback triggered by
			// binding writes this row's own position rather than the one the recycled view last
			// showed.
			viewHolder.checkBox.setOnCheckedChangeListener(new myListener());
			if (checkList.get(position) == CHECKED) {
				viewHolder.checkBox.setChecked(true);
				viewHolder.checkBox
						.setButtonDrawable(R.drawable.icon_checkbtn_on);
			} else {
				if (checkList.get(position) == NOCHECKED) {
					viewHolder.checkBox.setChecked(false);
					viewHolder.checkBox
							.setButtonDrawable(R.drawable.icon_checkbtn);
				}
			}

			Listener(convertView, position);
			return convertView;
		}

		/**
		 * True when searchChars occurs in str, found by comparing lengths after removing every
		 * occurrence. "abcab" with "ab" leaves "c", so the result is true; an empty searchChars
		 * leaves str unchanged and gives false.
		 */
		public boolean containsAny(String str, String searchChars) {
			return str.length() != str.replace(searchChars, "").length();
		}

		boolean tags;

		// 相关监听事件
		public void Listener(final View convertView, final int position) {
			// Looks the row's views up once, then attaches three click handlers (checkbox, plus
			// and minus). Each one captures these views and the position, so it acts on this row.
			tags = true;
			final TextView bianhaoTextView = (TextView) convertView
					.findViewById(R.id.car_bianhao_text);
			final TextView priceTextView1 = (TextView) convertView
					.findViewById(R.id.car_price_text);
			final TextView priceTextViewed1 = (TextView) convertView
					.findViewById(R.id.car_priceed_text);
			final TextView limiTextView = (TextView) convertView
					.findViewById(R.id.carlimit_text);
			final TextView preorderTextView = (TextView) convertView
					.findViewById(R.id.carpreorder_text);
			final TextView countTextView = (TextView) convertView
					.findViewById(R.id.car_shuliang_text);
			final TextView nameTextView = (TextView) convertView
					.findViewById(R.id.car_name_text);
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.car_iamge);
			final CheckBox boxcheck = (CheckBox) convertView
					.findViewById(R.id.car_chexkbox);

			// 多选监听
			boxcheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A CompoundButton toggles before its click listener runs, so isCheck already
					// holds the new state here. A ticked row gets a new map in list1; an unticked
					// one is removed by matching its code text. The footer is then summed again
					// from list1.
					String priceString = priceTextView1.getText().toString();
					String countString = countTextView.getText().toString();
					String bianhao = bianhaoTextView.getText().toString();
					// The select-all icon is set from checkList, which the checked-change listener
					// has already updated for this tap.
					if (isAllcheck()) {
						allcheckImageButton
								.setImageResource(R.drawable.icon_checkbtn_on);
					} else {
						allcheckImageButton
								.setImageResource(R.drawable.icon_checkbtn);
					}
					// A row whose count reads "0" is neither added nor removed; only the toast is
					// shown.
					if (countString.equals("0") == false) {
						if (isCheck) {
							boxcheck.setButtonDrawable(R.drawable.icon_checkbtn_on);
							checkList.set(position, CHECKED);
							Map<String, Object> map1 = new HashMap<String, Object>();
							map1.put("bianhao", bianhao);
							map1.put("count", countString);
							map1.put("price", priceString);
							map1.put("car_iamge", imageView.getTag().toString());
							map1.put("car_name_text", nameTextView.getText()
									.toString());
							map1.put("catid", nameTextView.getTag()
									.toString());// 购物车条目ID
							if (priceTextViewed1.getText() != null) {
								map1.put("priceed", priceTextViewed1.getText()
										.toString());
							}
							map1.put("group", priceTextViewed1.getTag()
									.toString());
							map1.put("limit", limiTextView.getTag().toString());
							map1.put("preorder", preorderTextView.getTag()
									.toString());
							list1.add(map1);
						} else {
							boxcheck.setButtonDrawable(R.drawable.icon_checkbtn);
							allcheckImageButton
									.setImageResource(R.drawable.icon_checkbtn);
							checkList.set(position, NOCHECKED);
							for (int i = 0; i < list1.size(); i++) {
								if (list1.get(i).get("bianhao")
										.equals(bianhaoTextView.getText().toString())) {
									list1.remove(i);
								}
							}
						}
						// 计算总价格

						double totalprice = 0;
						int totalcount = 0;
						// The footer is summed again from list1 alone. Rows of 9.90 × 1 and 20.00
						// × 3 give ￥69.90 and 4 items.
						for (int i = 0; i < list1.size(); i++) {
							String priceString1 = list1.get(i).get("price")
									.toString();
							int countString1 = Integer.parseInt(list1.get(i)
									.get("count").toString());
							totalcount += countString1;
							totalprice += Double.parseDouble(priceString1)
									* countString1;
						}
						DecimalFormat dt = (DecimalFormat) DecimalFormat
								.getInstance();
						dt.applyPattern("0.00");
						priceTextView.setText("￥" + dt.format(totalprice));
						countxianshiTextView.setText(totalcount + "");
					} else {
						Toast.makeText(currentActivity,
								"每件商品至少购买1件商品，请重设购买商品的数量！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 增加和减少按钮监听
			final TextView textView = (TextView) convertView
					.findViewById(R.id.car_shuliang_text);
			final ImageButton addImageView = (ImageButton) convertView
					.findViewById(R.id.car_add_image);
			final ImageButton cutImageView = (ImageButton) convertView
					.findViewById(R.id.car_cut_image);
			addImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cartype and the modify fields are set before the request, so
					// ModifyNumHandlen and restoreModifyNum can tell which way the count moved.
					cartype = "add";
					tags = false;
					int shuliang = Integer.parseInt(textView.getText()
							.toString());// 获取本行商品的数量
					// The cap comes from the count view's tag, which getView set from stocks.
					int stock = Integer.parseInt(countTextView.getTag()
							.toString());// 库存
					// Below the cap the change goes ahead. At the cap, one of the toasts in the
					// else branch explains why it cannot.
					if (shuliang < stock) {
						modifynum = shuliang + 1;
						modifynumTextView = textView;
						if (nameTextView.getText().toString() != null) {
							modifycatid = Integer.parseInt(nameTextView
									.getTag().toString());
						}
						// When the count is one below the cap, this tap reaches the cap, so the
						// plus button is shown disabled at once.
						if (shuliang == stock - 1) {
							addImageView
									.setBackgroundResource(R.drawable.icon_stepper_right_disable);
						}

						// The four branches differ in how they prepare the footer. Unticked rows
						// leave modifytotalnum and modifytotalprice empty, so the handler skips
						// the footer; ticked rows precompute them. Every branch replaces the row
						// map in listlayout with the new count before calling the server.
						if (modifynum != 2) {
							String pricedString = priceTextView.getText()
									.toString();
							Double ppp = 0.0;
							String ssString = "";
							// The footer text starts with a one-character currency sign, which is
							// stripped before parsing. "￥28.00" gives 28.0, and an empty footer
							// gives 0.
							if (!TextUtils.isEmpty(pricedString)) {
								ssString = pricedString.substring(1,
										pricedString.length());
							}
							if (TextUtils.isEmpty(ssString)) {
								ppp = 0.0;
							} else {
								ppp = Double.parseDouble(ssString);
							}
							// 获取修改前商品总数
							String countedString = countxianshiTextView
									.getText().toString();
							int countedString2 = Integer
									.parseInt(countedString);
							String priceingString = priceTextView1.getText()
									.toString();
							double priceingString2 = Double
									.parseDouble(priceingString);
							if (!boxcheck.isChecked()) {
								countedString2 = countedString2 + modifynum;
								Double pricetotal = ppp + modifynum
										* priceingString2;
								for (int i = 0; i < listlayout.size(); i++) {
									if (listlayout
											.get(i)
											.get("bianhao")
											.equals(bianhaoTextView.getText()
													.toString())) {
										// The row map is rebuilt from the view's texts and tags,
										// with "count" stored as an Integer. Readers parse it
										// through toString, so an Integer and a String both work.
										Map<String, Object> map2 = new HashMap<String, Object>();
										map2.put("bianhao",
												bianhaoTextView.getText()
														.toString());
										map2.put("count", modifynum);
										map2.put("price",
												listlayout.get(i).get("price")
														.toString());
										map2.put("car_iamge",
												imageView.getTag().toString());
										map2.put("car_name_text", nameTextView
												.getText().toString());
										map2.put("catid", nameTextView.getTag()
												.toString());// 购物车条目ID
										if (priceTextViewed1.getText() != null) {
											map2.put("priceed",
													priceTextViewed1.getText()
															.toString());
										}
										map2.put("group", priceTextViewed1
												.getTag().toString());
										map2.put("limit", limiTextView.getTag()
												.toString());
										map2.put("preorder", preorderTextView
												.getTag().toString());
										listlayout.set(i, map2);
									}
								}
								modifytotalnum = "";
								modifytotalprice = "";
								// The server call runs on a worker thread, and the loading
								// indicator stays until ModifyNumHandlen cancels it.
								new Thread(new ModifyNumThread()).start();
								loadingShow();
							} else {
								for (int i = 0; i < listlayout.size(); i++) {
									if (listlayout
											.get(i)
											.get("bianhao")
											.equals(bianhaoTextView.getText()
													.toString())) {
										Map<String, Object> map2 = new HashMap<String, Object>();
										map2.put("bianhao",
												bianhaoTextView.getText()
														.toString());
										map2.put("count", modifynum);
										map2.put("price",
												listlayout.get(i).get("price")
														.toString());
										map2.put("car_iamge",
												imageView.getTag().toString());
										map2.put("car_name_text", nameTextView
												.getText().toString());
										map2.put("catid", nameTextView.getTag()
												.toString());// 购物车条目ID
										if (priceTextViewed1.getText() != null) {
											map2.put("priceed",
													priceTextViewed1.getText()
															.toString());
										}
										map2.put("group", priceTextViewed1
												.getTag().toString());
										map2.put("limit", limiTextView.getTag()
												.toString());
										map2.put("preorder", preorderTextView
												.getTag().toString());

										// For a ticked row, the same new map also replaces the
										// list1 entry with this code, so checkout and later totals
										// use the new count.
										for (int j = 0; j < list1.size(); j++) {
											if (list1
													.get(j)
													.get("bianhao")
													.equals(bianhaoTextView
															.getText()
															.toString())) {
												list1.set(j, map2);
											}
										}
										listlayout.set(i, map2);
									}
								}
								countedString2 = countedString2 + 1;
								priceingString2 = priceingString2 + ppp;
								DecimalFormat dt = (DecimalFormat) DecimalFormat
										.getInstance();
								dt.applyPattern("0.00");
								modifytotalnum = countedString2 + "";
								modifytotalprice = "￥"
										+ dt.format(priceingString2);
								new Thread(new ModifyNumThread()).start();
								loadingShow();

							}
						} else {
							String pricedString = priceTextView.getText()
									.toString();
							Double ppp = 0.0;
							String ssString = "";
							if (!TextUtils.isEmpty(pricedString)) {
								ssString = pricedString.substring(1,
										pricedString.length());
							}
							if (TextUtils.isEmpty(ssString)) {
								ppp = 0.0;
							} else {
								ppp = Double.parseDouble(ssString);
							}

							// 获取修改前商品总数
							String countedString = countxianshiTextView
									.getText().toString();
							int countedString2 = Integer
									.parseInt(countedString);
							Double pricedouble = 0.0;
							String priceingString = priceTextView1.getText()
									.toString();
							double priceingString2 = Double
									.parseDouble(priceingString);
							if (boxcheck.isChecked()) {
								for (int i = 0; i < listlayout.size(); i++) {
									if (listlayout
											.get(i)
											.get("bianhao")
											.equals(bianhaoTextView.getText()
													.toString())) {
										Map<String, Object> map2 = new HashMap<String, Object>();
										map2.put("bianhao",
												bianhaoTextView.getText()
														.toString());
										map2.put("count", modifynum);
										map2.put("price",
												listlayout.get(i).get("price")
														.toString());
										map2.put("car_iamge",
												imageView.getTag().toString());
										map2.put("car_name_text", nameTextView
												.getText().toString());
										map2.put("catid", nameTextView.getTag()
												.toString());// 购物车条目ID
										if (priceTextViewed1.getText() != null) {
											map2.put("priceed",
													priceTextViewed1.getText()
															.toString());
										}
										map2.put("group", priceTextViewed1
												.getTag().toString());
										map2.put("limit", limiTextView.getTag()
												.toString());
										map2.put("preorder", preorderTextView
												.getTag().toString());

										for (int j = 0; j < list1.size(); j++) {
											if (list1
													.get(j)
													.get("bianhao")
													.equals(bianhaoTextView
															.getText()
															.toString())) {
												list1.set(j, map2);
											}
										}
										listlayout.set(i, map2);
									}
								}
								countedString2 = countedString2 + 1;
								priceingString2 = priceingString2 + ppp;
								DecimalFormat dt = (DecimalFormat) DecimalFormat
										.getInstance();
								dt.applyPattern("0.00");
								modifytotalnum = countedString2 + "";
								modifytotalprice = "￥"
										+ dt.format(priceingString2);
								new Thread(new ModifyNumThread()).start();
								loadingShow();
							} else {
								countedString2 = countedString2 + 2;
								pricedouble = priceingString2 * 2 + ppp;
								for (int i = 0; i < listlayout.size(); i++) {
									if (listlayout
											.get(i)
											.get("bianhao")
											.equals(bianhaoTextView.getText()
													.toString())) {
										Map<String, Object> map2 = new HashMap<String, Object>();
										map2.put("bianhao",
												bianhaoTextView.getText()
														.toString());
										map2.put("count", modifynum);
										map2.put("price",
												listlayout.get(i).get("price")
														.toString());
										map2.put("car_iamge",
												imageView.getTag().toString());
										map2.put("car_name_text", nameTextView
												.getText().toString());
										map2.put("catid", nameTextView.getTag()
												.toString());// 购物车条目ID
										if (priceTextViewed1.getText() != null) {
											map2.put("priceed",
													priceTextViewed1.getText()
															.toString());
										}
										map2.put("group", priceTextViewed1
												.getTag().toString());
										map2.put("limit", limiTextView.getTag()
												.toString());
										map2.put("preorder", preorderTextView
												.getTag().toString());

										listlayout.set(i, map2);
									}
								}
								modifytotalnum = "";
								modifytotalprice = "";

								new Thread(new ModifyNumThread()).start();
								loadingShow();
							}
						}
						// After an increment the count is at least 2, so minus is shown enabled.
						cutImageView
								.setBackgroundResource(R.drawable.carrleftbtn);

					} else {
						// The message depends on why the cap was hit. A limited row reports the
						// per-person cap, for example 5; a count of 100 reports the overall
						// maximum; anything else reports short stock.
						if (limiTextView.getTag().toString().equals("1")) {
							Toast.makeText(currentActivity,
									"每人限购" + stock + "件！", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (shuliang==100) {
								Toast.makeText(currentActivity, "购买数量不能大于100",
										Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(currentActivity, "当前商品的库存不足",
										Toast.LENGTH_SHORT).show();
							}
							
						}
					}

				}
			});
			cutImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Minus mirrors plus. It sets cartype and the modify fields and updates the
					// row map, and for a ticked row also list1 and the precomputed footer, then
					// calls the server.
					cartype = "cut";
					int shuliang = Integer.parseInt(textView.getText()
							.toString());
					// A count of 1 cannot go lower; the toast states the minimum.
					if (shuliang > 1) {
						modifynum = shuliang - 1;
						modifynumTextView = textView;
						if (nameTextView.getText().toString() != null) {
							modifycatid = Integer.parseInt(nameTextView
									.getTag().toString());
						}
						// After dropping to 1, the minus button is shown disabled.
						if (modifynum == 1) {
							cutImageView
									.setBackgroundResource(R.drawable.icon_stepper_left_disable);
						} else {
							cutImageView
									.setBackgroundResource(R.drawable.carrleftbtn);
						}
						Double reduce = 0.0;
						String pricedString = priceTextView.getText()
								.toString();
						Double ppp = 0.0;
						String ssString = "";
						if (!TextUtils.isEmpty(pricedString)) {
							ssString = pricedString.substring(1,
									pricedString.length());
						}
						if (TextUtils.isEmpty(ssString)) {
							ppp = 0.0;
						} else {
							ppp = Double.parseDouble(ssString);
						}
						// 获取减少前商品总数
						String countedString = countxianshiTextView.getText()
								.toString();
						int countedString2 = Integer.parseInt(countedString);
						String priceingString = priceTextView1.getText()
								.toString();
						double priceingString2 = Double
								.parseDouble(priceingString);
						// For an unticked row the footer strings stay empty, so a successful reply
						// leaves the footer unchanged.
						if (boxcheck.isChecked() == false) {
							countedString2 = countedString2 - modifynum;
							reduce = ppp
									- modifynum * Double
											.parseDouble(priceingString);
							for (int i = 0; i < listlayout.size(); i++) {
								if (listlayout
										.get(i)
										.get("bianhao")
										.equals(bianhaoTextView.getText()
												.toString())) {
									Map<String, Object> map2 = new HashMap<String, Object>();
									map2.put("bianhao", bianhaoTextView
											.getText().toString());
									map2.put("count", modifynum);
									map2.put("price",
											listlayout.get(i).get("price")
													.toString());
									map2.put("car_iamge", imageView.getTag()
											.toString());
									map2.put("car_name_text", nameTextView
											.getText().toString());
									map2.put("catid", nameTextView.getTag()
											.toString());// 购物车条目ID
									if (priceTextViewed1.getText() != null) {
										map2.put("priceed",
												priceTextViewed1.getText()
														.toString());
									}
									map2.put("group", priceTextViewed1.getTag()
											.toString());
									map2.put("limit", limiTextView.getTag()
											.toString());
									map2.put("preorder", preorderTextView
											.getTag().toString());
									listlayout.set(i, map2);
								}
							}
							modifytotalnum = "";
							modifytotalprice = "";
							new Thread(new ModifyNumThread()).start();
							loadingShow();
						} else {// 减少单件商品数量后全部商品数量
							for (int i = 0; i < listlayout.size(); i++) {
								if (listlayout
										.get(i)
										.get("bianhao")
										.equals(bianhaoTextView.getText()
												.toString())) {
									Map<String, Object> map2 = new HashMap<String, Object>();
									map2.put("bianhao", bianhaoTextView
											.getText().toString());
									map2.put("count", modifynum);
									map2.put("price",
											listlayout.get(i).get("price")
													.toString());
									map2.put("car_iamge", imageView.getTag()
											.toString());
									map2.put("car_name_text", nameTextView
											.getText().toString());
									map2.put("catid", nameTextView.getTag()
											.toString());// 购物车条目ID
									if (priceTextViewed1.getText() != null) {
										map2.put("priceed",
												priceTextViewed1.getText()
														.toString());
									}
									map2.put("group", priceTextViewed1.getTag()
											.toString());
									map2.put("limit", limiTextView.getTag()
											.toString());
									map2.put("preorder", preorderTextView
											.getTag().toString());

									for (int j = 0; j < list1.size(); j++) {
										if (list1
												.get(j)
												.get("bianhao")
												.equals(bianhaoTextView
														.getText().toString())) {
											list1.set(j, map2);
										}
									}
									listlayout.set(i, map2);
								}
							}
							// For a ticked row the footer loses one item and one unit price.
							// ￥28.00 with a unit price of 3.00 becomes ￥25.00, and a count of 3
							// becomes 2.
							countedString2 = countedString2 - 1;
							reduce = ppp - Double.parseDouble(priceingString);
							DecimalFormat dt = (DecimalFormat) DecimalFormat
									.getInstance();
							dt.applyPattern("0.00");
							modifytotalnum = countedString2 + "";
							modifytotalprice = "￥" + dt.format(reduce);
							new Thread(new ModifyNumThread()).start();
							loadingShow();
						}
						// 控制＋号样式
						int stock = Integer.parseInt(countTextView.getTag()
								.toString());// 库存
						if (modifynum >= stock) {
							addImageView
									.setBackgroundResource(R.drawable.icon_stepper_right_disable);
						} else {
							addImageView
									.setBackgroundResource(R.drawable.carrightbtn);
						}
					} else {
						Toast.makeText(currentActivity, "购买数量最小为1件！",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
		/**
		 * Caches the row's child views on the row's tag, so recycled rows skip the findViewById
		 * lookups.
		 */
		class ViewHolder {
			public TextView name;
			public ImageView image;
			public TextView bianhao;
			public TextView price;
			public TextView priceed;
			public TextView count;
			public ImageButton addImageButton;
			public ImageButton cutImageButton;
			public CheckBox checkBox;
			public TextView limit;
			public TextView preorder;
		}
	}

	// currentActivity is the context for toasts, broadcasts and title-bar lookups; it is null
	// between onDetach and the next onAttach.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		currentActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		currentActivity = null;
	}

	// Reloads on every resume. With no cached cart, or with a connection, it calls the server;
	// only offline with a cache present does it parse the cache and show the offline notice.
	// Clearing iscarrefresh means a plain resume does not broadcast the count.
	@Override
	public void onResume() {
		super.onResume();
		iscarrefresh = false;
		String result = aCache.getAsString("car");
		if (TextUtils.isEmpty(result)) {
			new Thread(new CarListThread()).start();
			loadingShow();
		} else {
			if (NetWorkUtil.netWorkConnection(currentActivity)) {
				new Thread(new CarListThread()).start();
				loadingShow();
			} else {
				new Thread(new CarListThreadcache()).start();
				nonetShow();
			}
		}

	}

	// 初始化购物车
	class CarListThread implements Runnable {
		/**
		 * Built when the Runnable is created on the UI thread, so this Handler binds to the main
		 * looper and its messages and posts run there.
		 */
		CarListHandler carListHandler = new CarListHandler();

		@Override
		public void run() {
			// The four lists are rebuilt together and swapped in on the UI thread. getView reads stocks, listlayout
			// and checkList by the same index, so they must keep the same length and order.
			final List<Map<String, Object>> newStocks = new ArrayList<Map<String, Object>>();
			final List<Map<String, Object>> newList1 = new ArrayList<Map<String, Object>>();
			final List<Map<String, Object>> newListlayout = new ArrayList<Map<String, Object>>();
			final List<Integer> newCheckList = new ArrayList<Integer>();
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", Config.userid);
			args.put("arg1", true);
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "listCarts", args);
			// The fixed network-problem text becomes code 444. A reply of "3" clears the stored
			// user id and token before code 3 goes to the handler.
			if (result.equals("网络连接有问题")) {
				Message message = carListHandler.obtainMessage();
				message.arg1 = 444;
				message.sendToTarget();
			} else {
				if (result.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					Message message = carListHandler.obtainMessage();
					message.arg1 = 3;
					message.sendToTarget();
				} else {
					try {
						JSONObject josnObject = new JSONObject(result);
						String status = josnObject.getString("status");
						String errorString = josnObject.getString("message");
						// Statuses 0, 2 and 3 go to the handler without reading data. Any other
						// status caches the raw reply and builds the rows, and the handler treats
						// 1 as success.
						if (Integer.parseInt(status) != 0
								&& Integer.parseInt(status) != 2
								&& Integer.parseInt(status) != 3) {
							// Only replies whose status is not 0, 2 or 3 are stored, so a cached
							// reply always passes the same status test in CarListThreadcache.
							aCache.put("car", result);// 缓存
							JSONArray jo = josnObject.getJSONArray("data");
							for (int i = 0; i < jo.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject childJsonObject = jo
										.getJSONObject(i).getJSONObject("item");
								JSONObject childJsonObjectstore = jo
										.getJSONObject(i);
								JSONObject childJsonObjectgroup = jo
										.getJSONObject(i).getJSONObject(
												"groupBuy");
								String store = childJsonObjectstore
										.getString("store");
								String goods_id = childJsonObject
										.getString("goods_id");
								String name = childJsonObject.getString("name");
								// The cap is stored per row. Preorder rows start from 100 instead
								// of the store value, a limited row is lowered to its limitn, and
								// every cap is held to 100 at most. Store 250 with limitn 5 gives
								// 5, store 250 with no limit gives 100, and store 3 gives 3.
								stock = Integer.parseInt(store);
								String preorder = childJsonObject
										.getString("ispreorder");// 预购
								if (preorder.equals("1")) {
									stock = 100;
								}
								String islimitString = childJsonObject
										.getString("islimit");// 限购
								if (islimitString.equals("1")) {
									islimit = true;
									int limitcount = childJsonObject
											.getInt("limitn");
									if (stock > limitcount) {
										stock = limitcount;
									}
								}
								if (stock>=100) {
									stock = 100;
								}
								map.put("store", stock);
								map.put("goodsid", goods_id);
								map.put("name", name);
								newStocks.add(map);
								String count = childJsonObject.getString("num");
								String catid = childJsonObject.getString("id");
								String price = childJsonObject
										.getString("price");
								String isgroupString = childJsonObject
										.getString("isgroupbuy");// 团购
								String thumbnail = childJsonObject
										.getString("image_default");
								String priceed = childJsonObjectgroup
										.getString("oldprice");
								// Group-buy rows take their price from groupBuy, while "priceed"
								// always holds groupBuy's old price.
								if (isgroupString.equals("1")) {
									price = childJsonObjectgroup
											.getString("price");
								}
								childJsonObject.getInt("isselect");
								Map<String, Object> map1 = new HashMap<String, Object>();
								// This three-character prefix is what the click handlers and
								// checkout remove with substring(3).
								map1.put("bianhao", "编号:" + goods_id);
								map1.put("count", count);
								map1.put("catid", catid);
								map1.put("price", getpp(price));
								map1.put("car_iamge", thumbnail);
								map1.put("car_name_text", name);
								map1.put("priceed", getpp(priceed));
								map1.put("group", isgroupString);
								map1.put("limit", islimitString);
								map1.put("preorder", preorder);
								// The same map goes into both lists and each row starts ticked, so
								// right after a load list1 matches listlayout entry for entry.
								newList1.add(map1);
								newListlayout.add(map1);
								newCheckList.add(CHECKED);// 初始化全选了
							}
							// The swap is posted before the status message on the same handler, so
							// it runs first and case 1 already sees the new lists.
							carListHandler.post(new Runnable() {
								@Override
								public void run() {
									replaceLists(newStocks, newList1, newListlayout,
											newCheckList);
								}
							});
							Message message = carListHandler.obtainMessage();
							message.obj = errorString;
							message.arg1 = Integer.parseInt(status);
							message.sendToTarget();

						} else {
							Message message = carListHandler.obtainMessage();
							message.arg1 = Integer.parseInt(status);
							message.obj = errorString;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Message message = carListHandler.obtainMessage();
						message.arg1 = 500;
						message.sendToTarget();
					}
				}
			}
		}
	}

	// 加载缓存
	class CarListThreadcache implements Runnable {
		/**
		 * Parses the reply cached under "car" exactly as CarListThread parses a server reply, but
		 * it makes no server call and does not write the cache.
		 */
		CarListHandler carListHandler = new CarListHandler();
		@Override
		public void run() {
			final List<Map<String, Object>> newStocks = new ArrayList<Map<String, Object>>();
			final List<Map<String, Object>> newList1 = new ArrayList<Map<String, Object>>();
			final List<Map<String, Object>> newListlayout = new ArrayList<Map<String, Object>>();
			final List<Integer> newCheckList = new ArrayList<Integer>();
			String result =aCache.getAsString("car");
			// An empty cache posts no message, so the lists stay as they were and the adapter is not
			// refreshed.
			if (TextUtils.isEmpty(result)==false) {
			try {
				JSONObject josnObject = new JSONObject(result);
				String status = josnObject.getString("status");
				String errorString = josnObject.getString("message");
				// Uses the same status rule as the network load, so the rows and codes match what
				// that load would have produced from this reply.
				if (Integer.parseInt(status) != 0
						&& Integer.parseInt(status) != 2
						&& Integer.parseInt(status) != 3) {
					JSONArray jo = josnObject.getJSONArray("data");
					for (int i = 0; i < jo.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						JSONObject childJsonObject = jo.getJSONObject(i)
								.getJSONObject("item");
						JSONObject childJsonObjectstore = jo.getJSONObject(i);
						JSONObject childJsonObjectgroup = jo.getJSONObject(i)
								.getJSONObject("groupBuy");
						String store = childJsonObjectstore.getString("store");
						String goods_id = childJsonObject
								.getString("goods_id");
						String name = childJsonObject.getString("name");
						stock = Integer.parseInt(store);
						String preorder = childJsonObject
								.getString("ispreorder");// 预购
						if (preorder.equals("1")) {
							stock = 100;
						}
						String islimitString = childJsonObject
								.getString("islimit");// 限购
						if (islimitString.equals("1")) {
							islimit = true;
							int limitcount = childJsonObject
									.getInt("limitn");
							if (stock > limitcount) {
								stock = limitcount;
							}
						}
						if (stock>=100) {
							stock = 100;
						}
						map.put("store", stock);
						map.put("goodsid", goods_id);
						map.put("name", name);
						newStocks.add(map);
						String count = childJsonObject.getString("num");
						String catid = childJsonObject.getString("id");
						String price = childJsonObject.getString("price");
						String isgroupString = childJsonObject
								.getString("isgroupbuy");// 团购
						String thumbnail = childJsonObject
								.getString("image_default");
						String priceed = childJsonObjectgroup
								.getString("oldprice");
						if (isgroupString.equals("1")) {
							price = childJsonObjectgroup.getString("price");
						}
						childJsonObject.getInt("isselect");
						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put("bianhao", "编号:" + goods_id);
						map1.put("count", count);
						map1.put("catid", catid);
						map1.put("price", getpp(price));
						map1.put("car_iamge", thumbnail);
						map1.put("car_name_text", name);
						map1.put("priceed", getpp(priceed));
						map1.put("group", isgroupString);
						map1.put("limit", islimitString);
						map1.put("preorder", preorder);
						newList1.add(map1);
						newListlayout.add(map1);
						newCheckList.add(CHECKED);// 初始化全选了
					}
					carListHandler.post(new Runnable() {
						@Override
						public void run() {
							replaceLists(newStocks, newList1, newListlayout,
									newCheckList);
						}
					});
					Message message = carListHandler.obtainMessage();
					message.obj = errorString;
					message.arg1 = Integer.parseInt(status);
					message.sendToTarget();
				}else {
					Message message = carListHandler.obtainMessage();
					message.arg1 = Integer.parseInt(status);
					message.obj = errorString;
					message.sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = carListHandler.obtainMessage();
				message.arg1 = 500;
				message.sendToTarget();
			}
			}
		}
	}

	// 初始化购物车handler
	class CarListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// loadingCancel runs for every code, so each load that called loadingShow ends its
			// indicator here.
			loadingCancel();
			switch (msg.arg1) {
			// Code 0 shows the message text from the server.
			case 0:
				Toast.makeText(currentActivity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				System.out.println("*****************************" + list1.size());
				// The activity is null after onDetach, so the footer update and refresh are skipped then.
				if (currentActivity != null) {
					setTotalprice();
					adapter.notifyDataSetChanged();
				}
				break;
			// Codes 2 and 3 go to errorToken together with a new CarListThread for a retry. For
			// code 3, the thread has already cleared the stored login.
			case 2:
				errorToken(2, currentActivity, new CarListThread());
				break;
			case 3:
				errorToken(3, currentActivity, new CarListThread());
				break;
			// Code 500 means the reply was not valid JSON or lacked a field the parser reads.
			case 500:
				Toast.makeText(currentActivity, "解析出错", Toast.LENGTH_SHORT)
						.show();
				break;
			case 444:
				nonetShow();
				break;
			}
		}
	}

	// 控制购物车底部布局
	private void setTotalprice() {
		// Shows the footer, the marker view and the checkout button when list1 has entries, and
		// the empty-cart layout otherwise. It also recomputes the ticked totals, with empty prices
		// counting as 0. For example, 9.90 × 2 gives ￥19.80 and 2.
		LinearLayout emptyLayout = (LinearLayout) currentView
				.findViewById(R.id.carempty);
		RelativeLayout linearLayout = (RelativeLayout) currentView
				.findViewById(R.id.carlayout2);
		if (list1.size() != 0) {
			linearLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			redView.setVisibility(View.VISIBLE);
			buttonjiesuanButton.setVisibility(View.VISIBLE);
			double totalprice = 0;
			int totalcount = 0;
			for (int i = 0; i < list1.size(); i++) {
				String priceString1 = list1.get(i).get("price").toString();
				int countString = Integer.parseInt(list1.get(i).get("count")
						.toString());
				totalcount += countString;
				if (priceString1.equals("")) {
					priceString1 = "0.0";
				}
				totalprice += Double.parseDouble(priceString1) * countString;

			}
			if (isAllcheck()) {
				allcheckImageButton.setImageResource(R.drawable.icon_checkbtn_on);
			} else {
				allcheckImageButton.setImageResource(R.drawable.icon_checkbtn);
			}
			DecimalFormat dt = (DecimalFormat) DecimalFormat.getInstance();
			dt.applyPattern("0.00");
			priceTextView.setText("￥" + dt.format(totalprice));
			countxianshiTextView.setText(totalcount + "");
			// The count broadcast goes out only while iscarrefresh is set, that is, on the reload
			// after a delete; it carries the ticked total count.
			if (iscarrefresh) {
				Intent intent = new Intent();
				intent.putExtra("count", totalcount + "");
				intent.setAction("com.garronex.baby.refrecar");
				currentActivity.sendBroadcast(intent);
			}
		} else {
			linearLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			redView.setVisibility(View.GONE);
			buttonjiesuanButton.setVisibility(View.GONE);
			if (iscarrefresh) {
				Intent intent = new Intent();
				intent.putExtra("count", "0");
				intent.setAction("com.garronex.baby.refrecar");
				currentActivity.sendBroadcast(intent);
			}
		}
	}

	// True when every row in list1 has the same preorder flag; it returns false at the first row
	// that differs. An empty list1 returns true and leaves allpreorderString and preordername
	// unchanged, which is why checkout tests the size first.
	private boolean getAllpreorder() {
		boolean tag = true;
		String string = null;
		for (int i = 0; i < list1.size(); i++) {
			if (i == 0) {
				string = list1.get(i).get("preorder").toString();
			} else {
				if (string.equals(list1.get(i).get("preorder").toString())) {

				} else {
					tag = false;
					allpreorderString = list1.get(i).get("preorder").toString();
					preordername = list1.get(i).get("car_name_text").toString();
					return tag;
				}
			}
			allpreorderString = list1.get(i).get("preorder").toString();
			preordername = list1.get(i).get("car_name_text").toString();
		}
		return tag;

	}

	// 结算购买链接
	class mylistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Checkout needs a connection and at least one ticked row, and it refuses a mix of
			// preorder and ordinary rows.
			if (NetWorkUtil.netWorkConnection(currentActivity)) {
				double totalprice = 0;
				int totalcount = 0;
				String goodsNameString = null;
				StringBuilder productmes = new StringBuilder();
				if (list1.size() == 0) {
					Toast.makeText(currentActivity, "请先选中要购买的商品！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (getAllpreorder()) {
						// Only non-preorder carts get the stock check. Each ticked row is matched
						// to stocks by goods id, and the first count above its cap stops checkout
						// with a limit or stock message.
						if (allpreorderString.equals("0")) {
							for (int i = 0; i < list1.size(); i++) {
								for (int j = 0; j < stocks.size(); j++) {
									if (list1
											.get(i)
											.get("bianhao")
											.toString()
											.substring(3)
											.equals(stocks.get(j).get("goodsid"))
											&& Integer.parseInt(list1.get(i)
													.get("count").toString()) > Integer
													.parseInt(stocks.get(j)
															.get("store")
															.toString())) {
										if (list1.get(i).get("limit")
												.toString().equals("1")) {
											Toast.makeText(
													currentActivity,
													"抱歉！您所选择的货品("
															+ stocks.get(j).get(
																	"name")
																	.toString()
															+ ")限购"
															+ stocks.get(j)
																	.get("store")
																	.toString()
															+ "件。",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(
													currentActivity,
													"抱歉！您所选择的货品("
															+ stocks.get(j).get(
																	"name")
																	.toString()
															+ ")库存不足。",
													Toast.LENGTH_SHORT).show();
										}
										return;
									}
								}
							}
						}

						// The order summary joins goods ids and counts as "id-count;". Rows 1024×2
						// and 77×1 give "1024-2;77-1;", and the final semicolon is cut to leave
						// "1024-2;77-1". goodsName keeps the first non-empty name.
						for (int i = 0; i < list1.size(); i++) {
							String priceString = list1.get(i).get("price")
									.toString();
							String bianhaoString = list1.get(i).get("bianhao")
									.toString().substring(3);
							int countString = Integer.parseInt(list1.get(i)
									.get("count").toString());
							totalcount += countString;
							totalprice += Double.parseDouble(priceString)
									* countString;
							productmes.append(bianhaoString + "-" + countString
									+ ";");
							if (TextUtils.isEmpty(goodsNameString)) {
								goodsNameString = list1.get(i).get(
										"car_name_text").toString();
							}
						}
						DecimalFormat dt = (DecimalFormat) DecimalFormat
								.getInstance();
						dt.applyPattern("0.00");
						priceTextView.setText("￥" + dt.format(totalprice));
						setsharepreferencebill("TotalPrice",
								"￥" + dt.format(totalprice));// 加入订单总共的钱
						String p = productmes.toString().substring(0,
								productmes.toString().length() - 1);
						setsharepreferencebill("ProductList", p);// 加入商品详情
						setsharepreferencebill("goodsName", goodsNameString);// 商品名
						Intent intent = new Intent();
						intent.setClass(currentActivity, Intent_Activity.class);
						// Request code 123. onActivityResult reloads the cart only when the result
						// code is also 123.
						startActivityForResult(intent, 123);
					} else {
						Toast.makeText(currentActivity,
								"购物车中存在预购商品，请单独下单！", Toast.LENGTH_SHORT)
								.show();
					}

				}
			} else {
				nonetShow();
			}
		}
	}

	// 获取全选状态 true 全选
	private boolean isAllcheck() {
		// An empty checkList counts as all ticked; otherwise the loop returns false at the first
		// NOCHECKED entry.
		boolean tag = true;
		for (int i = 0; i < checkList.size(); i++) {
			if (checkList.get(i) == NOCHECKED) {
				tag = false;
				return tag;
			} else {
				tag = true;
			}
		}
		return tag;
	}

	// The handler and its single message are created with the thread object on the UI thread, so
	// the reply is handled on the main looper.
	class ModifyNumThread implements Runnable {
		ModifyNumHandlen modifyNumHandlen = new ModifyNumHandlen();
		Message message = modifyNumHandlen.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// Sends the user id, the cart-entry id and the new count, read from the shared fields
			// when the thread runs rather than when it was created.
			args.put("arg0", Config.userid);
			args.put("arg1", modifycatid);
			args.put("arg2", modifynum);
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "updateCartNum", args);
			// Same reply handling as the cart load: the network text maps to 444, and "3" clears
			// the login and maps to 3. Otherwise the JSON status passes straight through with the
			// server's message.
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else {
				if (result.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
					message.sendToTarget();
				} else {
					try {
						JSONObject josnObject = new JSONObject(result);
						String status = josnObject.getString("status");
						String errorString = josnObject.getString("message");
						message.obj = errorString;
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;
						message.sendToTarget();
					}
				}
			}
		}
	}

	class ModifyNumHandlen extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			switch (msg.arg1) {
			// A refused change puts the previous count back in the row maps; codes 444 and 500 do
			// the same.
			case 0:
				restoreModifyNum();
				Toast.makeText(currentActivity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// On success, the header badge count read from MainActivity.bv moves one step in
				// the cartype direction and is broadcast. If the badge text is not a number,
				// parsing throws and the broadcast is skipped.
				try {
					Intent intent = new Intent();
					int num = Integer.parseInt(MainActivity.bv.getText()
							.toString());
					if (cartype.equals("add")) {
						num++;
					} else if (cartype.equals("cut")) {
						num--;
					}
					intent.putExtra("count", num + "");
					intent.setAction("com.garronex.baby.refrecar");
					currentActivity.sendBroadcast(intent);
				} catch (Exception e) {
				}

				// The row's count text changes only now, after the server accepted. The footer
				// follows only when a ticked branch precomputed both strings.
				if (modifynumTextView != null && modifynum != 0) {
					modifynumTextView.setText(modifynum + "");
				}
				if (!TextUtils.isEmpty(modifytotalnum)
						&& !TextUtils.isEmpty(modifytotalprice)) {
					priceTextView.setText(modifytotalprice);
					countxianshiTextView.setText(modifytotalnum);
				}
				break;
			case 3:
				errorToken(3, currentActivity, new ModifyNumThread());
				break;
			// Token errors retry through errorToken with a new ModifyNumThread, which reads the
			// same modify fields.
			case 2:
				errorToken(2, currentActivity, new ModifyNumThread());
				break;
			case 444:
				restoreModifyNum();
				nonetShow();
				break;
			case 500:
				restoreModifyNum();
				Toast.makeText(currentActivity, "解析出错", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	}

	class DelThread implements Runnable {
		DelHandlen delHandlen = new DelHandlen();
		Message message = delHandlen.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// Sends the cart-entry id chosen in the swipe menu and the user id; replies map to the
			// same codes as the other threads.
			args.put("arg0", delcatid);
			args.put("arg1", Config.userid);
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "deleteCarts", args);
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else {
				if (result.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
					message.sendToTarget();
				} else {
					try {
						JSONObject josnObject = new JSONObject(result);
						String status = josnObject.getString("status");
						String errorString = josnObject.getString("message");
						message.obj = errorString;
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;
						message.sendToTarget();
					}
				}
			}
		}
	}

	class DelHandlen extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			switch (msg.arg1) {
			// A refused delete only shows the server message; the row stays because nothing was
			// removed locally.
			case 0:
				Toast.makeText(currentActivity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Removing the entry from stocks, listlayout, checkList and the ticked rows keeps
				// them aligned until the reload replaces all lists.
				stocks.remove(delposition);
				listlayout.remove(delposition);
				checkList.remove(delposition);
				// Walks list1 backwards, so each removal leaves the entries still to be checked in
				// place, and drops every ticked row with this entry id.
				for (int i = list1.size() - 1; i >= 0; i--) {
					if (delcatid.equals(list1.get(i).get("catid").toString())) {
						list1.remove(i);
					}
				}
				adapter.notifyDataSetChanged();
				// iscarrefresh is set after the reload starts, but still before the reload's
				// reply. That reply is handled later on this same main thread, so the reload
				// broadcasts the new count.
				new Thread(new CarListThread()).start();
				loadingShow();
				iscarrefresh = true;
				break;
			case 3:
				errorToken(3, currentActivity, new DelThread());
				break;
			case 2:
				errorToken(2, currentActivity, new DelThread());
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(currentActivity, "解析出错", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	}

	// 按屏幕宽度一半缩放资源图片
	private Drawable getDrawable(int id) {
		// Width is scaled to half the screen width, and height by the same factor. A 1080 px
		// screen and a 270×180 bitmap give a factor of 2 and a 540×360 result.
		WindowManager wManager = currentActivity.getWindowManager();
		int widthd = wManager.getDefaultDisplay().getWidth();
		wManager.getDefaultDisplay().getHeight();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		int width = bitmap.getWidth();
		int height1 = bitmap.getHeight();
		int newWidth = widthd / 2;
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = scaleWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height1, matrix, true);
		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		return bmd;
	}

	public boolean settags() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when both the request code and the result code are 123, the code checkout
		// used to open the order screen.
		if (requestCode == 123 && resultCode == 123) {
			new Thread(new CarListThread()).start();
			loadingShow();

		}
	}
}
