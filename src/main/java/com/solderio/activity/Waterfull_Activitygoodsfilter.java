/*
 * Shows goods from a stored keyword filter as a two-column waterfall list, fetched from a web
 * service ten at a time. onCreate starts a myThread2 on a background thread; it increments
 * PageNum, builds a sorted URL, fetches and parses one page, posts the new ids and items to the
 * main thread, then sends a result code to myHandler_banner. The handler clears the loading flag.
 * It builds the columns for the first page or appends to them after that, then acts on the code.
 * MyScrollCallBack reloads from page one at the top and asks for the next page at the bottom, and
 * `loading` blocks overlapping requests.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Waterfull_Activitygoodsfilter extends BaseActivity {
	/**
	 * Number of columns; with a 1080-pixel-wide screen each column gets (1080 - 4) / 2 = 538
	 * pixels.
	 */
	private static final int column = 2;  
	/**
	 * Must equal PageSize, so that the item window laid out for currentPage matches the page just
	 * fetched.
	 */
	private static final int pageCount = 10;
	/**
	 * Zero-based page used for layout, while PageNum is the one-based page sent to the server.
	 */
	private int currentPage = 0;  
	private int columnWidth = 0;
	private LinearLayout mianContainer;
	int PageNum=0;
	TextView y_type,y_type1;
	View textEntryView;
	ImageView itemImage;
	int PageSize=10, total, pagetotal;
	 List<String> progoods_id = new ArrayList<String>();

	/**
	 * Array copy of progoods_id, rebuilt after each page; a clicked image's tag indexes into it.
	 */
	String [] productgoods_id;
	boolean loading;//是否有请求正在进行
	int ii =0;

	 private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	private List<LinearLayout> columnLayouts = new ArrayList<LinearLayout>();  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waterfall);
		myThread2 mThread1 = new myThread2();
        new Thread(mThread1).start();
        // Scroll callbacks return early until the handler clears this flag.
        loading = true;
        loadingShow();
		mianContainer = (LinearLayout) findViewById(R.id.mianContainer);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		columnWidth = (screenWidth - 2*2) / column;  
		MyScrollView mScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mScrollView.setScrollCallBack(new MyScrollCallBack());
		
	}
	

	/**
	 * Runs only when the first page arrives, so onTop must clear columnLayouts and the container
	 * before a reload.
	 */
	private void addColumn() {  
        for (int i = 0; i < column; i++) {  
             LinearLayout columnLayout = new LinearLayout(this);  
             LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);  
             columnLayout.setLayoutParams(params);  
             columnLayout.setOrientation(LinearLayout.VERTICAL);  
             columnLayouts.add(columnLayout);  
             mianContainer.addView(columnLayout);  
       }  
      
       addImageView2Column();  
   }  
	

	private void addImageView2Column() {  
        int columnIndex = 0;  
        int itemCount = items.size();  

        // Lay out the items of the current page alternately across the columns
        for (int i = currentPage * pageCount; i < (currentPage + 1) * pageCount && i < itemCount; i++) {  
        	
             if(columnIndex >= column){  
                  columnIndex = 0;  
             }  

           View view = LayoutInflater.from(this).inflate(R.layout.waterfullbox, null);
          y_type = (TextView) view.findViewById(R.id.waterfullname_text);
          y_type1 = (TextView) view.findViewById(R.id.waterfullprice_text);  

      		itemImage = (ImageView) view.findViewById(R.id.waterfullbox_image);
       		LinearLayout relativeLayout= (LinearLayout) view.findViewById(R.id.waterfull_rel);

       		y_type.setText(items.get(i).get("goodslist_text1").toString());
       		y_type1.setText(items.get(i).get("goodslist_text2").toString());

        	   // The tag is the item's position in items, which lines up with productgoods_id
        	   // because both lists grow together in the posted Runnable.
        	   itemImage.setTag(i);
        	   ii=i;
          itemImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tags = Integer.valueOf(v.getTag().toString());

				setsharepreferencebill("Goods_id",productgoods_id[tags] );

				jumpfromtogoodsid(Waterfull_Activitygoodsfilter.this,Product_Activity.class,productgoods_id[tags]); 
			}
          });
        
          // Box width plus its two 10-pixel side margins equals columnWidth.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth-20, LinearLayout.LayoutParams.WRAP_CONTENT);  
          params.setMargins(10, 10, 10, 10);
          relativeLayout.setLayoutParams(params);  
                   columnLayouts.get(columnIndex).addView(relativeLayout);
   				columnLayouts.get(columnIndex).setTag("haha"+columnIndex);    
  
               downloadImage(itemImage,i);  
               columnIndex++;  
         }  
   }  

	private void downloadImage(ImageView itemImage, int i) {
		// Items with an empty image address get the placeholder drawable instead of a download.
		if(items.get(i).get("goodslist_image").toString().equals("")){  
			itemImage.setImageResource(R.drawable.empty_photo);
		}
		else
		{
			DemoApplication.goodsBitmap.display(itemImage , items.get(i).get("goodslist_image").toString() , Config.bitmapConfig1);
		}
        
	}

	class MyScrollCallBack implements MyScrollView.ScrollCallBack{

		@Override
		public void onTop() {
			Log.v("tag", "onTop------------");
			if (loading) return;
			loading = true;
			// Both counters go back to zero; the next run makes PageNum 1, so the handler rebuilds
			// the columns.
			PageNum=0;
			currentPage=0;
			progoods_id.clear();
			items.clear();
			columnLayouts.clear();
			mianContainer.removeAllViews();
			myThread2 mThread1 = new myThread2();
            new Thread(mThread1).start();
            loadingShow();
			
		}

		@Override
		public void onBottom() {
			if (loading) return;
			// PageNum counts pages already requested, so more remain only while it is below
			// pagetotal; currentPage is advanced here, and the thread advances PageNum.
			if(PageNum<pagetotal){
				loading = true;
				myThread2 mThread1 = new myThread2();
	            new Thread(mThread1).start();
	            loadingShow();
				currentPage++;
			}else{
			Toast.makeText(Waterfull_Activitygoodsfilter.this, "已全部加载！", Toast.LENGTH_SHORT).show();
			}
			Log.v("tag", "onBottom------------");
		}

		@Override
		public void onScroll() {
			Log.v("tag", "onScroll------------");
		}

	}
	
    
	class myHandler_banner extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Passed to errorToken for the token error codes 2 and 3.
			final myThread2 thread_banner = new myThread2();
			loading = false;
			loadingCancel();
			int id=msg.arg1;
			// PageNum 1 means the first page, which needs fresh columns; later pages append to
			// them.
			if(PageNum!=1){
				addImageView2Column();
			}
			else
			{
			  addColumn(); 
			}
			switch(id){
			case 0:
				// Status 0 from the server: its message text is shown.
				Toast.makeText(Waterfull_Activitygoodsfilter.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 444:
				// Undoes the page increments in run and onBottom, so the same page is asked for again
				// and laid out at the same place next time.
				PageNum--;
				if(PageNum>0){
					currentPage--;
				}
				nonetShow();
				break;
			case 2:
				errorToken(2,Waterfull_Activitygoodsfilter.this,thread_banner);
				break;
			case 3:
				errorToken(3,Waterfull_Activitygoodsfilter.this,thread_banner);
				break;
			case 500:
				Toast.makeText(Waterfull_Activitygoodsfilter.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			case 600:
				jumpfromto(Waterfull_Activitygoodsfilter.this,NoProductDialog_Activity.class);
				break;
			}
			
		}
	}
	
	
    class myThread2 implements Runnable {  

        myHandler_banner handler_banner = new myHandler_banner();  
        Message message = handler_banner.obtainMessage();  
        public void run() {          
            // Runs off the main thread, so the one-based page number advances before the request
            // is built.
            PageNum = PageNum+1;
            int Sort1;
            String keys;
            
			keys=getkey("Filter","key");		
			Sort1=getkeyint("Productbykeywords","sort");
			 String Uri1,Method1;
				 
				// Strip the trailing ".html" and append the sort order
				Uri1=keys.substring(0,keys.length()-5);
				Method1="searchGoodsList";
				
				String gurl=Uri1+"-sort"+"-"+Sort1+".html";
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);
          
    		Map<String, Object> args = new HashMap<String, Object>();
    		args.put("arg0", PageNum);  
    		args.put("arg1", PageSize);
    		args.put("arg2", gurl);
    		String result;
    		result=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, Method1, args);
    		// This exact reply string stands for a network failure and maps to code 444.
    		if (result.equals("网络连接有问题")){   			
    			message.arg1=444;
    		}
    		else if(result.equals("3"))
    		{
    			clearSharepreference("UserId");
    			Config.token = "";
    			Config.userid = "";
    			clearSharepreference("TOKEN"); 
      		   	message.arg1 = 3;
    		}
    		else
    		{
	                String status,errorString;                
	    	        try {
		        		// Backslashes in the reply are turned into forward slashes before parsing.
		        		result= result.replaceAll("\\\\", "/");	    	        	
						JSONObject jsonObject = new JSONObject(result);
			 	        status = jsonObject.getString("status");
			 	        errorString = jsonObject.getString("message");
			 	        if(Integer.parseInt(status)==1)
			 	        {			 	        	
			 	        String Tcount;
				 	    Tcount=jsonObject.getJSONObject("data").getString("totalCount");
				 	    if(!Tcount.equals("0")){
				 	    	String urls,_price,_uri;
                
		 	    	        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("result");     	        
		 	    	        Map<String, Object> map ;
		 	    	        // New entries are collected locally and merged only on the main
		 	    	        // thread, so the lists read by the layout code are never changed from
		 	    	        // this thread.
		 	    	        final List<String> newIds = new ArrayList<String>();
		 	    	        final List<Map<String, Object>> newItems = new ArrayList<Map<String, Object>>();
		 	    	        for (int i = 0; i < jsonArray.length(); i++) {
		 	    	        	map = new HashMap<String, Object>();
		 	    	        	JSONObject item = jsonArray.getJSONObject(i);
		 	    	        	String goods_id= item.getString("goods_id");
		 	    	        	newIds.add(goods_id);
		 	    	        	String text1= item.getString("goods_name");
		 	    	        	map.put("goodslist_text1",text1);
		 	    	        	urls= item.getString("goods_uri");
        	        			_uri=urls;
		 	    	        	// Addresses starting with "fs:" are resolved through geturl; other
		 	    	        	// addresses are used unchanged.
		 	    	        	if(_uri.length()>3)
		 	    	        	{   
		 	    	        		if( _uri.substring(0, 3).equals("fs:")){
		 	    	        			urls=geturl(urls);
		 	    	        		}
		 	    	        	} 
		 	        			map.put("goodslist_image",urls);
		 	    	        	 _price= item.getString("goods_price");
		 	    	        	 _price=getpp(_price);
		 	    	        	map.put("goodslist_text2","￥"+_price);
		 	    
		 	    	       		newItems.add(map);
					 	    }
		 	    	    // Total number of matching goods reported by the server, across all pages.
		 	    	    total=Integer.parseInt(Tcount);
		 	    	 	// The Runnable is posted before the result message is sent to the same
		 	    	 	// handler, so the items are merged before the handler lays them out.
		 	    	 	handler_banner.post(new Runnable() {
		 	    	 		public void run() {
		 	    	 			progoods_id.addAll(newIds);
		 	    	 			items.addAll(newItems);
		 	    	 			productgoods_id=progoods_id.toArray(new String[0]);
		 	    	 		}
		 	    	 	});
		 	    	 	// Ceiling division: a total of 25 with PageSize 10 gives 2 + 1 = 3 pages.
		 	    	 	if(total%PageSize!=0){
		 	    	 	pagetotal=total/PageSize+1;}
		 	    	 	else
		 	    	 	{pagetotal=total/PageSize;}
		 	    	 	// On success the code is 1, which no case handles, so the handler only
		 	    	 	// lays out the page.
		 	    	 	message.arg1=Integer.parseInt(status);
		 	    	 	message.obj=errorString;
					 }
				 	 else
				 	 {message.arg1 = 600;}
			 	    
			 	   
			 	}
			 	else
			 	{
			 		// Any status other than 1 is sent at once and the method returns, skipping the
			 		// final send.
			 		message.obj=errorString;
			 		message.arg1=Integer.parseInt(status);
			 		message.sendToTarget();
			 		return;
			 	}
	    	        } catch (JSONException e) {
	    			e.printStackTrace();
	    			// Any parse failure becomes code 500, which shows a retry toast.
	    			message.arg1 = 500;
	    		    }
    		}

  		 	    	 	message.sendToTarget();
            
        } 

    }


    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        Log.v("tag", "------点击关闭");  
        // Back closes this screen and, if present, the goods list screen that opened it.
        if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
			if( Goodslist_Activity.activity!=null){
				Goodslist_Activity.activity.finish();
			}
            
        }  
        return super.onKeyDown(keyCode, event);  
    }  
}
