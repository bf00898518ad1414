/*
 * Shows one order's items so the user can apply for a repair, exchange or return of each. onCreate
 * reads the order's id, number, freight, total and time from the RepairMessage preferences and
 * fills the header. It then starts myThread, which calls the getOrderItemsByOrderID web service
 * off the UI thread and fills list, goods_id and bianhaostrings. MyHandler receives the outcome
 * code, closes the progress dialog, and either binds CarAdapter or handles the error. A row's
 * apply button opens RepairMessage_Activity2 for a result; result 5 reloads the items.
 */
package com.solderio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.BaseFunction;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.ImageLoadersed;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Repairamaessage_Activity extends BaseActivity {

	
  private ProgressDialog progressDialog;
 
  int orderid;//订单id
  TextView bianhaoTextView;
  TextView yunfeiTextView;
  TextView totalTextView;
  TextView timeTextView;
  LinearLayout lin_mesLayout;
  String bianhString;
  String moneyString;
  String yunfeiString;
  String totalString;
  String timeString;
  CarAdapter adapter;
  String bianhao;
  ListView listView;
  String mobile;
  String name;
  String address;
  String memberid;
  int userid;
  
  /**
   * Row maps filled by myThread.run(); each map holds the keys num, bianhao, image, name1, price,
   * state and ship_num, which CarAdapter reads back by name.
   */
  List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
  String code;
  String applyRession;
  /**
   * Goods ids in the same order as the rows of list, so a clicked row position indexes straight
   * into this array.
   */
  String[] goods_id;    // 商品ids
  String productid="";
  private boolean tag=false;
  int type;
	String[] bianhaostrings;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repairmessage_activity);
        addActivitys();

        TextView recText = (TextView) findViewById(R.id.titlimagebuttonename);
        recText.setText("换修退换货");

        
        String orderString =getkey("RepairMessage", "orderid");
        // Integer.parseInt throws if the stored order id is not a whole number.
        orderid = Integer.parseInt(orderString);//订单id
         if( isSharepreference("UserId", "key")) {
			memberid = getkey("UserId", "key");
		} else {
			memberid = "0";					}
		// Without a stored UserId key, memberid is "0" and userid becomes 0.
		userid = Integer.parseInt(memberid);												
		// The loading dialog shown below stays up until MyHandler dismisses it when run() reports
		// back.
		myThread mythread=new myThread();
	     new Thread(mythread).start();
	  
		  progressDialog = ProgressDialog.show(Repairamaessage_Activity.this, "努力加载中", "请稍等片刻...",true,false);
		  // The dialog was created non-cancelable; this overrides that so the back key can close
		  // it while loading.
		  progressDialog.setCancelable(true);
		 
	     lin_mesLayout = (LinearLayout) findViewById(R.id.repaimes_lin);
	     
	     
	     bianhString = getkey("RepairMessage", "bianhao");
	     // Drops the first five characters of the stored order number; the remainder is what the
	     // apply form receives as ordersn. Stored text shorter than five characters makes
	     // substring throw.
	     bianhao = bianhString.substring(5);//订单编号
		 moneyString=getkey("RepairMessage", "money");
		 yunfeiString=getkey("RepairMessage", "yunfei");
		 totalString=getkey("RepairMessage", "total");
		 timeString=getkey("RepairMessage", "time");
		 
		 
		 bianhaoTextView = (TextView) findViewById(R.id.repairmessage_bianhao);
		 yunfeiTextView = (TextView) findViewById(R.id.repairmessage_yunfei);
		 totalTextView = (TextView) findViewById(R.id.repairmessage_total);
		 timeTextView = (TextView) findViewById(R.id.repairmessage_time);
		 
		 // The header shows the full stored text, not the shortened bianhao.
		 bianhaoTextView.setText(bianhString);
		 yunfeiTextView.setText(yunfeiString);
		 totalTextView.setText(totalString);
		 timeTextView.setText(timeString);
	     
	     
		 listView = (ListView) findViewById(R.id.repairmessage_list);
		 
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			// arg2 is the row position, which matches the goods_id index because both come from
			// the same orderitems loop in run().
			String id=goods_id[arg2];
			jumpfromtogoodsid(Repairamaessage_Activity.this, Product_Activity.class, id);	
			} 
		 });
		
	}
	
	
	  /**
	   * Loads the order's items and reports one outcome code in message.arg1: 444 for the
	   * network-failure reply, 3 after clearing the login state, 500 on malformed JSON, otherwise
	   * the server's status. The handler and its message are fields, so MyHandler binds to the
	   * looper of the thread that constructs myThread. That thread is the UI thread in onCreate
	   * and onActivityResult.
	   */
	  class myThread implements Runnable {
	      MyHandler myHandler = new MyHandler();
	      Message message = myHandler.obtainMessage();
	      List<String> goodsidList = new ArrayList<String>();								
	      List<String> bianhaoList = new ArrayList<String>();								
	      @Override
	      public void run() {
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args=new HashMap<String, Object>();
			args.put("arg0", orderid);
			String ssString=webServiceUtil.GetString(Config.endPoint,Config.nameSpace, "getOrderItemsByOrderID",args);
			if(ssString.equals("网络连接有问题")) {
				message.arg1=444;
			} else if(ssString.equals("3")) {
				// All stored login state is cleared here on the worker thread, before the UI
				// reacts to code 3.
				clearSharepreference("UserId");
        		Config.token="";
        		Config.userid="";
        		clearSharepreference("addaddressa1");
        		clearSharepreference("IndentStyle");
        		clearSharepreference("TOKEN");
			    message.arg1=3;
			}  else {
			   try {
				  JSONObject jObject=new JSONObject(ssString);
				  
				  // status becomes the handler's switch key and message its toast text. getString
				  // throws JSONException if either is absent, which maps to 500.
				  String status = jObject.getString("status");
				  String errorString = jObject.getString("message");
				  
				  JSONObject jsonObject=jObject.getJSONObject("data").getJSONObject("orderinfo");
				  name = jsonObject.getString("ship_name");
				  mobile = jsonObject.getString("ship_mobile");
				  String area = jsonObject.getString("shipping_area");
				  String addr = jsonObject.getString("ship_addr");
			       
				  // Area and street address are joined with no separator.
				  address = area+addr;
	
				  JSONArray jsonArray=jObject.getJSONObject("data").getJSONArray("orderitems");
		
				  // Rows are appended to whatever list currently holds; onActivityResult swaps in
				  // an empty list before a reload.
				  for (int i = 0; i < jsonArray.length(); i++) {
					  JSONObject js=jsonArray.getJSONObject(i);
	
					  String goodsid = js.getString("goods_id");
					  goodsidList.add(goodsid);
					  
				      String num = js.getString("num");
				      String sn = js.getString("sn");
				      bianhaoList.add(sn);
					  String image = js.getString("image");
				      String name1 = js.getString("name");
				      String price = js.getString("price");
				      String stateString = js.getString("state");
				      String ship_num = js.getString("ship_num");
	
				      Map<String, Object> map1 = new HashMap<String, Object>();
				      map1.put("num", num);
				      // The 编号： and ￥ prefixes added here are stripped again in Listener's click
				      // handler before the values go into the intent.
				      map1.put("bianhao", "编号："+ sn);
				      map1.put("image", image);
				      map1.put("name1", name1);
				      map1.put("price", "￥"+ getpp(price));
				      map1.put("state", stateString);
				      map1.put("ship_num",ship_num);
	
				      list.add(map1);
				  }
				  // The arrays are assigned only after every item parsed, so a JSONException
				  // partway through leaves both as they were.
				  goods_id = goodsidList.toArray(new String[0]);
				  bianhaostrings = bianhaoList.toArray(new String[0]);
				  
			      message.arg1=Integer.parseInt(status);
			      message.obj=errorString;
			    } catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 500;
				}
			}
	        message.sendToTarget();
	      }
	 }
	  
    /**
     * Turns the outcome code from myThread into UI work on the handler's thread. Code 1 binds the
     * rows, 2 and 3 go to errorToken with a fresh myThread, 444 opens the network dialog and 500
     * shows a data-error toast. A code with no case only closes the dialog.
     */
    class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(progressDialog!=null){
				progressDialog.dismiss();
				}
			
			int key=msg.arg1;
            switch (key) {
			case 0:
				Toast.makeText(Repairamaessage_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				
			case 1:
				lin_mesLayout.setVisibility(View.VISIBLE);
				// A new adapter is built on each load, so it wraps whatever list object is
				// current, including the fresh one made by onActivityResult.
				adapter = new CarAdapter(Repairamaessage_Activity.this,list, R.layout.repairmessage_list, new String[]{"num", "bianhao", "image","name1","price","state","ship_num"}, new int[]{R.id.repairmessgaelist_geshu, R.id.repairmessgaelist_bianhao,R.id.repairmessgaelist_image,R.id.repairmessgaelist_name,R.id.repairmessgaelist_money,R.id.repairstate_text,R.id.repair_button},bianhaostrings);
			    listView.setAdapter(adapter);
				break;
			case 2:
				errorToken(key, Repairamaessage_Activity.this, new myThread());
				break;
			case 3:
				errorToken(key, Repairamaessage_Activity.this, new myThread());
				break;
			case 444:
				jumpfromto(Repairamaessage_Activity.this, NetDialog_Activity.class);
				break;
			case 500:
				Toast.makeText(Repairamaessage_Activity.this, "数据出错。", Toast.LENGTH_SHORT).show();
				break;
			}
		}
  }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case 1:
			// Request code 1 matches the startActivityForResult call in CarAdapter. Result 5
			// reloads the items into a new list object. tag makes the back key later report 22
			// to this screen's caller.
			if(resultCode == 5) {
				tag=true;
				// run() only appends, so without a fresh list a reload would show every row twice.
				list = new ArrayList<Map<String,Object>>();
				
				myThread mythread=new myThread();
				 new Thread(mythread).start();
				  
				  progressDialog = ProgressDialog.show(Repairamaessage_Activity.this, "努力加载中", "请稍等片刻...",true,false);
				  progressDialog.setCancelable(true);
			}  
			break;
		}
    }
    
    /**
     * Binds each row map to the repairmessage_list layout through a ViewHolder and wires the row's
     * apply button. The click handler reads the row's data back from its views and tags, not from
     * list.
     */
    public class CarAdapter extends BaseAdapter {

		TextView priceTextView;
		private List<Map<String, Object>> list;
		private LayoutInflater mInflater;
		public List<Boolean> mChecked;
		private int layoutID;
		
		ImageLoadersed imageLoader;
		public Activity activity;
		public List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1;
		BaseFunction baseFunction = new BaseFunction();
		String[] meStrings;
	    int index;
		public CarAdapter(Context context,
				List<Map<String, Object>> list,
				int layoutID, String[] flag, int[] ItemIDs, String[] mesStrings) {
			mInflater = LayoutInflater.from(context);
			this.list = list;
			this.layoutID = layoutID; 
			imageLoader = new ImageLoadersed(context); 
			
			activity=(Activity)context;
			
			mChecked = new ArrayList<Boolean>();
			  // One false entry per row, fixed at construction.
			  for(int i=0;i<list.size();i++){
				  mChecked.add(false);
			  }
			  

			meStrings = mesStrings;
			
			
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns 0 for any position; getView reads rows from list directly.
		 */
		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
		
			// An inflated row keeps its ViewHolder in the view tag, so a recycled convertView
			// skips the findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutID, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.repairmessgaelist_name);
				holder.image = (ImageView) convertView.findViewById(R.id.repairmessgaelist_image);
				holder.bianhao = (TextView) convertView.findViewById(R.id.repairmessgaelist_bianhao);
				holder.price = (TextView) convertView.findViewById(R.id.repairmessgaelist_money);
				holder.count = (TextView) convertView.findViewById(R.id.repairmessgaelist_geshu);
				holder.applyButton=(Button)convertView.findViewById(R.id.repair_button);
				holder.stateTextView=(TextView)convertView.findViewById(R.id.repairstate_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(list.get(position).get("name1").toString());
			final String urlString = list.get(position).get("image").toString();
			// The URL kept as the image's tag is read back as uriString when the button is
			// clicked.
			holder.image.setTag(urlString);
			FinalBitmap fBitmap = FinalBitmap.create(Repairamaessage_Activity.this);
			fBitmap.configLoadfailImage(R.drawable.empty_photo);
			fBitmap.display(holder.image, urlString,
					Config.bitmapConfig1);

			holder.bianhao.setText(list.get(position).get("bianhao").toString());
			holder.price.setText(list.get(position).get("price").toString());
			holder.count.setText("X"+list.get(position).get("num").toString());
			// The row's ship_num rides on the count view's tag and becomes the form's count extra,
			// while the visible text shows num.
			holder.count.setTag(list.get(position).get("ship_num").toString());
			// Only states 0, 10, 19 and 20 keep the apply button; any other number hides it and
			// shows the applied label. A non-numeric state makes parseInt throw.
			int state=Integer.parseInt(list.get(position).get("state").toString());
			if (state==0 || state==19||state==20||state==10) {
				holder.applyButton.setVisibility(View.VISIBLE);
				holder.stateTextView.setVisibility(View.GONE);
			} else {
				holder.applyButton.setVisibility(View.GONE);
				holder.stateTextView.setText("已申请");
				holder.stateTextView.setVisibility(View.VISIBLE);
				
			}
			
			// Called on every bind, so the click handler reads the row currently shown in a
			// recycled view.
			Listener(convertView);
			return convertView;
		}
		
		/**
		 * Looks the views up again instead of using the holder; the handler reads their text and
		 * tags at click time.
		 */
		public void Listener(View convertView) {
			final Button applayButton=(Button)convertView.findViewById(R.id.repair_button);
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.repairmessgaelist_image);
		    final  TextView nameTextView=(TextView) convertView.findViewById(R.id.repairmessgaelist_name);
		    final TextView moneyTextView=(TextView) convertView.findViewById(R.id.repairmessgaelist_money);
		    final TextView geshuTextView=(TextView) convertView.findViewById(R.id.repairmessgaelist_geshu);
		    final TextView bianTextView=(TextView) convertView.findViewById(R.id.repairmessgaelist_bianhao);
		
			
			applayButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
	            	String uriString = imageView.getTag().toString();
	            	String name = nameTextView.getText().toString();
	            	String money = moneyTextView.getText().toString();
	            	String geshu = geshuTextView.getText().toString();
	            	String bianhao = bianTextView.getText().toString();
	            	String max = geshuTextView.getTag().toString();
	            	Intent intent=new Intent();
	            	intent.putExtra("ordersn", Repairamaessage_Activity.this.bianhao);
	            	// Strips the prefixes added in run(): a row showing 编号：A12 sends prosn A12,
	            	// and one showing ￥9.50 sends price 9.50.
	            	intent.putExtra("prosn", bianhao.replace("编号：", ""));
	            	intent.putExtra("price", money.replace("￥", ""));
	            	intent.putExtra("count", max);
	            	// The payment method isn't known here, so the return form asks for no refund account.
	            	intent.putExtra("payname", "");
            		intent.setClass(Repairamaessage_Activity.this, RepairMessage_Activity2.class);
            		// Request code 1 is the one onActivityResult checks.
            		startActivityForResult(intent, 1);
            		overridePendingTransition(R.anim.left_out, R.anim.left_in);
				}
			});
		}
		/**
		 * Compares lengths before and after removing every occurrence. For str abcab and
		 * searchChars ab, the replace leaves c, length 1 against 5, so the result is true. An
		 * empty searchChars removes nothing and gives false.
		 */
		public boolean containsAny(String str, String searchChars) {//返回true表示包含，false表示不包含
	         return str.length() != str.replace(searchChars, "").length();
	     }
	
		

		class ViewHolder {
			public ImageView image;
			public TextView name;
			public TextView bianhao;
			public TextView price;
			public TextView count;
			public Button applyButton;
			public TextView stateTextView;
			
			
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getAction() == KeyEvent.ACTION_DOWN) {
    		// Without a completed reload, the activity finishes with no explicit result code.
    		if (tag) {
				setResult(22);
			}
    		finish();
    		overridePendingTransition(R.anim.right_out, R.anim.right_in);
    	}
    	// The event still goes to super after finish().
    	return super.onKeyDown(keyCode, event);
    }


}
