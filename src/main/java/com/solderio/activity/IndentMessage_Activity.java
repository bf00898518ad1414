/*
 * Shows one order's details. A background thread pages through the user's orders to find the id
 * read from storage, then fetches that order's goods and shipping info. It posts a status code to
 * a handler, which fills the views or reports the error. Fields that load writes on the worker
 * thread are read by the handler only after the message arrives. The same load runs again after a
 * successful return request, and a fresh thread is handed to errorToken for codes 2 and 3.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.IntentItemAdapter;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情：订单号存在 Order_id 中
 */
public class IndentMessage_Activity extends BaseActivity {
	private String orderid, sn, status, amount, payname, name, mobile, address, errorString;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.indentmessage_activity);
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("订单详情");
		// The order id must be set before the thread starts, because load compares each order_id
		// against it.
		orderid = getkey("Order_id", "key");
		new Thread(new IndentThread()).start();
		loadingShow();
	}

	// 调用接口，参数依次为 arg0、arg1…
	private String ws(String method, Object... values) {
		// Values are named by position: ws("m", a, b) sends arg0=a and arg1=b.
		Map<String, Object> args = new HashMap<String, Object>();
		for (int i = 0; i < values.length; i++) {
			args.put("arg" + i, values[i]);
		}
		return WebServiceUtil.getWebServiceUtil().GetString(Config.endPoint, Config.nameSpace, method, args);
	}

	// 网络错误 444，登录被顶 3，其余为返回的 status
	private int check(String result) throws Exception {
		// Network failure is recognised only by this exact text. Any other text goes on to the
		// token check and then to JSON parsing, where unparsable text throws and ends up as 500.
		if (result.equals("网络连接有问题")) {
			return 444;
		}
		// Result "3" clears the user id and token both in preferences and in Config before
		// reporting 3.
		if (result.equals("3")) {
			clearSharepreference("UserId");
			Config.token = "";
			Config.userid = "";
			clearSharepreference("TOKEN");
			return 3;
		}
		// Keeps the server message in errorString so that case 0 can show it. A status that is not
		// a number throws.
		JSONObject jo = new JSONObject(result);
		errorString = jo.getString("message");
		return Integer.parseInt(jo.getString("status"));
	}

	// 先在订单列表中找到该订单，再取它的商品和收货信息
	private int load() throws Exception {
		JSONObject order = null;
		// Fetches pages of 10 until the order is found or the pages cover totalCount; total starts
		// at 1 so the first page is always fetched. Example: totalCount 25 allows pages 1 to 3,
		// since (3-1)*10=20 is less than 25 but (4-1)*10=30 is not.
		for (int page = 1, total = 1; order == null && (page - 1) * 10 < total; page++) {
			String result = ws("getOrderInfoByUserID", Config.userid, 10, page, 10);
			int st = check(result);
			// Any status other than 1 ends the load, and that status goes straight to the handler.
			if (st != 1) {
				return st;
			}
			JSONObject data = new JSONObject(result).getJSONObject("data");
			total = data.getInt("totalCount");
			JSONArray orders = data.optJSONArray("result");
			// A missing result array counts as an empty page. If several entries match, the last
			// one is kept.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				if (orders.getJSONObject(i).getString("order_id").equals(orderid)) {
					order = orders.getJSONObject(i);
				}
			}
		}
		// Returning 0 with errorString set makes the handler show this text as a toast.
		if (order == null) {
			errorString = "没有找到该订单";
			return 0;
		}
		sn = order.getString("sn");
		status = order.getString("status");
		amount = getpp(order.getString("order_amount"));
		payname = order.getString("payment_name");
		String result = ws("getOrderItemsByOrderID", orderid);
		int st = check(result);
		if (st != 1) {
			return st;
		}
		JSONObject data = new JSONObject(result).getJSONObject("data");
		JSONObject info = data.getJSONObject("orderinfo");
		name = info.getString("ship_name");
		mobile = info.getString("ship_mobile");
		address = info.getString("shipping_area") + info.getString("ship_addr");
		JSONArray items = data.getJSONArray("orderitems");
		// Cleared first so that a reload after a return request replaces the rows instead of
		// adding to them.
		list.clear();
		for (int i = 0; i < items.length(); i++) {
			JSONObject js = items.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", js.getString("name"));
			map.put("count", "X" + js.getString("num"));
			map.put("price", getpp(js.getString("price")));
			map.put("image", geturl(js.getString("image")));
			// The order's status, number and payment name are copied into each item map next to
			// the item's own fields.
			map.put("orderstatus", status);
			map.put("status", js.getString("state"));
			map.put("ordersn", sn);
			// 退换货按商品的编号提交
			map.put("goods_id", js.getString("sn"));
			map.put("ship_num", js.getString("ship_num"));
			map.put("payname", payname);
			list.add(map);
		}
		return 1;
	}

	class IndentThread implements Runnable {
		/**
		 * The handler is built when IndentThread is constructed, which happens on the main thread,
		 * so it binds to the main looper. Each run also gets its own message, so every rerun
		 * creates a new IndentThread.
		 */
		IndentHandler handler = new IndentHandler();
		Message message = handler.obtainMessage();

		public void run() {
			try {
				// Any exception from the calls or from JSON parsing, including a missing key, is
				// reported as 500.
				message.arg1 = load();
			} catch (Exception e) {
				message.arg1 = 500;
			}
			message.sendToTarget();
		}
	}

	class IndentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			// Codes are 1 success, 0 message toast, 2 and 3 errorToken, 444 no network, 500 parse
			// failure. Any other status only hides the loading indicator.
			switch (msg.arg1) {
			case 1:
				((TextView) findViewById(R.id.indentmesbianhao_text)).setText("订单编号：" + sn);
				((TextView) findViewById(R.id.indentmes_text1)).setText("订单状态：" + getpaystatus(status));
				((TextView) findViewById(R.id.indentmescoupon3_text)).setText("订单金额：￥" + amount);
				((TextView) findViewById(R.id.indentmespaymode_text)).setText("支付方式：" + payname);
				((TextView) findViewById(R.id.indentmes_text_name)).setText("收货人：" + name);
				((TextView) findViewById(R.id.indentmes_text_phone)).setText("电话：" + mobile);
				((TextView) findViewById(R.id.indentmes_text_address)).setText("地址：" + address);
				((ListView) findViewById(R.id.indentmes_list)).setAdapter(new IntentItemAdapter(IndentMessage_Activity.this, list));
				break;
			case 0:
				Toast.makeText(IndentMessage_Activity.this, errorString, Toast.LENGTH_SHORT).show();
				break;
			case 2:
			case 3:
				errorToken(msg.arg1, IndentMessage_Activity.this, new IndentThread());
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(IndentMessage_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	// 查看物流
	public void click(View view) {
		Intent intent = new Intent(this, LogisticsActivity.class);
		// The order id must parse as a long, or the click throws NumberFormatException.
		intent.putExtra("order", Long.parseLong(orderid));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 退换货申请成功后刷新商品状态
		if (requestCode == 1 && resultCode == 5) {
			new Thread(new IndentThread()).start();
			loadingShow();
		}
	}

	@Override
	public void titleimagebtnclick(View v) {
		// 从下单成功页进入时返回购物车
		if (getIntent().getStringExtra("carfresh") != null) {
			jumpfromtogoodsid(this, MainActivity.class, "car");
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title button, so a visit from the order-success
		// page also goes back to the cart. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			titleimagebtnclick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
