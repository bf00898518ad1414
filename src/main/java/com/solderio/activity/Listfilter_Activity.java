/*
 * Shows a paged product list for a stored filter key, loading ten rows per page from a web service
 * on background threads. Each load thread advances the shared page counter, fetches and parses one
 * page, posts the new rows to the main thread, then sends a status message whose handler refreshes
 * the adapter or reports the failure. A generation counter, bumped on each pull-to-refresh, lets
 * rows and page rollbacks from superseded loads be ignored. Tapping a row stores its goods id and
 * opens the product screen.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.ShowProductAdapter;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.XListView;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class Listfilter_Activity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView mListView;
	private ShowProductAdapter mAdapter;
	private Handler mHandler;
	private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Array snapshot of progoods_id, rebuilt on the main thread after each page so row taps can
	 * index it.
	 */
	String[] productgoods_id;
	/**
	 * pagetotal stays 0 until the first successful page, so a load-more before then reports
	 * everything loaded.
	 */
	int total, pagetotal;
	List<String> progoods_id = new ArrayList<String>();
	int PageSize = 10;
	/**
	 * Last page requested; load threads and the UI both change it, so access goes through the
	 * activity's monitor.
	 */
	int PageNum = 0;
	/**
	 * Bumped on each refresh; every load thread records the value current when it was built.
	 */
	int loadGeneration = 0;

	// Steps the page back for a load that failed, unless a refresh has started since.
	private synchronized void pageBack(int generation) {
		// Only a load from the current generation rolls the page back, so a failure from before a
		// refresh cannot undo the reset to 0.
		if (generation == loadGeneration) {
			PageNum--;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xlistview_acticity);
		addActivitys();
		myThread2 mThread1 = new myThread2();
		new Thread(mThread1).start();
		loadingShow();
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mAdapter = new ShowProductAdapter(this, items, R.layout.goodslist,
				new String[] { "goodslist_image", "goodslist_text1",
						"goodslist_text2" }, new int[] {
						R.id.goodslist_image, R.id.goodslist_text1,
						R.id.goodslist_text2 });
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (productgoods_id != null) {
					// Click positions are one ahead of the id array, so position 1 maps to index
					// 0.
					setsharepreferencebill("Goods_id",
							productgoods_id[arg2 - 1]);
					jumpfromtogoodsid(Listfilter_Activity.this,
							Product_Activity.class, productgoods_id[arg2 - 1]);
				}
			}
		});
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date now = new Date();
		String str2 = DataFormatString(now);
		mListView.setRefreshTime(str2);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Bumping first means rows posted by loads already in flight are dropped, while
				// the thread built below captures the new value.
				loadGeneration++;
				progoods_id.clear();
				items.clear();
				synchronized (Listfilter_Activity.this) {
					PageNum = 0;
				}
				myThread2 mThread1 = new myThread2();
				new Thread(mThread1).start();
				loadingShow();
				// A fresh adapter is bound over the same, now-empty items list.
				mAdapter = new ShowProductAdapter(Listfilter_Activity.this,
						items, R.layout.goodslist, new String[] {
								"goodslist_image", "goodslist_text1",
								"goodslist_text2" }, new int[] {
								R.id.goodslist_image, R.id.goodslist_text1,
								R.id.goodslist_text2 });
				mListView.setAdapter(mAdapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		int page;
		synchronized (this) {
			page = PageNum;
		}
		// After page 3 of 3, page equals pagetotal and the end-of-list toast shows instead of a
		// new load.
		if (page < pagetotal) {
			myThread2 mThread1 = new myThread2();
			new Thread(mThread1).start();
			loadingShow();
		} else {
			Toast.makeText(this, "已全部加载！", Toast.LENGTH_SHORT).show();
			mListView.stopLoadMore();
		}
	}

	@SuppressLint("HandlerLeak")
	class myHandler_banner extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			// arg1 carries the status and arg2 the generation of the load that sent it.
			int status = msg.arg1;
			switch (status) {
			case 1:
				mAdapter.setData(items);
				onLoad();
				break;
			case 2:
				pageBack(msg.arg2);
				// Statuses 2 and 3 roll the page back before errorToken gets a fresh load thread,
				// so a retry re-requests the same page.
				errorToken(status, Listfilter_Activity.this, new myThread2());
				break;
			case 444:
				pageBack(msg.arg2);
				nonetShow();
				break;
			// Status 0 shows the server's message text and leaves the page counter as it is.
			case 0:
				Toast.makeText(Listfilter_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 500:
				Toast.makeText(Listfilter_Activity.this, "数据解析出错。", Toast.LENGTH_SHORT).show();
				break;
			// Status 600 is sent when the server reports a totalCount of "0".
			case 600:
				jumpfromto(Listfilter_Activity.this,
						NoProductDialog_Activity.class);
				break;
			case 3:
				pageBack(msg.arg2);
				errorToken(status, Listfilter_Activity.this, new myThread2());
				break;
			}
		}
	}

	class myThread2 implements Runnable {
		/**
		 * Every instance shown is built on the main thread, so this handler delivers there.
		 */
		myHandler_banner handler_banner = new myHandler_banner();
		Message message = handler_banner.obtainMessage();
		/**
		 * Captured at construction, not when run starts.
		 */
		int generation = loadGeneration;

		public void run() {
			int page;
			synchronized (Listfilter_Activity.this) {
				// Incremented before the request, so the first load asks for page 1.
				PageNum = PageNum + 1;
				page = PageNum;
			}
			String select = getkey("Filter", "key");
			int Sort1 = getkeyint("Productbykeywords", "sort");
			// Swap the trailing ".html" for a sort suffix
			select = select.substring(0, select.length() - 5) + "-sort-"
					+ Sort1 + ".html";
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// arg0 is the 1-based page and arg1 the page size.
			args.put("arg0", page);
			args.put("arg1", PageSize);
			args.put("arg2", select);
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "searchGoodsList", args);
			// A fixed connection-failure string from the service call maps to status 444.
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
			} else if (result.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
			} else {

				try {
					String path2 = "/";
					// Every backslash in the response is replaced with "/" before parsing.
					JSONObject json = new JSONObject(result.replaceAll("\\\\", path2.toString()));
					String status = json.getString("status");
					String errorString = json.getString("message");
					if (Integer.parseInt(status) == 1) {
						JSONObject jsonObject = json.getJSONObject("data");
						String totalCount = jsonObject.getString("totalCount");
						if (!totalCount.equals("0")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("result");
							final ArrayList<Map<String, Object>> newItems = new ArrayList<Map<String, Object>>();
							final ArrayList<String> newIds = new ArrayList<String>();
							for (int j = 0; j < jsonArray.length(); j++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject item = jsonArray.getJSONObject(j);
								String goods_id = item.getString("goods_id");
								newIds.add(goods_id);
								String name = item.getString("goods_name");
								map.put("goodslist_text1", name);
								String cBanHURI = item.getString("goods_uri");
								// URIs with an "fs:" prefix are resolved through geturl; others
								// are used unchanged.
								if(cBanHURI.length()>3){
									String fs= cBanHURI.substring(0, 3);
									if(fs.equals("fs:"))
									cBanHURI=geturl(cBanHURI);
								}
								map.put("goodslist_image", cBanHURI);
								String price = item.getString("goods_price");
								price=getpp(price);
								map.put("goodslist_text2", "￥" + price);
								newItems.add(map);
							}
							total = Integer.parseInt(totalCount);
							// Rows are appended on the main thread and skipped if a refresh has
							// started since this load was built.
							handler_banner.post(new Runnable() {
								public void run() {
									if (generation != loadGeneration) {
										return;
									}
									progoods_id.addAll(newIds);
									items.addAll(newItems);
									productgoods_id = progoods_id
											.toArray(new String[0]);
								}
							});
							// Ceiling division by ten: 23 rows give 3 pages and 20 rows give 2.
							if (total % 10 != 0) {
								pagetotal = total / 10 + 1;
							} else {
								pagetotal = total / 10;
							}
							message.arg1 = Integer.parseInt(status);
							message.obj = errorString;
						} else {
							message.arg1 = 600;
						}
					} else {
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 500;
				}
			}
			// The generation rides along so the handler can decide whether to roll the page back.
			message.arg2 = generation;
			message.sendToTarget();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back also finishes Pubuliu_Activity's stored activity when one is set.
			finish();
			if (Pubuliu_Activity.activity != null) {
				Pubuliu_Activity.activity.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
