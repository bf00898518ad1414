/*
 * Shows a paged product search in a grid. onCreateView reads keyword, category id and sort from
 * the arguments, binds items to a SimpleAdapter and starts page 1. Each load runs LoadThread on a
 * new thread, which calls the search web service and posts either the parsed page or a text to
 * handler. handler appends the goods on its own thread and updates the page count. Scrolling to
 * the last cell asks for the next page while none is loading and pages remain, and tapping a cell
 * opens Product_Activity with that item's goods_id.
 */
package com.solderio.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.solderio.activity.Product_Activity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of the goods found for a keyword, category and sort order, ten a page; the next page loads
 * when the grid is scrolled to its end, and a tap opens the product.
 */
public class GridContentActivity extends Fragment {
	private static final int PAGE_SIZE = 10;
	private String keyword, sort;
	/**
	 * pageNum is the last page asked for. pageTotal is 0 until the first reply arrives, so
	 * scrolling cannot start a load before page 1 is in.
	 */
	private int typeid, pageNum, pageTotal;
	/**
	 * True from load() until handler gets the reply, so at most one page is fetched at a time.
	 */
	private boolean loading;
	/**
	 * Backs the adapter and is appended to only by handler; each map holds goods_id plus the three
	 * keys the adapter binds.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private ImageLoadersed imageLoader;

	public static GridContentActivity newInstance(Context context, String content, String keyword, int typeid,
			String sort) {
		GridContentActivity fragment = new GridContentActivity();
		// Only keyword, typeid and sort go into the arguments, and onCreateView reads them back.
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		args.putInt("typeid", typeid);
		args.putString("sort", sort);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		keyword = getArguments().getString("keyword");
		typeid = getArguments().getInt("typeid");
		sort = getArguments().getString("sort");
		View view = inflater.inflate(R.layout.gridcontent_layout, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.loaddatagridview);
		imageLoader = new ImageLoadersed(getActivity());
		adapter = new SimpleAdapter(getActivity(), items, R.layout.goodslist2, new String[] { "goodslist_image",
				"goodslist_text1", "goodslist_text2" }, new int[] { R.id.grid_image, R.id.grid_text1, R.id.grid_text2 });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// The image key's value arrives as its string, which is the picture address. The
				// loader fetches it, and returning true stops SimpleAdapter's own binding; text
				// views return false and get the default text binding.
				if (view instanceof ImageView) {
					imageLoader.DisplayImage(text, getActivity(), (ImageView) view);
					return true;
				}
				return false;
			}
		});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), Product_Activity.class);
				// position indexes items directly, as the grid has no header cells.
				intent.putExtra("Goods_id", items.get(position).get("goods_id").toString());
				startActivity(intent);
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads when the last cell is in view, nothing is in flight and pages remain. E.g.
				// after a reply with totalSize 25, pageTotal is 3, so pages 2 and 3 follow and
				// further scrolling loads nothing.
				if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& pageNum < pageTotal) {
					load();
				}
			}
		});
		load();
		return view;
	}

	private void load() {
		loading = true;
		// pageNum moves up before the reply arrives. handler moves it back on failure, so the next
		// scroll to the end asks for the same page again.
		pageNum++;
		new Thread(new LoadThread(pageNum)).start();
	}

	// arg1: 1 with the page's goods in obj and the goods count in arg2; otherwise obj is the text to show
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// loading and pageNum are reset before the detached check, so they stay right even
			// when the reply comes after the fragment has left its activity.
			loading = false;
			if (msg.arg1 != 1) {
				pageNum--;
			}
			if (getActivity() == null) {
				return;
			}
			if (msg.arg1 == 1) {
				// Ceiling division of the goods count by the page size: 25 gives (25 + 9) / 10 =
				// 3, 20 gives 2 and 0 gives 0.
				pageTotal = (msg.arg2 + PAGE_SIZE - 1) / PAGE_SIZE;
				// arg1 of 1 means obj is the list that LoadThread built.
				items.addAll((List<Map<String, Object>>) msg.obj);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	class LoadThread implements Runnable {
		private int page;

		LoadThread(int page) {
			this.page = page;
		}

		@Override
		public void run() {
			// arg0 to arg4 are the service's positional parameters: keyword, page size, page
			// number, sort and category id.
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", keyword);
			args.put("arg1", PAGE_SIZE);
			args.put("arg2", page);
			args.put("arg3", sort);
			args.put("arg4", typeid);
			String result = WebServiceUtil.getWebServiceUtil().GetString(Config.endPoint, Config.nameSpace,
					"serchGoodsByKeyWords", args);
			// arg1 stays 0 unless a page is parsed, so on every other path obj is shown as text.
			Message message = handler.obtainMessage();
			message.obj = result;
			// Unless the call returned that fixed failure text, the reply is parsed as JSON;
			// otherwise that text itself is shown.
			if (!result.equals("网络连接有问题")) {
				try {
					JSONObject json = new JSONObject(result);
					// The service's message becomes the text shown when status is not "1".
					message.obj = json.getString("message");
					if (json.getString("status").equals("1")) {
						JSONObject data = json.getJSONObject("data");
						// A missing goods array gives an empty page rather than an error.
						JSONArray goods = data.optJSONArray("data");
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						for (int i = 0; goods != null && i < goods.length(); i++) {
							JSONObject item = goods.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("goods_id", item.getString("goods_id"));
							map.put("goodslist_text1", item.getString("goods_name"));
							// A goods_uri that starts with fs: has that prefix swapped for the
							// statics path on Config.URLSTR; other addresses pass unchanged.
							map.put("goodslist_image", item.getString("goods_uri").replaceFirst("^fs:",
									"http://" + Config.URLSTR + "/statics"));
							// The price is shown with two decimals, so "12.5" becomes ￥12.50.
							map.put("goodslist_text2", "￥"
									+ new DecimalFormat("0.00").format(Double.parseDouble(item.getString("goods_price"))));
							list.add(map);
						}
						message.arg1 = 1;
						message.arg2 = data.getInt("totalSize");
						message.obj = list;
					}
				} catch (Exception e) {
					// Any JSON or number error drops the whole page and shows a fixed parse-error
					// text instead.
					message.obj = "数据解析出错。";
				}
			}
			message.sendToTarget();
		}
	}
}
