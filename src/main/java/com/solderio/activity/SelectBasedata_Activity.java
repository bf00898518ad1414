/*
 * Lets the user pick a baby sex, stored as the code "2" or "1", preselects it from the "sex"
 * extra, and saves it to the server. saveclick starts SaveMesThread off the UI thread. The thread
 * sends the user id and the JSON from getLocalJson to the modifyMemberInfo web method and posts a
 * status code. SaveMesHandler then cancels the loading indicator and acts on that code. The sex
 * field is shared by the click handlers, the JSON builder and the worker.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBasedata_Activity extends BaseActivity{
	@ViewInject(id = R.id.selectbasedata_img1) private ImageView wumanImageView;
	@ViewInject(id = R.id.selectbasedata_img2) private ImageView manImageView;
	@ViewInject(id = R.id.pagebbutton, click = "saveclick") private Button saveImageButton;

	/**
	 * Holds "2" or "1" once a choice is made; it stays null until then, and saveclick refuses to
	 * save while it is empty.
	 */
	private String sex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectbasedata_activity);
		//添加到源
		addActivitys();

		TextView textView = (TextView) findViewById(R.id.titlbbuttonename);
		textView.setText("设置宝宝性别");
		saveImageButton.setText("保存");

		// Only the two exact labels preselect a choice; any other value leaves both marks as the
		// layout has them and sex null.
		String sexString = getIntent().getStringExtra("sex");
		if(!TextUtils.isEmpty(sexString)){
			if(sexString.equals("小萌女")){
				sex = "2";
				wumanImageView.setVisibility(View.VISIBLE);
				manImageView.setVisibility(View.GONE);
			}else if (sexString.equals("小暖男")) {
				sex = "1";
				wumanImageView.setVisibility(View.GONE);
				manImageView.setVisibility(View.VISIBLE);

			}
		}
	}
	
	/**
	 * Click handler for the two option rows; each sets sex and shows only the matching mark, so
	 * the last tap wins.
	 */
	public void selectclick(View view){
		int viewId = view.getId();
		switch (viewId) {
		case R.id.selectbasedata_rel1:
			sex = "2";
			wumanImageView.setVisibility(View.VISIBLE);
			manImageView.setVisibility(View.GONE);
			break;
		case R.id.selectbasedata_rel2:
			sex = "1";
			wumanImageView.setVisibility(View.GONE);
			manImageView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void saveclick(View view){
		if(!TextUtils.isEmpty(sex)){
			// The worker starts before the loading indicator shows; the handler cancels the
			// indicator once a status arrives.
			new Thread(new SaveMesThread()).start();
			loadingShow();
		}else {
			Toast.makeText(SelectBasedata_Activity.this, "请先设置宝宝性别。", 500).show();
		}
		
	}

	/**
	 * 获取本地JSON
	 */
	private String getLocalJson(){
		String message = null;
		StringBuilder builder = new StringBuilder();
		// Every field but babysex is sent empty, and sex is inserted unescaped, which holds
		// because it is only ever "1" or "2"; with sex "1" the result is
		// {"face":"",...,"babysex":"1","email":"","babyname":""}.
		builder.append("{");
		builder.append("\"face\":\"" + "\","  + "\"address\":\"" + "\","+ "\"name\":\"" + "\",");
		builder.append("\"babybirth\":\"" + "\",");
		builder.append("\"cartID\":\"" + "\",");
		builder.append("\"" + "babysex" + "\"" + ":" + "\"" + sex
				+ "\",");
		builder.append("\"email\":\"" + "\",");
		builder.append("\"babyname\":\"" + "\"}");
		try {
			message = builder.toString();
		} catch (Exception e) {
		}
		return message;
	}
	
	class SaveMesThread implements Runnable{
		/**
		 * The handler is built in a field initializer, so it binds to the thread that constructs
		 * the Runnable, the UI thread in saveclick, and its messages run there; one Message is
		 * obtained up front and each branch sends it at most once.
		 */
		SaveMesHandler saveMesHandler = new SaveMesHandler();
		Message message = saveMesHandler.obtainMessage();
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			JSONObject jsonObject = null;
			Map<String, Object> args = new HashMap<String, Object>();
			// With no user id the handler gets the login-invalid code. With an empty body, no message
			// is posted and the loading indicator is not cancelled.
			if(Config.userid != null){
				String strJson = getLocalJson();
				if(!TextUtils.isEmpty(strJson)){
					args.put("arg0",Config.userid);
					args.put("arg1" ,strJson);
					String ssString = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "modifyMemberInfo", args); 

					// This exact string is the web call's connection-failure result and maps to
					// code 444, which shows the no-network view.
					if(ssString.equals("网络连接有问题")){
						message.arg1 = 444;
						message.sendToTarget();
						Log.v("tag", "连接有问题");
					}else {
						// Reply "3" clears the stored user id and token and empties the Config
						// copies before the handler passes code 3 to errorToken.
						if(ssString.equals("3")){
							clearSharepreference("UserId");
							Config.token = "";
							Config.userid = "";
							clearSharepreference("TOKEN");
							message.arg1 = 3;
							message.sendToTarget();
						}else {
							try {
								jsonObject = new JSONObject(ssString);
								String status = jsonObject.getString("status");
								String errorString = jsonObject.getString("message");
								// The reply's status becomes arg1 and selects the handler branch,
								// while the message text travels in obj and is shown only for
								// status 0; for example, {"status":"1","message":"..."} closes the
								// screen with result 5.
								message.arg1 = Integer.parseInt(status);
								message.obj = errorString;
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
								// Replies that are not JSON, or that lack either key, map to 500.
								message.arg1 = 500;
								message.sendToTarget();
								Log.v("tag", "数据解析出问题");
							}
						}
					}
				}
			}else {
				message.arg1 = 2;
				message.sendToTarget();
			}
		}
	}
	class SaveMesHandler extends Handler{
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Cancelled before the switch, so the indicator is dismissed whatever code arrives,
			// including unknown ones.
			loadingCancel();
			int status = msg.arg1;
			switch (status) {
			case 0:
				Toast.makeText(SelectBasedata_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// On success, returns result code 5 to the caller and closes.
				setResult(5);
				finish();
				break;
			case 2:
				// Codes 2 and 3 both go to errorToken with a fresh SaveMesThread, because the
				// current one has already sent its Message.
				errorToken(status, SelectBasedata_Activity.this, new SaveMesThread());
				break;
			case 3:
				errorToken(status, SelectBasedata_Activity.this, new SaveMesThread());
				break;
			case 500:
				Toast.makeText(SelectBasedata_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			case 444:
				nonetShow();
				break;
			default:
				break;
			}
		};
	}

}
