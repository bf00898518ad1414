/*
 * Lists the current user's point-earning orders in a pull-to-refresh list, six orders per page.
 * GetDataThread runs under loadLock and advances PageNum. It then calls getOrderInfoByUserID and
 * keeps only orders whose gainedpoint is not "0", appending them to Items and orderidList. It also
 * computes pagetotal and sends a copy of Items to GetDataHandler, which replaces the adapter's
 * list on the UI thread. A refresh clears both lists and the page counter. onResume refreshes
 * after a pause, onLoadMore fetches pages until pagetotal, and a row click stores that row's order
 * id before opening IndentMessage_Activity.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.adapter.PointExchangeAdapter;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.MessageItem;
import com.solderio.view.SlidingDeleteListView;
import com.solderio.view.SlidingDeleteSlideView;
import com.garronex.mamiyouxuan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointExchange_Activity extends BaseActivity implements SlidingDeleteListView.IXListViewListener {
	/**
	 * The adapter's backing list, changed only in GetDataHandler on the UI thread.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	/**
	 * Accumulates rows across pages on the worker thread and is cleared only by a refresh.
	 */
	private List< MessageItem> Items = new ArrayList<MessageItem>();
	SlidingDeleteListView listView;
	private PointExchangeAdapter slideAdapter;
	/**
	 * The one row currently slid open, so that opening another row shrinks it.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	public String bianhao;
	/**
	 * The last page requested. Failure cases in the handler decrement it so that the next load
	 * retries the same page.
	 */
	int PageNum = 0;
	/**
	 * Kept parallel to Items, so index i of orderidStrings is the order shown in row i.
	 */
	List<String> orderidList = new ArrayList<String>();
	/**
	 * Set false at the end of onCreate so the first onResume does not load a second time. onPause
	 * sets it true so that returning to the screen refreshes.
	 */
	private boolean isonresume = true;
	String[] orderidStrings;
	/**
	 * Zero until the first reply arrives, so onLoadMore before then reports that everything is
	 * loaded.
	 */
	int pagetotal;
	/**
	 * Serializes refresh and load-more workers so that they cannot interleave updates to PageNum
	 * and the two lists.
	 */
	private final Object loadLock = new Object();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xdellistview_acticity);
		addActivitys();
		// The reply is handled on the UI thread, so it cannot run before onCreate has assigned
		// listView and slideAdapter below.
		new Thread(new GetDataThread()).start();
		loadingShow();
		listView = (SlidingDeleteListView) findViewById(R.id.xdelListView);
		listView.setPullLoadEnable(true);
		slideAdapter = new PointExchangeAdapter(PointExchange_Activity.this, mMessageItems, new onSlideListener(), new onDeleteListen());
		listView.setAdapter(slideAdapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new myListener());
		isonresume = false;
	}
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date now = new Date();
		String dateString = DataFormatString(now);
		listView.setRefreshTime(dateString);// 设置上次刷新时间
	}
	@Override
	public void onRefresh() {
		GetDataThread refreshThread = new GetDataThread();
		refreshThread.refresh = true;
		new Thread(refreshThread).start();
		loadingShow();
		// Stops the pull header immediately; loadingShow covers the wait instead.
		onLoad();
	}
	@Override
	protected void onResume() {
		if (isonresume) {
			onRefresh();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		isonresume = true;
		super.onPause();
	}
	@Override
	public void onLoadMore() {
		// For example, with totalCount 13, pagetotal is 3. After pages 1 to 3, PageNum is 3, so
		// the "all loaded" toast shows.
		if (PageNum < pagetotal)
		{
			new Thread(new GetDataThread()).start();
			loadingShow();
		}
		else
		{

			Toast.makeText(PointExchange_Activity.this, "已全部加载！", Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
		}
	}
	// 加载数据
	class GetDataThread implements Runnable {

		GetDataHandler myHandler = new GetDataHandler();
		Message message = myHandler.obtainMessage();
		boolean refresh;

		@Override
		public void run() {
			synchronized (loadLock) {
			if (refresh) {
				orderidList.clear();
				Items.clear();
				PageNum = 0;
			}
			// PageNum is 1-based and advanced before the request, so the first call fetches page
			// 1. A refresh resets it to 0.
			PageNum++;
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> params = new HashMap<String, Object>();
			// Without a user id no request is made, and -1 matches no handler case, so only the
			// indicator is hidden.
			if (!TextUtils.isEmpty(Config.userid)) {
				params.put("arg0", Config.userid);
				params.put("arg1", 12);
				params.put("arg2", PageNum);
				// The page size 6 must match the divisor used for pagetotal below.
				params.put("arg3", 6);
				String result = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getOrderInfoByUserID", params);
				if (result.equals("网络连接有问题")) {
					message.arg1 = 444;
					message.sendToTarget();
					
				} else if (result.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
					message.sendToTarget();
				} else {
					try {
						JSONObject json = new JSONObject(result);
						String status = json.getString("status");
						String errorString = json.getString("message");
						if (Integer.parseInt(status) != 1) {
							message.arg1 = Integer.parseInt(status);
							message.obj = errorString;
							message.sendToTarget();
						} else {
							JSONObject object = json.getJSONObject("data");
							String totalCount = object.getString("totalCount");
							if(!totalCount.equals("0")){
							JSONArray array = object.getJSONArray("result");
							
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								String payStatus = jsonObject.getString("status");
								String sn = jsonObject.getString("sn");
								String order=jsonObject.getString("order_id");
								String needpaymoney = jsonObject.getString("order_amount");
								// create_time arrives as an epoch-millisecond string and is shown
								// as yyyy.MM.dd.
								long sd = Long.parseLong(jsonObject.getString("create_time"));
								Date dat = new Date(sd);
								GregorianCalendar gc = new GregorianCalendar();
								gc.setTime(dat);
								SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
								String create_time = format.format(gc.getTime());
								MessageItem messageItem=new MessageItem();
								messageItem.bianhao=sn;
								messageItem.totalmoney=getpp(needpaymoney);
								messageItem.time=create_time;
								messageItem.status=payStatus;
								messageItem.gainedpoint=jsonObject.getString("gainedpoint");
								String gainedpoint=messageItem.gainedpoint;
								// Orders with zero points are skipped but still counted in
								// totalCount, so a page can add fewer than six rows.
								if (!gainedpoint.equals("0")) {
									messageItem.paystatus=jsonObject.getString("pay_status");
									messageItem.order=order;
									messageItem.orderStatus=jsonObject.getString("orderStatus");
									messageItem.isdel=false;
									messageItem.return_status=jsonObject.getString("return_status");
									messageItem.isapplay=jsonObject.getString("isApplay");
									messageItem.ship_status=jsonObject.getString("ship_status");
									JSONArray orderItems = jsonObject.getJSONArray("orderItems");
									// Only the first order item's image is kept.
									for (int j = 0; j <orderItems.length(); j++) {
										if (j==0) {
											JSONObject itemobject = orderItems.getJSONObject(j);
											messageItem.image=itemobject.getString("image");
										}
									}
									orderidList.add(order);
									Items.add(messageItem);
								}
							}
							// Ceiling division: 13 / 6 = 2 with remainder 1, so pagetotal is 3; 12
							// gives exactly 2.
							int total=Integer.parseInt(totalCount);
							int totals=total/6;
							if (total%6!=0) {
								pagetotal=++totals;
							}else {
								pagetotal=totals;
							}
							// An array snapshot read by the click listener on the UI thread.
							orderidStrings = orderidList.toArray(new String[0]);
							message.arg1 = Integer.parseInt(status);
							// A copy, so the handler never iterates the list that a later worker
							// appends to.
							message.obj = new ArrayList<MessageItem>(Items);
							message.sendToTarget();
							}else {
								// 600 means the server reported no orders. The handler still
								// copies the snapshot of Items sent in obj, which is empty after a
								// refresh, and then shows the hint.
								message.arg1 =600;//没有积分订单
								message.obj = new ArrayList<MessageItem>(Items);
								message.sendToTarget();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;
						message.sendToTarget();
						Log.v("tag", "数据解析出问题");
					}
				}
			} else {
				message.arg1 = -1;
				message.sendToTarget();
			}
			}

		}

	}

	class GetDataHandler extends Handler {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int type = msg.arg1;
			switch (type) {
			case 0:
				Toast.makeText(PointExchange_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				mMessageItems.clear();//清空mMessageItems里面的数据
				// Items accumulates across pages; the worker sends a copy of it in obj, and the
				// adapter's list is rebuilt from that copy each time instead of appended to.
				for (MessageItem item : (List<MessageItem>) msg.obj) {
					mMessageItems.add(item);
				}
				slideAdapter.notifyDataSetChanged();
				// The first page is skipped because onRefresh already called onLoad; later pages
				// stop the load-more footer here.
				if (PageNum != 1)
				{
					onLoad();
				}
				break;
			case 2:
				// A new GetDataThread is passed because each instance owns a single Message that
				// can be sent only once.
				PageNum--;
				errorToken(type, PointExchange_Activity.this, new GetDataThread());
				break;
			case 3:
				PageNum--;
				errorToken(type, PointExchange_Activity.this, new GetDataThread());
				break;
			case 444:
				PageNum--;
				nonetShow();
				break;
			// PageNum is not decremented here, so the next load-more moves past the page that
			// failed to parse.
			case 500:
				Toast.makeText(PointExchange_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			case 600:
				mMessageItems.clear();//清空mMessageItems里面的数据
				for (MessageItem item : (List<MessageItem>) msg.obj) {
					mMessageItems.add(item);
				}
				slideAdapter.notifyDataSetChanged();
				Toast.makeText(PointExchange_Activity.this, "您还没有领取积分订单！", 500).show();
				break;
			}
		}
	}

	@Override
	public void onScrollListener(int position) {
	}

	@Override
	public void onScrollListenerBottom() {
	}

	/**
	 * 定义响应Key事件，跳转
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		jumpfromtogoodsid(PointExchange_Activity.this, MainActivity.class, "account");
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);// 关闭窗口时动画
		return super.onKeyDown(keyCode, event);
	}
	// 滑动监听
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			// A row that reports status 2 becomes the tracked open row.
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}
	// 删除
	private class onDeleteListen implements PointExchangeAdapter.PointExOnDeleteListener {

		@Override
		public void onDelete(View item, int position) {

			TextView bianhaoTextView = (TextView) item.findViewById(R.id.indentbianhao_text);
			// Only records the tapped row's order number text in bianhao.
			bianhao = bianhaoTextView.getText().toString();
		}

	}
	/**
	 * 对订单的选择事件
	 */
	class myListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Before any page has loaded, nothing is stored, but the detail screen still opens.
			if (orderidStrings !=null) {
				try {
					// position is one ahead of the orderidStrings index. An out-of-range position
					// throws and the click is ignored.
					setsharepreferencebill("Order_id", orderidStrings[position-1]);
				} catch (Exception e) {
					return;
				}
			}
			Intent intent = new Intent();
			intent.setClass(PointExchange_Activity.this, IndentMessage_Activity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}

	}
}
