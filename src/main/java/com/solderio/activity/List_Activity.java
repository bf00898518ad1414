/*
 * Shows a paged product search list. onCreate reads the keyword, sort order and parent type id
 * from preferences, then starts myThread2. Each myThread2 run bumps PageNum, calls the
 * serchGoodsByKeyWords service and parses the JSON reply. It posts the new ids and item maps to
 * the main thread, then sends a Message whose arg1 code tells myHandler_banner what to show.
 * Pull-to-refresh resets the data and reloads page 1 after two seconds; load-more fetches the next
 * page while PageNum is below pagetotal. Pressing Back sets isRuning false, so late replies are
 * dropped.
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

/**
 * 根据不同的情况划分商品 ， 不同的界面进入条件不同
 */
@SuppressLint("ResourceAsColor")
public class List_Activity extends BaseActivity implements XListView.IXListViewListener {

	 // 根据类型查找
	String keywordString; //关键字
	/**
	 * Holds the stored integer sort preference converted to text, because the service takes it as
	 * a string.
	 */
	String Sort;//排序方式
	/**
	 * Holds 0 when no ParenttypeId preference is stored.
	 */
	int typeidString;  // 类型id
	
	// 结束	
	
	private XListView mListView;
	private ShowProductAdapter mAdapter;
	private Handler mHandler;
	/**
	 * Changed only on the main thread: cleared in onRefresh and appended to by the Runnable that
	 * myThread2 posts.
	 */
	private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();   
	List<String> progoods_id=new ArrayList<String>();// 用于传递参数 商品id数组
	int PageSize = 10; // 每页大小
	/**
	 * Each myThread2 run increments this first, so the first request asks for page 1. Error codes
	 * 444, 2 and 3 step it back, so the next fetch asks for the same page again.
	 */
	int PageNum=0;// 第几页
	int total;  // 总记录数  
	/**
	 * Stays 0 until a page with results arrives. Until then, onLoadMore reports that everything is
	 * loaded.
	 */
	int pagetotal ; // 总页数  
	private boolean isRuning = true;
	/**
	 * An array snapshot of progoods_id, rebuilt after each appended page. Item clicks index into
	 * it.
	 */
	String[] productgoods_id ;// 防止数组溢出
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xlistview_acticity);
		addActivitys();
		keywordString = getkey("Productbykeywords", "key");//搜索关键字
		int Sort1 = getkeyint("Productbykeywords", "sort");
		Sort = String.valueOf(Sort1);
		if(isSharepreference("ParenttypeId", "key")){
			String typeidString1 = getkey("ParenttypeId","key");
			typeidString = Integer.valueOf(typeidString1);
		} else  {
			typeidString = 0;
		}
		
		// 线程开启
		final myThread2 dataThread = new myThread2();
		new Thread(dataThread).start();
		loadingShow();// 加载等待
	
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mAdapter = new ShowProductAdapter(this, items,
				R.layout.goodslist, new String[] { "goodslist_image","goodslist_text1",
						"goodslist_text2" }, new int[] {
						R.id.goodslist_image,R.id.goodslist_text1,
						R.id.goodslist_text2 });
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);// 加载更新空间
		mHandler = new Handler();
		
		//根据商品id 进行跳转
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List positions are one ahead of the array index. Position 1 maps to
				// productgoods_id[0].
				if(productgoods_id != null ){
					// 存储商品id
					setsharepreferencebill("Goods_id",
							productgoods_id[arg2-1]);
					// 跳转到详细信息界面
					jumpfromtogoodsid(List_Activity.this,
							Product_Activity.class,productgoods_id[arg2-1]);
				}
				
			}
		});
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the refresh time using
	 * DataFormatString.
	 */
	private void onLoad() {
		// 刷新和加载完后调用
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date now = new Date();
		String refreshTime = DataFormatString(now);
		mListView.setRefreshTime(refreshTime);
	}

	//刷新
	@Override
	public void onRefresh() {
		// 刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The ids, items and page number are reset before the new thread starts, so it
				// fetches page 1 into empty lists.
				progoods_id.clear();
				items.clear();// 清空记录
				PageNum = 0;// 页码
				
				// 线程开启
				final myThread2 dataThread = new myThread2();
				new Thread(dataThread).start();
				loadingShow();// 加载等待
				
				if (isRuning) {
					// The new adapter wraps the same items list, which is still empty at this
					// point. Rows appear when the handler's case 1 calls setData.
					mAdapter = new ShowProductAdapter(List_Activity.this, items,
							R.layout.goodslist, new String[] { "goodslist_image","goodslist_text1",
							"goodslist_text2" }, new int[] {
							R.id.goodslist_image,R.id.goodslist_text1,
							R.id.goodslist_text2 });
					mListView.setAdapter(mAdapter);
					onLoad();
				}
			}
		}, 2000);
	}

	//加载
	@Override
	public void onLoadMore() {
		// 加载
		if (PageNum < pagetotal ) {
			// 线程开启
			final myThread2 dataThread = new myThread2();
			new Thread(dataThread).start();
			loadingShow();// 加载等待
		} else {
			Toast.makeText(this, "已全部加载！", Toast.LENGTH_SHORT).show();
			mListView.stopLoadMore();
		}
	}
	
	//主线程关闭时候其他线程同时关闭
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回事件按钮
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			loadingCancel();// 加载等待取消
			// With isRuning false, both the handler and any worker still running skip their
			// results.
			isRuning = false;
			// 处理方法
			finish();
			// Also finishes the Activity held in Pubuliu_Activity's static field, when one is set.
			if(Pubuliu_Activity.activity != null ){
				Pubuliu_Activity.activity.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// //////////////////////////////////接收主线程消息/////////////////////////////////////////
		class myHandler_banner extends Handler {// 接收线程传回来的数据
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading dialog is dismissed for every message, even after Back.
				loadingCancel();// 加载等待取消
				if (isRuning) {
					switch (msg.arg1) {
					case 0:// 查询出错
						Toast.makeText(List_Activity.this, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
						break;
					case 444:// 网络错误
						// Undoes this run's page increment so that a retry asks for the same page.
						PageNum--;
						nonetShow();
						break;
					case 500:// 数据解析失败
						Toast.makeText(List_Activity.this, "数据解析出错。",
								Toast.LENGTH_SHORT).show();
						break;
					case 1:// 查找商品
							mAdapter.setData(items);
							onLoad();
						
						break;
					case 2: // Token出错  刷新等
						PageNum--;
						// Passes the code together with a fresh myThread2 to errorToken.
						errorToken(msg.arg1, List_Activity.this, new myThread2());
						break;
					case 3: // 身份已过期
						PageNum--;
						errorToken(msg.arg1, List_Activity.this, new myThread2());
						break;
					case 600:
						// 没有数据
						jumpfromto(List_Activity.this, NoProductDialog_Activity.class);
						break;
					default:
						break;
					}
				}
			}
		}
		
	// //////////////////////////////////////线程/////////////////////////////////////////
	class myThread2 implements Runnable {// 查询商品
		/**
		 * This handler is created when a myThread2 is constructed, which happens on the main
		 * thread in each use here. Both the Runnable posted to it and the later message run there,
		 * in the order they were queued.
		 */
		myHandler_banner handler_banner = new myHandler_banner();
		Message message = handler_banner.obtainMessage();

		public void run() {
			PageNum++;// 页码
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", keywordString); //关键字查询
			args.put("arg1", PageSize);
			args.put("arg2", PageNum);
			args.put("arg3", Sort);
			args.put("arg4", typeidString);
			
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "serchGoodsByKeyWords", args);
			// After Back, no message is sent at all.
			if (isRuning) {
				// The service signals a network failure with this exact text.
				if (result.equals("网络连接有问题")) {
					message.arg1 = 444;// 网络错误
				} else {
					// A bare "3" reply clears the stored user id and token, plus Config.token and
					// Config.userid, before reporting code 3.
					if (result.equals("3")) { // 被顶号则退出同时清除token
						clearSharepreference("UserId");
						Config.token="";
						Config.userid="";
						clearSharepreference("TOKEN");
						message.arg1 = 3;// 身份过期
						message.sendToTarget();
						return;
					} else {
						try {
							JSONObject jObject = new JSONObject(result);
							String status = jObject.getString("status");
							String errorString = jObject.getString("message");

							// Status "2" or "3" inside the JSON is reported with the same code.
							// Unlike the bare reply, it leaves the stored credentials as they are.
							if (status.equals("2") || status.equals("3")) {
								message.arg1 = Integer.parseInt(status);// Token出错或身份过期
								message.sendToTarget();
								return;
							} else {
								JSONObject jsonObject = jObject.getJSONObject("data");

								String totalCount = jsonObject
										.getString("totalSize");
								if (!totalCount.equals("0")) {
									
									JSONArray jsonArray = jsonObject
											.getJSONArray("data");
									final List<String> newIds = new ArrayList<String>();
									final List<Map<String, Object>> newItems = new ArrayList<Map<String, Object>>();
									
									for (int j = 0; j < jsonArray.length(); j++) {// 集合
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject item1 = jsonArray
												.getJSONObject(j);
										String goods_id  =  item1.getString("goods_id");
										 newIds.add(goods_id);
									
										String name = item1
												.getString("goods_name");
										map.put("goodslist_text1",  name);

										String thumbnail = item1
												.getString("goods_uri");
										// Images stored as "fs:" references are turned into URLs
										// by geturl. Other values are used as they are.
										if(thumbnail.length() >3 && thumbnail.substring(0, 3).equals("fs:"))
											thumbnail = geturl(thumbnail);
										map.put("goodslist_image", thumbnail);

										String price = item1.getString("goods_price");
										// getpp formats the price before the "￥" sign is added.
										price= getpp(price);
										map.put("goodslist_text2", "￥" + price);
										newItems.add(map);

									}
									total = Integer.parseInt(totalCount);
									//防止数组越界
									handler_banner.post(new Runnable() {
										@Override
										public void run() {
											progoods_id.addAll(newIds);
											items.addAll(newItems);
											productgoods_id =   progoods_id.toArray(new String[0]);
										}
									});
									//	总页数
									if (total % 10 != 0) {
										pagetotal =  (total /10) + 1 ; 
									} else {
										pagetotal =  total /10; 
									}
									// Status "1" reaches case 1, which refreshes the list. Status
									// "0" shows the server's message text as a toast.
									message.arg1 = Integer.parseInt(status);// 数据
									message.obj = errorString;
								} else {
									message.arg1 = 600;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Reply text that is not valid JSON, or lacks an expected key, is
							// reported as code 500.
							message.arg1 = 500;// 数据解析失败
						}
					}
				}
				// One send covers the 444, 500, 600 and data paths. The 2 and 3 paths have already
				// sent and returned.
				message.sendToTarget();
			}
		}

	}
}
