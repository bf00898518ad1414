/*
 * Shows the signed-in member's delivery addresses and lets the user set the default, edit, delete
 * or pick one. Each server call runs in a worker Runnable that calls a WebServiceUtil method,
 * turns the reply into a Message whose arg1 is a status code, and sends it to a Handler. The
 * Handler then updates the list, shows a toast or starts a retry on the main thread. The Runnables
 * and Handlers share activity fields: memberid, add_id, attr_idStrings and errodString. Each
 * one-shot action writes add_id before its worker starts, and attr_idStrings must stay
 * index-aligned with the adapter rows.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.CustomDialogindent;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address_Activity extends BaseActivity {
	/**
	 * Member id sent to every call; it falls back to "0" when no stored UserId exists, because
	 * myThread parses it with Long.parseLong.
	 */
	private String memberid;
	MyHandler myHandler;
	ListView listView;
	TextView addressTextView,textView1,textView2,textView3;
	private MyAdapter adapter1;
	int count;
	/**
	 * Parallel arrays built in the same loop as the adapter rows, so index i of attr_idStrings is
	 * the address id of list position i.
	 */
	String[]shengStrings,cityStrings,attr_idStrings;  
	String mesString1,mesString2,mesString3;
	/**
	 * Mode read from the "tagclick" extra: 1 makes a row tap set the default address, and 100
	 * makes a tap return the chosen address to the caller.
	 */
	int clicktag=1;
	/**
	 * Written by myThread on the worker thread before it sends status 0; MyHandler reads it after
	 * the message arrives on the main thread.
	 */
	private String errodString;
	/**
	 * Id of the address that the next delete, edit or set-default action targets; it is assigned
	 * just before the worker that reads it is started.
	 */
	private String add_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_activity);
		addActivitys();
		if(isSharepreference("UserId", "key"))
		{
			memberid=getkey("UserId", "key");
		}else {
			memberid="0";
		}
		TextView textView=(TextView) findViewById(R.id.titlimagebuttonename);
		textView.setText("我的地址");
		// myHandler is assigned before the thread starts, which matters because run() calls
		// myHandler.obtainMessage().
		myThread mThread=new myThread();
		myHandler=new MyHandler();
		new Thread(mThread).start();
		loadingShow();
		addressTextView=(TextView) findViewById(R.id.address_text);
		clicktag=getIntent().getIntExtra("tagclick", 1);
		listView=(ListView) findViewById(R.id.address_list);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				defaultListview();
				TextView name=(TextView) arg1.findViewById(R.id.add_text_name);
				TextView phone=(TextView) arg1.findViewById(R.id.add_text_phone);
				TextView address=(TextView) arg1.findViewById(R.id.add_text_address);
				
				// Default mode: the chosen id goes to the server, and the list reloads only after
				// SetDefAddHandler gets status 1.
				if (clicktag==1) {
					add_id=attr_idStrings[arg2];
					SetDefAddThread setDefAddThread=new SetDefAddThread();
					new Thread(setDefAddThread).start();
					loadingShow();
				}else if (clicktag==100) {
					setsharepreferencebill("IndentStyle", "Get");
					address(name.getText()+"*"+address.getText()+"*"+phone.getText());
					int attid=Integer.parseInt(attr_idStrings[arg2]);
					setsharepreferenceInt("attr_id", attid);
					Intent data=new Intent();
					setResult(2, data);
					finish();
				}
			}
		});
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		// The adapter starts empty and gets its rows later through setData when the load finishes.
		adapter1= new MyAdapter(this, list, R.layout.address_listview, new String[]{"name","att","phone"}, new int[]{R.id.add_text_name,R.id.add_text_address,R.id.add_text_phone});
		listView.setAdapter(adapter1);
	}
	/**
	 * Hides the default marker on every visible row, so during the set-default call no row looks
	 * like the default until the reloaded list redraws.
	 */
	private void defaultListview() {
		for (int i = 0; i < listView.getChildCount(); i++) {
			FrameLayout linearLayout=(FrameLayout) listView.getChildAt(i);
			TextView button=(TextView) linearLayout.findViewById(R.id.address_image);
			button.setVisibility(View.GONE);
		}
	}
	/**
	 * Opens the add screen with request code 2 and passes on the current mode, so onActivityResult
	 * can react to its result code.
	 */
	public void add_cliick(View view)
	{
		Intent intent=new Intent(Address_Activity.this, AddAddress_Activity.class);
		intent.putExtra("tagclick", clicktag);
		intent.putExtra("titlename", "add");
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	/**
	 * Back key leaves with result code 5, like the title button. The transition is applied for
	 * every key that reaches this method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode== KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			setResult(5);
			finish();
		}
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void titleimagebtnclick(View view) {
				setResult(5);
				finish();
	}
	/**
	 * Result 1 means the child screen changed the data, so the list is reloaded. Result 100
	 * restarts this screen in selection mode (tagclick 100) and closes this instance.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1==resultCode) {
			new Thread(new myThread()).start();
			loadingShow();
		}else if (100==resultCode) {
			finish();
			Intent intentnew=new Intent();
			intentnew.setClass(Address_Activity.this, Address_Activity.class);
			intentnew.putExtra("tagclick", 100);
			startActivity(intentnew);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Keeps its own copy of the rows and overrides getCount and getView on it, so the data passed
	 * to the super constructor does not drive what is drawn.
	 */
	class MyAdapter extends SimpleAdapter{
		
		private Context context;
		private List<Map<String, Object>> list;
		private int layoutId;
	
		public MyAdapter(Context context,List<Map<String, Object>> data,int resource,String[]from,int[]to)
		{
			super(context, data, resource, from, to);
			layoutId=resource;
			this.context=context;
			// Copies the rows item by item, so later changes to the caller's list do not affect
			// the adapter.
			list=new ArrayList<Map<String,Object>>();
			for (int i = 0; i < data.size(); i++) {
				list.add(data.get(i));
			}
		}

		/**
		 * Replaces the rows in place and notifies the ListView. An empty list clears the display,
		 * as MyHandler's case 600 does.
		 */
		public void setData(List<Map<String, Object>> data) {
			if (list==null) {
				list=new ArrayList<Map<String,Object>>();
			}
			list.clear();
			for (int i = 0; i < data.size(); i++) {
				list.add(data.get(i));
			}
			notifyDataSetChanged();	
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return super.getItem(position);
		}
		
		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view-holder reuse: views are looked up once per inflated row and read back
			// from the tag when the row is recycled.
			ViewHolder viewHolder=null;
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(layoutId, null);
				viewHolder=new ViewHolder();
				viewHolder.nameTextView=(TextView) convertView.findViewById(R.id.add_text_name);
				viewHolder.phoneTextView=(TextView) convertView.findViewById(R.id.add_text_phone);
				viewHolder.addressTextView=(TextView) convertView.findViewById(R.id.add_text_address);
				viewHolder.frameLayout=(FrameLayout) convertView.findViewById(R.id.addresslistview_fra);
				viewHolder.linearLayout=(LinearLayout) convertView.findViewById(R.id.addresslistview_lin);
				viewHolder.button=(TextView) convertView.findViewById(R.id.address_image);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Each row map must hold all the keys myThread writes; a missing key gives null, and
			// toString() on it throws.
			viewHolder.address=list.get(position).get("edtaddress").toString();
			viewHolder.addressmes=list.get(position).get("edtaddmes").toString();
			viewHolder.plot=list.get(position).get("edtplotname").toString();
			viewHolder.plotid=list.get(position).get("edtplotid").toString();
			viewHolder.nameTextView.setText(list.get(position).get("name").toString());
			viewHolder.addressTextView.setText(list.get(position).get("att").toString());
			viewHolder.phoneTextView.setText(list.get(position).get("phone").toString());
			// The row's "def" value is stored on the marker view so the edit listener can send it
			// as "isdef".
			viewHolder.button.setTag(list.get(position).get("def").toString());
			// In selection mode the linear layout found by id addresslistview_lin is hidden for
			// every row.
			if (clicktag==100) {
				viewHolder.linearLayout.setVisibility(View.GONE);
			}
			MyListener(convertView,position);
			// Only a "def" value of exactly "1" shows the marker; every other value hides it,
			// which also resets recycled rows.
			if (list.get(position).get("def").toString().equals("1")) {
				viewHolder.button.setVisibility(View.VISIBLE);
			}else {
				viewHolder.button.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Re-attaches the delete and edit listeners on every getView call, so a recycled row acts
		 * on its current position and not the one it was first built for.
		 */
		private void MyListener(View converView,final int positin) {
			final ViewHolder viewHolder=(ViewHolder) converView.getTag();
			ImageView delImageView=(ImageView) converView.findViewById(R.id.addressdel_imagebutton);
			delImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialogindent.Builder builder=new CustomDialogindent.Builder(Address_Activity.this);
					builder.setTitle("您确定删除这条地址信息吗？");
					builder.setNegativeButton("确定",new android.content.DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							//删除接口调用
							add_id=attr_idStrings[positin];
							// The delete id is taken from attr_idStrings at confirm time, and the
							// new myThreadDel creates its Handler here on the main thread.
							new Thread(new myThreadDel()).start();
							loadingShow();
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			ImageView edtImageView=(ImageView) converView.findViewById(R.id.addressedt_imagebutton);
			edtImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit screen gets the row's stored fields and the id; a result code of 1
					// on return reloads the list.
					add_id=attr_idStrings[positin];
					Intent intent=new Intent(Address_Activity.this, AddAddress_Activity.class);
					intent.putExtra("name", viewHolder.nameTextView.getText().toString().toString());
					intent.putExtra("phone", viewHolder.phoneTextView.getText().toString().toString());
					intent.putExtra("address", viewHolder.address);
					intent.putExtra("addressmes", viewHolder.addressmes);
					intent.putExtra("plotname", viewHolder.plot);
					intent.putExtra("plotid", viewHolder.plotid);
					intent.putExtra("addid", add_id);
					intent.putExtra("titlename", "edit");
					intent.putExtra("isdef", viewHolder.button.getTag().toString());
					startActivityForResult(intent, 2);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			});
		}
		class ViewHolder{
			private TextView nameTextView,phoneTextView,addressTextView,button;
			private LinearLayout linearLayout;
			private FrameLayout frameLayout;
			private String address,addressmes,plot,plotid;
		}
		
	}
	/**
	 * Handles results of the list load. It cancels the loading indicator for every status before
	 * branching.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int id=msg.arg1;
			// A fresh load Runnable is passed to errorToken for statuses 2 and 3.
			myThread mThread=new myThread();
			switch (id) {
			case 1:
				addressTextView.setVisibility(View.GONE);
				// On success, obj is the row list built in myThread; the "no addresses" hint is
				// hidden first.
				List<Map<String, Object>>list=(List<Map<String, Object>>) msg.obj;
				if (list!=null) {
					adapter1.setData(list);
				}
				break;
			case 2:
				errorToken(id, Address_Activity.this, mThread);
				break;
			case 3:
				errorToken(id, Address_Activity.this, mThread);
				break;
			case 0:
				Toast.makeText(Address_Activity.this, errodString, Toast.LENGTH_SHORT).show();
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Address_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			// Empty data array: the ids are reset to match the now empty adapter, so no stale id
			// can be picked by position.
			case 600:
				attr_idStrings=new String[0];
				adapter1.setData(new ArrayList<Map<String,Object>>());
				addressTextView.setVisibility(View.VISIBLE);
				addressTextView.setText("您还没有收货人信息，请先去设置！");
				break;
			}
		}
	}
	/**
	 * Handles delete results. On status 1 it clears the stored selection if that address was
	 * deleted, then reloads.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandlerDel extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int status=msg.arg1;
			switch (status) {
			case 1:
				Toast.makeText(Address_Activity.this, "删除地址成功", Toast.LENGTH_SHORT).show();
				int id=getkeyint("attr_id", "count");
				// The stored int is compared as text, for example stored 42 becomes "42", which
				// matches add_id "42", so "attr_id" is cleared.
				if (add_id.equals(id+"")) {
					clearSharepreference("attr_id");
				}
				//重新读取用户地址列表
				myThread mThread=new myThread();
				new Thread(mThread).start();
				loadingShow();
				break;
			case 2:
				errorToken(status, Address_Activity.this, new myThreadDel());
				break;
			case 0:
				Toast.makeText(Address_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				errorToken(status, Address_Activity.this, new myThreadDel());
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Address_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	}
	/**
	 * Loads the address list. A network-failure sentinel gives 444, "3" clears the saved login and
	 * gives 3, bad JSON gives 500, and otherwise the reply's status decides.
	 */
	class myThread implements Runnable{
		@Override
		public void run() {
			Message message=myHandler.obtainMessage();
			Long id= Long.parseLong(memberid);
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String,Object>args=new HashMap<String, Object>();
			args.put("arg0", id);
			String result=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getConsigneeInfoByUserID", args);
			if(result.equals("网络连接有问题"))
			{	
				message.arg1=444;
				message.sendToTarget();
			}else if (result.equals("3")) {
				clearSharepreference("UserId");
				Config.token="";
				Config.userid="";
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}else {
				List<String> shengList=new ArrayList<String>();
				List<String> cityList=new ArrayList<String>();
				List<String> attr_idList=new ArrayList<String>();
				List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
				try {
					JSONObject jsonObject=new JSONObject(result);
					String status=jsonObject.getString("status");
					errodString=jsonObject.getString("message");
					// Error statuses are forwarded before "data" is read, with errodString already
					// holding the server message for case 0.
					if (status.equals("2")||status.equals("3")||status.equals("0")) {
						message.arg1=Integer.parseInt(status);
						message.sendToTarget();
					}else {
						JSONArray jsonArray=jsonObject.getJSONArray("data");
						if (jsonArray.length()!=0) {
							for (int j = 0; j < jsonArray.length(); j++) {
								Map<String, Object> map=new HashMap<String, Object>();
								JSONObject item1=jsonArray.getJSONObject(j);
								String name=item1.getString("name");
								String province=item1.getString("province");
								String city=item1.getString("city");
								String region=item1.getString("region");
								String addr=item1.getString("addr");
								String plot=item1.getString("village");
								String plotid=item1.getString("village_id");
							// Display address, e.g. province "A", city "B", region "C", village
							// "D", addr "E" gives "A-B-C-D-E".
							String att=province+"-"+city+"-"+region+"-"+plot+"-"+addr;
							String attr_id=item1.getString("addr_id");
							attr_idList.add(attr_id);
							String shengidString=item1.getString("province_id");
							shengList.add(shengidString);
							String cityidString=item1.getString("city_id");
							cityList.add(cityidString);
							String phone=item1.getString("mobile");
							map.put("name", name);
							map.put("att", att);
							map.put("def", item1.getString("def_addr"));
							map.put("phone", phone);
							// The edit screen gets province, city and region joined with no
							// separator, with village and street passed on separately.
							map.put("edtaddress", province+city+region);
							map.put("edtplotname", plot);
							map.put("edtplotid", plotid);
							map.put("edtaddmes", addr);
							list.add(map);
							}
							// The arrays are only replaced after every item parsed; a
							// JSONException in mid-loop leaves the previous arrays in place.
							shengStrings=shengList.toArray(new String[0]);
							cityStrings=cityList.toArray(new String[0]);
							attr_idStrings=attr_idList.toArray(new String[0]);
							message.obj=list;
							message.arg1=Integer.parseInt(status);
							message.sendToTarget();
						}else {
							message.arg1=600;
							message.sendToTarget();
							
						}
						
					}
				} catch (JSONException e) {
					// Any missing key or malformed JSON sends status 500.
					e.printStackTrace();
					message.arg1=500;
					message.sendToTarget();
					
				
				}
				
			}
		}
		
	}
	/**
	 * Deletes the address in add_id for memberid and forwards the server's numeric status and
	 * message text to MyHandlerDel.
	 */
	class myThreadDel implements Runnable{
		/**
		 * Created with the Runnable, so the Handler binds to the constructing thread's Looper,
		 * here the main thread.
		 */
		MyHandlerDel myHandlerDel=new MyHandlerDel();
		@Override
		public void run() {
			Message message=myHandlerDel.obtainMessage();
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String,Object>map=new HashMap<String, Object>();
			map.put("arg0", memberid);
			map.put("arg1", add_id);
			String result=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "delMemberAddress", map);
			if(result.equals("网络连接有问题"))
			{	
				message.arg1=444;
				message.sendToTarget();
			}else if (result.equals("3")) {
				clearSharepreference("UserId");
				Config.token="";
				Config.userid="";
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}else {
				try {
						JSONObject joJsonObject=new JSONObject(result);
						String statu=joJsonObject.getString("status");
						String errorString=joJsonObject.getString("message");
						// The server status is used directly as arg1, so only the codes
						// MyHandlerDel has a case for have any effect.
						int status=Integer.parseInt(statu);
						message.arg1=status;
						message.obj=errorString;
						message.sendToTarget();
				} catch (JSONException e) {
					
					message.arg1=500;
					message.sendToTarget();
					e.printStackTrace();
					
				}
			}
		}
	}
	/**
	 * Handles set-default results. Unlike the other handlers it does not cancel the loading
	 * indicator at the top.
	 */
	class SetDefAddHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int status=msg.arg1;
			switch (status) {
			// On success the indicator stays up until the reload's MyHandler calls loadingCancel.
			case 1:
				//重新读取用户地址列表
				myThread mThread=new myThread();
				new Thread(mThread).start();
				break;
			case 2:
				errorToken(status, Address_Activity.this, new SetDefAddThread());
				loadingCancel();
				break;
			case 0:
				Toast.makeText(Address_Activity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
				loadingCancel();
				break;
			case 3:
				errorToken(status, Address_Activity.this, new SetDefAddThread());
				loadingCancel();
				break;
			case 444:
				loadingCancel();
				nonetShow();
				break;
			}
		}
	}
	/**
	 * Sends add_id to the server as the default address and reports the status to
	 * SetDefAddHandler.
	 */
	class SetDefAddThread implements Runnable{
		SetDefAddHandler handler=new SetDefAddHandler();
		/**
		 * The Message is obtained once when the Runnable is built, so each instance sends exactly
		 * one message from run().
		 */
		Message message=handler.obtainMessage();
		@Override
		public void run() {
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object>args=new HashMap<String, Object>();
			args.put("arg0", memberid);
			args.put("arg1", add_id);
			String ints=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "setDefualtMemberAddress", args);
			if(ints.equals("网络连接有问题"))
			{	
				message.arg1=444;
				message.sendToTarget();
			}else if (ints.equals("3")) {
				clearSharepreference("UserId");
				Config.token="";
				Config.userid="";
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}else {
				JSONObject jsonObject;
				try {
					jsonObject=new JSONObject(ints);
					message.arg1=Integer.parseInt(jsonObject.getString("status"));
					message.obj=jsonObject.getString("message");
					message.sendToTarget();
				} catch (JSONException e) {
					Log.v("tag", "设置默认地址解析出错");
					e.printStackTrace();
					// Parse failures are reported as status 0 with a message, so SetDefAddHandler
					// shows them as a toast because it has no case 500.
					message.arg1=0;
					message.obj="数据解析出错，请重试！";
					message.sendToTarget();
				}
			}
		}
	}
}
