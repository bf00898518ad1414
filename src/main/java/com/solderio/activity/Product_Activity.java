/*
 * Shows one product's detail page. On create it reads the goods id from the intent and starts
 * myThread, which fetches the product on a worker thread, fills the shared fields (store, stock,
 * price, limit, group-buy and preorder flags, diff, imgURL) and posts the result to
 * myHandler_banner; that handler then sets up the gallery, prices and buttons on the main thread.
 * The add, buy and preorder clicks each upload a one-item cart through AddCarThread. AddCarHandler
 * then either refreshes the cart count through GetCarNumThread and GetCarNumHandler, which update
 * the badge and send a broadcast, or opens the cart in MainActivity. Every handler reads arg1 as 0
 * for an error message, 1 for success, 2 or 3 for token problems, 444 for a network failure and
 * 500 for a parse failure.
 */
package com.solderio.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.map.DemoApplication;
import com.solderio.share.wxapi.WXEntryActivity;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.GalleryAdapter;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.BadgeView;
import com.solderio.view.CustomDialogindent;
import com.solderio.view.MyGallery;
import com.garronex.mamiyouxuan.R;
import com.tencent.connect.auth.QQAuth;
import com.tencent.wpa.WPA;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_Activity extends BaseActivity {

	/**
	 * Gallery image URLs. myThread clears and refills this list on its worker thread, and
	 * myHandler_banner reads it for the adapter and the position marks after the result message
	 * arrives.
	 */
	public List<String> imgURL = new ArrayList<String>();
	/**
	 * Count of successful add or buy uploads made from this page; AddCarHandler increments it on
	 * success, except for preorders. Clicks compare it against stock to decide whether another
	 * upload is allowed.
	 */
	private int clicktime = 0;
	/**
	 * Parsed from store with quotes removed; for limited items the click handlers lower it to
	 * limitcount.
	 */
	private long stock;
	MyGallery myGallery;
	int width;
	int height;
	private String name;
	private String thumbnail;
	private String goods_id;
	private String price;
	private String oldprice;
	private String store;

	TextView nameTextView;
	TextView priceTextView;
	private TextView priceedTextView;
	private TextView endTextView;
	private TextView signTextView;
	private Button preorderButton;
	private Button payButton;
	private Button addcarbButton;
	private ImageButton carImageButton;
	private TextView groupnameTextView;
	private TextView headTextView;
	private ImageButton headImageButton;
	private LinearLayout titleLinearLayout;
	private TextView quehuoTextView;
	private LinearLayout limiLinearLayout;
	private TextView limiTextView;
	private LinearLayout bottonLinearLayout;


	boolean isAddcar = false;
	GestureDetector detector;
	String grade;
	private float x;
	private float xed;

	List<Map<String, String>> imageList = new ArrayList<Map<String, String>>();
	private DemoApplication my; 
	private boolean isgroup = false;
	private boolean islimit = false;
	/**
	 * The group-buy countdown reschedules itself only while this is true; it is cleared when the
	 * page is left and before buy or preorder uploads, which lead away from the page.
	 */
	private boolean ishandler = true;
	private boolean ispreorder = false;
	private String limitMessage;
	private String sn;
	private long limitcount;
	myHandler_banner handler_banner;
	RadioGroup maskRadioGroup; 
	Animation rightInAnimation; 
	Animation leftInAnimation; 
	Animation rightOutAnimation; 
	Animation leftOutAnimation; 
	private int gposition = 0;
	private String groupname;
	private TimeHandler timeHandler;
	private long days;
    private long hours;
    private long minutes;
    private long seconds;
    /**
     * Milliseconds left until the group buy ends; myThread sets it and TimeHandler subtracts 1000
     * on each tick.
     */
    private long diff;
    private BadgeView bv;
    /**
     * Records which action started the current upload: "add", "buy" or "pre". It stays empty until
     * one of them runs, and the handlers use it to choose branches and to decide whether the badge
     * animates.
     */
    private String iscarsrnum = "";
    /**
     * Static flag set true after a successful add and reset to false whenever this page is
     * created.
     */
    public static boolean carrefresh = false;
    /**
     * Server message from the last product fetch, shown by myHandler_banner for status 0.
     */
    private String errorString;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_activity);
		my = DemoApplication.getInstance();
		my.addActivity(this);
		WindowManager wManager = this.getWindowManager();
		width = wManager.getDefaultDisplay().getWidth();
		// The gallery images are scaled to the full screen width and half the screen height.
		height = wManager.getDefaultDisplay().getHeight() / 2;
		goods_id = getIntent().getStringExtra("Goods_id");
		limiLinearLayout = (LinearLayout) findViewById(R.id.product_limitlin);
		limiTextView = (TextView)findViewById(R.id.producelimit_text);
		bottonLinearLayout = (LinearLayout) findViewById(R.id.productbotton_lin);
		// Stores the goods id under the key Goods_id through the inherited helper.
		setsharepreferencebill("Goods_id", goods_id);
		headTextView = (TextView) findViewById(R.id.titlimagebuttonename);
		headImageButton = (ImageButton) findViewById(R.id.pageimagebutton);
		headImageButton.setImageResource(R.drawable.share);
		// Share passes a page URL built from goods_id, plus thumbnail and name; these last two
		// stay null until the product fetch has filled them.
		headImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "http://www.shop.example/goods/detail_"+goods_id+".htm");
				intent.putExtra("imgurl", thumbnail);
				intent.putExtra("name", name);
				intent.putExtra("description", "我在优品小铺找到个好产品，推荐哦~");
				intent.setClass(Product_Activity.this,
						WXEntryActivity.class);
				startActivity(intent);
			}
		});
		nameTextView = (TextView) findViewById(R.id.productname_text);
		priceTextView = (TextView) findViewById(R.id.product_pricetext);
		priceedTextView = (TextView) findViewById(R.id.product_priceedtext);
		// The strike-through flag makes the old group-buy price appear crossed out.
		priceedTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		endTextView = (TextView) findViewById(R.id.productgrouptime_text);
		signTextView = (TextView) findViewById(R.id.producesign_text);
		preorderButton = (Button) findViewById(R.id.preorder_text);
		addcarbButton = (Button) findViewById(R.id.button1);
		payButton = (Button) findViewById(R.id.button2);
		myGallery = (MyGallery) findViewById(R.id.product_gallery);
		groupnameTextView = (TextView) findViewById(R.id.productgroupname);
		titleLinearLayout = (LinearLayout) findViewById(R.id.producttitle_lin);
		maskRadioGroup = (RadioGroup) findViewById(R.id.product_gallery_mark);
		quehuoTextView = (TextView)findViewById(R.id.quehuotext);
		carImageButton = (ImageButton) findViewById(R.id.productcar_btn);
		// The badge is attached to the cart button and shows the total item count.
		bv = new BadgeView(this, carImageButton);
		bv.setTextColor(Color.WHITE);
		bv.setBadgeBackgroundColor(Color.parseColor("#ea0500"));
		bv.setTextSize(12); 
		bv.setBadgePosition(2);
		
		// Only a non-empty id other than the placeholder "000000" triggers a server count fetch;
		// otherwise the badge shows 0 straight away.
		if(!TextUtils.isEmpty(Config.userid)&&!Config.userid.equals("000000"))
		{
			new Thread(new GetCarNumThread()).start();
		}
		else
		{
			bv.setText("0");
			bv.show();
		}
		carImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpfromtogoodsid(Product_Activity.this, MainActivity.class, "car");
			}
		});
		// The handlers are built here on the main thread, so their messages run on the main
		// looper. handler_banner must exist before myThread starts, because run posts to it.
		timeHandler = new TimeHandler();
		handler_banner = new myHandler_banner();
		myThread mThread = new myThread();
		new Thread(mThread).start();
		// The loading indicator stays up until myHandler_banner handles the product result.
		loadingShow();
		Product_Activity.carrefresh = false;
	}

	// 预订
	public void preorder_click(View view) {
		if (!isSharepreference("UserId", "key")) {
			jumpfromto(Product_Activity.this, Login_Activity.class);
		}
		else
		{
		// The confirmation dialog appears only when the button still carries this exact preorder
		// label, trailing spaces included. The group-buy path relabels the button, so it uploads
		// directly.
		if(preorderButton.getText().toString().equals("立即预购  "))
		{
			 CustomDialogindent.Builder builder = new CustomDialogindent.Builder(Product_Activity.this);
			 builder.setTitle("温馨提示");
			  String content = "预计支付全额定金后60天内到货，亲，好东西值得小小等待yo~";
			 // 设置内容
			builder.setMessage(content);
			
			builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Marking the upload as "pre" stops AddCarHandler from counting it in
						// clicktime and sends it to the cart screen afterwards.
						iscarsrnum = "pre";
						ishandler = false; 
						new Thread(new AddCarThread()).start();
						loadingShow();
					}
				});
		
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		else
		{
			iscarsrnum = "pre";
			ishandler = false; 
			new Thread(new AddCarThread()).start();
			loadingShow();
		}
		}
	}

	// 总控制点击
	public void productrel_click(View view) {
		int id = view.getId();
		// Routes the two detail rows by view id, one to the description tabs and one to the
		// specification page.
		switch (id) {
		case R.id.productmes_rel:
			// 商品详情
			jumpfromto(Product_Activity.this, product_tab.class);
			break;
		case R.id.productmes_rel2:
			// 进入规格参数
			jumpfromto(Product_Activity.this, Spec_Activity.class);
			break;
		}
	}

	// qq交谈
	public void qqchat(View view) {
		Context ctxContext = getApplicationContext();
		// Builds an auth object from Config.Apppid and opens a chat with the fixed uin; any
		// non-zero return code is shown in a toast.
		QQAuth mQQAuth = QQAuth.createInstance(Config.Apppid, ctxContext);
		final WPA mWPA = new WPA(Product_Activity.this, mQQAuth.getQQToken());
		String uin = "100000001";
		// 请确保参数uin不为空
		if (!"".equals(uin)) {
			int ret = mWPA.startWPAConversation(uin, "");
			if (ret != 0) {
				Toast.makeText(getApplicationContext(),
						"start WPA conversation failed. error:" + ret,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	// 添加到购物车按钮
	public void addcar_click(View view) {
		if (!isSharepreference("UserId", "key")) {
			jumpfromto(Product_Activity.this, Login_Activity.class);
		} else {
			iscarsrnum = "add";
			// For limited items stock is capped at the limit. For example, with stock 10 and limit
			// 2, stock becomes 2, and after two successful adds clicktime is 2, so the limit toast
			// shows instead of a third upload.
			if (islimit&&stock>limitcount)
			{
				stock = limitcount;
			}
			// When clicktime has reached stock and no limit applies, for example stock 0, the buy
			// bar is hidden and the out-of-stock text is shown.
			if (clicktime < stock) {
				new Thread(new AddCarThread()).start();
				loadingShow();
			} else if (islimit&&clicktime == limitcount) {
				Toast.makeText(Product_Activity.this,
						"每个人限购" + limitcount + "件商品！", 500).show();
			} 
			else {
				bottonLinearLayout.setVisibility(View.GONE);
				quehuoTextView.setVisibility(View.VISIBLE);
			}
		}
	
	}

	// 支付
	public void buy_click(View view) {
		if (!isSharepreference("UserId", "key")) {
			jumpfromto(Product_Activity.this, Login_Activity.class);
		} else {
			iscarsrnum = "buy";
			if (islimit&&stock>limitcount)
			{
				stock = limitcount;
			}
			if (clicktime < stock) {
				// Buying leads to the cart screen, so the countdown is stopped before the upload.
				ishandler = false; 
				new Thread(new AddCarThread()).start();
				loadingShow();
			} else if (islimit&&clicktime == limitcount) {
				Toast.makeText(Product_Activity.this,
						"每个人限购" + limitcount + "件商品！", 500).show();
			} 
			else {
				bottonLinearLayout.setVisibility(View.GONE);
				quehuoTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	// 获取ImageView对象
	private ImageView getImageView(int id) {
		// Decodes a drawable resource and scales it to the gallery size of width by height.
		ImageView imageView = new ImageView(this);
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), id);
		mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, true);
		imageView.setImageBitmap(mBitmap);
		Log.v("tag", "执行getImageView开始");
		return imageView;
	}

	/**
	 * Builds a one-element JSON array by hand with the goods id inserted unquoted. For id 123 it
	 * gives [{"goodsID":123,"goodsNum":1,"goodsType":0,"cartID":-1}], a quantity of one per
	 * upload.
	 */
	private String getLocalCarJson() {
		String result = null;
		StringBuilder resultBuilder = new StringBuilder();
		resultBuilder.append("[{");
		resultBuilder.append("\"goodsID\"");
		resultBuilder.append(":");
		resultBuilder.append(goods_id);
		resultBuilder.append(",");
		resultBuilder.append("\"goodsNum\"");
		resultBuilder.append(":");
		resultBuilder.append("1");
		resultBuilder.append(",");
		resultBuilder.append("\"goodsType\"");
		resultBuilder.append(":0");
		resultBuilder.append(",");
		resultBuilder.append("\"cartID\"");
		resultBuilder.append(":");
		resultBuilder.append("-1}");
		resultBuilder.append("]");
		try {
			result = resultBuilder.toString();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Formats a numeric string to two decimals, so "12.5" becomes "12.50" and "3" becomes "3.00".
	 * Double.parseDouble throws on an empty string, so callers replace "" with "0" first. The
	 * decimal separator follows the default locale.
	 */
	public String getprice(String price) {
		Double price1 = Double.parseDouble(price);
		DecimalFormat dt = (DecimalFormat) DecimalFormat.getInstance();
		dt.applyPattern("0.00");
		return dt.format(price1);
	}

	// 返回上一页
	@Override
	public void titleimagebtnclick(View view) {
		// Result code 255 tells the calling activity that the user came back from the product
		// page.
		setResult(255);
		finish();
		ishandler = false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on a back press, then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(255);
			finish();
			ishandler = false; 
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Takes an end time in epoch milliseconds and returns how many milliseconds remain. Now is
	 * formatted to whole seconds and parsed back, which drops its milliseconds. For example, an
	 * end time 1000 seconds ahead gives 1,000,000. It returns 0 if parsing fails.
	 */
	private long getdiff(Long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String date = sDateFormat.format(new Date()); // new Date()为获取当前系统时间
		long diff = 0;
		Date d2;
		try {
			d2 = df.parse(date);
			diff = time - d2.getTime();// 这样得到的差值是毫秒级别
		} catch (Exception e) {
		}
		return diff;
	}

	/**
	 * Created with the default constructor inside AddCarThread, so AddCarThread must be built on
	 * the main thread for this handler to run there; every call site does so.
	 */
	class AddCarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int status = msg.arg1;
			// On success the loading indicator stays up for the add path, because the cart count
			// fetch that follows dismisses it in GetCarNumHandler.
			if (status != 1) loadingCancel();
			switch (status) {
			case 0: 
				//错误信息
				Toast.makeText(Product_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
				.show();
				break;
			case 1:
				if(!iscarsrnum.equals("pre"))
				{
					clicktime++;
				}
				// A plain add stays on the page and refreshes the badge count; buy and preorder go
				// straight to the cart screen.
				if(iscarsrnum.equals("add"))
				{
					Product_Activity.carrefresh = true;
					new Thread(new GetCarNumThread()).start();
				}
				else
				{
					loadingCancel();
					jumpfromtogoodsid(Product_Activity.this, MainActivity.class, "car");
				}
				break;
			case 2:
				// Statuses 2 and 3 hand a fresh AddCarThread to the inherited errorToken helper.
				errorToken(2, Product_Activity.this, new AddCarThread());
				break;
			case 3:
				errorToken(3, Product_Activity.this, new AddCarThread());
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Product_Activity.this, "解析出错", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	class AddCarThread implements Runnable {
		AddCarHandler addCarHandler = new AddCarHandler();

		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);// 设置调用的asmx方式
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", Config.userid);
			args.put("arg1", getLocalCarJson());
			// The result is compared with the fixed network-failure text, which yields 444. A
			// result of "3" means the token is rejected, so the stored user id and token are
			// cleared before status 3 is reported.
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "uploadLocalCart", args);
			if (result.equals("网络连接有问题")) {
				Message message = addCarHandler.obtainMessage();
				message.arg1 = 444;
				message.sendToTarget();
			} else if (result.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				Message message = addCarHandler.obtainMessage();
				message.arg1 = 3;
				message.sendToTarget();

			} else {
				try {
					JSONObject josnObject = new JSONObject(result);
					String status = josnObject.getString("status");
					String errorString = josnObject.getString("message");
					Message message = addCarHandler.obtainMessage();
					message.obj = errorString;
					// The server status becomes arg1 directly, and its message travels in obj for
					// the status-0 toast.
					message.arg1 = Integer.parseInt(status);
					message.sendToTarget();

				} catch (JSONException e) {
					e.printStackTrace();
					Message message = addCarHandler.obtainMessage();
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}
	}
	
	class GetCarNumHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			// This handler also ends the loading started by an add, since it always cancels
			// loading first.
			int status = msg.arg1;
			switch (status) {
			case 0: 
				//错误信息
				Toast.makeText(Product_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
				.show();
				break;
			case 1:
				if(iscarsrnum.equals("add"))
				{
					Toast.makeText(Product_Activity.this, "加入购物车成功。", 500)
							.show();
				}
				
				bv.setTextColor(Color.WHITE);
				bv.setBadgeBackgroundColor(Color.parseColor("#ea0500"));
				bv.setTextSize(12); 
				bv.setBadgePosition(2);
				// On the first load iscarsrnum is empty, so the badge appears without motion;
				// after an action it bounces up from 100 pixels below over one second.
				if(!TextUtils.isEmpty(iscarsrnum))
				{
					TranslateAnimation anim = new TranslateAnimation(0, 0, 100,  0);  
			        anim.setInterpolator(new BounceInterpolator());  
			        anim.setDuration(1000);  
			        bv.toggle(anim,  null);  
				}
				bv.setText(new StringBuilder().append(msg.arg2).toString());
				bv.show();
				 Intent intent = new Intent();
				 // Other screens are told the new total through a broadcast carrying the count as
				 // a string.
				 intent.putExtra("count", new StringBuilder().append(msg.arg2).toString());
				 intent.setAction("com.garronex.baby.refrecar");
				 sendBroadcast(intent);
				break;
			case 2:
				errorToken(2, Product_Activity.this, new GetCarNumThread());
				break;
			case 3:
				errorToken(3, Product_Activity.this, new GetCarNumThread());
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Product_Activity.this, "解析出错", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	class GetCarNumThread implements Runnable {
		GetCarNumHandler getCarNumHandler = new GetCarNumHandler();
		/**
		 * The Message is obtained once at construction, so each GetCarNumThread instance is meant
		 * for a single run; every call site creates a new one.
		 */
		Message message = getCarNumHandler.obtainMessage();
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);// 设置调用的asmx方式
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", Config.userid);
			args.put("arg1", true);
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "listCarts", args);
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

					JSONObject josnObject = new JSONObject(result);
					String status = josnObject.getString("status");
					String errorString = josnObject.getString("message");
					// Error statuses 0, 2 and 3 are forwarded with the server message; any other
					// status is treated as success and the cart is summed.
					if(Integer.parseInt(status)==0||Integer.parseInt(status)==2||Integer.parseInt(status)==3)
					{
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					}
					else
					{
					// Adds up the num field of every cart item, so items with num 2 and 3 give a
					// badge of 5.
					int totalnum = 0; 
					JSONArray jo = josnObject.getJSONArray("data");
					for (int i = 0; i < jo.length(); i++) 
					{
						JSONObject object = jo.getJSONObject(i).getJSONObject("item");
						String count = object.getString("num");
						totalnum +=Integer.parseInt(count);
					}
						
					message.arg1 = Integer.parseInt(status);
					message.arg2 = totalnum;
					message.obj = errorString;
					message.sendToTarget();
					}

				} catch (Exception e) {
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}
	}

	
	class TimeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 555:
				// 每秒减去一秒后重新计算剩余的天、时、分、秒
				diff -= 1000;
				// The milliseconds are split into whole units. For example, 90,061,000 minus 1000
				// is 90,060,000, which gives 1 day, 1 hour, 1 minute and 0 seconds.
				days = diff / (1000 * 60 * 60 * 24);
                hours = (diff - days*(1000 * 60 * 60 * 24)) / (1000* 60 * 60);
                minutes = (diff - days*(1000 * 60 * 60 * 24) - hours*(1000 * 60 * 60))/(1000* 60);
                seconds = (diff - days*(1000 * 60 * 60 * 24) - hours*(1000 * 60 * 60) - minutes*60*1000)/1000;
				endTextView.setText("剩"+days+"天"+hours+"小时"+minutes+"分"+seconds+"秒");
				// The next tick is queued only while time remains and the page is still active;
				// otherwise the ended text replaces the countdown.
				if (diff > 0l&&ishandler) {
					Message message = timeHandler.obtainMessage(555);
					timeHandler.sendMessageDelayed(message, 1000);
				} else {
					endTextView.setText("团购结束");
				}
				break;
			}
		}
	}

	class TimeThread implements Runnable {
		public void run() {
			// Posts the first tick one second later. The handler belongs to the main looper, so
			// the ticks run on the main thread even though this runs on a new thread.
			Message message = timeHandler.obtainMessage(555);
			timeHandler.sendMessageDelayed(message, 1000);
		}
	}

	class myHandler_banner extends Handler { 

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh fetch runnable is kept ready for the token retry cases.
			final myThread thread_banner = new myThread();
			loadingCancel();
			int status = msg.arg1;
			switch (status) {
			case 0: 
				//错误信息
				Toast.makeText(Product_Activity.this, errorString, Toast.LENGTH_SHORT)
				.show();
				break;
			case 1:
				// A preorder item with store "0" gets the preorder button and notice instead of
				// the buy bar.
				if(ispreorder&&store.equals("0"))
				{
					quehuoTextView.setVisibility(View.GONE); 
					bottonLinearLayout.setVisibility(View.GONE); 
					preorderButton.setVisibility(View.VISIBLE);
					limiTextView.setText("此商品为全款预定商品\n商品全检入库后会有专人立即预约您的送货时间");
					signTextView.setText("预");
					signTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.productpreorder_stroke));
					limiLinearLayout.setVisibility(View.VISIBLE);
				}
				else if (isgroup) {
					quehuoTextView.setVisibility(View.GONE); 
					bottonLinearLayout.setVisibility(View.GONE);
					try {
						preorderButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.buttonyello_style));
					} catch (Exception e) {
						preorderButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.buttonyello_style));
					}
					preorderButton.setText("马上团");
					preorderButton.setVisibility(View.VISIBLE);
					priceedTextView.setText(oldprice);
					// 显示时间
					new Thread(new TimeThread()).start();
					if(!TextUtils.isEmpty(groupname))
					{
						groupnameTextView.setText(groupname);
					}
					titleLinearLayout.setBackgroundColor(Color
							.parseColor("#55000000"));
					priceedTextView.setVisibility(View.VISIBLE);
					endTextView.setVisibility(View.VISIBLE);
				} else {
					bottonLinearLayout.setVisibility(View.VISIBLE);
				}
				// 图片适配器
				GalleryAdapter galleryAdapter = new GalleryAdapter(Product_Activity.this,imgURL, myGallery, width,
						height);
				myGallery.setAdapter(galleryAdapter);
				myGallery
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							// 当被选中的时候调用 参数arg2表示被选中的图片的位置

							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								gposition = arg2;
								// The modulo maps the gallery position onto a mark index, and the
								// size check prevents division by zero; with 3 images, position 4
								// checks mark 1.
								if(imgURL.size()!=0)
								{maskRadioGroup.check(arg2 % imgURL.size());}
							}

							// 当没有任何物品被选中时调用
							public void onNothingSelected(AdapterView<?> arg0) {

							}

						});

				// 动态加入必要的布局
				for (int i = 0; i < imgURL.size(); i++) {
					RadioButton rb = new RadioButton(Product_Activity.this);
					rb.setPadding(5, 0, 5, 0);
					// Each mark's id equals its image index, which lets check(index) select the
					// matching mark.
					rb.setId(i);
					rb.setButtonDrawable(R.drawable.gallery_mark_selector);
					rb.setClickable(false);
					maskRadioGroup.addView(rb);
				}

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String nameString = (String) map.get("name");
				String price = (String) map.get("price");
				headTextView.setText(nameString);
				nameTextView.setText(nameString);
				priceTextView.setText("￥" + price);
				// Store may arrive quoted or bare. Any non-zero value shows the add and buy
				// buttons, while zero shows the out-of-stock text unless the item is a preorder.
				if (!store.equals("\"0\"") && !store.equals("0")) {
					addcarbButton.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.VISIBLE);
				}
				else if(store.equals("\"0\"") || (store.equals("0")&&!ispreorder))
				{
					quehuoTextView.setVisibility(View.VISIBLE); 
					bottonLinearLayout.setVisibility(View.GONE); 
					preorderButton.setVisibility(View.GONE);
				}
				if(islimit) {
					limiTextView.setText(limitMessage);
					limiLinearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				errorToken(2, Product_Activity.this, thread_banner);
				break;
			case 3:
				errorToken(3, Product_Activity.this, thread_banner);
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Product_Activity.this, "解析出错。", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	class myThread implements Runnable {
		public void run() {
			// The list is cleared before the fetch, so a repeated run does not duplicate images.
			imgURL.clear();
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);// 设置调用的asmx方式
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", goods_id);
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getProductInfoByCode", args);
			if (result.equals("网络连接有问题")) {
				Message message = handler_banner.obtainMessage();
				message.arg1 = 444;
				message.sendToTarget();

			} else if (result.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				Message message = handler_banner.obtainMessage();
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					errorString = jsonObject.getString("message");
					// 异常
					if (status.equals("2")||status.equals("3")||status.equals("0")) {
						Message message = handler_banner.obtainMessage();
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
					} else {
						
						JSONObject jo = jsonObject.getJSONObject("data");
						String goods_id = jo.getString("goods_id");
						sn = jo.getString("sn");
						map.put("goods_id", goods_id);
						
						String preorderString = jo.getString("ispreorder");
						// The preorder flag is set only when the field is exactly "1".
						if(preorderString.equals("1"))
						{
							ispreorder = true; 
						}
						else
						{
							ispreorder = false;
						}
						String islimitString = jo.getString("islimit");
						// Limit details are read only for limited items; limitcount then caps
						// stock in the click handlers.
						if(islimitString.equals("1"))
						{
							islimit = true; 
							JSONObject limitJsonObject = jo.getJSONObject("limit"); 
							limitMessage = limitJsonObject.getString("limitMessage");
							limitcount = limitJsonObject.getLong("limitNum");
						}
						name = jo.getString("name");
						// All asterisks are removed from the product name before it is shown or
						// shared.
						name = name.replaceAll("\\*", "");
						map.put("name", name);
						thumbnail = jo.getString("small");
						// Image paths beginning with "fs:" are turned into URLs through the
						// inherited geturl.
						if (thumbnail.length() > 3
								&& thumbnail.substring(0, 3).equals("fs:")) {
							thumbnail = geturl(thumbnail);
						}
						map.put("thumbnail", thumbnail);
						String big = jo.getString("big");
						if (big.length() > 3
								&& big.substring(0, 3).equals("fs:")) {
							big = geturl(big);
						}
						map.put("big", big);
						String intro = jo.getString("intro");
						map.put("intro", intro);
						price = jo.getString("price");
						// An empty price becomes "0" so getprice does not throw.
						if(price.equals(""))
						{
							price = "0";
						}
						price = getprice(price);
						// For a group buy the displayed price is replaced by the group price, and
						// the list price moves to oldprice. end_time is in seconds, so it is
						// multiplied by 1000 before getdiff.
						String isgroupsString = jo.getString("isgroupbuy");
						if(isgroupsString.equals("1"))
						{
							isgroup = true;
							JSONObject groupJsonObject = jo.getJSONObject("groupBuy");
							groupname = groupJsonObject.getString("title");
							oldprice = groupJsonObject.getString("oldprice");
							if(oldprice.equals(""))
							{
								oldprice = "0";
							}
							oldprice = getprice(oldprice);
							price = groupJsonObject.getString("price");
							if(price.equals(""))
							{
								price = "0";
							}
							price = getprice(price);
							String endtimeString = groupJsonObject.getString("end_time");
							diff = getdiff(Long.parseLong(endtimeString)*1000);// 这样得到的差值是毫秒级别
						}
						map.put("price", price);
						store = jo.getString("store");
						// Quotes are removed before parsing, so a store of "\"5\"" gives a stock
						// of 5.
						stock = Integer.parseInt(store.replace("\"", ""));
						String specs = jo.getString("specs");
						String param = jo.getString("params");
						map.put("specs", specs);
						// Hands the parsed details to the inherited setProductmessage.
						setProductmessage(goods_id, name, thumbnail, big,
								intro, price, specs, param);
						imageList.clear();
						JSONArray jsonArray = jo.getJSONArray("goodsGalleries");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsObject = jsonArray.getJSONObject(i);
							Map<String, String> imageMap = new HashMap<String, String>();

							String imageString = jsObject.getString("big");
							imageMap.put("image", imageString);
							imgURL.add(imageString);
							imageList.add(imageMap);
						}
						// The map carries the name and price that myHandler_banner displays; the
						// other fields are read directly by the handler.
						Message message = handler_banner.obtainMessage();
						message.obj = map;
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Message message = handler_banner.obtainMessage();
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}
	}

}
