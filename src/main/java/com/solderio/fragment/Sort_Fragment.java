/*
 * Shows a two-level goods category browser and a keyword search panel inside one fragment.
 * Top-level categories come from a worker thread or from ACache under "sortclass", go through
 * sortHandler and fill the left ListView. The first category's children are then fetched by
 * myThread and drawn by text() on the right as titled rows of three buttons. Workers report back
 * through Handlers with a status code in arg1; the handlers act only while isRunning is true and
 * drop child results whose request id no longer equals tag. Tapping a child button or a history
 * entry, or submitting a search, stores the choice in shared preferences and opens the goods list
 * screen.
 */
package com.solderio.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.solderio.activity.Goodslist_Activity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MipcaActivityCapture;
import com.solderio.map.DemoApplication;
import com.solderio.tool.ACache;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.NetWorkUtil;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Sort_Fragment extends BaseFragment {
	private ListView listView;
	private View currentView;
	private SortAdapter sortAdapter;
	private Activity currentActivity;
	private EditText sortEditText;
	private ImageView scanImageView;
	/**
	 * Static so setsort() can swap the panels without an instance; these fields point at the views
	 * found by the most recent onActivityCreated and initlayout2 run.
	 */
	private static RelativeLayout title1RelativeLayout;
	private static RelativeLayout title2RelativeLayout;
	private TextView serchTextView;
	private Button clearbutton;
	ListView listViewhistory;
	private View sortView;
	private ACache aCache;
	LinearLayout linearLayout;
	private static LinearLayout layout1Layout;
	private static LinearLayout layout2Layout;
	private String serchString;
	private String errorString;
	/**
	 * Id of the top-level category whose children are requested or shown. It is parsed from the
	 * clicked row's hidden id text, or set to the first category after a network fetch, and stays
	 * 1 until one of those happens.
	 */
	long tag = 1l;
	/**
	 * Only a child fetch whose request id equals this value writes "sortchild", which
	 * cachechildshowing replays on the next start.
	 */
	long tag0 = 1l;// first category id, used to decide when to cache the children
	/**
	 * Last displayed data: parent names, compacted child names per parent, and the uncompacted
	 * child id grid whose [parent][child] slots become button tags in text().
	 */
	String[] parent = new String[100];
	String[][] child = new String[100][100];
	String[][] childString = null;
	String[][] tyid = new String[50][50];
	int sortHeight = 0;
	/**
	 * Cleared in onPause and set again in onActivityCreated and onResume. While it is false the
	 * handlers still cancel the loading indicator but ignore the result.
	 */
	boolean isRunning = true;
	/**
	 * Assigned here and again in onActivityCreated; sortThread reads it when it runs to obtain its
	 * message.
	 */
	private sortHandler handler = new sortHandler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept so onActivityCreated and initlayout2 can look up views inside it.
		currentView = inflater.inflate(R.layout.sort_activity, container, false);
		return currentView;
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isRunning = true;
		layout1Layout = (LinearLayout) currentView.findViewById(R.id.sort1layoout);
		title1RelativeLayout = (RelativeLayout) currentView.findViewById(R.id.sorttiltle_rel);
		// Switches from category mode to search mode. It resets the stored parent type id and
		// string to "0", hides the category panel, shows the search panel and opens the soft
		// keyboard on the edit box.
		title1RelativeLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				setsharepreferencebill("ParenttypeId", "0");
				setsharepreferencebill("ParenttypeString", "0");
				title1RelativeLayout.setVisibility(View.GONE);
				layout1Layout.setVisibility(View.GONE);
				title2RelativeLayout.setVisibility(View.VISIBLE);
				layout2Layout.setVisibility(View.VISIBLE);
				sortEditText.setFocusableInTouchMode(true);
				sortEditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager)
						sortEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(sortEditText, 0);
			}
		});
		ImageView imageView1 = (ImageView) currentView.findViewById(R.id.sortjumphome_imageview1);
		imageView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				jumpfromto(currentActivity, MainActivity.class);
			}
		});
		linearLayout = (LinearLayout) currentView.findViewById(R.id.sortright_rel);
		listView = (ListView) currentView.findViewById(R.id.sort_list);
		// Each row map must carry the "name", "cat_id" and "image" keys, because getView reads
		// them directly and calls toString on each value.
		sortAdapter = new SortAdapter(R.layout.sortlist,
				new String[] { "name", "cat_id", "image" },
				new int[] { R.id.sortlist_text, R.id.sortlisttest_text, R.id.sortlist_image });
		listView.setAdapter(sortAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Marks the clicked row selected and reloads the right panel for it. The id comes
				// from the hidden sortlisttest_text view, so that text must parse as a long or
				// parseLong throws.
				if (NetWorkUtil.netWorkConnection(currentActivity) == true) {
					ViewHolder holder = (ViewHolder) arg1.getTag();
					// defaultListview reaches only rows currently on screen, while tagMap drives
					// rows bound later, so both are reset before position arg2 is marked.
					defaultListview();
					tagMap.clear();
					tagMap.put(arg2, 1);
					holder.image.setBackgroundResource(R.drawable.redcircle);
					holder.linearLayout.setBackgroundColor(getResources().getColor(R.color.productlinegray));
					tag = Long.parseLong(holder.sorttextTextView.getText().toString());
					// load the children of the selected parent category
					new Thread(thread_banner).start();
					loadingShow();
				} else {
					nonetShow();
				}
			}
		});
		// the first parent category is selected by default
		tagMap.put(0, 1);
		// Created before any worker starts, because sortHandler starts thread_banner and myThread
		// posts through handler_banner. A Handler built here on the UI thread delivers its
		// messages back on that thread.
		thread_banner = new myThread();
		handler_banner = new myHandler_banner();
		handler = new sortHandler();
		sortThread sorThread = new sortThread();
		aCache = ACache.get(currentActivity);
		// The cached top-level response decides the path. With nothing cached, only the network
		// fetch runs. With a cache, sortThreadcache shows it at once, and when online sortThread
		// also fetches fresh data.
		String result = aCache.getAsString("sortclass");
		if(TextUtils.isEmpty(result) == true){
			// nothing cached yet
			new Thread(sorThread).start();
			loadingShow();
		}else{
			// show the cache, then refresh when online
			if (NetWorkUtil.netWorkConnection(currentActivity) == true) {
				new Thread(new sortThreadcache()).start();
				new Thread(sorThread).start();
				loadingShow();
			}else{
				new Thread(new sortThreadcache()).start();
				nonetShow();
			}
		}
		scanImageView = (ImageView) currentView.findViewById(R.id.sortscan_imageview);
		scanImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				jumpfromto(currentActivity, MipcaActivityCapture.class);
			}

		});
		initlayout2();
		
		// Tells the listener, when one is registered, to enable the radiom_button1 control.
		if (lifeListener != null) {
			lifeListener.event("enable_btn", R.id.radiom_button1);
		}
	}
	
	/**
	 * Wires the search panel: the search action, cancel, clearing the text, clearing history and
	 * going home. It ends with serchrefresh so saved history is shown immediately.
	 */
	private void initlayout2() {
		layout2Layout = (LinearLayout) currentView.findViewById(R.id.sort2layoout);
		title2RelativeLayout = (RelativeLayout) currentView.findViewById(R.id.sorttiltle_rel2);
		sortEditText = (EditText) currentView.findViewById(R.id.sortedit);
		try {
			sortEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		} catch (Exception e) {
		}
		sortEditText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard's search action or on a hardware Enter key-down. The event
				// can be null for IME actions, hence the null check. Returning true consumes the
				// action, including the empty-input case where only a toast appears.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					serchString = sortEditText.getText().toString();
					if (TextUtils.isEmpty(serchString) == true) {
						Toast.makeText(currentActivity, " \u8bf7\u8f93\u5165\u8981\u67e5\u8be2\u7684\u5173\u952e\u5b57",
								Toast.LENGTH_LONG).show();
					} else {
						// A non-empty query is saved as the product keyword, added to the history
						// set only if it is not already there, stored as ParenttypeString, and
						// then opens the goods list when online.
						setsharepreferencekeywordsproduct("Productbykeywords",serchString, 6);
						new HashSet<String>();
						Set<String> set1 = getSerchHis();
						boolean isfalse = set1.contains(serchString);
						if (isfalse == false) {
							set1.add(serchString);
							saveSerchHis(set1);
						}
						setsharepreferencebill("ParenttypeString", serchString);
						if (NetWorkUtil.netWorkConnection(currentActivity) == true) {
							jumpfromto(currentActivity, Goodslist_Activity.class);
						} else {
							nonetShow();
						}
					}
					return true;
				}
				return false;
			}
		});
		Button cancelbtn = (Button) currentView.findViewById(R.id.serchcancelbtn);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Cancel returns to category mode with the same visibility swap as setsort().
				title2RelativeLayout.setVisibility(View.GONE);
				title1RelativeLayout.setVisibility(View.VISIBLE);
				layout2Layout.setVisibility(View.GONE);
				layout1Layout.setVisibility(View.VISIBLE);
			}
		});
		ImageView imageView = (ImageView) currentView.findViewById(R.id.sortserchdel_image);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sortEditText.setText("");
			}
		});
		serchTextView = (TextView) currentView.findViewById(R.id.serch_text);
		listViewhistory = (ListView) currentView.findViewById(R.id.serchhos_list);
		sortView = currentView.findViewById(R.id.serch_view);
		clearbutton = (Button) currentView.findViewById(R.id.clean_button);
		clearbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empties the Config.SERCHHIS preferences and hides the list, divider and button,
				// matching the empty branch of serchrefresh.
				clearSharepreference(Config.SERCHHIS);
				clearbutton.setVisibility(View.GONE);
				listViewhistory.setVisibility(View.GONE);
				sortView.setVisibility(View.GONE);
				serchTextView.setText("\u5f53\u524d\u65e0\u67e5\u627e\u8bb0\u5f55");
			}
		});
		ImageView imageView2 = (ImageView) currentView.findViewById(R.id.sortjumphome_imageview2);
		imageView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				jumpfromto(currentActivity, MainActivity.class);
			}
		});
		serchrefresh();
	}
	
	/**
	 * Static entry point for switching back to category mode from outside the fragment. It uses
	 * the static views, so it must only be called after onActivityCreated has assigned them;
	 * before that it throws NullPointerException.
	 */
	public static void setsort(){
		title2RelativeLayout.setVisibility(View.GONE);
		title1RelativeLayout.setVisibility(View.VISIBLE);
		layout2Layout.setVisibility(View.GONE);
		layout1Layout.setVisibility(View.VISIBLE);
	}
	
	// shows the search history
	private void serchrefresh() {
		// History counts as present only when the "nameset" entry exists in Config.SERCHHIS.
		// Entries are listed in the Set's iteration order, not in the order they were searched.
		if (isSharepreference(Config.SERCHHIS, "nameset") == true) {
			clearbutton.setVisibility(View.VISIBLE);
			listViewhistory.setVisibility(View.VISIBLE);
			sortView.setVisibility(View.VISIBLE);
			serchTextView.setText(R.string.string_sercehos);
			new HashSet<String>();
			Set<String> set1 = getSerchHis();
			List<String> list1 = new ArrayList<String>();
			list1.addAll(set1);
			List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
			Map<String, Object> map;
			for (int i2 = 0; i2 < (long) list1.size(); i2++) {
				map = new HashMap<String, Object>();
				map.put("serchhos_text", list1.get(i2));
				lists.add(map);
			}
			SimpleAdapter adapter = new SimpleAdapter(currentActivity,
					lists, R.layout.serchhos_list,
					new String[] { "serchhos_text" },
					new int[] { R.id.serchhos_text });
			listViewhistory.setAdapter(adapter);
			// size the list to fit all of its items
			int totalHeight = 0;
			// Each row is inflated and measured unconstrained, and the heights are summed.
			for (int i2 = 0; i2 < adapter.getCount(); i2++) {
				View listItem = adapter.getView(i2, null, listViewhistory);
				listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
								MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listViewhistory.getLayoutParams();
			// Height is rows plus the dividers between them plus 50 px of slack. For example,
			// three 40 px rows with 1 px dividers give 120 + 2 + 50 = 172. The cast requires the
			// list's layout params to be margin-aware.
			params.height = totalHeight + (listViewhistory.getDividerHeight() * (adapter.getCount() - 1)) + 50;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listViewhistory.setLayoutParams(params);
			listViewhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// A history tap reads the keyword back from the row's text view and follows
					// the same store-and-open path as a submitted search.
					TextView tView = (TextView) arg1.findViewById(R.id.serchhos_text);
					String keywordString = tView.getText().toString();
					setsharepreferencekeywordsproduct("Productbykeywords",keywordString, 6);
					setsharepreferencebill("ParenttypeString", keywordString);
					if (NetWorkUtil.netWorkConnection(currentActivity) == true) {
						jumpfromto(currentActivity,Goodslist_Activity.class);
					} else {
						nonetShow();
					}
				}
			});
		} else {
			clearbutton.setVisibility(View.GONE);
			listViewhistory.setVisibility(View.GONE);
			sortView.setVisibility(View.GONE);
			serchTextView.setText("\u5f53\u524d\u65e0\u67e5\u627e\u8bb0\u5f55");
		}
	}
	
	/**
	 * Sort adapter
	 */
	class SortAdapter extends BaseAdapter {
		/**
		 * setData copies the map references into this list, so later changes to the caller's list,
		 * though not to its maps, don't reach the adapter.
		 */
		private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		private String[] flag;
		private int[] ItemIDs;
		private int layoutID;
		private LayoutInflater mInflater;

		public SortAdapter(int layoutid, String[] key, int[] value) {
			layoutID = layoutid;
			flag = key;
			ItemIDs = value;
			mInflater = LayoutInflater.from(currentActivity);
		}

		/**
		 * Called through listView.post, so it runs on the UI thread. When the activity is
		 * finishing, the data is replaced but no redraw is requested.
		 */
		public void setData(List<Map<String, Object>> data) {
			list.clear();
			for (Map<String, Object> map : data) {
				list.add(map);
			}
			if(currentActivity.isFinishing()){
				
			}else{
				notifyDataSetChanged();
			}
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * getItem and getItemId return 0 for every position; the click handler reads the row's
		 * ViewHolder instead.
		 */
		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// While the activity is finishing nothing is bound, and convertView is returned as
			// received, which can be null.
			if(currentActivity.isFinishing()){
				
			}else{
				ViewHolder viewHolder = null;
				if (convertView == null) {
					convertView = mInflater.inflate(layoutID, null);
					viewHolder = new ViewHolder();
					viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.sortlist_lin);
					viewHolder.sortTextView = (TextView) convertView.findViewById(R.id.sortlist_text);
					viewHolder.sorttextTextView = (TextView) convertView.findViewById(R.id.sortlisttest_text);// id
					viewHolder.image = (ImageView) convertView.findViewById(R.id.sortlist_image);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.sortTextView.setText(list.get(position).get("name").toString());
				viewHolder.sorttextTextView.setText(list.get(position).get("cat_id").toString());
				String urlString = list.get(position).get("image").toString();
				DemoApplication.goodsBitmap.display(viewHolder.image, urlString, Config.bitmapConfig1);
				// A position missing from tagMap makes get() return null. Unboxing then throws
				// inside the try and tag stays 0, so the row draws unselected; only the value 1
				// draws it selected.
				int tag = 0;
				try {
					tag = tagMap.get(position);
				} catch (Exception e) {
				}
				if (tag == 0) {
					viewHolder.linearLayout.setBackgroundColor(getResources().getColor(R.color.sortlbg));
					viewHolder.image.setBackgroundResource(R.drawable.graycircle);
				} else if (tag == 1) {
					viewHolder.linearLayout.setBackgroundColor(getResources().getColor(R.color.productlinegray));
					viewHolder.image.setBackgroundResource(R.drawable.redcircle);
				}
			}
			return convertView;
		}
	}

	/**
	 * Stored as each row's view tag so recycled rows and the item click listener can reach the
	 * row's views.
	 */
	class ViewHolder {
		public TextView sortTextView;
		public TextView sorttextTextView;
		public ImageView image;
		public LinearLayout linearLayout;
	}

	myHandler_banner handler_banner;
	myThread thread_banner;// loads the children of the selected category

	/**
	 * Fetches the category tree for the current tag and flattens it into parent names, per-parent
	 * child names and per-parent child ids. It captures tag once as requestTag and sends that
	 * value back with the data, so the handler can drop an answer that arrives after the user has
	 * picked another category.
	 */
	class myThread implements Runnable {
		public void run() {
			String[] parent = null;
			String[][] child = null;
			String[][] childString = null;
			String[][] tyid = null;
			// Captured before the network call because tag can change on the UI thread while the
			// call is in flight.
			final long requestTag = tag;
			String status = null;
			Message message = handler_banner.obtainMessage();
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", requestTag);
			String result = webServiceUtil.GetString(Config.endPoint,Config.nameSpace, "serchGoodsCategoryInfo",args);
			tyid = new String[100][100];
			parent = new String[100];
			child = new String[100][100];
			// The fixed string compared here marks a failed connection and maps to 444. A bare "3"
			// clears the stored user id and token and maps to status 3.
			if (result.equals("\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898")) {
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
					JSONObject json = new JSONObject(result);
					status = json.getString("status");
					errorString = json.getString("message");
					// Statuses 2, 3 and 0 are forwarded without data. Any other status is parsed
					// and later sent unchanged, and the handler renders only status 1.
					if (status.equals("2") || status.equals("3")|| status.equals("0")) {
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
						return;
					} else {
						// Only the first top-level category's tree is cached, under "sortchild",
						// for cachechildshowing.
						if (requestTag == tag0) {
							aCache.put("sortchild", result);
						}
						int p = 0;
						int q = 0;
						JSONArray jsonArray = json.getJSONArray("data");
						// the first entry of data is skipped
						for (int i = 1; i < (long) jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							String name = item.getString("name");
							try {
								// A parent index past the array's 100 slots throws here, the
								// exception is swallowed and that name is dropped.
								parent[p] = name;
							} catch (Exception e) {
							}
							p += 1;
							q = 0;
							String hasChildren = item.getString("hasChildren");
							if (hasChildren.equals("true")) {
								JSONArray jsonArray2 = item.getJSONArray("children");
								for (int j = 0; j < (long) jsonArray2.length(); j++) {
									JSONObject item2 = jsonArray2.getJSONObject(j);
									String name2 = item2.getString("name");
									String cat_idString = item2.getString("cat_id");
									// The decrement and increment around each child cancel out, so
									// children go to the row of the parent just stored. For
									// example, parent A lands at parent[0] and p becomes 1; its
									// children a1 and a2 then go to child[0][0] and child[0][1],
									// with their ids in tyid[0][0] and tyid[0][1].
									p -= 1;
									if (TextUtils.isEmpty(name2) == false) {
										child[p][q] = name2;
									}
									if (TextUtils.isEmpty(cat_idString) == false) {
										tyid[p][q] = cat_idString;
									}
									q += 1;
									p += 1;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 500;
					message.sendToTarget();
					return;
				}
				// Compaction drops null and empty names, and childString row i keeps the non-empty
				// names from child[i]; tyid is passed uncompacted. For example, data [skipped,
				// A{a1,a2}, B{}] yields parent [A,B] and childString [[a1,a2],[]].
				List<String> list = new ArrayList<String>();
				for (String str : parent) {
					if (str != null && str.length() != 0) {
						list.add(str);
					}
				}
				parent = list.toArray(new String[0]);
				for (int i = 0; i < parent.length; i++) {
					System.out.print(parent[i] + "," + "parent" + ",");
				}
				childString = new String[parent.length][];
				for (int i = 0; i < parent.length; i++) {
					String[] arr2 = child[i];
					List<String> list2 = new ArrayList<String>();
					for (String str2 : arr2) {
						if (str2 != null && str2.length() != 0) {
							list2.add(str2);
						}
					}
					arr2 = list2.toArray(new String[0]);
					childString[i] = new String[arr2.length];
					for (int j = 0; j < arr2.length; j++) {
						childString[i][j] = arr2[j];
						System.out.print(arr2[j] + "," + "child" + ",");
					}
					System.out.println();
				}
				// Order matters: myHandler_banner reads parent, children, ids and the request id
				// from positions 0 to 3.
				message.obj = new Object[] { parent, childString, tyid, requestTag };
				message.arg1 = Integer.parseInt(status);
				message.sendToTarget();
			}
		}
	}

	class myHandler_banner extends Handler {
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh myThread is passed to errorToken for statuses 2 and 3.
			myThread thread = new myThread();
			// Cancelled before the isRunning check, so the indicator is dismissed even while the
			// fragment is paused.
			loadingCancel();
			if(isRunning){
				int status = msg.arg1;
				switch (status) {
				case 444:
					nonetShow();
					break;
				case 1:
					if (currentActivity != null) {
						Object[] data = (Object[]) msg.obj;
						// Applies the result only if it was requested for the current tag. For
						// example, if the user taps category 5 and then 7, the late reply for 5
						// carries 5, which differs from tag 7, and is ignored.
						if (((Long) data[3]).longValue() == tag) {
							parent = (String[]) data[0];
							childString = (String[][]) data[1];
							tyid = (String[][]) data[2];
							// Clears the previous right panel, including any cached content drawn
							// by cachechildshowing, before rebuilding it.
							linearLayout.removeAllViews();
							text(parent, childString);
						}
					}
					break;
				case 2:
					errorToken(2,currentActivity, thread);
					break;
				case 3:
					errorToken(3, currentActivity, thread);
					break;
				case 0:
					// errorString holds the "message" field of whichever response any worker
					// parsed last.
					Toast.makeText(currentActivity, errorString,Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(currentActivity, "\u89e3\u6790\u51fa\u9519", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Builds a title per parent category followed by rows of three child buttons.
	 * 
	 * @param par
	 *            parent category names
	 * @param chi
	 *            child category names per parent
	 */
	private void text(String[] par, String[][] chi) {
		if (currentActivity != null) {
			if (par != null) {
				if (chi != null) {
					ClickListener clickListener = new ClickListener();
					// The loop is bounded by chi.length, which equals par.length as built by
					// myThread and cachechildshowing.
					int count1 =  chi.length;
					for (int k = 0; k < (long) count1; k++) {
						TextView titleTextView = new TextView(currentActivity);
						titleTextView.setTextSize(15);
						titleTextView.setPadding(10, 10, 0, 6);
						LinearLayout.LayoutParams lptitle = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lptitle.setMargins(0, 20, 0, 20);
						titleTextView.setLayoutParams(lptitle);
						// title color cycles with the 1-based position
						k += 1;
						// Colours cycle on the 1-based position: k=0 becomes 1 and uses sorttext1,
						// k=1 uses sorttext2, k=2 uses sorttext3 and k=3 uses sorttext1 again.
						// Every branch restores k, so par[k] still uses the 0-based index.
						if (k % 3 == 2) {
							titleTextView.setTextColor(getResources().getColor(R.color.sorttext2));
							k -= 1;
						} else if (k % 3 == 0) {
							titleTextView.setTextColor(getResources().getColor(R.color.sorttext3));
							k -= 1;
						} else if (k % 3 == 1) {
							titleTextView.setTextColor(getResources().getColor(R.color.sorttext1));
							k -= 1;
						}
						titleTextView.setText(par[k]);
						linearLayout.addView(titleTextView);
						View lineView = new View(currentActivity);
						LayoutParams lp = new LayoutParams(
								LayoutParams.MATCH_PARENT, 1);
						lp.setMargins(8, 10, 0, 10);
						lineView.setLayoutParams(lp);
						lineView.setBackgroundColor(getResources().getColor(R.color.sortlinegray));
						linearLayout.addView(lineView);
						// The compacted children of parent k; their positions j index tyid[k][j]
						// for the button tags.
						String[] textarr = chi[k];
						LayoutInflater layoutInflater = LayoutInflater.from(currentActivity);
						View view = null;
						Button textView1 = null;
						Button textView2 = null;
						Button textView3 = null;		
						for (int j = 0; j < textarr.length; j++) {
							// 1-based position, decremented again below
							j += 1;
							// On the 1-based positions 1, 4, 7 and so on, a new sortrlrel row is
							// inflated, with all three buttons sharing one listener.
							if (j == 1 || j % 3 == 1) {
								view = layoutInflater.inflate(R.layout.sortrlrel, null);
								textView1 = (Button) view.findViewById(R.id.sortr_text1);
								textView2 = (Button) view.findViewById(R.id.sortr_text2);
								textView3 = (Button) view.findViewById(R.id.sortr_text3);
								textView1.setOnClickListener(clickListener);
								textView2.setOnClickListener(clickListener);
								textView3.setOnClickListener(clickListener);
							}
							// After each branch j is 0-based again. Child j goes into column j %
							// 3, with its id stored as that button's tag.
							if (j % 3 == 2) {
								j -= 1;
								textView2.setText(chi[k][j]);
								textView2.setTag(tyid[k][j]);
							} else if (j % 3 == 0) {
								j -= 1;
								textView3.setText(chi[k][j]);
								textView3.setTag(tyid[k][j]);
							} else if (j % 3 == 1) {
								j -= 1;
								textView1.setText(chi[k][j]);
								textView1.setTag(tyid[k][j]);
							}
							// add the row once it is full or the children run out
							if ((j + 1) % 3 == 0 || j == textarr.length - 1) {
								LinearLayout chilLinearLayout = new LinearLayout(currentActivity);
								chilLinearLayout.setOrientation(LinearLayout.VERTICAL);
								LinearLayout.LayoutParams chilLinea = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								chilLinea.setMargins(8, 5, 0, 0);
								chilLinearLayout.setLayoutParams(chilLinea);
								try {
									chilLinearLayout.addView(view);
									linearLayout.addView(chilLinearLayout);
								} catch (Exception e) {
								}
							}
						}
						// A closing divider follows each parent's block, even when the parent has
						// no children.
						View lineView2 = new View(currentActivity);
						LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
								1);
						lp2.setMargins(8, 10, 0, 10);
						lineView2.setLayoutParams(lp2);
						lineView2.setBackgroundColor(getResources().getColor(R.color.sortlinegray));
						linearLayout.addView(lineView2);
					}
				}
			}
		}
	}

	/**
	 * A button's tag holds a child category id, which is stored as both ParenttypeId and
	 * ParenttypeString along with an empty keyword. A button without a tag throws inside the try,
	 * leaving those preferences unchanged, but navigation still proceeds when online.
	 */
	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			String keywordString = "";
			try {
				setsharepreferencebill("ParenttypeId", v.getTag().toString());
				setsharepreferencebill("ParenttypeString", v.getTag().toString());
				setsharepreferencekeywordsproduct("Productbykeywords",keywordString, 6);
			} catch (Exception e) {
			}
			if (NetWorkUtil.netWorkConnection(currentActivity) == true) {
				jumpfromto(currentActivity, Goodslist_Activity.class);
			} else {
				nonetShow();
			}
		}
	}

	/**
	 * Maps a left-list position to 1 when that row is selected. It is seeded with position 0 and
	 * cleared on every row click.
	 */
	private Map<Integer, Integer> tagMap = new HashMap<Integer, Integer>();

	ExpandableListAdapter adapter;
	String[] deptIds;
	String dept = "";

	/**
	 * Builds the name "childTextView" followed by i, for example "childTextView3" for 3.
	 */
	public String getnamename(int i) {
		String string = "childTextView" + i;
		return string;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set before onActivityCreated runs, which needs it for the adapter, the cache and the
		// network checks.
		currentActivity = activity;
	}

	public void onPause() {
		super.onPause();
		// Later handler messages are still delivered but their data is ignored until onResume.
		isRunning = false;
		loadingCancel();
	}

	@Override
	public void onResume() {
		// Re-reads the search history from preferences on every resume before results are accepted
		// again.
		serchrefresh();
		isRunning = true;
		
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Shows the cached child categories.
	 */
	private void cachechildshowing() {
		// Replays the cached child tree with the same parsing as myThread, including skipping the
		// first data entry. It appends to linearLayout without clearing it, and a later successful
		// myHandler_banner result clears and redraws the panel.
		parent = null;
		child = null;
		childString = null;
		tyid = null;
		String result = aCache.getAsString("sortchild");
		tyid = new String[100][100];
		parent = new String[100];
		child = new String[100][100];
		// With no "sortchild" cache nothing is drawn. A JSONException stops parsing, but whatever
		// was parsed before the error is still compacted and shown.
		if (TextUtils.isEmpty(result) == false) {
			try {
				JSONObject json = new JSONObject(result);
				int p = 0;
				int q = 0;
				JSONArray jsonArray = json.getJSONArray("data");
				for (int i = 1; i < (long) jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					String title = item.getString("name");
					
					try {
						parent[p] = title;
					} catch (Exception e) {
						// Logs and drops a parent that does not fit in the 100-slot array.
						Log.v("tag", "sortparent\u6570\u7ec4\u8d8a\u754c\uff1a+" + e);
					}
					p += 1;
					q = 0;
					String hasChildren = item.getString("hasChildren");
					if (hasChildren.equals("true")) {
						JSONArray jsonArray2 = item.getJSONArray("children");
						for (int j = 0; j < (long) jsonArray2.length(); j++) {
							JSONObject item2 = jsonArray2.getJSONObject(j);
							String itemname = item2.getString("name");
							String cat_idString = item2.getString("cat_id");
							p -= 1;
							if (TextUtils.isEmpty(itemname) == false) {
								child[p][q] = itemname;
							}
							if (TextUtils.isEmpty(cat_idString) == false) {
								tyid[p][q] = cat_idString;
							}
							q += 1;
							p += 1;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List<String> list = new ArrayList<String>();
			for (String str : parent) {
				if (str != null && str.length() != 0) {
					list.add(str);
				}
			}
			parent = list.toArray(new String[0]);
			for (int i = 0; i < parent.length; i++) {
				System.out.print(parent[i] + "," + "parent" + ",");
			}
			childString = new String[parent.length][];
			for (int i = 0; i < parent.length; i++) {
				String[] arr2 = child[i];
				List<String> list2 = new ArrayList<String>();
				for (String str2 : arr2) {
					if (str2 != null && str2.length() != 0) {
						list2.add(str2);
					}
				}
				arr2 = list2.toArray(new String[0]);
				childString[i] = new String[arr2.length];
				for (int j = 0; j < arr2.length; j++) {
					childString[i][j] = arr2[j];
					System.out.print(arr2[j] + "," + "child" + ",");
				}
				System.out.println();
			}
			text(parent, childString);
		}
	}

	/**
	 * Handles the cached top-level list. Only status 1 is acted on; every other status, including
	 * 500, falls to default and is ignored apart from cancelling the loading indicator.
	 */
	class sortHandlercache extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			if(isRunning){
				int status = msg.arg1;
				switch (status) {
				case 1:
					@SuppressWarnings("unchecked")
					final List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					if (list != null && list.size() != 0) {
						if (list.size() > 0) {
							listView.post(new Runnable() {
								public void run() {
									sortAdapter.setData(list);
								}
							});
							// The children come from the "sortchild" cache, not from the first
							// row's id, and tag is left unchanged.
							cachechildshowing();
							listView.setFocusable(false);
						}
					} else {
						Toast.makeText(currentActivity, "\u5206\u7c7b\u67e5\u627e\u662f\u7a7a\uff01",Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	class sortThreadcache implements Runnable {
		/**
		 * The handler and message are created when the runnable is constructed, on the UI thread
		 * in onActivityCreated, so results arrive there. The single message is sent at most once
		 * per run, and nothing is sent when the cache is empty.
		 */
		sortHandlercache handlercache = new sortHandlercache();
		Message message = handlercache.obtainMessage();

		public void run() {
			String sortresult = aCache.getAsString("sortclass");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (TextUtils.isEmpty(sortresult) == false) {
				try {
					JSONObject json = new JSONObject(sortresult);
					String status = json.getString("status");
					errorString = json.getString("message");
					if (status.equals("2") || status.equals("3")|| status.equals("0")) {
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
					} else {
						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < (long) jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject item = jsonArray.getJSONObject(i);
							map.put("cat_id", item.getLong("cat_id"));
							map.put("name", item.getString("name"));
							map.put("image", item.getString("image"));
							list.add(map);
						}
						message.arg1 = Integer.parseInt(status);
						message.obj = list;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}
	}

	class sortHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh sortThread is passed to errorToken for statuses 2 and 3.
			sortThread thread = new sortThread();
			loadingCancel();
			if(isRunning){
				int status = msg.arg1;
				switch (status) {
				case 444:
					nonetShow();
					break;
				case 1:
					@SuppressWarnings("unchecked")
					final List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					if (list != null && list.size() != 0) {
						if (list.size() > 0) {
							listView.post(new Runnable() {
								public void run() {
									sortAdapter.setData(list);
								}
							});
							// The first category becomes both tag and tag0, so the child fetch
							// started next writes "sortchild", and the row seeded at position 0 in
							// tagMap matches it.
							tag = (Long) list.get(0).get("cat_id");
							tag0 = tag;
							new Thread(thread_banner).start();
							listView.setFocusable(false);
							LayoutInflater mInflater = LayoutInflater
									.from(currentActivity);
						}
					} else {
						Toast.makeText(currentActivity, "\u5206\u7c7b\u67e5\u627e\u662f\u7a7a\uff01",Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					errorToken(2, currentActivity, thread);
					break;
				case 3:
					errorToken(3, currentActivity, thread);
					break;
				case 0:
					Toast.makeText(currentActivity, errorString,Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(currentActivity, "\u89e3\u6790\u51fa\u9519", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	}

	class sortThread implements Runnable {
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Message message = handler.obtainMessage();
			Map<String, Object> args = new HashMap<String, Object>();
			// Request id 0 asks for the top-level list.
			args.put("arg0", (long) 0);
			String sortresult = webServiceUtil.GetString(Config.endPoint,Config.nameSpace, "serchGoodsCategoryInfo",args);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (sortresult.equals("\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else if (sortresult.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject json = new JSONObject(sortresult);
					String status = json.getString("status");
					errorString = json.getString("message");
					if (status.equals("2") || status.equals("3")|| status.equals("0")) {
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
					} else {
						// The raw response is cached once the status passes, before the data array
						// is read, so a later parse failure still leaves it written.
						aCache.put("sortclass", sortresult);
						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < (long) jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject item = jsonArray.getJSONObject(i);
							// getLong throws if cat_id is missing or not numeric, and the whole
							// fetch then reports status 500.
							map.put("cat_id", item.getLong("cat_id"));
							map.put("name", item.getString("name"));
							map.put("image", item.getString("image"));
							list.add(map);
						}
						message.arg1 = Integer.parseInt(status);
						message.obj = list;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}
	}

	/**
	 * Resets only the row views currently attached to the ListView, and assumes each of them is
	 * rooted in a LinearLayout.
	 */
	private void defaultListview() {
		for (int i = 0; i < listView.getChildCount(); i++) {
			LinearLayout viewLayout = (LinearLayout) listView.getChildAt(i);
			LinearLayout linearLayout = (LinearLayout) viewLayout.findViewById(R.id.sortlist_lin);
			ImageView image = (ImageView) viewLayout.findViewById(R.id.sortlist_image);
			image.setBackgroundResource(R.drawable.graycircle);
			linearLayout.setBackgroundColor(getResources().getColor(R.color.sortlbg));
		}
	}
}
