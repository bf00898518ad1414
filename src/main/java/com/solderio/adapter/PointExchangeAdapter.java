/*
 * Shows a list of order rows inside swipe-to-delete rows, each with status, price, time, points
 * and image, and lets the user confirm completion of an order to claim its points. getView binds a
 * MessageItem to a recycled SlidingDeleteSlideView and wires the claim button and the delete area.
 * The claim button opens a confirm dialog whose "yes" stores the order id and points in fields and
 * starts myThread3. That runnable calls the thawOrder web service off the UI thread and posts a
 * coded Message to MyHandler3, which shows toasts, writes or clears shared preferences and starts
 * the next activity. Delete taps go to the PointExOnDeleteListener given at construction.
 */
package com.solderio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.activity.Login_Activity;
import com.solderio.activity.MyIndent_Activity;
import com.solderio.map.DemoApplication;
import com.solderio.tool.Config;
import com.solderio.tool.NoNetDialog;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.CustomDialogindent;
import com.solderio.view.MessageItem;
import com.solderio.view.SlidingDeleteSlideView;
import com.garronex.mamiyouxuan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PointExchangeAdapter extends BaseAdapter {
	private static final int RQF_PAY = 1;
	private LayoutInflater mInflater;
    private List<MessageItem> mMessageItems = null;
    private PointExOnDeleteListener onDeleteListen;
    public Activity activity;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	/**
	 * orderid and point are written on the UI thread when a claim starts and read later by
	 * myThread3 and MyHandler3, so a later claim overwrites them.
	 */
	private String orderid;
	private String point;

    /**
     * Callback handed the swiped row view and its list position when its delete area is tapped;
     * the adapter itself removes nothing.
     */
    public interface PointExOnDeleteListener{
    	void onDelete(View slideView, int position);
    }
    /**
     * The context must be an Activity, since it is cast here and used for dialogs, preferences and
     * startActivity; a plain Context throws ClassCastException. The list is kept by reference, so
     * the caller's list and the adapter's rows are the same object.
     */
    public PointExchangeAdapter(Context context, List<MessageItem> mMessageItemss, SlidingDeleteSlideView.OnSlideListener onSlideListener, PointExOnDeleteListener onDeleteListen) {
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        mMessageItems = mMessageItemss;
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
    }

	/**
	 * Copies the items into the held list in place, which is also the caller's list from the
	 * constructor. If list is that very object, clear() empties it before the loop and the adapter
	 * shows no rows.
	 */
	public void setData(List<MessageItem> list) {
		mMessageItems.clear();
		for (MessageItem map : list) {
			mMessageItems.add(map);
		}
		notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return mMessageItems.size(); 
    }

    @Override
    public Object getItem(int arg0) {
        return mMessageItems.get(arg0); 
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are just positions, so they don't stay with an item when the list changes.
        return arg0;
    }
    
    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final ViewHolder holder;
        // Recycled rows are always SlidingDeleteSlideView instances built below, so the cast
        // holds; the holder comes back from the tag instead of new findViewById calls.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
        if (slideView == null) {
        	View itemView = mInflater.inflate(R.layout.pointexchange, null);
        	slideView = new SlidingDeleteSlideView(activity);
        	slideView.setContentView(itemView);
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(onSlideListener);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        final MessageItem item = mMessageItems.get(position);
        // A row marked isdel records its view on the item and closes its slide at once, so a
        // recycled view doesn't keep showing an opened delete area.
        if (item.isdel) {
        	item.slideView = slideView;
        	item.slideView.shrinkByFast();
        }
        
        holder.status.setText(item.orderStatus);
		holder.totalmoney.setText("￥" + item.totalmoney);
		holder.time.setText(item.time);
		holder.gainedpoint.setText(item.gainedpoint + "积分");
		if (TextUtils.isEmpty(item.image)) {
			holder.imageView.setImageResource(R.drawable.empty_photo);
		} else {
			DemoApplication.goodsBitmap.display(holder.imageView, item.image,Config.bitmapConfig1);
		}
		// Only orders with status 5 or 6 can show the claim button; they show no label. Every
		// other status, 7 included, shows its label from getpaystatus.
		if (item.status.equals("5")||item.status.equals("6")) {//已发货或已收货
			holder.ok.setVisibility(View.GONE);
			holder.gainedbtn.setVisibility(View.GONE);
			// Example: status "6", paystatus "2", return_status "0", ship_status "5", isapplay "1"
			// shows the button here, then the nested checks below hide it again because isapplay
			// is not "0". With paystatus "4" the button can show only through the nested path,
			// when isapplay is "0" and ship_status is one of the listed codes.
			if (item.paystatus.equals("2") && item.return_status.equals("0")) {
				holder.ok.setVisibility(View.GONE);
				holder.gainedbtn.setEnabled(true);
				holder.gainedbtn.setVisibility(View.VISIBLE);
				holder.gainedbtn.setBackgroundResource(R.drawable.addressredborder);
				holder.gainedbtn.setTextColor(activity.getResources().getColor(R.color.indentstatusred));
			}
			if (item.paystatus.equals("2") ||item.paystatus.equals("5")||item.paystatus.equals("4")) {
				if (item.return_status.equals("1") ||item.return_status.equals("2")||item.return_status.equals("3")||item.return_status.equals("0")) {
				if (item.ship_status.equals("3") ||item.ship_status.equals("5")||item.ship_status.equals("6")||item.ship_status.equals("7")||item.ship_status.equals("8")||item.ship_status.equals("9")) {
					if (!item.isapplay.equals("0")) {
					holder.gainedbtn.setEnabled(false);
					holder.gainedbtn.setVisibility(View.GONE);
					}else {
						holder.ok.setVisibility(View.GONE);
						holder.gainedbtn.setEnabled(true);
						holder.gainedbtn.setVisibility(View.VISIBLE);
						holder.gainedbtn.setBackgroundResource(R.drawable.addressredborder);
						holder.gainedbtn.setTextColor(activity.getResources().getColor(R.color.indentstatusred));	
					}
				}
				}
			}
		}else{
		if (item.status.equals("7")) {//已完成
			holder.ok.setText(getpaystatus(item.status));
			holder.ok.setVisibility(View.VISIBLE);
			holder.gainedbtn.setVisibility(View.GONE);
		}else{
			holder.ok.setText(getpaystatus(item.status));
			holder.ok.setVisibility(View.VISIBLE);
			holder.gainedbtn.setVisibility(View.GONE);
		}
		}
		// Listeners are set again on every bind, so a recycled view's button acts on the item now
		// shown, not the one it held before.
		holder.gainedbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				orderid = item.order;
				CustomDialogindent.Builder dialog = new CustomDialogindent.Builder(activity);
		        dialog.setTitle("温馨提示");
		        dialog.setMessage("收货15日后订单将自动完结，手动确认完结代表您满意本次服务，并放弃此订单15日退换货特权。");
		        dialog.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            // point is kept for MyHandler3's "+points" toast. myThread3 is constructed
		            // here, on the UI thread, so its handler is bound to the main looper and
		            // handleMessage runs where views and toasts are allowed.
		            point = item.gainedpoint;
		  		     myThread3 mThread3 = new myThread3(); 
		  			 new Thread(mThread3).start();
		            }
		        });
		        dialog.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
		        dialog.create().show();
			}
		});
		final View row = slideView;
		// Passes the whole slide row, not the tapped view, together with the position this row was
		// bound to.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(row, position);
			}
		});
        return slideView;
    }
	/**
	 * Maps the payment code 0 to 5 to its label; any other code gives an empty string.
	 */
	public String getPay(int status) {
		// 0 未付款 1 已付款待确认 2 已确认付款 3 已退款 4 部分退款 5 部分付款
		String isRefund = "";
		switch (status) {
		case 0:
			isRefund = "未付款";
			break;
		case 1:
			isRefund = "已付款待确认";
			break;
		case 2:
			isRefund = "已确认付款";
			break;
		case 3:
			isRefund = "已退款";
			break;
		case 4:
			isRefund = "部分退款";
			break;
		case 5:
			isRefund = "部分付款";
			break;
		}
		return isRefund;
	}
	/**
	 * Parses the status text as an int, so a non-numeric or null value throws here instead of
	 * reaching the default; codes -7 to 11 get a label and others, such as 12, give "".
	 */
	public static String getpaystatus(String type) {
		String status = "";
		switch (Integer.parseInt(type)) {
		case -1:
			status = "退款";
			break;
		case -2:
			status = "退货";
			break;
		case -3:
			status = "申请退货";
			break;
		case -4:
			status = "申请换货";
			break;
		case -5:
			status = "退货被拒绝";
			break;
		case -6:
			status = "换货被拒绝";
			break;
		case -7:
			status = "已换货";
			break;
		case 0:
			status = "等待付款/待确认";
			break;
		case 1:
			status = "已支付待确认";
			break;
		case 2:
			status = "已确认支付";
			break;
		case 3:
			status = "配货中";
			break;
		case 4:
			status = "配货完成待发货";
			break;
		case 5:
			status = "已发货";
			break;
		case 6:
			status = "已收货";
			break;
		case 7:
			status = "已完成";
			break;
		case 8:
			status = "已取消";
			break;
		case 9:
			status = "已确认";
			break;
		case 10:
			status = "部分退货";
			break;
		case 11:
			status = "部分退款";
			break;
		default:
			break;
		}
		return status;
	}
	@SuppressLint("HandlerLeak")
	class MyHandler3 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 carries the server's status code, or 444 for no network and 500 for a failed
			// parse. Code 0 shows the server's message text, which only the JSON path sets; any
			// code without a case does nothing.
			switch (msg.arg1) {
			case 0:
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast toast = Toast.makeText(activity, "+" + point, 500);
				toast.setGravity(Gravity.TOP, 80, 160);
				toast.show();
				Toast.makeText(activity,"领取积分成功！", Toast.LENGTH_SHORT).show();
				// On success the int 7 is written under "count" in the PayStatus preferences, then
				// the order list screen opens and this activity finishes.
				setsharepreferenceInt("PayStatus",7);
				jumpfromto(activity,MyIndent_Activity.class);
				activity.finish();
				break;
			// Codes 2 and 3 both drop the stored user id and token, in preferences and in Config,
			// and open login.
			case 2:
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				jumpfromto(activity,Login_Activity.class);
				break;
			case 3:
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				jumpfromto(activity,Login_Activity.class);
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(activity, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	class myThread3 implements Runnable {
			/**
			 * The handler and its Message are made when the runnable is constructed, not in run(),
			 * so the Handler takes the constructing thread's looper; each run sends that one
			 * Message at most once.
			 */
			MyHandler3 myHandler1 = new MyHandler3();
			Message message = myHandler1.obtainMessage();
			@Override 
			public void run() {
				WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
				webServiceUtil.setIsDotNet(true);
				
				Map<String, Object> args = new HashMap<String, Object>();
				// With no user id set, nothing is called and no message is sent, so the dialog
				// closes with no feedback.
				if (!TextUtils.isEmpty(Config.userid)) {
					args.put("arg0",orderid);
					args.put("arg1", Config.userid);
					String ssString = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "thawOrder", args);
					// The web service utility returns this text on connection failure; it is
					// checked before JSON parsing, since it isn't JSON.
					if (ssString.equals("网络连接有问题")) {
						message.arg1 = 444;
					}else if (ssString.equals("3")) {
						clearSharepreference("UserId");
						Config.token = "";
						Config.userid = "";
						clearSharepreference("TOKEN");
						message.arg1 = 3;
					}else{
						try {
						JSONObject jo = new JSONObject(ssString);
						// The status field is read as a string and parsed, so a missing field or
						// non-numeric value lands in the catch as code 500.
						int tag = Integer.parseInt(jo.getString("status"));
						message.arg1 = tag;
						message.obj = jo.getString("message");
						} catch (Exception e) {
							message.arg1 = 500;
						}
					}
					message.sendToTarget();
				}
			}
		}
	/**
	 * Writes a into the key "count" of the preferences file named str, not into a key named str;
	 * commit writes synchronously.
	 */
	public void setsharepreferenceInt(String str,int a){
		  SharedPreferences sharedPreferences= activity.getSharedPreferences(str, Activity.MODE_PRIVATE);
		  SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器
		  editor.putInt("count", a);
		  editor.commit();//提交修改
		  Log.v("tag", "存储成功"+str);
	 }
	/**
	 * fromActivity only names the source for the Intent's component; the start always goes through
	 * the adapter's activity.
	 */
	public void jumpfromto(Context fromActivity,Class<?> toActivity){
	    Intent intent = new Intent();
	    intent.setClass(fromActivity, toActivity);
	    activity.startActivity(intent);		
	 }
	/**
	 * Clears every key in the named preferences file, not one key.
	 */
	public void clearSharepreference(String storename){
		  SharedPreferences share = activity.getSharedPreferences(storename, Activity.MODE_PRIVATE);
		    SharedPreferences.Editor editor = share.edit();
		    editor.clear();
		    editor.commit();
	}
	public void nonetShow() {
		// Shown near the top center; tapping outside closes it.
		final NoNetDialog dialog = new NoNetDialog(activity, R.style.dialogll);
		dialog.getWindow().setGravity(Gravity.CENTER | Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

    /**
     * Holds the row's child views, looked up once when the row is created so rebinding skips
     * findViewById; ids are searched under the slide row passed in.
     */
    private static class ViewHolder {
		public TextView status, totalmoney, time, gainedpoint;
    	public TextView ok;
    	public ImageView imageView;
		public Button gainedbtn;
		public ViewGroup deleteHolder;
        ViewHolder(View view) {
			status = (TextView) view.findViewById(R.id.pointexchange_status);
			totalmoney = (TextView) view.findViewById(R.id.pointexchange_money);
			time = (TextView) view.findViewById(R.id.pointexchange_time);
			gainedpoint = (TextView) view.findViewById(R.id.pointexchange_point);
			ok = (TextView) view.findViewById(R.id.pointexchangeok);
			imageView = (ImageView) view.findViewById(R.id.pointexchange_image);
			gainedbtn = (Button) view.findViewById(R.id.pointexchange_pointbtn);
            deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
        }
    }

}
