/*
 * Shows a product list as a tab host with four tabs, one per sort mode. The launch extra "key"
 * chooses whether every tab shows the filtered or the unfiltered waterfall activity. The selected
 * sort is kept as an int code in the "Productbykeywords" preferences, stored together with the
 * search keyword. The code is read at startup to restore the highlighted button and tab, and
 * rewritten on each radio-button change. A header button flips the goods layout a quarter turn,
 * opens Goodslist_Activity at the halfway point, then turns the layout back.
 */
package com.solderio.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Rotate3dAnimation;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

//商品列表
public class Pubuliu_Activity  extends TabActivity{
    LinearLayout linearLayout;
    TabHost mTabHost;
    /**
     * Read once in onCreate and written back unchanged by every sort change, so saving a new sort
     * code never loses the stored keyword.
     */
    private String  keywordString;//从Productbykeywords中获取的keywords
    /**
     * Both halves of the flip animation pivot around this view's centre.
     */
    LinearLayout  pgoodsLayout; //翻转动画的控件
    BaseActivity baseActivity;
    /**
     * Launch extra "key", with null replaced by an empty string; only the exact value "filter"
     * switches the tabs to the filtered content. The value is forwarded to Goodslist_Activity when
     * the flip animation ends.
     */
    private String tagString;
    RadioButton goodlist_button1;
    RadioButton  goodlist_button2;
    RadioButton  goodlist_button3;
    RadioButton  goodlist_button4;
    /**
     * Assigned in onCreate, so it points to the most recently created instance; any later instance
     * overwrites it.
     */
    public static  Activity activity;//用于别的界面结束这个界面
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.goodslist_activity);
        
        // Registers this activity with the application object so it is tracked alongside the app's
        // other screens.
        DemoApplication my=DemoApplication.getInstance();
        my.addActivity(this);
        ((TextView) findViewById(R.id.titleimagebutton2name)).setText("产品列表");
        activity=this;
        baseActivity=new BaseActivity();
        pgoodsLayout=(LinearLayout) findViewById(R.id.goods_linearlayout);
        // If no keyword has been saved, this is getkey's fallback text, and that text is what gets
        // written back on the next sort change.
        keywordString=getkey("Productbykeywords","key" ); 
        
        //翻转效果
        ImageButton imageButton=(ImageButton) findViewById(R.id.pageimagebutton2);
        imageButton.setImageResource(R.drawable.list_top);
        imageButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 计算出控件的中心点
                float centerX = pgoodsLayout.getWidth() / 2.0f;
                float centerY = pgoodsLayout.getHeight() / 2.0f;
                
                final float depthZ = 310.0f;
                
                // First half of the flip, from 360 to 270 degrees. The second half runs from
                // TurnToImageView once this one ends.
                final Rotate3dAnimation rotation = new Rotate3dAnimation(360.0f, 270.0f , centerX, centerY, depthZ, true);
                rotation.setDuration(500);
                // Keeps the layout at its last rotated frame until the second half replaces the
                // animation; without it the layout would snap back before the new screen opens.
                rotation.setFillAfter(true);
                rotation.setInterpolator(new AccelerateInterpolator());
                rotation.setAnimationListener(new TurnToImageView());
                
                pgoodsLayout.startAnimation(rotation);
            }
        });
        ImageView imageView2=(ImageView) findViewById(R.id.pagebutton2);
        imageView2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the filter screen on top of this one without finishing this activity.
                jumpfromto(Pubuliu_Activity.this,Filter_Activity.class);
            }
        });
        goodlist_button1=(RadioButton) findViewById(R.id.goodlist_button1);
        goodlist_button2=(RadioButton) findViewById(R.id.goodlist_button2);
        goodlist_button3=(RadioButton) findViewById(R.id.goodlist_button3);
        goodlist_button4=(RadioButton) findViewById(R.id.goodlist_button4);
      //两种跳转方式 ，一个filter 一个全部商品标签的
        tagString=getIntent().getStringExtra("key");
        if (tagString==null) {
            tagString="";
        }

        mTabHost = getTabHost();

        // Both branches add the same four tags in the same order, so the tab lookups by tag below
        // work either way. Only the content activity differs, and the "jia" and "jia1" intents
        // carry FLAG_ACTIVITY_CLEAR_TOP.
        if (tagString.equals("filter")) {
            mTabHost.addTab(mTabHost.newTabSpec("xiao").setIndicator("xiao")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoodsfilter.class)));
            mTabHost.addTab(mTabHost.newTabSpec("jia").setIndicator("jia")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoodsfilter.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
            mTabHost.addTab(mTabHost.newTabSpec("jia1").setIndicator("jia1")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoodsfilter.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
            mTabHost.addTab(mTabHost.newTabSpec("xiang").setIndicator("xiang")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoodsfilter.class)));
         } else {
            mTabHost.addTab(mTabHost.newTabSpec("xiao").setIndicator("xiao")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoods.class)));
            mTabHost.addTab(mTabHost.newTabSpec("jia").setIndicator("jia")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoods.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
            mTabHost.addTab(mTabHost.newTabSpec("jia1").setIndicator("jia1")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoods.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
            mTabHost.addTab(mTabHost.newTabSpec("xiang").setIndicator("xiang")
                    .setContent(new Intent(Pubuliu_Activity.this, Waterfull_Activitygoods.class)));
        }
      /*
 * 根据保存的sort设置RadioButton和当前标签页的初始状态
 * */
        int Sort1=getkeyint("Productbykeywords","sort");
        // Sort codes map to tabs as follows: 6 to "xiao", 2 to "jia" with the s_icon arrow, 3 to
        // "jia1" with the d_icon arrow, and 10 to "xiang". getkeyint returns 0 when nothing is
        // saved, which matches no branch, so no tab is selected here and the buttons keep their
        // layout colours and icons.
        if (Sort1==6) {
            goodlist_button1.setTextColor(getResources().getColor(R.color.indentdelbg));
            goodlist_button2.setTextColor(getResources().getColor(R.color.productfontblack));
            goodlist_button3.setTextColor(getResources().getColor(R.color.productfontblack));
            goodlist_button4.setTextColor(getResources().getColor(R.color.productfontblack));
            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
 
            mTabHost.setCurrentTabByTag("xiao");
        }
        else if(Sort1==2){
            // The arrow goes on both button 2 and button 4 because only one of them is visible at
            // a time and either may be showing.
            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.s_icon), null);
            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.s_icon), null);
            mTabHost.setCurrentTabByTag("jia");
                goodlist_button1.setTextColor(getResources().getColor(R.color.productfontblack));
                goodlist_button2.setTextColor(getResources().getColor(R.color.indentdelbg));
                goodlist_button3.setTextColor(getResources().getColor(R.color.productfontblack));
                goodlist_button4.setTextColor(getResources().getColor(R.color.indentdelbg));
                }
        else if(Sort1==3){
            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.d_icon), null);
            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.d_icon), null);
            mTabHost.setCurrentTabByTag("jia1");
            goodlist_button1.setTextColor(getResources().getColor(R.color.productfontblack));
            goodlist_button2.setTextColor(getResources().getColor(R.color.indentdelbg));
            goodlist_button3.setTextColor(getResources().getColor(R.color.productfontblack));
            goodlist_button4.setTextColor(getResources().getColor(R.color.indentdelbg));
        }
        else if(Sort1==10){
            mTabHost.setCurrentTabByTag("xiang");
            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
            goodlist_button1.setTextColor(getResources().getColor(R.color.productfontblack));
            goodlist_button2.setTextColor(getResources().getColor(R.color.productfontblack));
            goodlist_button3.setTextColor(getResources().getColor(R.color.indentdelbg));
            goodlist_button4.setTextColor(getResources().getColor(R.color.productfontblack));
        }
        // Each case saves the new sort code before switching the tab, so the next onCreate
        // restores the same selection.
        RadioGroup radioderGroup = (RadioGroup) findViewById(R.id.goodlist_radio);
        radioderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.goodlist_button1:
                        // Code 6 is saved along with the current keyword, because
                        // setsharepreferencekeywordsproduct rewrites both values together.
                        setsharepreferencekeywordsproduct("Productbykeywords",keywordString,6);
                        mTabHost.setCurrentTabByTag("xiao");
                        goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
                        goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
                        //设置颜色
                        goodlist_button1.setTextColor(getResources().getColor(R.color.indentdelbg));
                        goodlist_button2.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button3.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button4.setTextColor(getResources().getColor(R.color.productfontblack));
                      break;
                case R.id.goodlist_button2:
                        //显示4并且隐藏2
                        goodlist_button4.setVisibility(View.VISIBLE);
                        goodlist_button2.setVisibility(View.GONE);
                        int Sort=getkeyint("Productbykeywords","sort");
                        // 2变为3，3、6、10变为2
                        if (Sort==10||Sort==3||Sort==6) {
                            setsharepreferencekeywordsproduct("Productbykeywords",keywordString,2);
                            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.s_icon), null);
                            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.s_icon), null);
                        }
                        else if(Sort==2){
                            setsharepreferencekeywordsproduct("Productbykeywords",keywordString,3);
                            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.d_icon), null);
                            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.d_icon), null);
                        }
                        // "jia" is selected whichever branch above ran, or if neither did.
                        mTabHost.setCurrentTabByTag("jia");
                        goodlist_button1.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button2.setTextColor(getResources().getColor(R.color.indentdelbg));
                        goodlist_button3.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button4.setTextColor(getResources().getColor(R.color.indentdelbg));
                      break;
                case R.id.goodlist_button3:
                        // Code 10 pairs with the "xiang" tab, matching the restore logic in
                        // onCreate.
                        setsharepreferencekeywordsproduct("Productbykeywords",keywordString,10);
                        mTabHost.setCurrentTabByTag("xiang");
                        goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
                        goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,null, null);
                        goodlist_button1.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button2.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button3.setTextColor(getResources().getColor(R.color.indentdelbg));
                        goodlist_button4.setTextColor(getResources().getColor(R.color.productfontblack));
                      break;
                case R.id.goodlist_button4:
                        //显示2并且隐藏4
                        goodlist_button2.setVisibility(View.VISIBLE);
                        goodlist_button4.setVisibility(View.GONE);
                        // Same toggle as the button 2 case, but read fresh from preferences, so it
                        // sees the value the previous tap saved.
                        int Sort1=getkeyint("Productbykeywords","sort");
                        // 2变为3，3、6、10变为2
                        if (Sort1==10||Sort1==3||Sort1==6) {
                            setsharepreferencekeywordsproduct("Productbykeywords",keywordString,2);
                            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.s_icon), null);
                            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.s_icon), null);
                        }
                        else if(Sort1==2){
                            setsharepreferencekeywordsproduct("Productbykeywords",keywordString,3);
                            goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.d_icon), null);
                            goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null ,getDrawablemy(R.drawable.d_icon), null);
                        }
                        // "jia1" is selected whichever branch above ran, or if neither did.
                        mTabHost.setCurrentTabByTag("jia1");
                        goodlist_button1.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button2.setTextColor(getResources().getColor(R.color.indentdelbg));
                        goodlist_button3.setTextColor(getResources().getColor(R.color.productfontblack));
                        goodlist_button4.setTextColor(getResources().getColor(R.color.indentdelbg));
                      break;
                default:
                      break;
                }
      }
    });

}
     //根据资源id取图片
    public Drawable getDrawablemy(int id){
        // Looks up a drawable by resource id for use as a compound icon on the radio buttons.
        Drawable drawableTop =  getResources().getDrawable(id);   
        return drawableTop;
   
    }
    /**
     * Builds a new horizontal row each call: the icon at its natural size, then grey single-line
     * text padded 10 pixels from it and filling the remaining width. The caller must attach the
     * returned view.
     */
    public View composeLayout(String overlayStr, int resid) {
             Log.e("Error", "composeLayout");
            LinearLayout l = new LinearLayout(this);

            l.setOrientation(LinearLayout.HORIZONTAL);
            ImageView i = new ImageView(this);
            i.setImageResource(resid);
            l.addView(i, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView t = new TextView(this);
            t.setPadding(10, 0, 0, 0);
            t.setSingleLine(true);
            t.setText(overlayStr);
            t.setTextColor(Color.GRAY);
            l.addView(t, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            return l;

    }  
  //SharedPreferences存取
 public String getkey(String name, String keyString ) {
        // Each name maps to its own private preferences file, so the reads and writes here all
        // share "Productbykeywords".
        SharedPreferences  settings = getSharedPreferences(name, Context.MODE_PRIVATE);
        // When the key is absent, the fixed fallback text is returned instead of null, so callers
        // receive it as if it were a keyword.
        String ss=settings.getString(keyString,"share根据key取值失败");
        Log.v("tag",name+"getkey执行完毕："+ss);
        return ss;
    }
 /**
  * Overwrites "key" and "sort" in one commit so the two stay paired; commit writes synchronously
  * before returning.
  */
 public  void setsharepreferencekeywordsproduct(String name,String keywords,int sort) {
     SharedPreferences settings = getSharedPreferences(name, Context.MODE_PRIVATE);
     SharedPreferences.Editor editor = settings.edit();
     editor.putString("key",keywords);
     editor.putInt("sort", sort);
     editor.commit();
     Log.v("tag","存储成功"+name);
 }
 /**
  * The given context only names the package for the target class; the launch itself goes through
  * this activity's startActivity.
  */
 public void jumpfromto(Context context,Class<?> cls) //从一个Activity跳转到另外一个
 {
     Intent intent = new Intent();
     intent.setClass(context, cls);
     startActivity(intent);
     Log.v("tag", "跳转到"+cls+"页面");
   }
//获取int值
 public int getkeyint(String name, String keyString ) {
     SharedPreferences  settings = getSharedPreferences(name, Context.MODE_PRIVATE);
     // Defaults to 0, which is none of the sort codes 2, 3, 6 or 10.
     int ss=settings.getInt(keyString,0);
     Log.v("tag",name+"getkey执行完毕："+ss);
     return ss;
    }
 //匹配UMENG
 @Override
 protected void onResume() {
 super.onResume();
 // Paired with MobclickAgent.onPause below so the analytics library can measure time spent on this
 // screen.
 MobclickAgent.onResume(this);
 }
 @Override
 protected void onPause() {
 super.onPause();
 MobclickAgent.onPause(this);
 }    
 /**
  * Takes a View so it can serve as a click handler. It finishes this screen and also the
  * Goodslist_Activity instance when one is recorded, closing both list views together.
  */
 public void titleimagebtnclick(View view) {
     finish();
     if (Goodslist_Activity.activity!=null) {
         Goodslist_Activity.activity.finish();
     } 
 }
    
    /**
     * Runs when the first quarter turn ends: it switches screens at the point where the layout is
     * edge-on, then starts the return rotation.
     */
    class TurnToImageView implements Animation.AnimationListener
    {
        @Override
        public void onAnimationEnd(final Animation animation)
        {
            
            // Passes tagString under the same "key" extra this activity reads, so the next screen
            // gets the same filter choice.
            Intent intent= new Intent();
            intent.setClass(Pubuliu_Activity.this, Goodslist_Activity.class);
            intent.putExtra("key", tagString);
            startActivity(intent);
            // Finishes whichever instance Goodslist_Activity.activity holds when this callback
            // runs; null is skipped.
            if (Goodslist_Activity.activity!=null) {
                Goodslist_Activity.activity.finish();
            } 
            // 计算出控件的中心点
            float centerX = pgoodsLayout.getWidth() / 2.0f;
            float centerY = pgoodsLayout.getHeight() / 2.0f;
            
            final float depthZ = 310.0f;
            
            // Second half of the flip, from 90 to 0 degrees with the last flag false, bringing the
            // layout back face-on around the same centre.
            Rotate3dAnimation rotation =
                    new Rotate3dAnimation(90.0f, 0.0f , centerX, centerY, depthZ, false);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            
            pgoodsLayout.startAnimation(rotation);
            
        }
        
        @Override
        public void onAnimationRepeat(Animation animation)
        {
            
        }
        
        @Override
        public void onAnimationStart(Animation animation)
        {
            
        }
        
        
    }
}
