/*
 * Shows the user's return/exchange orders in a paged pull-to-refresh list. GetDataThread fetches
 * one page of 6 orders from "getOrderInfoByUserID" on a worker thread. It flattens each order and
 * its items into maps and posts them to GetDataHandler, which appends them to the shared list and
 * refreshes the adapter. Refresh clears the list and resets PageNum; load-more fetches only while
 * PageNum is below pagetotal. When a child screen returns request 1 with result 5, the list
 * reloads and tag is set, so leaving with Back reports result 22.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.adapter.ReparActivityAdapter;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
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

public class RepairActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView mListView;
	/**
	 * Holds the same list instance that the handler appends to.
	 */
	ReparActivityAdapter mAdapter;
	/**
	 * Set only after a reload triggered by onActivityResult; Back then returns result 22.
	 */
	private boolean tag=false;
	/**
	 * PageNum is the last page requested; a failed request steps it back. pagetotal is the page
	 * count from the last reply and stays 0 until one arrives, so load-more shows the end toast
	 * until then.
	 */
	int PageNum=0,pagetotal;
	/**
	 * Rows from all loaded pages, changed only on the main thread.
	 */
	List<Map<String, Object>> list= new ArrayList<Map<String,Object>>();
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
		setContentView(R.layout.repairactivity);
		addActivitys();
		((TextView)findViewById(R.id.titlimagebuttonename)).setText("退换货");
		mListView=(XListView) findViewById(R.id.repairactivity_xListView);
		// The reply is handled on the main looper after onCreate returns, so mAdapter is set by
		// then.
		new Thread(new GetDataThread()).start();
		loadingShow();
		mListView.setPullLoadEnable(true);		
		mAdapter =  new ReparActivityAdapter(this,list);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
	}
		
	/**
	 * 
	 * 加载完成
	 */
	private void onLoad() {
		// Called for every handler outcome, so the list's header and footer stop their loading
		// state.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date now = new Date();
		String str2 = DataFormatString(now);
		mListView.setRefreshTime(str2);
	}

	/**
	 * 
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Clearing and resetting PageNum to 0 makes the next fetch increment to page 1.
		list.clear();
		mAdapter.setData(list);
		PageNum=0;
		new Thread(new GetDataThread()).start();
		loadingShow();
	}

	/**
	 * 
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Example: 13 orders give pagetotal 3; after page 3 is loaded, PageNum is 3 and the end
		// toast shows.
		if(PageNum<pagetotal){
		new Thread(new GetDataThread()).start();
		loadingShow();
		}else{
			Toast.makeText(RepairActivity.this, "已全部加载！", Toast.LENGTH_SHORT).show();
            mListView.stopLoadMore();
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
	        final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only request 1 with result 5 triggers a reload.
	    if (requestCode == 1 && resultCode == 5) {
	    	tag=true;
	    	onRefresh();
	    }
	}
	         
	/** 
	 * 方法名称:onKeyDown 
	 * 功能描述:重写返回键方法
	 */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	         if (keyCode == KeyEvent.KEYCODE_BACK
	                 && event.getAction() == KeyEvent.ACTION_DOWN) { 
	        	    if(tag){
	    				setResult(22);
	    			}
					finish();
					// The exit animation is set right after finish.
					overridePendingTransition(R.anim.right_out,R.anim.right_in);
	         }
	         return super.onKeyDown(keyCode, event);  
	    } 
	    
	    class GetDataHandler extends Handler{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				loadingCancel();
				onLoad();
				int status=msg.arg1;
		         switch (status) {
				case 1:
					// obj is the rows list only when arg1 is 1.
					list.addAll((List<Map<String, Object>>) msg.obj);
					mAdapter.setData(list);
					break;
				// 600 comes from a totalCount of "0".
				case 600:
					Toast.makeText(RepairActivity.this, "您目前未存在退换货订单！", Toast.LENGTH_SHORT).show();
					break;
				case 444:
					nonetShow();
					break;
				case 500:
					Toast.makeText(RepairActivity.this, "解析出错。", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// Stepping back makes a re-run of GetDataThread request the same page again.
					PageNum--;
					errorToken(status,RepairActivity.this,new GetDataThread());
					break;
				case 3:
					PageNum--;
					errorToken(status,RepairActivity.this,new GetDataThread());
					break;
				// An arg1 of -1 (no user id) matches no case, so only the loading states are
				// cleared.
				case 0:
					Toast.makeText(RepairActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;	
				}
			}
		}
		
		class GetDataThread implements Runnable
		{
			/**
			 * The Handler and Message are created with the runnable, which every caller here
			 * constructs on the main thread. Each instance sends one Message, so each runnable is
			 * run once.
			 */
			GetDataHandler handler =new GetDataHandler();
			Message message=handler.obtainMessage();
			@Override
			public void run()
			{   
				// Incremented before the request; network and parse failures step it back.
				PageNum++;
				if(!TextUtils.isEmpty(Config.userid))
				{
					  WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
					  webServiceUtil.setIsDotNet(true);
					  Map<String, Object> args=new HashMap<String, Object>();
					 	args.put("arg0", Config.userid);
					 	args.put("arg1", 11);
					 	args.put("arg2", PageNum);
					 	// The page size 6 must match the divisor used for pagetotal below.
					 	args.put("arg3", 6);
					 	String resulet=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getOrderInfoByUserID", args);
					 	if(resulet.equals("网络连接有问题")){
							PageNum--;
							message.arg1=444;
							message.sendToTarget();
						}
						else if(resulet.equals("3")){														 //	 错误3 token验证无效或已过期，要求重新登录
							clearSharepreference("UserId");
							Config.token="";
							Config.userid="";
							clearSharepreference("TOKEN");
							message.arg1=3;
							message.sendToTarget();
						}
						else{
					      try {
						  JSONObject json=new JSONObject(resulet);
						  String status =json.getString("status");
						  String errorString=json.getString("message");
						  JSONObject jsonObject_data = json.getJSONObject("data");
						  String totalCount=jsonObject_data.getString("totalCount");
						  // A total of "0" skips parsing the result array and reports 600.
						  if(!totalCount.equals("0")){
						  JSONArray jsonArray=jsonObject_data.getJSONArray("result");
						  List<Map<String, Object>> rows = new ArrayList<Map<String,Object>>();
						  for(int j=0;j<jsonArray.length();j++)
							{
								JSONObject jo=jsonArray.getJSONObject(j);
								String sn = jo.getString("sn");
								String order = jo.getString("order_id");
								String needpaymoney = jo.getString("order_amount");
								String time = jo.getString("create_time");
								String payStatu = jo.getString("status");
								String payname = jo.getString("payment_name");
								// create_time is read as epoch milliseconds.
								long sd=Long.parseLong(time);
								Date dat = new Date(sd);
								String create_time=DataFormatString(dat);
								Map<String, Object> map= new HashMap<String, Object>();
				     			// Each item map repeats the order's sn, id, status and payment
				     			// name, so it can be shown on its own.
				     			map.put("ordersn",sn);
				     			map.put("orderstatus",jo.getString("orderStatus"));
				     			map.put("orderprice",getpp(needpaymoney));
				     			map.put("ordertime",create_time);
				     			JSONArray jsonArray2=jo.getJSONArray("orderItems");
				     			List<Map<String, Object>> listCity = new ArrayList<Map<String,Object>>();
								for(int i=0;i<jsonArray2.length();i++)
								{
									Map<String, Object> map2= new HashMap<String, Object>();
									JSONObject object=jsonArray2.getJSONObject(i);
									map2.put("ordersn",sn);
									map2.put("oderid",order);
									map2.put("orderstatus",payStatu);
									map2.put("image",object.getString("image"));
									map2.put("name",object.getString("name"));
									map2.put("ship_num",object.getString("ship_num"));
									map2.put("count",object.getString("num"));
									map2.put("price",object.getString("price"));
									map2.put("status",object.getString("state"));
									map2.put("goods_id",object.getString("sn"));
									map2.put("payname",payname);
									listCity.add(map2);
								}
								map.put("item", listCity);
								rows.add(map);
							  }
						    // Ceiling division: 13 gives 13/6=2 with remainder 1, so 3 pages; 12
						    // gives exactly 2.
						    int total=Integer.parseInt(totalCount);
							pagetotal=total/6;
							if(total%6!=0){
								pagetotal++;
							}else{
								pagetotal=total/6;
							}
						    message.arg1=Integer.parseInt(status);
						    // obj carries the rows on status 1 and otherwise the server message.
						    message.obj=message.arg1==1?rows:errorString;
						    message.sendToTarget();
					      }else{
					    	message.arg1=600;
						    message.sendToTarget();
					      }
					}catch (JSONException e)
					{
						e.printStackTrace();
						// A parse failure undoes this page's increment like a network failure.
						PageNum--;
						message.arg1=500;
					    message.sendToTarget();
			        }
				}					  
			}else{
				// With no user id no request is made and -1 is posted.
				message.arg1=-1;
				message.sendToTarget();
			}
		  }
		}
}
