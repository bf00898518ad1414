/*
 * Builds a two-column grid of product cards with live countdowns. The goods list comes from a web
 * service call or from an ACache copy of the last reply. Each background loader parses the JSON
 * into maps in itemcaches under a lock, then posts a status to a myHandler_banner, which rebuilds
 * the grid on the UI thread through addColumn and then reports errors. Building copies itemcaches
 * into items, deals cards into the two columns in turn, and gives each card a Handler that ticks
 * once a second, rewriting tagged day/hour/minute/second views until the end time passes. Ticking
 * stops on detach and restarts on attach, while errorToken, myThread and myHandler renew or clear
 * the login token.
 */
package com.solderio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.activity.Login_Activity;
import com.solderio.activity.Product_Activity;
import com.solderio.fragment.Homepage_Fragment;
import com.solderio.map.DemoApplication;
import com.solderio.tool.ACache;
import com.solderio.tool.Config;
import com.solderio.tool.LoadingDialog;
import com.solderio.tool.NoNetDialog;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Waterfullgroup_layout extends LinearLayout {
	private ACache aCache;
	/**
	 * 每页展示100个图片
	 */
	private static final int pageCount = 100;
	/**
	 * 每页放2列
	 */
	private static final int column = 2;
	/**
	 * Total width in pixels given to the constructor; init derives columnWidth from it.
	 */
	private int width;
	private Activity activity;
	TextView y_type;
	TextView y_type1;
	ImageView itemImage;

	/**
	 * 记录当前的页数。
	 */
	private int currentPage = 0;

	/**
	 * 每列的宽度。
	 */
	private int columnWidth = 0;
	private int handtag=0;
	int PageNum = 0;
	TextView priceedTextView;
	TextView buycounTextView;
	/**
	 * Scratch values shared by every countdown handler: endtime holds an end instant in epoch
	 * milliseconds and diff the milliseconds left, both overwritten on each tick.
	 */
	private long endtime;
	private long diff;
	TextView dayTextView;
	TextView hourTextView;
	TextView minuTextView;
	TextView secoundTextView;
	String[] productgoods_id;
	/**
	 * Sent as arg2 of getIndexPageGoodsList; tagidString, replaced by the constructor's timeid,
	 * goes as arg1.
	 */
	String num="10";
	
	String tagidString="2";
	
	/**
	 * Goods ids in reply order, refilled by each loader under the itemcaches lock and then copied
	 * into productgoods_id.
	 */
	List<String> progoods_id = new ArrayList<String>();
int ii=0;
	/**
	 * items is the UI-thread copy that building and ticking read; itemcaches is filled by the
	 * loader threads and touched under its own monitor, so addImageView2Column never copies a
	 * half-filled list.
	 */
	private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> itemcaches = new ArrayList<Map<String, Object>>();
	// 显示图片的主要容器。
	private LinearLayout mianContainer;

	/**
	 * 列的容器
	 */
	private List<LinearLayout> columnLayouts = new ArrayList<LinearLayout>();

	/**
	 * 把内容加载到其中的linearbox中
	 */
	private LinearLayout textLinearLayout;
	/**
	 * Created as a field, so it binds to the Looper of the thread that constructs the view;
	 * myThread posts token results here.
	 */
	private myHandler handler = new myHandler();
	private Context context2;
	private String token;
	int typeidString;
	/** 网络异常提示框 **/
	private NoNetDialog noNetDialog;
	/** 加载提示框 **/
	private LoadingDialog loadingDialog;
	/**
	 * Task to rerun after a token renewal; errorToken sets it and myHandler starts it on status 1.
	 */
	private Runnable runnable;
	/** 返回错误信息 **/
	private String errorString;

	/**
	 * The context must be an Activity, since it is cast to one; timeid replaces the default tag id
	 * sent to the server, and wid is the full width split between the two columns.
	 */
	public Waterfullgroup_layout(Context context, String timeid, int wid) {
		super(context);
		tagidString=timeid;
		context2 = context;
		activity=(Activity) context;
		width = wid;
		// Built before init starts it, so its myHandler_banner binds to the constructing thread's
		// Looper.
		mThread1 = new myThread2();

		init(context);
	}

	/**
	 * 加载布局，启动数据加载线程，并计算每列宽度。
	 * 
	 * @param context
	 */
	private void init(Context context) {
		View.inflate(context, R.layout.activity_waterfallgroup, this);// 核心
		aCache = ACache.get(activity);
		String result=aCache.getAsString("homegroup");
		// The cached reply decides the start: no cache means network only; a cache plus a
		// connection shows cached data first and then refreshes it; a cache offline shows only
		// cached data. Each loader that finishes posts a message that rebuilds the grid, so the
		// middle case builds twice.
		if (TextUtils.isEmpty(result)) {
			new Thread(mThread1).start();
		}else if(NetWorkUtil.netWorkConnection(activity)){
				new Thread(new myThread2cache()).start();
				new Thread(mThread1).start();
			}else {
				new Thread(new myThread2cache()).start();
			}
		mianContainer = (LinearLayout) findViewById(R.id.mianContainergroup);

		// Created while columnWidth is still 0, because the width is only computed at the end of
		// init.
		textLinearLayout = new LinearLayout(activity);
		LayoutParams paramstext = new LayoutParams(columnWidth,
				LayoutParams.FILL_PARENT);
		textLinearLayout.setLayoutParams(paramstext);
		// The next step splits width less 4 pixels between the two columns: a width of 724 gives
		// columnWidth 360.
		textLinearLayout.setOrientation(VERTICAL);
		// 计算每列宽度。
		columnWidth = (width - 4) / column;
	}



	/**
	 * Clears both the column list and the container so a rebuild doesn't stack new columns beside
	 * old ones, makes two vertical columns of columnWidth, then fills them. myHandler_banner calls
	 * this on every loader message.
	 */
	private void addColumn() {
		columnLayouts.clear();
		mianContainer.removeAllViews();


		// 循环生成column层
		for (int i = 0; i < column; i++) {
			// 生成column层
			LinearLayout columnLayout = new LinearLayout(activity);

			LayoutParams params = new LayoutParams(columnWidth,
					LayoutParams.FILL_PARENT);
			columnLayout.setLayoutParams(params);
			columnLayout.setOrientation(VERTICAL);
			// 放入容器数组
			columnLayouts.add(columnLayout);
			// 把自己生成的columnlayout 加入到空的mianContainer中
			mianContainer.addView(columnLayout);
		}
		addImageView2Column();

	}

	/**
	 * 添加一张图片到column中
	 */
	private void addImageView2Column() {
		// Queued ticks from the previous build are dropped before the handler list is reset;
		// otherwise old handlers would keep ticking against replaced views.
		stopCountdowns();
		countdownHandlers.clear();
		if (items != null) {
			items.clear();
			// Copied under the lock the loaders hold while refilling itemcaches, so items reflects
			// one whole load.
			synchronized (itemcaches) {
			for (Map<String, Object> iterable_element : itemcaches) {
				items.add(iterable_element);
			}
			}
		}
		int columnIndex = 0;
		int imageCount = items.size();

		// With currentPage at 0 and pageCount 100, this covers indexes 0 to 99, capped by the item
		// count; 5 items give indexes 0 to 4.
		for (int i = currentPage * pageCount; i < (currentPage + 1) * pageCount
				&& i < imageCount; i++) {
			// Cards go to the columns in turn, not by height: indexes 0, 2, 4 land in column 0 and
			// 1, 3 in column 1.
			if (columnIndex >= column) {
				columnIndex = 0;
			}
			// Each card is its own inflation, and the shared view fields are repointed at this
			// card's children for the rest of the iteration.
			View textEntryView = LayoutInflater.from(this.activity).inflate(
					R.layout.waterfullgroupbox, null);
			y_type = (TextView) textEntryView
					.findViewById(R.id.waterfullnamegroup_text);
			y_type1 = (TextView) textEntryView
					.findViewById(R.id.waterfullpricegroup_text);
			itemImage = (ImageView) textEntryView
					.findViewById(R.id.waterfullboxgroup_image);
			hourTextView = (TextView) textEntryView.findViewById(R.id.hour);
			minuTextView = (TextView) textEntryView.findViewById(R.id.minute);
			secoundTextView = (TextView) textEntryView.findViewById(R.id.secound);
			dayTextView = (TextView) textEntryView.findViewById(R.id.day);
			priceedTextView = (TextView) textEntryView
					.findViewById(R.id.waterfullpriceedgroup_text);
			buycounTextView = (TextView) textEntryView
					.findViewById(R.id.waterfullbuyedgroup_text);

			
			final LinearLayout relativeLayout = (LinearLayout) textEntryView
					.findViewById(R.id.waterfullgroup_rel);

			y_type.setText(items.get(i).get("goodslist_text1").toString());
			y_type1.setText(items.get(i).get("goodslist_text2").toString());
			buycounTextView.setText(items.get(i).get("buycount").toString()+"人已购买");
			priceedTextView.setText(items.get(i).get("oldprice").toString());
			// Adds strike-through to the paint's existing flags.
			priceedTextView.getPaint().setFlags(priceedTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			dayTextView.setText(items.get(i).get("day").toString());
			hourTextView.setText(items.get(i).get("hour").toString());
			minuTextView.setText(items.get(i).get("minute").toString());
			secoundTextView.setText(items.get(i).get("second").toString());
			// The 'diff' key holds the end instant in epoch milliseconds, not a remaining time;
			// the handler subtracts the current time on each tick.
			endtime=Long.parseLong(items.get(i).get("diff").toString());
			

		 // Messages carry the item index in what, and the handler looks for the item whose tuantag
		 // equals it. They match because the loaders number tuantag by array position and items
		 // keeps that order.
		 handler1 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					for (int j = 0; j < items.size(); j++) {
						if (msg.what == Integer.parseInt(items.get(j).get(
								"tuantag").toString())) {
							endtime = Long.parseLong(items.get(j).get("diff")
									.toString());
							
						diff = getdiff(endtime);
						// While Homepage_Fragment.issrcoll is false the text is left as is but the
						// tick is still requeued, so the display catches up once the flag turns
						// true; a finished countdown is hidden in both branches.
						if (!Homepage_Fragment.issrcoll) {
							if (diff > 0) {
								Message message = handler1.obtainMessage(msg.what);
								// 1000ms后再执行
								handler1.sendMessageDelayed(message, 1000);
								return;
							} else {
								hideCountdown(j);
							}
							return;
						} else {
							// Splits diff into parts: 90,061,000 ms gives 1 day, 1 hour, 1 minute
							// and 1 second.
							long day = 0;
							long hours = 0;
							long minute = 0;
							long second = 0;
							try {
								day = diff / (24 * 60 * 60 * 1000);
								hours = (diff - day * 24 * 60 * 60 * 1000)
										/ (60 * 60 * 1000);
								minute = (diff - day * 24 * 60 * 60 * 1000 - hours
										* 60 * 60 * 1000)
										/ (60 * 1000);
								second = (diff - day * 24 * 60 * 60 * 1000
										- hours * 60 * 60 * 1000 - minute * 60 * 1000)
										/ 1000;

							} catch (Exception e) {

							}
							// Finds the card's views by walking column, card box, its
							// RelativeLayout children and their TextViews, matching the tags
							// day+j, hour+j, minute+j and second+j set when the card was built;
							// values under 10 get a leading zero, so 7 shows as 07.
							for (int m = 0; m < columnLayouts.size(); m++) {
								// 输出列的标签
								LinearLayout liLayout = columnLayouts.get(m);
								for (int a = 0; a < liLayout.getChildCount(); a++) {
									LinearLayout liLayout2 = (LinearLayout) liLayout
											.getChildAt(a);
									for (int q = 0; q < liLayout2.getChildCount(); q++) {
										RelativeLayout linearLayout3 = (RelativeLayout) liLayout2
												.getChildAt(q);
										for (int w = 0; w < linearLayout3
												.getChildCount(); w++) {
											View viewchild = linearLayout3
													.getChildAt(w);
											
											if (viewchild instanceof TextView) {
												TextView childTextView =(TextView) viewchild;
												if (childTextView.getTag().toString().equals("day"+j)) {

                                                    if (day<10) {
                                                    	childTextView.setText("0"+day);
													}else {
														childTextView.setText(day+"");
													}
												}
												if (childTextView.getTag().toString().equals("hour"+j)) {
													if (hours<10) {
                                                    	childTextView.setText("0"+hours);
													}else {
														childTextView.setText(hours+"");
													}
												}
												if (childTextView.getTag().toString().equals("minute"+j)) {
													if (minute<10) {
                                                    	childTextView.setText("0"+minute);
													}else {
														childTextView.setText(minute+"");
													}
												}
												if (childTextView.getTag().toString().equals("second"+j)) {
												if (second<10) {
                                                    	childTextView.setText("0"+second);
													}else {
														childTextView.setText(second+"");
													}
												}
												
												
											}

										}
									}
								}
							}

							// handler1 is read when this runs, so the next tick is queued on the
							// most recently built handler; every handler runs the same lookup by
							// msg.what, so the outcome is the same.
							if (diff > 0) {
								Message message = handler1.obtainMessage(msg.what);
								handler1.sendMessageDelayed(message, 1000);
							} else {
								hideCountdown(j);
							}
						}

					}
					}
					super.handleMessage(msg);
				}
			};

			// Kept so stopCountdowns can clear this handler's queue on rebuild or detach; the
			// first tick comes a second after building.
			countdownHandlers.add(handler1);
			Message message = handler1.obtainMessage(i);
			handler1.sendMessageDelayed(message, 1000);
			
			
			// The box tag is the item index.
			relativeLayout.setTag(i);
			final String goodsId = items.get(i).get("goodsid").toString();
			ii=i;
			relativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a connection the tap only shows the no-network dialog. Otherwise the
					// product screen gets the goods id, the old price read from this card's text,
					// and the end time kept in the buy-count view's tag.
					if(NetWorkUtil.netWorkConnection(activity)){
					Intent intent=new Intent();
					// The goods id is read from this box's item when the box is built.
					intent.putExtra("Goods_id", goodsId);
					TextView priceTextView=(TextView) v.findViewById(R.id.waterfullpriceedgroup_text);
					String priceser=priceTextView.getText().toString();
					intent.putExtra("oldprice",priceser);
					TextView endTextView= (TextView) v.findViewById(R.id.waterfullbuyedgroup_text);
					String endString=endTextView.getTag().toString();
					intent.putExtra("endtime", endString);
					intent.setClass(activity, Product_Activity.class);
					activity.startActivity(intent);
					}else {
						nonetShow();
					}
				}
			});

			

				// The countdown handler and hideCountdown find this card's views by these tags, so
				// they must stay unique per index.
				dayTextView.setTag("day" + i);
				hourTextView.setTag("hour" + i);
				minuTextView.setTag("minute" + i);
				secoundTextView.setTag("second" + i);

				y_type.setTag("name");
				y_type1.setTag("price");
				priceedTextView.setTag(items.get(i).get("oldprice").toString());
				// The end instant in milliseconds rides on this tag for the click handler to pass
				// on as endtime.
				buycounTextView.setTag(items.get(i).get("diff").toString());

			// Width columnWidth - 20 plus 10-pixel margins on each side fills the column: a
			// 360-pixel column gives a 340-pixel card.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					columnWidth - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 10, 10, 10);
			relativeLayout.setLayoutParams(params);
			
			columnLayouts.get(columnIndex).addView(relativeLayout);
			columnLayouts.get(columnIndex).setTag("haha" + columnIndex);
			downloadImage(itemImage, i);
			// 放置列的索引
			columnIndex++;

		}
	}

	/**
	 * Most recently built countdown handler; rescheduled ticks and reattach restarts all go
	 * through it.
	 */
	private Handler handler1;
	private List<Handler> countdownHandlers = new ArrayList<Handler>();

	/**
	 * Hides only the hour, minute and second views of item j, found by tag anywhere in the grid;
	 * the day view stays visible, and a missing view is skipped.
	 */
	private void hideCountdown(int j) {
		String[] names = {"hour", "minute", "second"};
		for (String name : names) {
			View view = mianContainer.findViewWithTag(name + j);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Drops every pending tick of each handler from the last build; addImageView2Column clears the
	 * list itself afterwards.
	 */
	private void stopCountdowns() {
		for (Handler h : countdownHandlers) {
			h.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Restarts a tick for each item on the page when the view is back on screen, clearing queued
	 * ticks first so no item gets two chains; before the first build handler1 is null and nothing
	 * happens.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler1 != null) {
			stopCountdowns();
			for (int i = currentPage * pageCount; i < (currentPage + 1) * pageCount
					&& i < items.size(); i++) {
				handler1.sendMessageDelayed(handler1.obtainMessage(i), 1000);
			}
		}
	}

	/**
	 * Stops all ticking when the view leaves the window, so handlers stop touching its views.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopCountdowns();
	}
	/**
	 * 从网络上下载图片
	 * 
	 * @param mimageview
	 * @param i
	 */
	private void downloadImage(ImageView mimageview, int i) {
		// An empty image string shows the empty_photo drawable; any other value goes to the shared
		// goodsBitmap loader with Config.bitmapConfig1.
		if (items.get(i).get("goodslist_image").toString().equals("")) {
			mimageview.setImageResource(R.drawable.empty_photo);
		} else {
			DemoApplication.goodsBitmap.display(mimageview,
					items.get(i).get("goodslist_image").toString(),Config.bitmapConfig1);			
		}
	}


	/**
	 * 网络异常提示对话框
	 */
	public void nonetShow() {
		// A new dialog is built only when none is showing, so repeated failures don't stack
		// dialogs, and it is not shown once the activity is finishing.
		if (noNetDialog == null || !noNetDialog.isShowing()) {
			noNetDialog = new NoNetDialog(activity, R.style.dialogll);
			noNetDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			noNetDialog.setCanceledOnTouchOutside(true);
			if (!activity.isFinishing()) {
				noNetDialog.show();
			}
		}
	}
	

	/*
	 * 链接转换url
	 */
	public String geturl(String string) {
		return string.replaceAll("fs:", "http://" + Config.URLSTR + "/statics");
	}
	

	private myThread2 mThread1 ;

	/*
	 * 活动跳转
	 */
	public void jumpfromto(Context context, Class<?> _cls) {
		Intent intent = new Intent();
		intent.setClass(context, _cls);
		// The activity field starts the screen; context only sets the target in the intent.
		activity.startActivity(intent);
	}




	// 取小数
	private String getdouble(String price) {
		// Formats to two decimals with the default locale's symbols: '12.5' gives '12.50' and '3'
		// gives '3.00'. A non-numeric string throws NumberFormatException.
		Double price1 = Double.parseDouble(price);
		java.text.DecimalFormat dt = (java.text.DecimalFormat) java.text.DecimalFormat
				.getInstance();
		dt.applyPattern("0.00");
		return dt.format(price1);
	}

	// 取天数

	private long getday(Long time) {
		// The current time is formatted to whole seconds and parsed back, dropping its
		// milliseconds, then subtracted from time (epoch ms); the result is whole days left.
		// gethour, getminute and getsecond repeat this, each reading the clock again, and any
		// parse failure leaves 0.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String date = sDateFormat.format(new java.util.Date());
		long day = 0;
		long hours = 0;
		long minute = 0;
		long second = 0;
		long diff = 0;
		try {
			java.util.Date d2 = df.parse(date);
			diff = time - d2.getTime();
			day = diff / (24 * 60 * 60 * 1000);
			hours = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
			minute = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000)
					/ (60 * 1000);
			second = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minute
					* 60 * 1000)
					/ 1000;

		} catch (Exception e) {

		}
		return day;
	}

	// 取小时

	private long gethour(Long time) {
		// Same split as getday; returns the hours left after whole days, 0 to 23 for a positive
		// difference.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String date = sDateFormat.format(new java.util.Date());
		long day = 0;
		long hours = 0;
		long minute = 0;
		long second = 0;
		long diff = 0;
		try {
			java.util.Date d2 = df.parse(date);
			diff = time - d2.getTime();
			day = diff / (24 * 60 * 60 * 1000);
			hours = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
			minute = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000)
					/ (60 * 1000);
			second = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minute
					* 60 * 1000)
					/ 1000;

		} catch (Exception e) {

		}
		return hours;
	}

	// 取分钟

	private long getminute(Long time) {
		// Same split; returns the minutes left after whole hours, 0 to 59 for a positive
		// difference.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String date = sDateFormat.format(new java.util.Date());
		long day = 0;
		long hours = 0;
		long minute = 0;
		long second = 0;
		long diff = 0;
		try {
			java.util.Date d2 = df.parse(date);
			diff = time - d2.getTime();
			day = diff / (24 * 60 * 60 * 1000);
			hours = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
			minute = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000)
					/ (60 * 1000);
			second = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minute
					* 60 * 1000)
					/ 1000;

		} catch (Exception e) {

		}
		return minute;
	}

	// 取秒钟

	private long getsecond(Long time) {
		// Same split; returns the seconds left after whole minutes, 0 to 59 for a positive
		// difference.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String date = sDateFormat.format(new java.util.Date());
		long day = 0;
		long hours = 0;
		long minute = 0;
		long second = 0;
		long diff = 0;
		try {
			java.util.Date d2 = df.parse(date);
			diff = time - d2.getTime();
			day = diff / (24 * 60 * 60 * 1000);
			hours = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
			minute = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000)
					/ (60 * 1000);
			second = (diff - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minute
					* 60 * 1000)
					/ 1000;

		} catch (Exception e) {

		}
		return second;
	}

	// 取整数间隔

	private long getdiff(Long time) {
		// Milliseconds from now, truncated to the second, until time; negative once time has
		// passed. An end of 10:00:00.000 checked at 09:59:58.700 gives 2000.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String date = sDateFormat.format(new java.util.Date());
		long diff = 0;
		try {
			java.util.Date d2 = df.parse(date);
			diff = time - d2.getTime();
		} catch (Exception e) {

		}
		return diff;
	}

	// ----------
	class myThread2 implements Runnable {
		myHandler_banner handler_banner = new myHandler_banner();
		Message message = handler_banner.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", "");
			args.put("arg1", tagidString);
			args.put("arg2", num);
			String result = webServiceUtil.GetString(Config.endPoint, Config.nameSpace,
					"getIndexPageGoodsList", args);
			// A result equal to this fixed text marks a connection failure and becomes status 444.
			// A bare '3' means the login expired: the token, user id, address and style prefs are
			// cleared through the editor and their XML files deleted before status 3 is sent.
			if(result.equals("网络连接有问题")){
				message.arg1=444;
				message.sendToTarget();
			}else if(result.equals("3")){					
				Config.token="";
				Config.userid="";
				clearSharepreference("TOKEN");
				clearSharepreference("UserId");
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				File prefFiletokenFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","TOKEN.xml");
				if (prefFiletokenFile.exists()) {
					prefFiletokenFile.delete();
				}
				File prefFileUserFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","UserId.xml");
				if (prefFileUserFile.exists()) {
					prefFileUserFile.delete();
				}
				File prefFileADDAddressFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","addaddressa1.xml");
				if (prefFileADDAddressFile.exists()) {
					prefFileADDAddressFile.delete();
				}
				File prefFileStyleFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","IndentStyle.xml");
				if (prefFileStyleFile.exists()) {
					prefFileStyleFile.delete();
				}
				message.arg1 = 3;//3说明用户登录已超时
				message.sendToTarget();
			}else {
				try {
					// Backslashes become forward slashes before parsing, and this converted text
					// is what gets cached.
					String result1 = result.replaceAll("\\\\", "/"); 
					JSONObject jsonObject = new JSONObject(result1);

					String status = jsonObject.getString("status");
					errorString = jsonObject.getString("message");
					// Statuses 2, 3 and 0 are sent on without touching the list. Any other status
					// saves the reply to the cache, rebuilds itemcaches and is then sent as is,
					// which myHandler_banner uses only to trigger a rebuild.
					if (status.equals("2")||status.equals("3")||status.equals("0")) {
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();						
					} else {
						aCache.put("homegroup",result1);
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						productgoods_id=new String[jsonArray.length()];
						// The cached and the network loaders may run at once: one fills the list at a time.
						synchronized (itemcaches) {
						itemcaches.clear();
						progoods_id.clear();
						for (int j = 0; j < jsonArray.length(); j++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject item1 = jsonArray.getJSONObject(j);
							String goods_id = item1.getString("goodsid");
							map.put("goodsid", goods_id);
							
							progoods_id.add(goods_id);
							

													
							String name = item1.getString("goodsname");
							map.put("goodslist_text1", name);
							
							String thumbnail = item1.getString("goodsimg");
							// Only an 'fs:' prefix on a value longer than three characters is
							// expanded; full URLs and empty strings pass unchanged, and empty ones
							// later show the placeholder.
							if (thumbnail.length() > 3) {
								if (thumbnail.substring(0, 3).equals("fs:")) {
					              thumbnail = geturl(thumbnail);
								}
							}
							map.put("goodslist_image", thumbnail);
							String price2 = item1.getString("price");
							String price = getdouble(price2);
							map.put("goodslist_text2", "￥"+price);
							
							String oldprice=item1.getString("oldprice");
							map.put("oldprice", "￥"+getdouble(oldprice));
							
							String buycount=item1.getString("buycount");
							map.put("buycount", buycount);
							
							String endtime2=item1.getString("end_time");
							// end_time is in seconds and becomes milliseconds; day to second are a
							// snapshot for the first render, while 'diff' keeps the end instant
							// for the countdown.
							long endtime= Long.parseLong(endtime2)*1000;
							
							long day =getday(endtime);
							long hours = gethour(endtime);
							long minute = getminute(endtime);
							long second = getsecond(endtime);
							map.put("day", day);
							map.put("hour", hours);
							map.put("minute", minute);
							map.put("second", second);
							map.put("diff", endtime);
							// tuantag is the array position, which the countdown matches against
							// the message index.
							map.put("tuantag", j);
							
							itemcaches.add(map);
						}
productgoods_id=progoods_id.toArray(new String[0]);
						}
						Integer statu = Integer.parseInt(status);
						message.arg1 = statu;
						message.sendToTarget();
					
				}
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 500;// 500 代表程序在解析数据时出错
					message.sendToTarget();
					
				}
			}

		}
	}
	
	// ----------
		class myThread2cache implements Runnable {
			myHandler_banner handler_banner = new myHandler_banner();
			Message message = handler_banner.obtainMessage();

			@Override
			public void run() {
				String result=aCache.getAsString("homegroup");
			
					boolean empty= TextUtils.isEmpty(result);
						try {
							if (!empty) {
							
							String result1 = result.replaceAll("\\\\", "/"); 
							JSONObject jsonObject;			
						
								jsonObject = new JSONObject(result1);
								

							String status = jsonObject.getString("status");
							errorString = jsonObject.getString("message");
							if (status.equals("2")||status.equals("3")||status.equals("0")) {
								message.arg1 = Integer.parseInt(status);
								message.sendToTarget();						
							} else {
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								productgoods_id=new String[jsonArray.length()];
								synchronized (itemcaches) {
								itemcaches.clear();
								progoods_id.clear();
								for (int j = 0; j < jsonArray.length(); j++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject item1 = jsonArray.getJSONObject(j);
									String goods_id = item1.getString("goodsid");
									map.put("goodsid", goods_id);
									
									progoods_id.add(goods_id);
									

															
									String name = item1.getString("goodsname");
									map.put("goodslist_text1", name);
									
									String thumbnail = item1.getString("goodsimg");
									if (thumbnail.length() > 3) {
										if (thumbnail.substring(0, 3).equals("fs:")) {
							              thumbnail = geturl(thumbnail);
										}
									}
									map.put("goodslist_image", thumbnail);
									String price2 = item1.getString("price");
									String price = getdouble(price2);
									map.put("goodslist_text2", "￥"+price);
									
									String oldprice=item1.getString("oldprice");
									map.put("oldprice", "￥"+getdouble(oldprice));
									
									String buycount=item1.getString("buycount");
									map.put("buycount", buycount);
									
									String endtime2=item1.getString("end_time");
									long endtime= Long.parseLong(endtime2)*1000;
									
									long day =getday(endtime);
									long hours = gethour(endtime);
									long minute = getminute(endtime);
									long second = getsecond(endtime);
									map.put("day", day);
									map.put("hour", hours);
									map.put("minute", minute);
									map.put("second", second);
									map.put("diff", endtime);
									map.put("tuantag", j);
									
									itemcaches.add(map);
								}
				productgoods_id=progoods_id.toArray(new String[0]);
				}
								Integer statu = Integer.parseInt(status);
								message.arg1 = statu;
								message.sendToTarget();
							
						}
				}
						} catch (JSONException e) {
							e.printStackTrace();
							message.arg1 = 500;// 500 代表程序在解析数据时出错
							message.sendToTarget();
							
						}

					}
				}
		
		/**
		 * Asks the server for a new token with the device IMEI and user id. Statuses 2, 3 and 0
		 * are sent with the server message; otherwise the token goes into the field and the status
		 * is sent after the branch.
		 */
		class myThread implements Runnable {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				WebServiceUtil wbServiceUtil = new WebServiceUtil();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("arg0", Config.imei);
				map.put("arg1", Config.userid);
				String result = wbServiceUtil.GetString(Config.endPoint,
						Config.nameSpace, "createNewToken", map);
				// On a connection failure arg1 is 444, on which myHandler closes the loading dialog.
				if(result.equals("网络连接有问题")){
					message.arg1=444;
				}else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					String errorString = jsonObject.getString("message");
					if (status.equals("2") || status.equals("3") || status.equals("0")) {
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
						return;
					} else {
						JSONObject data = jsonObject.getJSONObject("data");
						token = data.getString("token");
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
					}
				} catch (JSONException e) {
					message.arg1 = 500;//500 代表程序在解析数据时出错
					e.printStackTrace();
				}
				}
				message.sendToTarget();
			}
		}

		/**
		 * Status 1 saves the token to Config and to the TOKEN prefs under 'key', closes the
		 * loading dialog and runs the stored task on a new thread; 2 clears login state and opens
		 * the login screen; 0 and 500 show a toast; 444 only closes the dialog. Other statuses, 3
		 * included, are ignored.
		 */
		class myHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				int status = msg.arg1;
				switch (status) {
				case 1:
					Config.token = token;
					SharedPreferences sharedPreferences = activity.getSharedPreferences(
							"TOKEN", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("key", token);
					editor.commit();
					loadingCancel();
					new Thread(runnable).start();
					break;
				case 2:
					loadingCancel();
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					clearSharepreference("UserId");
					clearSharepreference("addaddressa1");
					clearSharepreference("IndentStyle");
					File prefFiletokenFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","TOKEN.xml");
					if (prefFiletokenFile.exists()) {
						prefFiletokenFile.delete();
					}
					File prefFileUserFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","UserId.xml");
					if (prefFileUserFile.exists()) {
						prefFileUserFile.delete();
					}
					File prefFileADDAddressFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","addaddressa1.xml");
					if (prefFileADDAddressFile.exists()) {
						prefFileADDAddressFile.delete();
					}
					File prefFileStyleFile=new File("/data/data/"+activity.getPackageName().toString()+"/shared_prefs","IndentStyle.xml");
					if (prefFileStyleFile.exists()) {
						prefFileStyleFile.delete();
					}
					jumpfromto(activity, Login_Activity.class);
					break;
				case 500:
					loadingCancel();
					Toast.makeText(activity, "解析出错。", Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:
					loadingCancel();
					Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 444:
					loadingCancel();
					break;
				}
			};
		}

		/**
		 * Empties every key in the named prefs file and writes it synchronously with commit.
		 */
		public void clearSharepreference(String name) {
			SharedPreferences share = activity.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.clear();
			editor.commit();
		}

		/**
		 * Status 2 signs out and opens the login screen. Status 3 fills Config.imei from the
		 * TelephonyManager if missing, starts myThread to fetch a new token and shows the loading
		 * dialog. Other statuses do nothing.
		 */
		public void errorToken(int status, Context context, Runnable runnable) {
			switch (status) {
			case 2:// 强制账户登录
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				jumpfromto(context, Login_Activity.class);
				break;
			case 3:// 服务器重启
					Log.v("tag", "服务器重启测试--BaseFragment--------3");
					if (Config.imei == null) {
						TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
						String imei = telephonyManager.getDeviceId();
						Config.imei = imei;
					}
					// Stored before the thread starts, so myHandler finds it when status 1
					// arrives.
					this.runnable = runnable;
					myThread thread = new myThread();
					new Thread(thread).start();
					loadingShow();
				break;
			}
		}

		public void loadingShow() {
			// Each call cancels the previous dialog and makes a new one, and loadingCancel cancels
			// the most recent one.
			loadingCancel();
			loadingDialog = new LoadingDialog(activity, R.style.dialogll);
			loadingDialog.getWindow();
			loadingDialog.setCanceledOnTouchOutside(true);
			if (!activity.isFinishing()) {
				loadingDialog.show();
			}
		}
		
		public void loadingCancel() {
			// Does nothing when no dialog has been created yet.
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
		}
		
		String Sort;

		/**
		 * Rebuilds the grid from itemcaches for every message, whatever its status, then shows the
		 * no-network dialog for 444 or a toast for 0 and 500; the toast for 0 uses errorString as
		 * last written by whichever loader parsed a reply.
		 */
		class myHandler_banner extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int id = msg.arg1;
				addColumn();
			
				switch (id) {
				case 444:
					nonetShow();
					break;
				case 0:
					Toast.makeText(activity, errorString, Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(activity, "数据解析出错，请重试！", Toast.LENGTH_SHORT)
							.show();
					break;
				}

			};
		}
	}
