/*
 * Fragment for the "more" screen: it shows the app version, a share row that opens WXEntryActivity
 * when the network is up, a row that dials a fixed number, and a push-time panel whose two wheels
 * set the start and end time labels. The host activity comes from onAttach and is cleared in
 * onDetach, so the listeners depend on the fragment staying attached. A static TextView lets other
 * code toggle the new-version marker through changeNewversion, and onResume applies
 * MainActivity.ishownewversion to it.
 */
package com.solderio.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.activity.MainActivity;
import com.solderio.share.wxapi.WXEntryActivity;
import com.solderio.tool.Config;
import com.solderio.view.NetWorkUtil;
import com.solderio.wheel.ArrayWheelAdapter;
import com.solderio.wheel.OnWheelChangedListener;
import com.solderio.wheel.WheelView;
import com.garronex.mamiyouxuan.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class More_Fragment extends BaseFragment implements OnWheelChangedListener {
	private View currentView;
	private Activity currentActivity;
	private TextView textView;
	private LinearLayout moreLinearLayout,settimeLinearLayout,pushmesRelativeLayout;
	private TextView starttiemTextView,endtimeTextView,sethintTextView;
	private WheelView wheelView1;
	private WheelView wheelView2;
	/**
	 * Static, set in initlayout and cleared in onDestroyView; changeNewversion does nothing while
	 * it is null.
	 */
	public static TextView morenewTextView;
	/**
	 * Holds the share row; onActivityCreated uses a local of the same name for the call row.
	 */
	RelativeLayout moreRelativeLayout;
	/**
	 * Labels for both wheels; index i shows hour i+1, so index 0 is "01:00" and index 23 is
	 * "24:00".
	 */
	private String[] timeDatas = { "01:00", "02:00", "03:00", "04:00", "05:00",
			"06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00",
			"13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00",
			"20:00", "21:00", "22:00", "23:00", "24:00" };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept because initlayout looks its children up in it.
		currentView = inflater.inflate(R.layout.more_activity, container, false);
		return currentView;
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initlayout runs first so the views are found and the wheels wired before the host is
		// notified.
		initlayout();
		if (lifeListener != null) {
			lifeListener.event("enable_btn", R.id.radiom_button4);
		}
		
		// The version label is looked up through the activity; if getVersionName fails the label
		// keeps its layout text.
		textView = (TextView) currentActivity.findViewById(R.id.moreversion);
		 try {
			textView.setText(getVersionName());
		 } catch (Exception e) {
		 }	
		 RelativeLayout moreRelativeLayout = (RelativeLayout) currentActivity.findViewById(R.id.morecall_rel);
		 // Tapping the call row fires ACTION_CALL for a fixed tel: URI through the attached
		 // activity.
		 moreRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent myIntentDial = new Intent("android.intent.action.CALL",
							Uri.parse("tel:4000000000"));
					currentActivity.startActivity(myIntentDial);
				}
			});
	}
	private void initlayout() {
		// One ClickListener serves both the push-time row and the outer layout, switching on the
		// view id.
		ClickListener mylListener=new ClickListener();
		moreRelativeLayout=	(RelativeLayout) currentView.findViewById(R.id.share_relayout);
		moreRelativeLayout.setOnClickListener(new ShareListener());
		morenewTextView=(TextView) currentView.findViewById(R.id.morenewversion_text);
		wheelView1= (WheelView) currentView.findViewById(R.id.moresetime_wheel1);
		wheelView1.addChangingListener(this);
		wheelView2= (WheelView) currentView.findViewById(R.id.moresetime_wheel2);
		wheelView2.addChangingListener(this);
		sethintTextView = (TextView) currentView.findViewById(R.id.moresethint_text);
		settimeLinearLayout = (LinearLayout)currentView.findViewById(R.id.morestetime_lin); 
		pushmesRelativeLayout=(LinearLayout) currentView.findViewById(R.id.pushmessetime_relayout);
		pushmesRelativeLayout.setOnClickListener(mylListener);
		moreLinearLayout = (LinearLayout)currentView.findViewById(R.id.more_lin);
		moreLinearLayout.setOnClickListener(mylListener);
		starttiemTextView = (TextView) currentView.findViewById(R.id.moresettimestart_text);
		endtimeTextView = (TextView) currentView.findViewById(R.id.moresettimesend_text);
		initWheelview();
	}
	/**
	 * Selects the wheel items matching the current label texts, e.g. a start label of "08:00"
	 * selects index 7; labels not found in timeDatas leave the wheels at their default position.
	 */
	private void initWheelview() {
		wheelView1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), timeDatas));
		wheelView2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), timeDatas));
		try{
			for(int i=0;i<timeDatas.length;i++){
				if(starttiemTextView.getText().toString().equals(timeDatas[i])){
					wheelView1.setCurrentItem(i);
				}
				if(endtimeTextView.getText().toString().equals(timeDatas[i])){
					wheelView2.setCurrentItem(i);
				}
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * Prefixes "v" to the installed versionName; NameNotFoundException propagates to the caller.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = currentActivity.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(currentActivity.getPackageName(),0);
		String version = "v" + packInfo.versionName;
		return version;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the listeners and view lookups; null again after onDetach.
		this.currentActivity = activity;
	}
	@Override
	public void onDestroyView() {
		// Clears the static field only if it still points at this view's label, so a newer
		// instance that already set it is left alone.
		if (currentView != null && morenewTextView == currentView.findViewById(R.id.morenewversion_text)) {
			morenewTextView = null;
		}
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		this.currentActivity = null;
	}
	
	/**
	 * Tapping the push-time row toggles between the time panel and the hint; tapping the outer
	 * layout always closes the panel and shows the hint.
	 */
	class ClickListener implements View.OnClickListener{
	   @Override
	   public void onClick(View v) {
		   switch (v.getId()) {
		   case R.id.pushmessetime_relayout:
			   if(settimeLinearLayout.getVisibility()==View.VISIBLE){
				    settimeLinearLayout.setVisibility(View.GONE);
				    sethintTextView.setVisibility(View.VISIBLE);
			   }
			   else {
				    sethintTextView.setVisibility(View.GONE);
				    settimeLinearLayout.setVisibility(View.VISIBLE);
			   }
		   break;
		   case R.id.more_lin:
			   settimeLinearLayout.setVisibility(View.GONE);
			   sethintTextView.setVisibility(View.VISIBLE);
		   break;
		   }
	   }
	}
	/**
	 * Returns quietly while no label is registered; otherwise shows or hides the new-version
	 * marker.
	 */
	public static void changeNewversion(boolean ishow){
		if(morenewTextView==null){
			return;
		}
		if(ishow){
			morenewTextView.setVisibility(View.VISIBLE);
		}else{
			morenewTextView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResume() {
		// Reapplies the flag on every resume, so a change made while the fragment was paused takes
		// effect.
		changeNewversion(MainActivity.ishownewversion);
		super.onResume();
	}
	class ShareListener implements View.OnClickListener{
		  /**
		   * Without a network connection the no-network dialog is shown instead; any exception
		   * while starting the share is swallowed.
		   */
		  public  void onClick(View v) {
			  try{
				if(NetWorkUtil.netWorkConnection(currentActivity)){
					Intent intent = new Intent();
					intent.putExtra("url", "http://share.example/app.htm");
					intent.putExtra("imgurl", "http://" + Config.URLSTR + "/statics/attachment/wxfm/thumb_logo.png");
					intent.putExtra("name", "为您推荐妈咪优选APP");
					intent.putExtra("description", "不只是母婴扫货神器，社区安心顾问更让你享受近在身边好服务！");
					intent.setClass(currentActivity, com.solderio.share.wxapi.WXEntryActivity.class);
					startActivity(intent);
			    }else{
			    	nonetShow();
			    }
			  }catch(Exception e){
				  
			  }
		  }
		}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelView1) {
			starttiemTextView.setText(timeDatas[wheel.getCurrentItem()]);
		}
		if (wheel == wheelView2) {
			endtimeTextView.setText(timeDatas[wheel.getCurrentItem()]);
		}
		
	}
}
