/*
 * Shows a product list handed over by the scanner and offers a keyword search with saved history.
 * init fills the result list from the Intent's "list" extra, wires its item clicks to the product
 * page, and sets up the search box and the history list. click swaps between the list layout and
 * the search layout, opens the scanner, or clears the history. A search, typed or picked from
 * history, stores the keyword in preferences and opens Goodslist_Activity when the network is up.
 * onPause rebuilds the history list so entries added by a search are shown when the screen is seen
 * again.
 */
package com.solderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.adapter.ScanProductsListAdapter;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.view.NetWorkUtil;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

public class ScanProductListsActivity extends BaseActivity {
	@ViewInject(click = "click", id = R.id.scanback_btn)
	private Button backButton;
	@ViewInject(click = "click", id = R.id.homepagecancelbtn)
	private Button cancelButton;
	@ViewInject(click = "click", id = R.id.clean_button)
	private Button clearButton;
	@ViewInject(click = "click", id = R.id.homppageserchdel_image)
	private ImageView delImageView;
	/**
	 * layout1 holds the product list and layout2 the search screen; only one is visible at a time.
	 */
	@ViewInject(id = R.id.scanlin_layout1)
	private LinearLayout layout1;
	@ViewInject(id = R.id.scanlin_layout2)
	private ScrollView layout2;
	@ViewInject(id = R.id.scanproductlists_list)
	private ListView productsListView;
	@ViewInject(click = "click", id = R.id.scanlayout_imageview)
	private ImageView scanImageView;
	@ViewInject(id = R.id.homepageedit)
	private EditText serchEditText;
	@ViewInject(id = R.id.serch_text)
	private TextView serchTextView;
	@ViewInject(id = R.id.serch_view)
	private View serchView;
	@ViewInject(id = R.id.serchhos_list)
	private ListView serchhisListView;
	@ViewInject(click = "click", id = R.id.scantitle_rel1)
	private RelativeLayout titleRelativeLayout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		addActivitys();
		setContentView(R.layout.scanproductlistsactivity);
		init();
	}

	/**
	 * The "list" extra must be a parcelable array list whose first element is itself a list of
	 * maps; only that first element is shown.
	 */
	private void init() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		List<Map<String, Object>> list2 = (List) bundle
				.getParcelableArrayList("list").get(0);
		ScanProductsListAdapter adapter = new ScanProductsListAdapter(list2,
				ScanProductListsActivity.this);
		productsListView.setAdapter(adapter);
		/**
		 * 设置点击事件
		 * */
		/** 监听 **/
		productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView nameTextView = (TextView) arg1
						.findViewById(R.id.goodslist_text1);
				// The goods id is read from the tag on the row's name view, and rows without a tag
				// do nothing on click.
				if (nameTextView.getTag() != null) {
					jumpfromtogoodsid(ScanProductListsActivity.this,
							Product_Activity.class, nameTextView.getTag()
									.toString());
				}

			}
		});
		
		// The search box and history are set up after the product list, so both are ready before
		// the user opens the search layout.
		initsercheditview();
		initserchslist();
		
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.scanlayout_imageview:
			/**
			 * 跳转到扫描界面
			 * */
			jumpfromto(ScanProductListsActivity.this,
					MipcaActivityCapture.class);
			break;
		case R.id.scanback_btn:
			finish();
			break;
		case R.id.clean_button:
			// Clearing removes the whole history preference and puts the empty-history text back
			// in place.
			clearSharepreference(Config.SERCHHIS);
			clearButton.setVisibility(View.GONE);
			serchhisListView.setVisibility(View.GONE);
			serchTextView.setText("当前无查找历史记录");
			serchView.setVisibility(View.GONE);
			break;
		case R.id.scantitle_rel1:
			/***
			 * 显示搜索布局
			 * */
			setsharepreferencebill("ParenttypeId", "0");
			setsharepreferencebill("ParenttypeString", "0");
			
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			/**
			 * 设置获取焦点，并弹出输入法
			 * */
			serchEditText.setFocusableInTouchMode(true);
			// Focus is requested before showSoftInput, because the keyboard opens only for a
			// focused view.
			serchEditText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) serchEditText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(serchEditText, 0);
			break;

		case R.id.homppageserchdel_image:
			serchEditText.setText("");
			break;
		case R.id.homepagecancelbtn:
			layout2.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化搜索历史
	 */
	private void initserchslist() {
		// History is shown only when the "nameset" entry exists in the SERCHHIS preferences;
		// otherwise the empty-history state is set.
		if (isSharepreference(Config.SERCHHIS, "nameset")) {
			clearButton.setVisibility(View.VISIBLE);
			serchhisListView.setVisibility(View.VISIBLE);
			serchView.setVisibility(View.VISIBLE);
			serchTextView.setText(R.string.string_sercehos);
			Set<String> sss = new HashSet<String>();
			// The new HashSet is replaced at once, so rows follow the iteration order of the set
			// that getSerchHis returns.
			sss = getSerchHis();
			List<String> list = new ArrayList<String>();
			list.addAll(sss);

			List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("serchhos_text", list.get(i));
				lists.add(map);
			}

			SimpleAdapter adapter = new SimpleAdapter(
					ScanProductListsActivity.this, lists,
					R.layout.serchhos_list, new String[] { "serchhos_text" },
					new int[] { R.id.serchhos_text });
			// Each row is measured unconstrained and the heights are added so the list is as tall
			// as its content. Example: three rows of 40px with a 1px divider give 120 + 2 + 50 =
			// 172.
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = adapter.getView(i, null, serchhisListView); // 计算子项View
																			// 的宽高
				listItem.measure(android.view.View.MeasureSpec
						.makeMeasureSpec(0,
								android.view.View.MeasureSpec.UNSPECIFIED),
						android.view.View.MeasureSpec.makeMeasureSpec(0,
								android.view.View.MeasureSpec.UNSPECIFIED));
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}

			// The cast requires the list's parent to give it margin-capable layout params.
			ViewGroup.LayoutParams params = serchhisListView.getLayoutParams();
			params.height = totalHeight
					+ (serchhisListView.getDividerHeight() * (adapter
							.getCount() - 1)) + 50;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			serchhisListView.setLayoutParams(params);

			serchhisListView.setAdapter(adapter);
			serchhisListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							TextView tView = (TextView) arg1
									.findViewById(R.id.serchhos_text);
							String keywordString = tView.getText().toString();
							/**
							 * 判断是否根据keyword来搜索
							 * */
							setsharepreferencekeywordsproduct(
									"Productbykeywords", keywordString, 6);
							// A tapped history entry is stored just like a typed search but is not
							// added to the history again.
							setsharepreferencebill("ParenttypeString",
									keywordString);
							/**
							 * 判断当前网络是否可用
							 * */
							if (NetWorkUtil
									.netWorkConnection(ScanProductListsActivity.this)) {
								jumpfromto(ScanProductListsActivity.this,
										Goodslist_Activity.class);
							} else {
								nonetShow();
							}
						}
					});
		} else {
			clearButton.setVisibility(View.GONE);
			serchhisListView.setVisibility(View.GONE);
			serchView.setVisibility(View.GONE);
			serchTextView.setText("当前无查找历史记录");
		}
	}

	
	/**
	 * 初始化搜索框
	 * */
	private void initsercheditview() {
		/**
		 * 软键盘显示搜索键
		 * **/
		
		try {
			// Makes the keyboard show a search key so that onEditorAction receives
			// IME_ACTION_SEARCH.
			serchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		} catch (Exception e) {
			
		}
		/**
		 * 设置软键盘搜索监听
		 * */
		serchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Either the keyboard's search action or a hardware Enter key-down starts
						// a search; other actions return false for default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
										&& event.getAction() == KeyEvent.ACTION_DOWN)) {

							String serchString = serchEditText.getText()
									.toString();
							if (TextUtils.isEmpty(serchString)) {
								Toast.makeText(ScanProductListsActivity.this,
										" 请输入要查询的关键字", Toast.LENGTH_LONG).show();
							} else {
								/**
								 * 判断是否根据keyword来搜索
								 * */
								setsharepreferencekeywordsproduct(
										"Productbykeywords", serchString, 6);
								setsharepreferencebill("ParenttypeString",
										serchString);
								Set<String> sss = new HashSet<String>();
								sss = getSerchHis();
								// New keywords are added to the history set and saved; a repeated
								// keyword leaves the history unchanged.
								if (!sss.contains(serchString)) {
									sss.add(serchString);
									saveSerchHis(sss);
								}
								/**
								 * 判断当前网络是否可用
								 * */
								if (NetWorkUtil
										.netWorkConnection(ScanProductListsActivity.this)) {
									jumpfromto(ScanProductListsActivity.this,
											Goodslist_Activity.class);
								} else {
									nonetShow();
								}
							}

							// Returning true consumes the action, including when only the
							// empty-keyword toast was shown.
							return true;

						}
						return false;
					}
				});

	}

	/**
	 * Rebuilding here picks up any keyword saved just before the jump to the goods list.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		initserchslist();
	}

}
