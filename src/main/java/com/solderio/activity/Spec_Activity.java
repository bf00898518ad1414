/*
 * Shows product parameters as a name/value list built from two JSON strings stored under
 * "product", with the "param" rows first and the "specs" rows after them. Each string has its @-@
 * markers turned into double quotes before parsing. The list is then sized tall enough to show
 * every row at once.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品参数展现
 */
public class Spec_Activity extends BaseActivity {
	ListView listView;
	private DemoApplication my;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.specslist);
		my = DemoApplication.getInstance();
		my.addActivity(this);
		TextView textView = (TextView) findViewById(R.id.titlimagebuttonename);
		textView.setText("商品参数");
		listView = (ListView) findViewById(R.id.specelist);

		// 创建一个List集合，List集合的元素是Map
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		String specs = getkey("product", "specs");
		String param = getkey("product", "param");
		// Both strings are parsed as JSON arrays only after this replacement.
		param = param.replace("@-@", "\"");
		specs = specs.replace("@-@", "\"");
		try{
			// Each element of param carries a paramList string that is itself a JSON array of
			// name/value objects, so that string is parsed a second time.
			JSONArray paramArray = new JSONArray(param);
			for(int ii=0; ii < paramArray.length(); ii++ ){
				JSONObject jsonObject02 = paramArray.getJSONObject(ii);
				String lf2 = jsonObject02.getString("paramList");
				JSONArray jsonArray02 = new JSONArray(lf2);
				for(int i =0; i< jsonArray02.length(); i++){
					Map<String, Object> listItem = new HashMap<String, Object>();
					JSONObject jsonsonObject = jsonArray02.getJSONObject(i);

					String name = jsonsonObject.getString("name");
					String value = jsonsonObject.getString("value");

					// Rows whose value is empty or the text "null" are dropped; names that are
					// kept get a trailing colon.
					if(TextUtils.isEmpty(value) || value.equals("null")){

					}else {
						listItem.put("name", name + ":");
						listItem.put("value", value);
						listItems.add(listItem);
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Parsed in its own try, so a broken param string still leaves the specs rows and the
		// reverse; a failure part-way keeps the rows added before it.
		try {
			JSONArray jsonArray = new JSONArray(specs);
			for(int i=0;i<jsonArray.length();i++){
				Map<String, Object> listItem = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String name = jsonObject.getString("name");
				String value = jsonObject.getString("value");

				if(TextUtils.isEmpty(value) || value.equals("null")){

				}else {
					listItem.put("name", name + ":");
					listItem.put("value", value);
					listItems.add(listItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this,listItems, R.layout.spec_activity,new String[] { "name", "value" }, new int[] {R.id.name_text, R.id.value_text });

		listView.setAdapter(simpleAdapter);

		int totalHeight = 0;

		// Each row is inflated and measured without constraints, and the heights of all rows are
		// summed.
		for (int i = 0, len = simpleAdapter.getCount(); i< len; i++) {

			View listItem = simpleAdapter.getView(i, null, listView);

			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// Dividers sit only between rows, so n rows add n-1 of them; three 40px rows with a 1px
		// divider give 120 + 2 = 122, and an empty list gives 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, simpleAdapter.getCount() - 1));

		listView.setLayoutParams(params);
	}



	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void titleimagebtnclick(View view) {
		// The title button returns result code 255 and closes the screen.
		setResult(255);
		finish();
	}
	
	public String[] slip_string1(String string){
		// Splits on the "、" character; the backslash keeps it literal in the regex.
		String[] specsa = string.split("\\、");
		return specsa;
	}
}
