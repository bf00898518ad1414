/*
 * Hosts a one-page pager whose page is a GridContentActivity fragment built from values saved in
 * SharedPreferences. onCreate reads the keyword and sort from the Productbykeywords store and the
 * parent type id from ParenttypeId. It then hands them to GoogleMusicAdapter, which passes them to
 * each fragment it creates. The activity also reports resume and pause to the Umeng analytics
 * agent and closes on the back key.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.solderio.map.DemoApplication;
import com.solderio.view.GridContentActivity;
import com.solderio.view.TouchViewPager;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

@TargetApi(3)
public class ViewPagerListViewActivity extends FragmentActivity {
	
    /**
     * One entry, so the pager has exactly one page, and the modulo in getPageTitle maps any
     * position to it.
     */
    private static final String[] CONTENT = new String[] { ""};
    String keywordString;
    String Sort;
    int typeidString;
    
 
    FragmentPagerAdapter adapter = null;
    TouchViewPager pager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_tabs);
        DemoApplication my=DemoApplication.getInstance();
        my.addActivity(this);
        
        keywordString = getkey("Productbykeywords", "key");
    	int Sort1 = getkeyint("Productbykeywords", "sort");
    	// A missing sort key reads as 0 and is passed on as "0".
    	Sort = String.valueOf(Sort1);
    	// Without a stored parent type the fragment gets 0; a stored value that isn't a whole
    	// number makes Integer.valueOf throw.
    	if(isSharepreference("ParenttypeId", "key")) {
          	String typeidString1 = getkey("ParenttypeId", "key");
          	typeidString = Integer.valueOf(typeidString1);
		} else {
			typeidString =0;
		}
        
        adapter = new GoogleMusicAdapter(getSupportFragmentManager());

        pager = (TouchViewPager)findViewById(R.id.pager);

        pager.setAdapter(adapter);
    }
    
	private int touchSlop;// 判断滑动的距离    
   
   @SuppressLint("NewApi")
public void onTouch() {
	   // The listener below compares a gesture's horizontal travel with the system touch slop,
	   // which is scaled for the screen density.
	   touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		
	 
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
		        case MotionEvent.ACTION_UP:
		        	float downX = pager.getDownX();
		            float lastX = event.getX();
		            // Positive when the finger ended right of where the pager recorded the press.
		            // Down at 100 and up at 160 gives 60, which counts as a swipe when the slop is
		            // smaller.
		            float disX = lastX - downX;
		            float disXAbs = Math.abs(disX);
		        	
		            if (touchSlop < disXAbs && disX > 0
		                    && pager.getCurrentItem() == 0) {
		            } else if (touchSlop < disXAbs && disX < 0) {
		            	int i=pager.getCurrentItem();
		        	int size = adapter.getCount();
		            }
		            break;
			}
				// Returning false leaves the event to the pager, so paging works as usual.
				return false;
			}
		});
		  
   
   };
   
    /**
     * A missing key yields the fixed fallback text, which would then reach the fragment as the
     * keyword.
     */
    public String getkey(String name, String keyString) {
    	String ss = getSharedPreferences(name, MODE_PRIVATE).getString(
				keyString, "share根据key取值失败");
		return ss;
     }
    
  public int getkeyint(String name, String keyString) {
    	int ss = getSharedPreferences(name, MODE_PRIVATE).getInt(
				keyString,0);
		return ss;
     }
    
    public boolean isSharepreference(String finename, String datakey) {
		SharedPreferences share = getSharedPreferences(finename,
				MODE_PRIVATE);
		Boolean flag = false;
		return flag = share.contains(datakey);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getAction() == KeyEvent.ACTION_DOWN) {
    		finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Paired with the call in onPause so the analytics agent can time this screen's session.
    	MobclickAgent.onResume(this);
    }

     protected void onPause() {
    		super.onPause();
    		MobclickAgent.onPause(this);
    	}

    class GoogleMusicAdapter extends FragmentPagerAdapter {

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

  

        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length];
        }
        
		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment with the same arguments; FragmentPagerAdapter calls
			// this only when it holds no fragment for that position yet.
			return GridContentActivity.newInstance(ViewPagerListViewActivity.this, "", keywordString, typeidString, Sort);
		}
		
		@Override
        public int getCount() {
            return CONTENT.length;
        }

    }
}
