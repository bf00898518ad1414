/*
 * Sets up a ListView whose onInterceptTouchEvent always returns true, so the list itself takes
 * every touch and the child views of its rows never receive touch events. Each intercept check is
 * logged.
 */
package com.solderio.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class StopSlipListview extends ListView{

   public StopSlipListview(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public StopSlipListview(Context context, AttributeSet attrs) {
     super(context, attrs);
   }

   public StopSlipListview(Context context) {
       super(context);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {

     Log.v("tag","----------------------");
       return true; //不让ListView获取任何触摸事件的处理权
   }

}
