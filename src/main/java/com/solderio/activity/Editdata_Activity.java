/*
 * Shows and edits the signed-in member's profile. On create, and whenever a child screen launched
 * with request code 1 returns, GetAccountThread calls the getMemberInfoByID web service off the
 * main thread, stores the parsed values in this activity's String fields and posts a status in
 * Message.arg1 to GetAccountHandler, which fills the views. A new avatar goes through
 * PutImageThread, which uploads a compressed copy, then through SaveMesThread, which sends the
 * returned URL to modifyMemberInfo; a picked birthday goes straight to SaveMesThread. tagjson must
 * be set before SaveMesThread starts because it picks the JSON body, and each successful save
 * starts a fresh GetAccountThread reload.
 */
package com.solderio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.BaseFunction;
import com.solderio.tool.Bimp;
import com.solderio.tool.Config;
import com.solderio.tool.FileUtils;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.CustomDialog;
import com.solderio.view.RoundImageView;
import com.garronex.mamiyouxuan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户资料类
 */
public class Editdata_Activity extends BaseActivity {
	@ViewInject(click = "iconClick" , id = R.id.editdataicon_image)
	private RoundImageView iconRoundImageView;  //头像
	@ViewInject(id = R.id.ediddataname_text) 
	private TextView accountnameTextView;       //用户名
	@ViewInject(id = R.id.ediddatapoint_text)
	private TextView accountpointTextView;      //积分 
	@ViewInject(id = R.id.editdatarank_text)
	private TextView rankTextView;              //用户等级
	@ViewInject(id = R.id.editdataxingm_text)
	private TextView nameTextView;          //姓名
	@ViewInject(id = R.id.editdataphone_text)
	private TextView phoneTextView;         //手机号码
	@ViewInject(id = R.id.editdataemail_text)
	private TextView emailTextView;         //邮箱
	@ViewInject(id = R.id.editdataadd_text)
	private TextView addTextView;           //默认地址
	@ViewInject(id = R.id.editdatabirth_text)
	private TextView babybirTextView;       //宝宝生日
	@ViewInject(id = R.id.editdatababbyname_text)
	private TextView babynameTextView;      //宝宝昵称
	@ViewInject(id = R.id.editdatababysex_text)
	private TextView babysexTextView;       //宝宝性别
	/**
	 * These fields are written by GetAccountThread on a worker thread and read by
	 * GetAccountHandler on the main thread once the status message arrives.
	 */
	private String face;             //头像
	private String uname;            //用户名
	private String mobile;           //手机号码
	private String name;             //姓名
	private String email;            //邮箱
	private String point;            //积分
	private String rank;             //用户等级
	private String address;          //默认地址
	private String babyname;         //宝宝昵称
	private String babysex;          //宝宝性别
	private String babybir;          //宝宝生日
	/**
	 * Filled from the server's message text by GetAccountThread and shown by GetAccountHandler
	 * when the status is 0.
	 */
	private String errorString;      //提示语
	private LinearLayout ll_popup;   //弹出动画的布局
	private View parentView;         //父视图
	private PopupWindow pop = null;  //popup窗口
	/**
	 * Assigned in the upload's onSuccess callback before the status message is sent, so
	 * getfaceJson can read it once PutImageHandler starts the save.
	 */
	private String putUrl;           //上传头像后加载头像的完全url
	/**
	 * Set from the album result or the saved camera bitmap; PutImageThread only uploads when it is
	 * non-null.
	 */
	private String putPath;          //待上传头像的本地路径
	/**
	 * Only "data" and "face" select a body in SaveMesThread; any other value leaves json null and
	 * no request is sent.
	 */
	private String tagjson;          //json标记，是获取哪个json  其中data为后台保存的各项资料，face保存头像的资料
	/**
	 * Milliseconds of local midnight of the picked day, as SimpleDateFormat parses a date-only
	 * string in the default time zone.
	 */
	private long datami;             //记录年月日的毫秒
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.editdata_activity);
		parentView = getWindow().getDecorView();
		addActivitys();
		TextView titlenameText=(TextView) findViewById(R.id.titlimagebuttonename);
		titlenameText.setText("基本资料");
		// The worker is started before the loading indicator; GetAccountHandler cancels it
		// whatever status comes back.
		new Thread(new GetAccountThread()).start();
		loadingShow();
	}
	
	//title上标题的点击事件
	@Override
	public void titleimagebtnclick(View v){
		jumpfromtogoodsid(this, MainActivity.class,"account");
		this.finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	//其他控件的点击事件
	public void relclick(View view){
		// Every child screen is started with request code 1, so onActivityResult reloads the
		// account whenever one returns, whatever its result code.
		switch (view.getId()) {
		case R.id.editdata_rel3:    //姓名
			Intent intent=new Intent();
			// Editdatabase_Activity gets the current text under EDITBASE and the field key
			// ("name", "email" or "babyname") under MODIFYMED.
			intent.putExtra("EDITBASE", nameTextView.getText().toString());
			intent.putExtra("MODIFYMED", "name");
			intent.setClass(this, Editdatabase_Activity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.editdata_rel4:    //邮箱
			Intent intentemail=new Intent();
			intentemail.putExtra("EDITBASE", emailTextView.getText().toString());
			intentemail.putExtra("MODIFYMED", "email");
			intentemail.setClass(this, Editdatabase_Activity.class);
			startActivityForResult(intentemail, 1);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.editdata_rel5:    //默认地址
			Intent addIntent=new Intent();
			addIntent.setClass(this,Address_Activity.class);
			startActivityForResult(addIntent,1);
			overridePendingTransition(R.anim.left_in,R.anim.left_out);
			break;
		case R.id.editdata_rel6:    //宝宝生日
			showcalendar();
			break;
		case R.id.editdata_rel7:    //宝宝昵称
			Intent intentbabyname=new Intent();
			intentbabyname.putExtra("EDITBASE", babynameTextView.getText().toString());
			intentbabyname.putExtra("MODIFYMED", "babyname");
			intentbabyname.setClass(this, Editdatabase_Activity.class);
			startActivityForResult(intentbabyname, 1);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.editdata_rel8:    //宝宝性别
			Intent intentsex=new Intent();
			intentsex.setClass(this, SelectBasedata_Activity.class);
			if(babysexTextView.getText()!=null){
				intentsex.putExtra("sex", babysexTextView.getText().toString());
			}
			startActivityForResult(intentsex, 1);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.editdata_rel9:    //密码修改
			// Started without a request code, so returning from the password screen does not
			// trigger a reload.
			jumpfromto(this, ModifyPass_Activity.class);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 *  实例化日历，选择器
	 */
	private void showcalendar(){
		DatePicker mDatePicker=new DatePicker(this);
		CustomDialog.Builder builder=new CustomDialog.Builder(this);
		builder.setContentView(mDatePicker);
		builder.setTitle("选择宝宝出生年月日");
		builder.setPositiveButton("确定",
		   new DialogInterface.OnClickListener() {
		    
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		     // DatePicker months are 0-based, hence the +1, and month and day are zero-padded to
		     // match yyyy-MM-dd; month index 2 and day 5 give "-03-05".
		     babybirTextView.setText(new StringBuilder().append(mDatePicker.getYear())
		       .append((mDatePicker.getMonth()+1)<10?"-0"+(mDatePicker.getMonth()+1):"-"+(mDatePicker.getMonth()+1))
		       .append((mDatePicker.getDayOfMonth())<10?"-0"+mDatePicker.getDayOfMonth():"-"+mDatePicker.getDayOfMonth()));
		     SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		     try {
		      // The text is parsed back rather than built from the picker fields; if parsing
		      // fails, datami keeps its previous value.
		      datami=sdf.parse(babybirTextView.getText().toString()).getTime();
		     } catch (ParseException e) {
		      e.printStackTrace();
		     }
		     dialog.dismiss();
				// Must be set before the thread starts, because SaveMesThread reads it to choose
				// getLocalJson.
				tagjson="data";
				new Thread(new SaveMesThread()).start();
				loadingShow();
		    }
		   });
		builder.create().show();
	}
	
	//拼接保存宝宝生日的json
	private String getLocalJson(){
		// The body has the same eight keys as getfaceJson, all empty strings except babybirth,
		// which carries datami as a quoted decimal string.
		String result=null;
		StringBuilder resultBuilder=new StringBuilder();
		resultBuilder.append("{");
		resultBuilder.append("\"face\":\"\",\"address\":\"\",\"name\":\"\",\"babysex\":\"\",\"cartID\":\"\",");
		resultBuilder.append("\"babybirth\"");
		resultBuilder.append(":");
		resultBuilder.append("\""+datami+"\",");
		resultBuilder.append("\"email\":\"\",\"babyname\":\"\"}");
		try {
			result=resultBuilder.toString();
		} catch (Exception e) {
		}
		return result;
	}
	
	//拼接face的json
	private String getfaceJson(){
		// Mirrors getLocalJson but fills only face; putUrl is inserted as-is, with no escaping.
		String result=null;
		StringBuilder resultBuilder=new StringBuilder();
		resultBuilder.append("{");
		resultBuilder.append("\"babybirth\":\"\",\"address\":\"\",\"name\":\"\",\"babysex\":\"\",\"cartID\":\"\",");
		resultBuilder.append("\"face\"");
		resultBuilder.append(":");
		resultBuilder.append("\""+putUrl+"\",");
		resultBuilder.append("\"email\":\"\",\"babyname\":\"\"}");
		try {
			result=resultBuilder.toString();
		} catch (Exception e) {
		}
		return result;
	}
	
	//获得返回结果数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on request code 1 even when the child screen was cancelled, so the views always
		// match the server.
		if(requestCode==1){
			new Thread(new GetAccountThread()).start();
			loadingShow();
		}
		// Checked independently of the request code. It relies on AlbumActivity having filled
		// Bimp.tempSelectBitmap, whose first entry becomes the preview, and AlbumActivity.path,
		// which becomes the file to upload.
		if(resultCode==100){
			Bitmap bm=Bimp.tempSelectBitmap.get(0).getBitmap();
			putPath=AlbumActivity.path;
			iconRoundImageView.setImageBitmap(bm);
			new Thread(new PutImageThread()).start();
			loadingShow();
		}
		//点击拍照后返回
		if(requestCode==200&&data!=null){
			String fileName = String.valueOf(System.currentTimeMillis());
			try {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				putPath=FileUtils.saveBitmap(bitmap, fileName);
				iconRoundImageView.setImageBitmap(bitmap);
				new Thread(new PutImageThread()).start();
				loadingShow();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Editdata_Activity.this, "获取照片失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//头像的点击事件
	public void iconClick(View view) {
		// A new popup is built on every tap. A background drawable is set along with focusable and
		// outside-touchable so taps outside the popup can close it.
		pop = new PopupWindow(this);
		View viewss=getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup=(LinearLayout) viewss.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(viewss);
		RelativeLayout parent = (RelativeLayout) viewss.findViewById(R.id.parent);
		Button bt1 = (Button) viewss.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) viewss.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) viewss.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The shared selection list is cleared first so a stale pick is not used. Request code 11
		// is not tested in onActivityResult; only a result code of 100 reacts.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bimp.tempSelectBitmap.clear();
				Intent intent=new Intent();
				intent.setClass(Editdata_Activity.this,AlbumActivity.class);
				startActivityForResult(intent,11);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The slide-in animation runs on the inner layout, and every dismiss path clears it.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	
	//照相
	public void photo() {  
	    // Request code 200 matches the camera branch of onActivityResult.
	    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	    startActivityForResult(openCameraIntent, 200);  
	}
	
	//点击手机返回键返回上一界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is handled, so the jump and finish happen once per press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			jumpfromtogoodsid(this, MainActivity.class, "account");
			this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//获取账户信息的线程
	class GetAccountThread implements Runnable{
		/**
		 * The Handler and its single Message are created when the Runnable is built, on the
		 * constructing thread; every caller here builds it on the main thread, so the handler runs
		 * there.
		 */
		GetAccountHandler getAccountHandler=new GetAccountHandler();
		Message message=getAccountHandler.obtainMessage();
		@Override
		public void run() {
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String,Object> args=new HashMap<String,Object>();
			// With no user id, no request is made and the loading indicator is cancelled.
			if(Config.userid!=null){
				args.put("arg0", Config.userid);
				String ssString=webServiceUtil.GetString(Config.endPoint,Config.nameSpace, "getMemberInfoByID", args);
				// The web service helper returns this fixed text when the connection fails; it is
				// mapped to status 444.
				if(ssString.equals("网络连接有问题")){
					message.arg1=444;
					message.sendToTarget();
					Log.v("tag", "连接有问题");
				}else if(ssString.equals("3")){
					clearSharepreference("UserId");
					Config.token="";
					Config.userid="";
					clearSharepreference("TOKEN");
					message.arg1=3;
					message.sendToTarget();
				}else {
					try {
						JSONObject jsonObject=new JSONObject(ssString);
						String status=jsonObject.getString("status");
						errorString=jsonObject.getString("message");
						// Statuses 2, 3 and 0 are passed on without reading the data object.
						if(status.equals("2")||status.equals("3")||status.equals("0")){
							message.arg1=Integer.parseInt(status);
							message.sendToTarget();
						}else {
							JSONObject jo=jsonObject.getJSONObject("data").getJSONObject("member");
							JSONObject babyjo=jsonObject.getJSONObject("data").getJSONObject("baby");
							face=jo.getString("face");
							// Only a face longer than three characters that starts with "fs:" is
							// turned into a full URL by geturl; other values are kept as-is.
							if(face.length()>3){
								if(face.substring(0, 3).equals("fs:")){
									face=geturl(face);	
								}
							}
							uname=jo.getString("uname");
							mobile=jo.getString("mobile");
							point="积分："+jo.getString("mp")+"分";
							rank=jo.getString("lvname");
							name=jo.getString("name");
							email=jo.getString("email");
							babybir=babyjo.getString("baby_birthday");
							address=jo.getString("province")+"  "+jo.getString("city");
							// "0" means no birthday is stored, so today's date is shown instead;
							// any other value is read as epoch milliseconds. The pattern ends with
							// a space, which trim removes.
							if(babybir.equals("0")){
								Calendar calendar=Calendar.getInstance();
								Date dat = new Date(calendar.getTimeInMillis());
							   GregorianCalendar gc = new GregorianCalendar();  
							   gc.setTime(dat);  
							   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");  
							   babybir=format.format(gc.getTime()).trim();
							}else {
								long sd=Long.parseLong(babybir);
								Date dat = new Date(sd);
							   GregorianCalendar gc = new GregorianCalendar();  
							   gc.setTime(dat);  
							   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");  
							   babybir=format.format(gc.getTime()).trim();
							}
							babyname=babyjo.getString("baby_name");
							babysex=babyjo.getString("baby_sex");
							// Codes 1 and 2 become the two display labels and anything else
							// becomes empty; GetAccountHandler later picks the icon by these
							// labels.
							if(babysex.equals("1")){
								babysex="小暖男";
							}else if (babysex.equals("2")) {
								babysex="小萌女";
							}else {
								babysex="";
							}
							message.arg1=Integer.parseInt(status);
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1=500;
						message.sendToTarget();
						Log.v("tag", "数据解析出问题");
					}
				}
			} else {
				// Without a user id no request is made, and loadingCancel is posted through the
				// handler so it runs on the main thread.
				getAccountHandler.post(new Runnable() {
					@Override
					public void run() {
						loadingCancel();
					}
				});
			}
			
		}
		
	}
	
	//接收网络返回的信息
	class GetAccountHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cancelled first so the indicator closes for every status, including unknown ones.
			loadingCancel();
			final int status=msg.arg1;
			switch (status) {
			case 3://登录失效
				// A new GetAccountThread is passed, which comes with its own Handler and unsent
				// Message.
				errorToken(status, Editdata_Activity.this, new GetAccountThread());
				break;
			case 2:
				errorToken(status, Editdata_Activity.this, new GetAccountThread());
				break;
			case 1:
				try {
					// An empty face shows the bundled logo; otherwise DemoApplication.faceBitmap
					// loads the URL into the view using Config.bitmapConfig1.
					if(face.equals("")){
						iconRoundImageView.setImageResource(R.drawable.logo_text);
					}else {
						DemoApplication.faceBitmap.display(iconRoundImageView, face, Config.bitmapConfig1);
					}
				accountnameTextView.setText(uname);
				accountpointTextView.setText(point);
				rankTextView.setText(rank);
				phoneTextView.setText(mobile);
				nameTextView.setText(name);
				emailTextView.setText(email);
				babybirTextView.setText(babybir);
				babynameTextView.setText(babyname);
				addTextView.setText(address);
				if(babysex.equals("小暖男")){
					Drawable nanDrawable=getResources().getDrawable(R.drawable.data_nan);
					babysexTextView.setCompoundDrawablesWithIntrinsicBounds(nanDrawable, null, null, null);
				}else if (babysex.equals("小萌女")) {
					Drawable nvDrawable=getResources().getDrawable(R.drawable.data_nv);
					babysexTextView.setCompoundDrawablesWithIntrinsicBounds(nvDrawable, null, null, null);
				}
				babysexTextView.setText(babysex);
				} catch (Exception e) {
				}
				break;
			case 0://获取账户信息失败
				Toast.makeText(Editdata_Activity.this, errorString, Toast.LENGTH_SHORT).show();
				break;
			case 444://网络连接有问题
				nonetShow();
				break;
			case 500://数据解析有问题。
				Toast.makeText(Editdata_Activity.this,"数据解析出错，请重试！",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	//上传图片的线程
	class PutImageThread implements Runnable{
		PutImageHandler putImageHandler=new PutImageHandler();
		Message message=putImageHandler.obtainMessage();
		@Override
		public void run() {
			String url = "http://"+Config.URLSTR+"/vp/vpAction!uploadMemberFace.do";
			// This directory is deleted after the upload, on success and on failure alike.
			final String imageDir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator+"babyicon"+File.separator;
			if(putPath!=null){
				FinalHttp fh = new FinalHttp();
				final AjaxParams params=new AjaxParams();
				// imageZoom returns either the compressed file's path or the "imageZoomFail" text,
				// which is reported as status 5.
				String pp=BaseFunction.imageZoom(putPath);
				if(pp.equals("imageZoomFail")){
					message.arg1=5;
					message.sendToTarget();
				}else {
					try {
						// The filename header is "xx." plus the text after the first dot in the
						// compressed path; "/c/123.jpg" gives "xx.jpg".
						String header = "xx" + "." + pp.split("\\.")[1];
						fh.addHeader("filename", header);
						params.put("faceFile", new File(pp));
					} catch (FileNotFoundException e1) {
						message.arg1=5;
						message.sendToTarget();
						return;
					}
					// The post runs asynchronously, and its result reaches PutImageHandler only
					// through the prepared message.
					fh.post(url, params, new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								JSONObject jsonObject=new JSONObject(t.toString());
								int status=jsonObject.getInt("status");
								String mes=jsonObject.getString("message");
								String path=jsonObject.getString("path");
								// putUrl is set before the message is sent, so a save started on
								// status 1 sees the new URL.
								putUrl=geturl(path);
								message.obj=mes;
								message.arg1=status;
								message.sendToTarget();
							} catch (JSONException e) {
								message.arg1=500;
								message.sendToTarget();
								e.printStackTrace();
							}
							BaseFunction.delete(new File(imageDir));
						}
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							message.arg1=444;
							message.sendToTarget();
							BaseFunction.delete(new File(imageDir));
						}
					});
				}
			}
		}
		
	}
	
	//接收上传返回的数据
	class PutImageHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int status=msg.arg1;
			// Every failure status closes the indicator, but status 1 leaves it open because the
			// save carries on under it and SaveMesHandler closes it.
			switch (status) {
			case 444://网络连接有问题
				loadingCancel();
				nonetShow();
				break;
			case 0://上传失败
				loadingCancel();
				Toast.makeText(Editdata_Activity.this, msg.obj.toString(), 300).show();
				break;
			case 5:
				loadingCancel();
				Toast.makeText(Editdata_Activity.this, "图片太大，压缩失败，请选取另外的图片。", 300).show();
				break;
			case 500://数据解析有问题。
				loadingCancel();
				Toast.makeText(Editdata_Activity.this,"数据解析出错，请重试！",300).show();
				break;
			case 1://上传成功
				// Set before starting the save so SaveMesThread sends getfaceJson.
				tagjson="face";
				new Thread(new SaveMesThread()).start();
				break;
			default:
				break;
			}
		}
	}
	
	//保存信息的线程
	class SaveMesThread implements Runnable{
		SaveMesHandler saveMesHandler=new SaveMesHandler();
		Message message=saveMesHandler.obtainMessage();
		@Override
		public void run() {
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String,Object> args=new HashMap<String,Object>();
			if(Config.userid!=null){
				String json=null;
				if(tagjson.equals("data")){
					json=getLocalJson();
				}else if(tagjson.equals("face")){
					json=getfaceJson();
				}
				// If tagjson matched neither key, json stays null, nothing is sent and no message
				// reaches the handler.
				if(!TextUtils.isEmpty(json)){
					args.put("arg0", Config.userid);
					args.put("arg1", json);
					String ssString=webServiceUtil.GetString(Config.endPoint,Config.nameSpace, "modifyMemberInfo", args);
					if(ssString.equals("网络连接有问题")){
						message.arg1=444;
						message.sendToTarget();
						Log.v("tag", "连接有问题");
					}else if(ssString.equals("3")){
						clearSharepreference("UserId");
						Config.token="";
						Config.userid="";
						clearSharepreference("TOKEN");
						message.arg1=3;
						message.sendToTarget();
					}else {
						try {
							JSONObject jsonObject=new JSONObject(ssString);
							String status=jsonObject.getString("status");
							// This local errorString is not the field; its text travels in
							// message.obj for the handler's status 0.
							String errorString=jsonObject.getString("message");
							message.arg1=Integer.parseInt(status);
							message.obj=errorString;
							message.sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
							message.arg1=500;
							message.sendToTarget();
						}
					}
				}
			} else {
				// As in GetAccountThread, the missing-user case only closes the indicator, on the
				// main thread.
				saveMesHandler.post(new Runnable() {
					@Override
					public void run() {
						loadingCancel();
					}
				});
			}
			
		}
		
	}
	
	//接收保存信息的返回值
	class SaveMesHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			final int status=msg.arg1;
			switch (status) {
			case 3://登录失效
				errorToken(status, Editdata_Activity.this, new SaveMesThread());
				break;
			case 2:
				errorToken(status, Editdata_Activity.this, new SaveMesThread());
				break;
			case 1:
				// A successful save reloads the profile; no new loadingShow is made, and
				// GetAccountHandler calls loadingCancel again when the reload ends.
				new Thread(new GetAccountThread()).start();
				break;
			case 0://fail
				Toast.makeText(Editdata_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 444://网络连接有问题
				nonetShow();
				break;
			case 500://数据解析有问题。
				Toast.makeText(Editdata_Activity.this,"数据解析出错，请重试！",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
