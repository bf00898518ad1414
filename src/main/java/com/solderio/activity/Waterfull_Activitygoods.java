/*
 * Shows keyword search results for goods as a two-column waterfall of cards, adding ten at a time
 * as the user scrolls. Each request runs a myThread2 on a new thread, which calls the
 * serchGoodsByKeyWords web service and appends the parsed goods to the shared items and
 * progoods_id lists. It then sends a message to a myHandler_banner created on the UI thread, which
 * lays out the newest page and acts on the status code. Scrolling to the top reloads from page one
 * and scrolling to the bottom fetches the next page; the loading flag makes both ignore scrolls
 * while a request is pending.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Waterfull_Activitygoods extends BaseActivity {
    /**
     * 页数
     */
    private int currentPage = 0;
    /**
     * 每页数量
     */
    private static final int pageCount = 10;
    /**
     * 布局容器
     */
    private LinearLayout mianContainer;
    /**
     * 列数
     */
    private static final int column = 2;
    /**
     * 每列宽度
     */
    private int columnWidth = 0;
    /**
     * These three hold the views of the card being built; each card is filled through them before
     * the next one is inflated.
     */
    TextView y_type;
    TextView y_type1;
    ImageView itemImage;
    /**
     * run raises this before each request and sends it as the page number, so the first request
     * asks for page 1. handleMessage treats a value of 1 as a fresh list and builds the columns.
     */
    int PageNum=0;//页数
    int PageSize=10;//单页总数
    int total;//总条目数
    /**
     * Computed from totalSize in run; onBottom stops requesting once PageNum reaches it.
     */
    int pagetotal;//总页数
    String keywordString;//搜索内容
    int typeidString;//搜索ID
    String Sort;//排序方式
    View  textEntryView;
    /**
     * Holds the IDs of every loaded page in the same order as items, so entry i here matches entry
     * i there.
     */
    List<String> progoods_id = new ArrayList<String>();//商品ID
    int ii =0;
    /**
     * Array copy of progoods_id, refreshed after each parsed page; card click listeners index it
     * by the card's position tag.
     */
    String [] productgoods_id;
    /**
     * Set before a request starts and cleared in handleMessage; onTop and onBottom return early
     * while it is true.
     */
    boolean loading;//是否有请求正在进行

    // 存放图片详细的集合
     private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    // 存放列布局集合
    private List<LinearLayout> columnLayouts = new ArrayList<LinearLayout>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterfall);
        keywordString=getkey("Productbykeywords","key");//获取搜索内容
        // The sort order is read as an int and sent as its decimal string, e.g. 2 becomes "2".
        int Sort1=getkeyint("Productbykeywords","sort");//获取排序方式
        Sort=String.valueOf(Sort1);
        if(isSharepreference("ParenttypeId", "key"))//判断是否存在分类ID
        {
            String typeidString1=getkey("ParenttypeId","key");//获取分类ID
            typeidString=Integer.valueOf(typeidString1);//int中没有null只能用0判断
        }
        else{
            // Without a stored category, 0 is still sent as arg4 of every request.
            typeidString=0;
        }

        // The first page is requested straight away, and the columns are built later, in
        // handleMessage, once PageNum is 1. The myThread2 is constructed here on the UI thread, so
        // its handler delivers to this thread.
        myThread2 mThread1 = new myThread2();
        new Thread(mThread1).start();
        loading = true;
        loadingShow();

        mianContainer = (LinearLayout) findViewById(R.id.mianContainer);
        // 获取屏幕宽度
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The two columns share the screen width less 4 pixels, e.g. a 1080-pixel display gives
        // (1080-4)/2 = 538 per column.
        columnWidth = (width - 4) / column;
        MyScrollView mScrollView = (MyScrollView) findViewById(R.id.scrollView);
        mScrollView.setScrollCallBack(new MyScrollCallBack());

    }

    /**
     * 加载列布局
     */
    private void addColumn() {
        // Adds one vertical layout per column to mianContainer; this must happen before
        // addImageView2Column, which indexes columnLayouts by column.
        for (int i = 0; i < column; i++) {
            LinearLayout columnLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,
                    LinearLayout.LayoutParams.FILL_PARENT);
            columnLayout.setLayoutParams(params);
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            columnLayouts.add(columnLayout);
            mianContainer.addView(columnLayout);
        }
        addImageView2Column();
    }
    /**
     * 加载当前页的商品，依次轮流放入各列
     */
    private void addImageView2Column() {
        int index;
        int curCol = 0;
        int cout = items.size() ;
        // Lays out only the items of currentPage, from currentPage*10 up to the next multiple of
        // 10 or items.size(), whichever is smaller, so it relies on every earlier page having
        // returned exactly pageCount goods. Example: currentPage 1 with 17 items gives indices 10
        // to 16; column 0 gets 10, 12, 14 and 16, and column 1 gets 11, 13 and 15, since curCol
        // restarts at 0 for each page.
        for (int i = currentPage * pageCount; i < (currentPage + 1)
                * pageCount &&i<cout; i++){
            // 获得布局
            if (curCol >= column)
                curCol = 0;
        View view = LayoutInflater.from(this).inflate(R.layout.waterfullbox, null);
           y_type = (TextView) view.findViewById(R.id.waterfullname_text);
           y_type1 = (TextView) view.findViewById(R.id.waterfullprice_text);
           itemImage = (ImageView)view.findViewById(R.id.waterfullbox_image);
        final LinearLayout relativeLayout  = (LinearLayout)view.findViewById(R.id.waterfull_rel);
           y_type.setText(items.get(i).get("goodslist_text1").toString());
           y_type1.setText(items.get(i).get("goodslist_text2").toString());
            // The listener reads the card's index back from this tag and uses it as the position
            // in productgoods_id.
            itemImage.setTag(i);
            ii = i;
        itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tags=Integer.valueOf(v.getTag().toString());

                // Stores the clicked goods ID under Goods_id, then opens Product_Activity with
                // that same ID.
                setsharepreferencebill("Goods_id",productgoods_id[tags] );
                jumpfromtogoodsid(Waterfull_Activitygoods.this,Product_Activity.class,productgoods_id[tags]);
            }
        });
        // A card is the column width less 20, and the 10-pixel margins on each side bring it back
        // to the full column, e.g. 518 + 20 = 538.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(columnWidth-20,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10,10,10,10);
        relativeLayout.setLayoutParams(params);

        index = curCol++;
        columnLayouts.get(index).addView(relativeLayout);
        columnLayouts.get(index).setTag("haha"+index);

        downloadImage(itemImage,i);
        }

    }
    /**
     * 下载图片
     * @param itemImage 显示图片的imageview
     * @param i 图片对应的位置
     */
    private void downloadImage(ImageView itemImage,int i) {
        // 图片加载
        if (TextUtils.isEmpty(items.get(i).get("goodslist_image").toString())) {
            // Placeholder used when the goods entry has an empty image address.
            itemImage.setImageResource(R.drawable.empty_photo);
        } else {
            DemoApplication.goodsBitmap.display(
                    itemImage,
                    items.get(i).get("goodslist_image").toString(),
                    Config.bitmapConfig1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            // Back also closes Goodslist_Activity when its static activity reference is set, and
            // the event is still passed to the superclass.
            if(Goodslist_Activity.activity!=null)
                Goodslist_Activity.activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyScrollCallBack implements MyScrollView.ScrollCallBack {

        @Override
        public void onTop() {
            Log.v("tag", "onTop------------");
            if (loading) return;
            loading = true;
            // Resetting PageNum to 0 makes the next run ask for page 1. The handler then rebuilds
            // the columns through addColumn, because columnLayouts and the container's views are
            // emptied here.
            PageNum=0;
            currentPage = 0;
            progoods_id.clear();
            items.clear();
            columnLayouts.clear();
            mianContainer.removeAllViews();

            myThread2 mThread1 = new myThread2();
            new Thread(mThread1).start();
            loadingShow();

        }

        @Override
        public void onScroll() {
            Log.v("tag", "onScroll------------");
        }

        @Override
        public void onBottom() {
            if (loading) return;
            // Example: totalSize 23 gives pagetotal 3, so bottom scrolls load pages 2 and 3 and
            // afterwards only show the toast.
            if (PageNum<pagetotal) {
                loading = true;
                myThread2 mThread1 = new myThread2();
                new Thread(mThread1).start();
                loadingShow();
                // currentPage moves forward as the request starts, so the handler lays out the
                // newly appended items.
                currentPage += 1;
            } else {
                Toast.makeText(Waterfull_Activitygoods.this, "已全部加载！", Toast.LENGTH_SHORT).show();
            }
            Log.v("tag", "onBottom------------");
        }

    }

    /**
     * Runs on the thread that created it, which is the UI thread because every myThread2 is built
     * there; arg1 carries the outcome code set in run.
     */
    class myHandler_banner extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A fresh myThread2 is handed to errorToken along with codes 2 and 3.
            myThread2 thread_banner = new myThread2();
            loading = false;
            loadingCancel();
            int id;

            id = msg.arg1;
            // Layout runs before the code is checked, whatever its value; when PageNum is 1 the
            // columns are built first.
            if (PageNum!=1)  addImageView2Column();
            else  addColumn();

            switch (id) {
                case 444:   //断开连接设置
                    // Undoes the increments made in run and onBottom, so the same page is asked
                    // for again and laid out at the same place.
                    PageNum--;
                    if (currentPage > 0) currentPage--;
                    nonetShow();
                    break;
                case 2:
                    errorToken(2, Waterfull_Activitygoods.this, thread_banner);
                    break;
                case 3:
                    errorToken(3, Waterfull_Activitygoods.this, thread_banner);
                    break;
                case 500:
                    Toast.makeText(Waterfull_Activitygoods.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 0:
                    // Code 0 comes from the server's status field, and obj carries that response's
                    // message text.
                    Toast.makeText(Waterfull_Activitygoods.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

                // run sets 600 when totalSize is "0".
                case 600:
                    jumpfromto(Waterfull_Activitygoods.this,
                            NoProductDialog_Activity.class);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Each instance serves one request: it obtains its Message once on construction, and run sends
     * it once.
     */
    class myThread2 implements Runnable {
        myHandler_banner handler_banner = new myHandler_banner();
        Message message = handler_banner.obtainMessage();

        @Override
        public void run() {
            // PageNum is raised here, off the UI thread, before the request is made.
            PageNum++;
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);
            String result = "";
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("arg0", keywordString);
            args.put("arg1", PageSize);
            args.put("arg2", PageNum);
            args.put("arg3", Sort);//排序
            args.put("arg4", typeidString);
           result = webServiceUtil.GetString(Config.endPoint,
                    Config.nameSpace, "serchGoodsByKeyWords", args);

            // A network failure comes back as this exact string rather than as an exception.
            if (result.equals("网络连接有问题")) {
                message.arg1 = 444;//断开连接设置
            }else  if (result.equals("3")) {
                // A raw result of "3" clears the stored user ID and token, both in preferences and
                // in Config, before reporting code 3.
                clearSharepreference("UserId");
                Config.token="";
                Config.userid="";
                clearSharepreference("TOKEN");

                message.arg1 = 3;
                message.sendToTarget();
                return;
            } else {
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(result);

                    String status1 = jsonObject.getString("status");//返回状态
                    String errorString = jsonObject.getString("message");//错误信息
                    // Status 2 and 3 are reported without reading data or touching the lists.
                    if (status1.equals("2") || status1.equals("3")) {
                        message.arg1 = Integer.parseInt(status1);
                        message.sendToTarget();
                        return;
                    }
                    String totalCount=jsonObject.getJSONObject("data").getString("totalSize");//总条目数
                    if (!totalCount.equals("0")) {
                        JSONArray item = jsonObject.getJSONObject("data").getJSONArray("data");//json数组
                        // This array is sized for the current page only and is replaced further
                        // down by the full ID list.
                        productgoods_id=new String [item.length()];
                        for (int j = 0; j < item.length(); j++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                                JSONObject jsonObject1 = item.getJSONObject(j);
                                String goods_id = jsonObject1.getString("goods_id");
                                progoods_id.add(goods_id);
                                String name = jsonObject1.getString("goods_name");
                                map.put("goodslist_text1", name);
                                String thumbnail = jsonObject1.getString("goods_uri");
                                // Image addresses that start with "fs:" are rewritten through
                                // geturl; all others are stored as given.
                                if (thumbnail.length()>3&&thumbnail.substring(0, 3).equals("fs:")) {
                                    thumbnail = geturl(thumbnail);
                                }
                                map.put("goodslist_image", thumbnail);
                                String price = jsonObject1.getString("goods_price");
                                // The price text goes through getpp and gets a ￥ prefix.
                                price= getpp(price);
                                map.put("goodslist_text2", "￥" + price);

                                items.add(map);

                    }
                        total = Integer.parseInt(totalCount);
                       productgoods_id = progoods_id.toArray(new String[0]);
                        // Rounds up, so 23 goods make 23/10+1 = 3 pages and 20 goods make exactly
                        // 2.
                        if (total%pageCount!=0)
                            pagetotal = total/pageCount+1;
                        else
                            pagetotal = total/pageCount;
                        // The numeric status goes in arg1, e.g. "0" becomes 0, and the handler
                        // then shows errorString as a toast.
                        message.arg1 = Integer.parseInt(status1);
                        message.obj = errorString;
                    } else {
                        message.arg1 = 600;//判断无商品时跳转
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Malformed JSON or a missing key reports 500; goods parsed before the failure
                    // stay in items.
                    message.arg1 = 500;
                }
            }

            // Sends the 444, parsed-status, 600 or 500 result; the 2 and 3 cases have already
            // returned.
            message.sendToTarget();
        }
    }
}
