/*
 * ViewPager that remembers the x position of each touch-down so callers can read it through
 * getDownX. It also catches IllegalArgumentException from the pager's own interception and reports
 * no interception instead.
 */
package com.solderio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {
	
    private float downX = 0f;

    public TouchViewPager(Context context) {
        super(context);
    }

    public  TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
         boolean intercepted = false ;
         try {
              // Recorded before delegating, so the value is set even if the superclass then
              // throws.
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
              }
               intercepted = super.onInterceptTouchEvent(event);
         } catch (IllegalArgumentException e) {
         }
         return intercepted;
    }
    
    public float getDownX(){
    	return downX;
    }
}
