/*
 * Application subclass that, on startup, stores itself for two static accessors, creates two
 * FinalBitmap loaders with different load-failure images and opens the push-message FinalDb named
 * PUSHMES. It also keeps a registry of activities: addActivity records each one in both a list and
 * a stack. exit finishes every registered activity from the list in order, then pops the stack and
 * finishes each again, newest first. Finally it asks ActivityManager to kill this package's
 * background processes. display shows remote images through the Universal Image Loader singleton,
 * which initImageLoader must configure first.
 */
package com.solderio.map;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.solderio.view.DisplayImageOptionsUnits;
import com.garronex.mamiyouxuan.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

/**
 * 应用程序自定义类
 * 
 */
public class DemoApplication extends Application {
	public static FinalBitmap goodsBitmap = null;
	public static FinalBitmap faceBitmap = null;
	public static FinalDb pushMesDb=null;//推送消息数据库
	private static DemoApplication mInstance = null;
	static DemoApplication app = null;
private List<Activity> activityList = new LinkedList<Activity>();  
    
	private Stack<Activity> activityStack = new Stack<Activity>();
    public boolean m_bKeyRight = true;
    
	/**
	 * getIns and getInstance both return the instance stored in onCreate, so each yields null
	 * until the application has been created.
	 */
	public static DemoApplication getIns() {
		return app;
	}

	public void onCreate() {
		super.onCreate();
        app = this;
		 mInstance = this;
		faceBitmap = FinalBitmap.create(this);
		faceBitmap.configLoadfailImage(R.drawable.logo);
		goodsBitmap = FinalBitmap.create(this);
		goodsBitmap.configLoadfailImage(R.drawable.empty_photo);
		goodsBitmap.configLoadingImage(R.drawable.empty_photo);
		
		pushMesDb=FinalDb.create(this, "PUSHMES");
	}
	
	public static DemoApplication getInstance() {
		return mInstance;
	}
	
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Configures the shared loader with MD5 file names for the disc cache, LIFO task order so the
	 * most recently requested image starts first, and only one cached size per image in memory.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	public void display(String imgurl, ImageView imageView,int defaultPicId) {

		DisplayImageOptions options = DisplayImageOptionsUnits.getIns()
				.displayImageOptions(defaultPicId);
		try {
			// The catch only prints the stack trace, so a failure here, including an uninitialized
			// loader, never reaches the caller.
			imageLoader.displayImage(imgurl, imageView, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	
    /** 
     * 添加Activity 到容器中 
     * @param activity 
     */
    
    public void addActivity(Activity activity)    
    {  
    	activityList.add(activity);  
        activityStack.push(activity);
    }  
  /** 
     * 遍历所有Activity 
     */  
    public void exit()  
    {  
        if (activityList != null) {
        for (int i = 0; i < activityList.size(); i++) {
			Activity activity=activityList.get(i);
			if (activity != null) {
				try 
				{
					activity.finish();
				} catch (Exception e) 
				{
				}
			}
		}
        }
        // Popping empties the stack and finishes activities newest first; the same activities were
        // already finished from the list above.
        while(!activityStack.isEmpty()){
         Activity activity=activityStack.pop();
         System.out.println(activity);
         if (activity!=null) {
        	 activity.finish(); 
		}
    	
    }
        ActivityManager am=(ActivityManager)getSystemService(ACTIVITY_SERVICE);//通过程序的报名杀死与之相关的进程
        am.killBackgroundProcesses(getPackageName());   
    }   
}
