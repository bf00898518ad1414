/*
 * Shows shipment tracking for one order: onCreate reads the shipping id and order id from the
 * intent and starts GetLogisticsDataThread. That thread posts both ids to the tracking URL and
 * fills the shared list, shipsn and shipname from the JSON reply. It then sends one status message
 * to GetLogisticsHandler, which on the UI thread fills the header and list, or shows the
 * no-shipping text, a network notice or a parse-error toast.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.adapter.LogisticsAdapter;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.HttppostUrl;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends BaseActivity {

	private String shipid;
	private String orderid;
	private String shipsn;
	private String shipname;
	/**
	 * Written only by the worker thread before it sends its message, then handed to the adapter on
	 * the UI thread.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	@ViewInject(id = R.id.logistics_list)
	private ListView listView;
	@ViewInject(id = R.id.logistics_image)
	private ImageView shipImageView;
	@ViewInject(id = R.id.logisticsname_text)
	private TextView nameTextView;
	@ViewInject(id = R.id.logisticssn_text)
	private TextView snTextView;
	@ViewInject(id = R.id.logisticsnoship)
	private TextView noshipTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logisticsactivity);
		addActivitys();
		TextView textView = (TextView) findViewById(R.id.titlimagebuttonename);
		textView.setText("物流详情");
		Intent intent = getIntent();
		shipid = intent.getStringExtra("shipid");
		// The order id arrives as a long extra and is sent as text; a missing extra becomes "0".
		orderid = intent.getLongExtra("order", 0) + "";
		new Thread(new GetLogisticsDataThread()).start();
		loadingShow();
	}

	class GetLogisticsDataThread implements Runnable {

		/**
		 * The runnable is built in onCreate on the main thread, so this handler runs handleMessage
		 * on the UI thread; its single message allows one report per instance.
		 */
		GetLogisticsHandler handler = new GetLogisticsHandler();
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			String url = "http://" + Config.URLSTR + "/vp/vpAction!listKuaidiLog.do";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("shippingID", shipid));
			params.add(new BasicNameValuePair("orderID", orderid));
			HttppostUrl httppostUrl = new HttppostUrl();
			String result = httppostUrl.post(url, params);
			// 返回网络错误提示就是说明网络连接不上的了
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					// Only status 1 carries "logs", whose "data" array yields one map per tracking
					// step, holding its context and time.
					if (status == 1) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("logs");
						shipsn = jsonObject2.getString("nu");
						shipname = jsonObject2.getString("com");
						JSONArray jsonArray = jsonObject2.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject childJsonObject = jsonArray.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("context", childJsonObject.getString("context"));
							map.put("time", childJsonObject.getString("time"));
							list.add(map);
						}
						message.arg1 = 1;
						message.sendToTarget();
					} else {
						message.arg1 = 0;
						message.sendToTarget();
					}

				} catch (JSONException e) {
					message.arg1 = 500;
					message.sendToTarget();
					e.printStackTrace();
				}
			}
		}
	}

	class GetLogisticsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int i = msg.arg1;
			switch (i) {
			case 1:
				// Only two carrier codes set a name and logo; any other code keeps the layout's
				// defaults, while the waybill number and list still show.
				if (shipname.equals("shentong")) {
					nameTextView.setText("申通快递");
					shipImageView.setImageResource(R.drawable.ship_st);
				} else if (shipname.equals("zhongtong")) {
					nameTextView.setText("中通快递");
					shipImageView.setImageResource(R.drawable.zhongtong);
				}
				snTextView.setText("运单编号：" + shipsn);
				LogisticsAdapter adapter = new LogisticsAdapter(list, LogisticsActivity.this);
				listView.setAdapter(adapter);
				break;
			// Any server status other than 1 arrives here, hiding the list and showing the
			// no-shipping text.
			case 0:
				// 标示为没有相关的物流信息暂时
				noshipTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(LogisticsActivity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
