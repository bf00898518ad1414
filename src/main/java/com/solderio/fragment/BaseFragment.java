/*
 * Base class for the app's fragments that bundles SharedPreferences helpers, activity-launch
 * helpers, formatting and distance utilities, and a token-refresh flow. Most helpers call
 * getActivity(), so they work only while the fragment is attached. errorToken with status 3 saves
 * the caller's Runnable, starts a myThread worker that asks the web service for a new token, and
 * shows the loading dialog. The worker posts its result to myHandler. On status 1 the handler
 * stores the token in Config and the TOKEN preferences and restarts the saved Runnable; on status
 * 2 it clears the login preferences and opens Login_Activity.
 */
package com.solderio.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.activity.Login_Activity;
import com.solderio.tool.Config;
import com.solderio.tool.LoadingDialog;
import com.solderio.tool.NoNetDialog;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "WorldReadableFiles"})
public class BaseFragment extends Fragment{
	// Receives (event name, view id) notifications from subclasses; More_Fragment sends
	// "enable_btn" with its radio button id once its view is set up. It is null until
	// setLifeListener is called, so callers check it first.
	protected  LifeListener lifeListener = null;
	private NoNetDialog noNetDialog;
	// Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	// that constructs the fragment; myThread posts through it so that handleMessage, and the UI
	// work inside it, runs on that thread and not on the worker.
	private myHandler handler=new myHandler();
	// Written by the myThread worker when the response carries data.token, and read by myHandler
	// case 1 after the worker has sent its message.
	private String token;
	// The caller's retry task passed to errorToken; myHandler case 1 starts it on a new thread
	// once the refreshed token is saved. A later errorToken call replaces it.
	private Runnable runnable;
	public void setLifeListener(LifeListener lifeListener) {
		this.lifeListener = lifeListener;
	}
	public static interface LifeListener {
		void event(String what, int id);
	}
	
 
	@SuppressWarnings("static-access")
	public String getkey(String zhenghao,String key) {
		String ss;
		SharedPreferences share = getActivity().getSharedPreferences(zhenghao, Context.MODE_PRIVATE);
        ss = share.getString(key, "取值失败");
        return ss;
	}
	// Returns 0 when the key is missing, so a stored 0 and an absent key look the same.
	public int getkeyint(String zhenghao,String key) {
		int ss;
		SharedPreferences share = getActivity().getSharedPreferences(zhenghao, Context.MODE_PRIVATE);
        ss = share.getInt(key, 0);
        return ss;
	}
	// Stores data under "howdata" in the "howaddress" file; commit() writes synchronously and its
	// success result is ignored.
	public void howaddressdata(int data){
		SharedPreferences share = getActivity().getSharedPreferences("howaddress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt("howdata",data);
		editor.commit();
	}
	// Overwrites the single "a1" entry in "addaddressa1"; myHandler case 2 clears this file on
	// logout.
	public void address(String data){
		SharedPreferences share = getActivity().getSharedPreferences("addaddressa1", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("a1",data);
		editor.commit();
	}
	// Saves name and phone in one commit, so both values replace the previous pair together.
	public void addresschange(String data1,String data2){
		SharedPreferences share = getActivity().getSharedPreferences("ChangeAdd", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("name",data1);
		editor.putString("phone",data2);
		editor.commit();
	}
	public void setplaystyle(String data1){
		SharedPreferences share = getActivity().getSharedPreferences("playstyle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("style",data1);
		editor.commit();
	}
	/**
	 * 访问共享变量
	 * @param zhenghao 证号
	 * @param key      key值
	 * @return
	 */
	@SuppressWarnings("static-access")
	public String getkeystring(String zhenghao,String key) {
		String ss;
		SharedPreferences share = getActivity().getSharedPreferences(zhenghao, Context.MODE_PRIVATE);
        ss = share.getString(key, "0");
        return ss;
	}

	// Stores key with a trailing "*" under the fixed entry "key" so the value can later be split
	// with slip_string; e.g. key "abc" is saved as "abc*".
	public void setsharepreference(String zhenghao, String key) {
		SharedPreferences share = getActivity().getSharedPreferences(zhenghao, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("key", key+"*");
		editor.commit();
	}
	// Writes the "key" string and the "sort" int in one commit so they stay paired.
	public void setsharepreferencekeywordsproduct(String zhenghao, String key,int sort) {
		SharedPreferences share = getActivity().getSharedPreferences(zhenghao, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("key", key);
		editor.putInt("sort", sort);		
		editor.commit();
	}

	// Always writes the entry "count", whatever file zhenghao names.
	public void setsharepreferenceInt(String zhenghao, int key) {
		SharedPreferences share = getActivity().getSharedPreferences(zhenghao, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt("count", key);
		editor.commit();
	}
	// Same as setsharepreference but without the "*" suffix; myHandler uses it to save the
	// refreshed token in the TOKEN file under "key".
	public void setsharepreferencebill(String zhenghao, String key) {
		SharedPreferences share = getActivity().getSharedPreferences(zhenghao, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("key", key);
		editor.commit();
	}
	/**
	 * 判断SharePrefrence中是否存在某个键
	 * @param key
	 * @param datakey
	 */
	public boolean isSharepreference(String key,String datakey) {
		// key names the preference file and datakey the entry; the result is true whenever the
		// entry exists, even if its stored value is empty.
		Boolean bo = false;
		SharedPreferences share = getActivity().getSharedPreferences(key, Context.MODE_PRIVATE);
		bo =(Boolean) share.contains(datakey);
		return bo;
	}
	public void clearSharepreference(String key) {
		// Exceptions are swallowed, so a call while the fragment is detached (getActivity()
		// returning null) silently does nothing.
		try{
		SharedPreferences share = getActivity().getSharedPreferences(key, Context.MODE_PRIVATE);

		 SharedPreferences.Editor editor = share.edit();

	     // clear() followed by commit() removes every entry in that file, not just one key.
	     editor.clear();
		 editor.commit();
		}catch(Exception e){
			
		}
	}
	
	// Splits on a literal "*" (escaped because split takes a regex); Java drops trailing empty
	// strings, so "abc*def*" gives ["abc", "def"] and a value written by setsharepreference such
	// as "abc*" yields ["abc"].
	public String[] slip_string(String str) {
		String[] ss;
		ss = str.split("\\*");
		return ss;
	}
	public Drawable getDrawablemy(int bid){
		Drawable  drawableTop;
		drawableTop = getResources().getDrawable(bid);
		
		return drawableTop;
	}
	// Starts the activity through the fragment's startActivity, so the fragment must be attached;
	// fri only supplies the package for the target class.
	public void jumpfromto(Context fri, Class<?> to)// 页面跳转
	{
		Intent it = new Intent();
		it.setClass(fri, to);
		startActivity(it);
	}
	// Passes bill as an int extra named "name"; jumpfromtobill sends the same kind of value under
	// "bill", so the caller must pick the overload whose key the target activity reads.
	public void jumpfromto(Context fri, Class<?> to,int bill)// 页面跳转
	{
		Intent it = new Intent();
		it.putExtra("name", bill);
		it.setClass(fri, to);
		startActivity(it);
	}
	public void jumpfromtobill(Context fri, Class<?> to,int bill)// 页面跳转
	{
		Intent it = new Intent();
		it.putExtra("bill", bill);
		it.setClass(fri, to);
		startActivity(it);
	}
	public void jumpfromtogoodsid(Context fri, Class<?> to,String goodid)// 页面跳转
	{
		Intent it = new Intent();
		it.putExtra("Goods_id", goodid);
		it.setClass(fri, to);
		startActivity(it);
	}
	public void jumpfromtoString(Context fri, Class<?> to,String key)// 页面跳转
	{
		Intent it = new Intent();
		it.putExtra("key", key);
		it.setClass(fri, to);
		startActivity(it);
	}
	// Overwrites all seven order fields in "Indentmessage" in one commit; every value is stored as
	// a string, including amounts and status codes.
	public void setIndentmessage(String bianhao,String money,String yunfei,String time,String total,String paystatus,String ship_status){
		SharedPreferences share = getActivity().getSharedPreferences("Indentmessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("bianhao", bianhao);
		editor.putString("money", money);
		editor.putString("yunfei",yunfei);
		editor.putString("time", time);
		editor.putString("total", total);
		editor.putString("paystatus", paystatus);
		editor.putString("ship_status", ship_status);
		editor.commit();
	}
	// Like setIndentmessage but for "RepairMessage", with orderid in place of the two status
	// fields.
	public void setrepairmessage(String bianhao,String money,String yunfei,String time,String total,String orderid){
		SharedPreferences share = getActivity().getSharedPreferences("RepairMessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("bianhao", bianhao);
		editor.putString("money", money);
		editor.putString("yunfei",yunfei);
		editor.putString("time", time);
		editor.putString("total", total);
		editor.putString("orderid", orderid);
		editor.commit();
	}

	
	// Builds a vertical LinearLayout with a red, centred, single-line label above the image from
	// resource picid; both children fill the width and wrap their height.
	public View composeLayout(String myString,int picid) {
		LinearLayout l =new LinearLayout(getActivity());
		l.setOrientation(LinearLayout.VERTICAL);
		TextView tv =new TextView(getActivity());
	    tv.setGravity(Gravity.CENTER);// 设置对齐方式
		tv.setSingleLine(true);
		tv.setText(myString);
		tv.setTextColor(Color.RED);
		l.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView iv=new ImageView(getActivity());
		iv.setImageResource(picid);
		l.addView(iv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	    return l;
	}
	 // Radius in metres, so getjuli returns metres.
	 private static final double EARTH_RADIUS = 6378137.0;   
	    private static  double rad(double d)
	    {
	       return d * Math.PI / 180.0;
	    }
	   /**
	    * 距离值
	    * @param lat1维度1
	    * @param lng1经度1
	    * @param lat2维度2
	    * @param lng2经度2
	    * @return
	    */
	    public static double getjuli(double lat1, double lng1, double lat2, double lng2){   
	        // Haversine formula on a sphere, with a and b the latitude and longitude differences
	        // in radians. Example: (0,0) to (0,1) gives b = 0.0174533, s = 2·asin(sin(0.00872665))
	        // = 0.0174533 rad, times 6378137 ≈ 111319.49 m.
	        double radLat1 = rad(lat1);   
	        double radLat2 = rad(lat2);   
	        double a = radLat1 - radLat2;   
	        double b = rad(lng1) - rad(lng2);   
	        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +   
	         Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));   
	        s = s * EARTH_RADIUS;   
	        // Rounds to four decimals: multiply by 10000, round to a long, then divide by 10000.0
	        // so the division stays floating point.
	        s = Math.round(s * 10000) / 10000.0;   
	        return s;   
	    }  
		 // Linear scan seeded with element 0, so an empty array throws
		 // ArrayIndexOutOfBoundsException and a null element throws NullPointerException when
		 // unboxed for the comparison.
		 public double getmin(Double[] jdarray) {
		        //默认第0为最小  
		        Double minJD = jdarray[0];    
		      
		        for(int i=1;i<jdarray.length;i++){  
		            if(jdarray[i]<minJD){  
		                minJD = jdarray[i];  
		            }  
		        }  
		    return minJD;
		 }
	  // Maps a numeric status code given as a string to its display label; parseInt throws
	  // NumberFormatException on non-numeric input, and codes outside -7..9 return an empty
	  // string.
	  public static String getpaystatus(String id)   {
		  int ids=Integer.parseInt(id);
		  String Str="";
	      switch(ids){
	      case 0: Str="等待付款/待确认";break;
	      case 1: Str="已支付待确认"; break;
	      case 2: Str="已确认支付";  break;
	      case 3: Str="配货中"; break;
	      case 4: Str="配货完成待发货";break;
	      case 5: Str="已发货"; break;
	      case 6: Str="已收货"; break;
	      case 7: Str="已完成";break;
	      case 8: Str="已取消"; break;
	      case 9: Str="已确认"; break;
	      case -1: Str="退款";   break;
	      case -2:Str="退货";   break;
	      case -3:Str="申请退货";   break;
	      case -4:Str="申请换货";   break;
	      case -5:Str="退货被拒绝";   break;
	      case -6:Str="换货被拒绝";   break;
	      case -7:Str="已换货";   break;
	      }
	      return Str;
	 }
	  // Formats a numeric string with exactly two decimals using the default locale's
	  // DecimalFormat, e.g. "5" becomes "5.00" and "3.1" becomes "3.10"; non-numeric input throws
	  // NumberFormatException.
	  public String getpp(String pp){
		  Double pps = Double.parseDouble(pp);
		  DecimalFormat dt = (DecimalFormat) DecimalFormat.getInstance();
	      dt.applyPattern("0.00");		
		  String dts= dt.format(pps);
	    return dts;
	  }
     public  String geturl(String url){
    	 String myurl=url.replaceAll("fs:", "http://"+Config.URLSTR+"/statics");
		return myurl;
    	  
      }
     /**
 	 * 判断url里面是否包含某个字符串
 	 * @param totalurl
 	 * @param parturls
 	 */
 	public boolean isinclude(String totalurl,String parturls){
 		// Plain substring test; an empty parturls always matches because indexOf("") is 0.
 		return totalurl.indexOf(parturls) != -1 ? true : false;	
 	}
    // Reads the device id from TelephonyManager into Config.imei, which myThread sends as arg0
    // when requesting a new token.
    public void setImei() {
		TelephonyManager TelephonyMgr = (TelephonyManager) this.getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId(); 
		Config.imei=szImei;	
	}
    // Acts on a status code from a server reply: 2 clears UserId and TOKEN, blanks the in-memory
    // credentials and opens Login_Activity; 3 starts a background token refresh and reruns run if
    // it succeeds; other codes do nothing.
    public void errorToken(int status,Context context,Runnable run){
    	switch (status) {
		case 2:
			//登陆失败
			clearSharepreference("UserId");
			Config.token="";
			Config.userid="";
			clearSharepreference("TOKEN");
			jumpfromto(context,Login_Activity.class );
			break;
		case 3:
			// The refresh request needs the device id, so it is loaded on first use.
			if(Config.imei==null)
				setImei();
			
			// The field keeps the caller's task for myHandler case 1; the local of the same name
			// below is only the refresh worker.
			runnable=run;
			Runnable runnable = new myThread() ;
			new Thread(runnable).start() ;		
			// myHandler cancels this dialog for results 0, 2, 3, 444 and 500.
			loadingShow();		
			break;
		default:
			break;
		}
    }
    // Worker that calls the createNewToken web method with the device id and user id, then reports
    // one result code in msg.arg1: 444 for no network, 500 for unparsable JSON, and otherwise the
    // server's status.
    class myThread implements Runnable {  
	    public void run() {
	      // obtainMessage ties the message to handler, so sendToTarget delivers it to
	      // myHandler.handleMessage.
	      Message msg =handler.obtainMessage();
	      WebServiceUtil ws=new WebServiceUtil();
	      Map<String, Object> dataRow = new HashMap<String, Object>();
	      dataRow.put("arg0",Config.imei);
	      dataRow.put("arg1", Config.userid);
	      String maindata =ws.GetString(Config.endPoint,Config.nameSpace, "createNewToken", dataRow);
	      // WebServiceUtil signals a connection failure with this fixed string instead of JSON.
	      if(maindata.equals("网络连接有问题")){
	    	  msg.arg1=444;
	      }else{
	      JSONObject jo;
		try {
			jo = new JSONObject(maindata);
		  String status =jo.getString("status");
		  String message=jo.getString("message");
		  // Statuses 0, 2 and 3 carry only a message for myHandler to show, so the message is sent
		  // here and the method returns before reading data.
		  if(status.equals("2")||status.equals("3")||status.equals("0")){
			  msg.arg1=Integer.parseInt(status);
			  msg.obj=message;
			  msg.sendToTarget();
			  return ;
		  }
		  // Any other status is expected to carry data.token; a missing field throws JSONException
		  // and the result becomes 500.
		  JSONObject jo2=jo.getJSONObject("data");
		  token=jo2.getString("token");
		  msg.arg1=Integer.parseInt(status);
		  
		} catch (JSONException e) {
			msg.arg1=500;
			e.printStackTrace();
		}
	      }
		  // Single send for the 444, 500 and token paths; the early return above keeps the same
		  // Message from being sent twice.
		  msg.sendToTarget();		  
	    } 
  }  
  // Runs on the fragment's thread and turns the worker's result code into UI actions; status 1
  // leaves the loading dialog open while the retried task runs.
  class myHandler extends Handler {  
    public myHandler() {  
    }  
     public void handleMessage(Message msg) {
    	int status=msg.arg1;
        switch (status) {		
		case 0: loadingCancel();
		// msg.obj is the server's message, set by myThread for statuses 0, 2 and 3.
		Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		break;
		// On success the new token goes to Config and to the TOKEN file, then the saved caller
		// task is rerun on a new thread.
		case 1: Config.token=token;
		setsharepreferencebill("TOKEN", token);
		new Thread(runnable).start();
		break;
		case 2:
			loadingCancel();
			Config.token="";
			Config.userid="";
				// Clears the preferences and deletes the files named after their preference names
				// plus ".xml", which logs the user out. The same is done for UserId, addaddressa1
				// and IndentStyle.
				clearSharepreference("TOKEN");
				clearSharepreference("UserId");
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				File file = new File("/data/data/"+getActivity().getPackageName().toString()+"/shared_prefs","TOKEN.xml");
		        if(file.exists()){
		            file.delete();
		        }
		        file = new File("/data/data/"+getActivity().getPackageName().toString()+"/shared_prefs","UserId.xml");
		        if(file.exists()){
		            file.delete();
		        }
		   	 file=new File("/data/data/"+getActivity().getPackageName().toString()+"/shared_prefs","addaddressa1.xml");
		   	    if(file.exists()){
		          file.delete();
		   	    }
		   	    file=new File("/data/data/"+getActivity().getPackageName().toString()+"/shared_prefs","IndentStyle.xml");
		   	    if(file.exists()){
		          file.delete();
		   	    }
			// Uses getActivity() here and in the toasts, so these branches expect the fragment to
			// still be attached when the message arrives.
			jumpfromto(getActivity(), Login_Activity.class);
		break;
		case 500: loadingCancel();
		Toast.makeText(getActivity(), "解析出错。", Toast.LENGTH_SHORT).show();
		break;
		case 3: loadingCancel();
		Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		break;
		case 444: loadingCancel();
		nonetShow();
		break;
		
		
        }
      }
  }
  // Only one loading dialog is referenced at a time; loadingShow cancels the previous one before
  // replacing it.
  private LoadingDialog loadingDialog;
  
	
	public  void loadingShow(){
		loadingCancel();
		loadingDialog = new LoadingDialog(getActivity(), R.style.dialogll);
		loadingDialog.getWindow();  
		loadingDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown only while the host activity is not finishing, but it is still
		// created and kept for loadingCancel.
		if(!getActivity().isFinishing()){
			loadingDialog.show();
		}
	}
	// Does nothing before the first loadingShow; afterwards the field keeps the cancelled dialog.
	public void loadingCancel(){
				if(loadingDialog!=null){
				loadingDialog.cancel();
				}
	}
	// Width in pixels of the default display.
	public int getscreenwidth(){
		int sw;
		 WindowManager wm = getActivity().getWindowManager();
		  sw = wm.getDefaultDisplay().getWidth();
		return sw;
	}
	 // A new top-centred no-network dialog is created only when none exists or the last one is no
	 // longer showing, so repeated failures do not stack dialogs.
	 public void nonetShow(){
	        if(noNetDialog==null|| !noNetDialog.isShowing()){
	            noNetDialog = new NoNetDialog(getActivity(), R.style.dialogll);
	            Window dialogWindow = noNetDialog.getWindow();
	            dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	            noNetDialog.setCanceledOnTouchOutside(true);
	            if(!getActivity().isFinishing()){
	                noNetDialog.show();
	            }
	        }
	 }
     // clear() wipes the whole Config.SERCHHIS file before saving, so nameset replaces the stored
     // history entirely.
     public void saveSerchHis(Set<String> nameset ){
    	   SharedPreferences share = getActivity().getSharedPreferences(Config.SERCHHIS, Context.MODE_PRIVATE);
    	   SharedPreferences.Editor editor = share.edit(); 
    	   editor.clear();
           editor.putStringSet("nameset",nameset);
           editor.commit();
     }
     // Returns an empty set when no history has been saved.
     public Set<String> getSerchHis(){
 	    SharedPreferences share = getActivity().getSharedPreferences(Config.SERCHHIS, Context.MODE_PRIVATE); 		
 		Set<String> nameSet=new HashSet<String>();
 		return share.getStringSet("nameset", nameSet);
 	}
}
