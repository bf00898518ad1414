/*
 * Runs the order-filling screen. It picks a delivery address, checks whether that address is in
 * delivery range, loads payment and shipping options filtered by that result, lets the user apply
 * points and a coupon to the displayed total, and submits the order. Each network call runs as a
 * Runnable on a plain Thread and reports back through a Handler built on the UI thread, with a
 * status in arg1: 1 for success, 0, 2 or 3 for server errors, 444 for network failure and 500 for
 * parse failure. The calls are chained: a stored or default address triggers CheckAddThread, whose
 * handler sets range before the payment and shipping loaders start. Background threads write
 * shared fields such as point, coupon, listpay, play_id and orderid, which handlers and click
 * methods read afterwards, while money keeps the goods-only baseline from which the shown total is
 * rebuilt.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.HttppostUrl;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 购物订单填写
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class Intent_Activity extends BaseActivity {

    // Four boxes that each hold five characters of a 20-character coupon code. The first three
    // share couponEditTextWatcher, which only splits pasted codes. The fourth uses
    // couponTextWatcher, which also starts validation once that box holds five characters.
    private EditText couponEditText1, couponEditText2, couponEditText3, couponEditText4;

    // Payment and shipping option lists. After their data loads, myHandlerpay and myHandlerpeisong
    // set each list's height to fit all of its rows, so neither list scrolls on its own.
    private ListView payListView, peisongListView;
    LinearLayout bill_lin, linearLayout1, shipLinearLayout;
    TextView billheadTextView, billtypeTextView, billmesTextView, poinTextView,
            couponTextView, shiyongcouponTextView, shiyongpoinTextView, shipindentTextView;
    // textView1 to textView3 show the chosen address's name, address line and phone. moneyTextView
    // shows the running total as "￥" plus a number, which the shipping, points and coupon steps
    // parse back with substring(1).
    TextView textView1, textView2, textView3, moneyTextView;
    Button buttonadd, billButton;
    // addid is the chosen address id, sent to the range check and to the order. playid and
    // peisongid are the selected payment and shipping type ids, set by list clicks or by the
    // adapters' default rows. indent_id is the created order id once submission succeeds.
    int indent_id, addid, playid, peisongid;
    // money keeps the goods total as "￥" plus a number and is not reassigned after onCreate, so
    // the undo steps rebuild totals from it. orderid stays "0" until an order is created.
    // jumpString copies the chosen payment name and decides the pay flag passed on success.
    String mes, money, productlist, memberid, ordernum, orderid = "0", playname, peisongname,
            fangshi, jumpString;
    String[] bill;
    private Button pointButton, couponButton, tijiaoButton;

    // Rows for the two lists, each a map with "name" (shipping rows also have "shipmoney").
    // Background threads clear and refill them. Row i matches play_id[i] or peisong_id[i] because
    // both are filled in the same loop.
    private List<Map<String, Object>> listpay = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> listpeisong = new ArrayList<Map<String, Object>>();

    private EditText pointEditText, remarkEditText;
    // point is the member's available points as returned by the server. coupon is the validated
    // discount amount, set to "0" when applied while empty. couponbianma is the code typed into
    // the four boxes. shiyongsouponbianhao is the code actually applied; it stays empty when no
    // coupon is in use, and it is what the order request sends.
    private String point = "", coupon = "", couponbianma = "", shiyongsouponbianhao = "";
    // Points applied to this order. Every 10 points take 1 off the total, so 250 points subtract
    // 25.00 and 5 points subtract 0.50.
    private int shiyongpoint = 0;
    private RelativeLayout pointRelativeLayout, couponRelativeLayout;
    private PointHandler pointHandler;
    private CouponHandler couponHandler;

    // range becomes false when the range check reports the address out of delivery range, and it
    // decides which payment and shipping options the loaders keep. It starts true, so lists loaded
    // without a range check use the in-range filter.
    private boolean range = true;
    // istag stays true until the first kept shipping option's price has been added to the
    // displayed total. That price is therefore added only once, even if the shipping list is
    // loaded again.
    private boolean istag = true;

    // 支付id和配送id
    private String[] play_id, peisong_id;

    // Builds the screen in a fixed order. The login check runs before anything parses memberid,
    // and the address and total views are looked up before initview uses them. Views found after
    // initview are still ready for its callbacks, because handler messages are processed on the
    // main thread only after onCreate returns.
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects a feature
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intent_activity);
        addActivitys();
        TextView textview = (TextView) findViewById(R.id.titlbuttonename);
        textview.setText("订单填写");

        // Without a logged-in user id, the screen hands off to the login screen and returns at
        // once, so no later step parses an empty memberid.
        if (!TextUtils.isEmpty(Config.userid)) {
            memberid = Config.userid;
        } else {
            jumpfromto(Intent_Activity.this, Login_Activity.class);
            finish();
            return;
        }

        // The product list string is passed through unchanged as arg1 of the order request.
        productlist = getkey("ProductList", "key");
        // 收货人信息
        linearLayout1 = (LinearLayout) findViewById(R.id.intenta_linear);
        buttonadd = (Button) findViewById(R.id.intenta_button);

        textView1 = (TextView) findViewById(R.id.intenta_text_name);
        textView2 = (TextView) findViewById(R.id.intenta_text_address);
        textView3 = (TextView) findViewById(R.id.intenta_text_phone);

        moneyTextView = (TextView) findViewById(R.id.intenta_text_money);
        payListView = (ListView) findViewById(R.id.indentpay_listview);
        peisongListView = (ListView) findViewById(R.id.indentpeisong_listview);
        shipLinearLayout = (LinearLayout) findViewById(R.id.indentactivityship_lin);
        shipindentTextView = (TextView) findViewById(R.id.intenta_text_shipmoney);
        // TotalPrice is stored with a one-character prefix. substring(1) drops it and getpp
        // reformats the number, so a stored "￥12.5" becomes "￥" followed by getpp("12.5").
        money = getkey("TotalPrice", "key");
        money = "￥" + getpp(money.substring(1, money.length()));
        moneyTextView.setText(money);

        // initview picks the address source and starts the first network chain. init attaches the
        // list click listeners, which later read play_id and peisong_id.
        initview();

        init();

        // Created on the UI thread so that PointThread and CouponThread messages are handled
        // there. Both must exist before youhuiclick or the coupon watcher can start those threads.
        pointHandler = new PointHandler();
        couponHandler = new CouponHandler();
        poinTextView = (TextView) findViewById(R.id.indentpoint_text);
        couponTextView = (TextView) findViewById(R.id.indentcoupon_text);

        pointRelativeLayout = (RelativeLayout) findViewById(R.id.intentpoint_rel);
        couponRelativeLayout = (RelativeLayout) findViewById(R.id.indentcoupon_rel);
        couponEditText1 = (EditText) findViewById(R.id.indentconpon_deit1);
        couponEditText2 = (EditText) findViewById(R.id.indentconpon_deit2);
        couponEditText3 = (EditText) findViewById(R.id.indentconpon_deit3);
        couponEditText4 = (EditText) findViewById(R.id.indentconpon_deit4);
        couponEditText1.addTextChangedListener(couponEditTextWatcher);
        couponEditText2.addTextChangedListener(couponEditTextWatcher);
        couponEditText3.addTextChangedListener(couponEditTextWatcher);
        // Only the fourth box triggers coupon validation, so a code is checked once the last group
        // is typed or filled in by a paste split.
        couponEditText4.addTextChangedListener(couponTextWatcher);

        // IME_ACTION_NEXT moves focus from each of the first three boxes to the following one.
        couponEditText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        couponEditText2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        couponEditText3.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        tijiaoButton = (Button) findViewById(R.id.intenta_buttonok);
        pointEditText = (EditText) findViewById(R.id.indentpoint_edit);
        remarkEditText = (EditText) findViewById(R.id.indentremark_edt);
        // Hides the keyboard the remark box could raise on entry; the window input mode set at the
        // end of onCreate also keeps it hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(remarkEditText.getWindowToken(), 0); // 强制隐藏键盘

        pointButton = (Button) findViewById(R.id.intentjifen_btn);
        couponButton = (Button) findViewById(R.id.intentcoupon_btn);
        shiyongpoinTextView = (TextView) findViewById(R.id.indentpoint_btn);
        shiyongcouponTextView = (TextView) findViewById(R.id.indentcoupon_btn);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // Both listeners map the tapped position to a server id through play_id or peisong_id, so the
    // loaders must have filled those arrays before a row can be tapped. Each listener then resets
    // the checkbox drawable of every attached row and marks only the tapped one.
    private void init() {
        // 支付方式
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String playnameString = listpay.get(arg2).get("name").toString();
                String playtypeidString = play_id[arg2];
                // Integer.parseInt expects a numeric server id. This value is what the order
                // request sends as arg4.
                int paytypeid = Integer.parseInt(playtypeidString);
                playid = paytypeid;
                playname = playnameString;
                // jumpString follows the tapped name, so the success step can tell whether the
                // chosen payment name contains "支付宝".
                jumpString = playname;
                // getChildCount counts only the row views currently attached to the list view.
                for (int i = 0; i < payListView.getChildCount(); i++) {
                    LinearLayout childLinearLayout = (LinearLayout) payListView.getChildAt(i);
                    CheckBox checkBox = (CheckBox) childLinearLayout
                            .findViewById(R.id.pay_chexkbox);
                    checkBox.setButtonDrawable(R.drawable.icon_checkbtn);
                }
                LinearLayout linearLayout1 = (LinearLayout) arg1;
                CheckBox checkBox2 = (CheckBox) linearLayout1.findViewById(R.id.pay_chexkbox);
                checkBox2.setButtonDrawable(R.drawable.icon_checkbtn_on);
            }
        });

        peisongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String peisongnameString = listpeisong.get(arg2).get("name").toString();
                String peisongtypeidString = peisong_id[arg2];
                int peisongtypeid = Integer.parseInt(peisongtypeidString);
                peisongid = peisongtypeid;
                peisongname = peisongnameString;
                for (int i = 0; i < peisongListView.getChildCount(); i++) {
                    LinearLayout childLinearLayout = (LinearLayout) peisongListView.getChildAt(i);
                    CheckBox checkBox = (CheckBox) childLinearLayout
                            .findViewById(R.id.peisonng_chexkbox);
                    checkBox.setButtonDrawable(R.drawable.icon_checkbtn);
                }
                LinearLayout linearLayout = (LinearLayout) arg1;
                CheckBox checkBox2 = (CheckBox) linearLayout.findViewById(R.id.peisonng_chexkbox);
                checkBox2.setButtonDrawable(R.drawable.icon_checkbtn_on);
                TextView shipTextView = (TextView) linearLayout
                        .findViewById(R.id.peisonglistshipmoney_text);
                // The total is rebuilt from the goods baseline instead of the displayed value, so
                // switching shipping never stacks prices: goods + shipping - points/10 - applied
                // coupon, floored at 0. For example, goods 100, shipping 10, 50 points and a 5
                // coupon give 100+10-5-5 = 100.00. A row whose price text is empty leaves the
                // total and shipping line unchanged.
                if (!TextUtils.isEmpty(shipTextView.getText().toString())) {
                    Double monerDouble = Math.max(0, Double.parseDouble(money.substring(1, money.length()))
                            + Double.parseDouble(shipTextView.getText().toString())
                            - shiyongpoint / 10.0
                            - (TextUtils.isEmpty(shiyongsouponbianhao) ? 0 : Double.parseDouble(coupon)));
                    moneyTextView.setText("￥" + setdecimals(monerDouble));
                    // The shipping summary keeps its "+￥" prefix, which the points and coupon undo
                    // steps strip with substring(2).
                    shipindentTextView.setText("+￥" + shipTextView.getText().toString());
                }
            }
        });
    }

    // The two branches differ only in the IndentStyle value they accept, "GPS" or "Get". Both need
    // a stored attr_id and a stored address string. Otherwise the member's default address is
    // fetched from the server instead.
    private void initview() {
        if (getkey("IndentStyle", "key").equals("GPS")
                && isSharepreference("attr_id", "count")
                && isSharepreference("addaddressa1", "a1")) {
            // The stored address is skipped when getkey returns its "取值失败" marker. The range check
            // then still runs with whatever addid already holds.
            if (!getkey("addaddressa1", "a1").equals("取值失败")) {
                String mesString = getkey("addaddressa1", "a1");
                // slip_string must yield at least name, address and phone in that order. With
                // fewer parts the method returns before the range check and before the stored keys
                // are cleared, so the same stored values are read again on the next open.
                String[] ss = slip_string(mesString);
                if (ss.length < 3) {
                    return;
                }
                addid = getkeyint("attr_id", "count");
                buttonadd.setVisibility(Button.INVISIBLE);
                linearLayout1.setVisibility(LinearLayout.VISIBLE);
                textView1.setText(ss[0]);
                textView2.setText(ss[1]);
                textView3.setText(ss[2]);
            }
            // The range check's handler also starts the payment and shipping loads, so this one
            // thread drives the rest of the setup.
            CheckAddThread checkAddThread = new CheckAddThread();
            new Thread(checkAddThread).start();
            // Clearing the three keys makes the next open fall back to the default address unless
            // a new address has been picked.
            clearSharepreference("addaddressa1");
            clearSharepreference("IndentStyle");
            clearSharepreference("attr_id");
        } else if (getkey("IndentStyle", "key").equals("Get")
                && isSharepreference("attr_id", "count")
                && isSharepreference("addaddressa1", "a1")) {
            if (!getkey("addaddressa1", "a1").equals("取值失败")) {
                String mesString = getkey("addaddressa1", "a1");
                String[] ss = slip_string(mesString);
                if (ss.length < 3) {
                    return;
                }
                addid = getkeyint("attr_id", "count");
                buttonadd.setVisibility(Button.INVISIBLE);
                linearLayout1.setVisibility(LinearLayout.VISIBLE);
                textView1.setText(ss[0]);
                textView2.setText(ss[1]);
                textView3.setText(ss[2]);
            }
            CheckAddThread checkAddThread = new CheckAddThread();
            new Thread(checkAddThread).start();
            clearSharepreference("addaddressa1");
            clearSharepreference("IndentStyle");
            clearSharepreference("attr_id");
        } else {
            // No picked address is stored, so the member's default address is looked up; its
            // handler then starts the range check or the option loads.
            GetDefAddThread defAddThread = new GetDefAddThread();
            new Thread(defAddThread).start();
        }
    }

    // Opens the address picker with request code 2. onActivityResult reacts to the result code,
    // not to this request code.
    public void addaddress_click(View view) {
        Intent intent = new Intent(Intent_Activity.this, SetAddress.class);
        intent.putExtra("tagclick", 100);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    // 提交订单
    public void tijiao_click(View view) {
        // 判断收货地址是否已选取
        boolean flag1 = buttonadd.getVisibility() == Button.VISIBLE ? true : false;

        // An address counts as chosen only when the add-address button has been hidden, which
        // happens whenever an address is shown.
        if (flag1 == true) {
            Toast.makeText(Intent_Activity.this, "请选择地址", Toast.LENGTH_SHORT).show();
        } else {
            myThread thread = new myThread();
            // The submit view stays disabled until myHandler_banner re-enables it on a handled
            // failure, so a second tap is ignored while the request is pending.
            view.setEnabled(false);
            new Thread(thread).start();
            loadingShow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 (RESULT_CANCELED) or 2 restarts this screen. Finishing and relaunching
        // reruns onCreate, so initview reads whatever address the picker stored. Any other result
        // code leaves the screen as it is.
        if (resultCode == 0 || 2 == resultCode) {
            finish();
            jumpfromto(Intent_Activity.this, Intent_Activity.class);
            overridePendingTransition(R.anim.left_out, R.anim.left_in);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 去除字符串中连续的重复字符
    public static String removerepeatedchar(String s) {
        // Null is returned unchanged. Each character is appended once, and the inner loop skips
        // the run of equal characters after it. So "aabccc" becomes "abc", while "abca" stays
        // "abca" because only adjacent repeats collapse.
        if (s != null) {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            int len = s.length();
            while (i < len) {
                char c = s.charAt(i);
                sb.append(c);
                while (++i < len && (s.charAt(i) == c))
                    ;
            }
            s = sb.toString();
        }
        return s;
    }

    // 去除字符串数组中重复的String
    public String[] testA(String[] a) {
        // Keeps the first occurrence of each string in input order, so {"a","b","a"} becomes
        // {"a","b"}. The contains check scans the list each time, so the work grows with the
        // square of the array length.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < a.length; i++) {
            if (!list.contains(a[i])) {
                list.add(a[i]);
            }
        }
        // With an empty input the result has length 1 and holds null, because toArray fills the
        // supplied one-slot array and nulls the slot after the last element. The result is also
        // printed to standard output.
        String[] newStr = list.toArray(new String[1]);
        for (String elementB : newStr) {
            System.out.print(elementB + " ");
        }
        return newStr;
    }

    // 返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes this screen on key down and still passes the event on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void youhuiclick(View v) {
        switch (v.getId()) {
            case R.id.intentjifen_btn:// 积分
                // The points panel opens only after PointThread fetches the balance, because
                // PointHandler makes it visible on success; a failed fetch leaves it closed.
                // Closing happens at once, without a request.
                if (pointRelativeLayout.getVisibility() == RelativeLayout.GONE) {
                    new Thread(new PointThread()).start();
                    loadingShow();
                } else if (pointRelativeLayout.getVisibility() == RelativeLayout.VISIBLE) {
                    pointRelativeLayout.setVisibility(RelativeLayout.GONE);
                    pointButton.setTextColor(getResources().getColor(R.color.productfontblack));
                    pointButton.setCompoundDrawables(null, null,
                            getdrawable(R.drawable.indent_down),
                            null);
                }
                break;
            case R.id.intentcoupon_btn:// 优惠券
                // The coupon panel toggles locally with no request. The button colour and the
                // arrow drawable mirror the open or closed state.
                if (couponRelativeLayout.getVisibility() == RelativeLayout.GONE) {
                    couponRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
                    couponButton.setTextColor(getResources().getColor(R.color.homefotegray));
                    couponButton.setCompoundDrawables(null, null, getdrawable(R.drawable.indent_up),
                            null);
                } else if (couponRelativeLayout.getVisibility() == RelativeLayout.VISIBLE) {
                    couponRelativeLayout.setVisibility(RelativeLayout.GONE);
                    couponButton.setTextColor(getResources().getColor(R.color.productfontblack));
                    couponButton.setCompoundDrawables(null, null,
                            getdrawable(R.drawable.indent_down),
                            null);
                }
                break;
        }
    }

    @Override
    public Drawable getdrawable(int id) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here to the drawable's minimum size.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public void shiyongclick(View view) {
        switch (view.getId()) {
            case R.id.indentpoint_btn:
                // The button text doubles as the state. "使用" means points are not yet applied and
                // "修改" means they are, so the same button applies and removes them.
                String pointString = shiyongpoinTextView.getText().toString();
                if (pointString.equals("使用")) {
                    if (!TextUtils.isEmpty(pointEditText.getText().toString())) {
                        // Both counts are parsed as long. The entered amount must not exceed the
                        // balance fetched into point.
                        if (Long.parseLong(pointEditText.getText().toString()) <= Long
                                .parseLong(point)) {
                            shiyongpoint = Integer.parseInt(pointEditText.getText().toString());
                            poinTextView.setText((Long.parseLong(point) - shiyongpoint) + "");
                            // The deduction comes off the displayed total, which may already
                            // include shipping and a coupon. A result at or below zero shows
                            // "￥0.00". For example, ￥58.00 with 120 points gives 58 - 12 = 46.00.
                            double money = Double.parseDouble(moneyTextView.getText().toString()
                                    .substring(1, moneyTextView.getText().toString().length()))
                                    - (shiyongpoint / 10.0);
                            if (money <= 0) {
                                moneyTextView.setText("￥0.00");
                            } else {
                                moneyTextView.setText("￥" + setdecimals(money));
                            }
                            Toast.makeText(Intent_Activity.this, "本次使用" + shiyongpoint + "分！", 500)
                                    .show();
                            shiyongpoinTextView.setText("修改");
                            pointEditText.setEnabled(false);
                        } else {
                            Toast.makeText(Intent_Activity.this, "使用的积分数不能大于总积分数", 500).show();
                        }
                    } else {
                        Toast.makeText(Intent_Activity.this, "请输入要使用的积分数", 500).show();
                    }
                } else if (pointString.equals("修改")) {
                    // Removing points adds points/10 back to the displayed total but caps it at
                    // goods plus shipping. That cap is rebuilt from money and from the "+￥"
                    // shipping line via substring(2). For example, with goods 100, shipping 10 and
                    // ￥0.00 shown after 2000 points, 0 + 200 exceeds 110, so ￥110.00 is shown.
                    double money = Double.parseDouble(moneyTextView.getText().toString().substring(
                            1,
                            moneyTextView.getText().toString().length()))
                            + (shiyongpoint / 10.0);
                    double money1;
                    if (TextUtils.isEmpty(shipindentTextView.getText())) {
                        money1 = Double.parseDouble(this.money.substring(1, this.money.length()));
                    } else {
                        money1 = Double.parseDouble(this.money.substring(1, this.money.length()))
                                + Double.parseDouble(shipindentTextView.getText().toString()
                                        .substring(2,
                                                shipindentTextView.getText().toString().length()));
                    }
                    if ((money) > (money1)) {
                        moneyTextView.setText("￥" + setdecimals(money1));
                    } else {
                        moneyTextView.setText("￥" + setdecimals(money));
                    }
                    // The balance display returns to the full fetched amount, and the input is
                    // cleared and unlocked for a new entry.
                    poinTextView.setText(Long.parseLong(point) + "");
                    shiyongpoint = 0;
                    pointEditText.setText("");
                    shiyongpoinTextView.setText("使用");
                    pointEditText.setEnabled(true);
                }
                break;
            case R.id.indentcoupon_btn:
                // An empty discount becomes "0", so applying the coupon without a validated
                // discount subtracts nothing.
                if (TextUtils.isEmpty(coupon)) {
                    coupon = "0";
                }
                String couponString = shiyongcouponTextView.getText().toString();
                if (couponString.equals("使用")) {
                    // The typed code becomes the applied code only here. The order sends
                    // shiyongsouponbianhao, so a validated but unapplied code is not submitted.
                    shiyongsouponbianhao = couponbianma;
                    // As with points, the discount comes off the displayed total and is floored at
                    // "￥0.00". For example, ￥80.00 with a 15 discount shows ￥65.00.
                    double money = Double.parseDouble(moneyTextView.getText().toString()
                            .substring(1, moneyTextView.getText().toString().length()))
                            - Double.parseDouble(coupon);
                    if (money <= 0) {
                        moneyTextView.setText("￥0.00");
                    } else {
                        moneyTextView.setText("￥" + setdecimals(money));
                    }
                    Toast.makeText(Intent_Activity.this, "使用该优惠券！", 500).show();
                    shiyongcouponTextView.setText("修改");
                    couponEditText1.setEnabled(false);
                    couponEditText2.setEnabled(false);
                    couponEditText3.setEnabled(false);
                    couponEditText4.setEnabled(false);
                } else if (couponString.equals("修改")) {
                    // Undoing the coupon adds the discount back and caps the result at goods plus
                    // shipping, the same way as the points undo path.
                    double money = Double.parseDouble(moneyTextView.getText().toString().substring(
                            1,
                            moneyTextView.getText().toString().length()))
                            + Double.parseDouble(coupon);
                    double money1;
                    if (TextUtils.isEmpty(shipindentTextView.getText())) {
                        money1 = Double.parseDouble(this.money.substring(1, this.money.length()));
                    } else {

                        money1 = Double.parseDouble(this.money.substring(1, this.money.length()))
                                + Double.parseDouble(shipindentTextView.getText().toString()
                                        .substring(2,
                                                shipindentTextView.getText().toString().length()));
                    }
                    if ((money) > (money1)) {
                        moneyTextView.setText("￥" + setdecimals(money1));
                    } else {
                        moneyTextView.setText("￥" + setdecimals(money));
                    }

                    // Clearing the applied code and all four boxes, then hiding the button,
                    // returns the coupon section to its starting state. The button reappears only
                    // after the next validation response.
                    shiyongsouponbianhao = "";
                    couponTextView.setText("");
                    couponEditText1.setText("");
                    couponEditText2.setText("");
                    couponEditText3.setText("");
                    couponEditText4.setText("");
                    couponEditText1.setEnabled(true);
                    couponEditText2.setEnabled(true);
                    couponEditText3.setEnabled(true);
                    couponEditText4.setEnabled(true);
                    shiyongcouponTextView.setVisibility(Button.GONE);
                }
                break;

            default:
                break;
        }
    }

    // 判断收货地址是否在配送范围之内
    class CheckAddThread implements Runnable {
        /**
         * The handler is created where this Runnable is constructed, which here is the UI thread,
         * so its messages are handled there.
         */
        CheckAddHandler myHandler = new CheckAddHandler();

        @Override
        public void run() {
            Message message = myHandler.obtainMessage();
            // Posts the address id to the address check endpoint. The returned status goes into
            // arg1 unchanged; 444 stands for the helper's network-failure string and 500 for
            // unparseable JSON.
            String urlString = "http://" + Config.URLSTR + "/vp/vpAction!checkAddress.do";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("addressid", addid + ""));
            HttppostUrl httppostUrl = new HttppostUrl();
            String result = httppostUrl.post(urlString, nameValuePairs);
            if (result.equals("网络连接有问题")) {
                message.arg1 = 444;
                message.sendToTarget();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    message.arg1 = Integer.parseInt(status);
                    message.sendToTarget();
                } catch (JSONException e) {
                    message.arg1 = 500;
                    message.sendToTarget();
                    e.printStackTrace();
                }
            }
        }
    }

    class CheckAddHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Status 0 means out of range and 1 means in range. Both cases set range before
            // starting the loaders, because myThreadpay and myThreadpeisong read it while
            // filtering.
            int status = msg.arg1;
            switch (status) {
                case 0:
                    range = false;
                    // Out of range, the payment loader drops names containing "货到付款" and the
                    // shipping loader drops type_id "1".
                    Toast.makeText(Intent_Activity.this, "当前地址只支持支付宝付款！", 500).show();

                    myThreadpay thread = new myThreadpay();
                    new Thread(thread).start();
                    try {
                        // Any exception from showing the loading indicator is swallowed, so the
                        // shipping loader below still starts.
                        loadingShow();
                    } catch (Exception e) {
                    }
                    myThreadpeisong myThreadpeisong = new myThreadpeisong();
                    new Thread(myThreadpeisong).start();
                    break;
                case 1:
                    range = true;
                    myThreadpay thread2 = new myThreadpay();
                    new Thread(thread2).start();
                    try {
                        loadingShow();
                        myThreadpeisong myThreadpeisong2 = new myThreadpeisong();
                        new Thread(myThreadpeisong2).start();
                    } catch (Exception e) {
                    }
                    break;
                case 444:
                    couponEditText4.setFocusableInTouchMode(true);
                    nonetShow();
                    break;
                case 500:
                    couponEditText4.setFocusableInTouchMode(true);
                    Toast.makeText(Intent_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }

    TextWatcher couponTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the fourth box reaches five characters, the four boxes are joined. The code is
            // validated only if the joined length is exactly 20; otherwise an error toast appears.
            if (s.length() == 5) {
                couponbianma = couponEditText1.getText().toString()
                        + couponEditText2.getText().toString()
                        + couponEditText3.getText().toString()
                        + couponEditText4.getText().toString();
                if (couponbianma.length() == 20) {
                    CouponThread couponThread = new CouponThread();
                    new Thread(couponThread).start();
                    loadingShow();
                } else {
                    Toast.makeText(Intent_Activity.this, "优惠码输入错误！", 500).show();
                }
            }
            // A 20-character paste into the fourth box is split five per box. Writing five
            // characters back into this box fires the watcher again, and that second call starts
            // validation.
            if (s.length() == 20) {
                couponEditText1.setText(s.subSequence(0, 5));
                couponEditText2.setText(s.subSequence(5, 10));
                couponEditText3.setText(s.subSequence(10, 15));
                couponEditText4.setText(s.subSequence(15, 20));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
    TextWatcher couponEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Splits a 20-character paste in any of the first three boxes across all four. Pasting
            // ABCDEFGHIJKLMNOPQRST into the first box leaves ABCDE, FGHIJ, KLMNO and PQRST. The
            // write into the fourth box then triggers couponTextWatcher, which validates the
            // joined code.
            if (s.length() == 20) {
                couponEditText1.setText(s.subSequence(0, 5));
                couponEditText2.setText(s.subSequence(5, 10));
                couponEditText3.setText(s.subSequence(10, 15));
                couponEditText4.setText(s.subSequence(15, 20));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    class myThread implements Runnable {
        /**
         * The handler and its single Message are created when this Runnable is constructed on the
         * UI thread. A Message can be sent only once, so each submission uses a new myThread, as
         * tijiao_click and myHandler_banner create.
         */
        myHandler_banner handler_banner = new myHandler_banner();
        Message message = handler_banner.obtainMessage();

        @Override
        public void run() {
            // memberid was copied from Config.userid in onCreate and must parse as a long.
            Long member_id = Long.parseLong(memberid);
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);// 设置是否是.net接口
            // The arguments are positional: member, product list, address id, shipping id, payment
            // id, points used, applied coupon code, remark (an empty string when blank) and the
            // fixed client type "android".
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("arg0", member_id);
            args.put("arg1", productlist);
            args.put("arg2", addid);
            args.put("arg3", peisongid);
            args.put("arg4", playid);
            args.put("arg5", shiyongpoint);
            args.put("arg6", shiyongsouponbianhao);
            if (!TextUtils.isEmpty(remarkEditText.getText())) {
                args.put("arg7", remarkEditText.getText().toString());
            } else {
                args.put("arg7", "");
            }
            args.put("arg8", "android");
            String result = webServiceUtil.GetString(Config.endPoint, Config.nameSpace,
                    "addNewOrderByUserIdWithCouponAndOS", args);
            // A raw result of "3" is treated as a lost login. The stored user id and token are
            // cleared before the handler receives status 3.
            if (result.equals("网络连接有问题")) {
                message.arg1 = 444;
            } else if (result.equals("3")) {
                // 清除登录信息
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
            } else {
                try {
                    JSONObject jo = new JSONObject(result);
                    String status = jo.getString("status");
                    String errorString = jo.getString("message");
                    // Statuses 0, 2 and 3 carry a server message and are sent straight away. Any
                    // other status falls through and is sent at the end with the same message.
                    if (status.equals("2") || status.equals("3") || status.equals("0")) {
                        message.obj = errorString;
                        message.arg1 = Integer.parseInt(status);
                        message.sendToTarget();
                        return;
                    }
                    // Only status 1 carries data. The order id and order number are stored in
                    // fields that the handler reads when it opens the success screen.
                    if (status.equals("1")) {
                        JSONObject jsonObject = jo.getJSONObject("data");
                        orderid = jsonObject.getString("orderid");
                        ordernum = jo.getJSONObject("data").getString("orderno");
                        indent_id = Integer.parseInt(orderid);
                    }
                    message.arg1 = Integer.parseInt(status);
                    message.obj = errorString;
                } catch (JSONException e) {
                    // JSON errors, including a missing status or message field, become status 500.
                    e.printStackTrace();
                    message.arg1 = 500;
                }

            }
            message.sendToTarget();
        }
    }

    class myHandler_banner extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading indicator shown by tijiao_click is dismissed for every outcome, and each
            // handled failure re-enables the submit button.
            loadingCancel();
            int status = msg.arg1;
            switch (status) {
                case 0:
                    tijiaoButton.setEnabled(true);
                    Toast.makeText(Intent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // On success an analytics event is logged and the order id is saved. The
                    // success screen receives the order number, the goods name, the displayed
                    // total and whether the chosen payment name contains "支付宝"; this screen then
                    // finishes.
                    MobclickAgent.onEvent(Intent_Activity.this, "order_numbers");
                    Intent intent = new Intent();
                    setsharepreferencebill("Order_id", orderid);
                    String paynanme = getkey("goodsName", "key");
                    intent.putExtra("Order_number", ordernum);
                    intent.putExtra("Pay_name", paynanme);
                    intent.putExtra("TotalPrice", moneyTextView.getText().toString().trim());
                    intent.setClass(Intent_Activity.this, IntentSuccess_Activity.class);
                    if (containsAny(jumpString, "支付宝")) {
                        intent.putExtra("pay", true);
                    } else {
                        intent.putExtra("pay", false);
                    }
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    tijiaoButton.setEnabled(true);
                    // Statuses 2 and 3 are passed to errorToken together with a fresh myThread.
                    errorToken(status, Intent_Activity.this, new myThread());
                    break;
                case 3:
                    tijiaoButton.setEnabled(true);
                    errorToken(status, Intent_Activity.this, new myThread());
                    break;
                case 444:
                    tijiaoButton.setEnabled(true);
                    nonetShow();
                    break;
                case 500:
                    tijiaoButton.setEnabled(true);
                    Toast.makeText(Intent_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }

        }
    }

    public class PayAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;
        private LayoutInflater mInflater;
        public Activity activity;
        private int layoutID;

        public PayAdapter(Context context, List<Map<String, Object>> list2, int listLayoutID,
                String[] from, int[] to) {
            // Copies the rows into its own list, so a loader that later clears listpay does not
            // change the rows this adapter shows.
            this.mInflater = LayoutInflater.from(context);
            this.layoutID = listLayoutID;
            list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < list2.size(); i++) {
                list.add(list2.get(i));
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return 0 for every position. The click listeners look rows up
            // by position in listpay and play_id instead.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused through ViewHolder tags, and new rows start with their checkbox
            // checked.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(layoutID, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.payname);
                holder.image = (ImageView) convertView.findViewById(R.id.pay_image);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.pay_chexkbox);
                holder.checkBox.setChecked(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).get("name").toString());
            // A payment whose name contains "支付宝" is shown with its icon and checked. Rendering
            // that row writes its id and name into playid, playname and jumpString, making it the
            // preselected payment. A name containing "货到付款" gets the cash icon instead.
            if (containsAny(list.get(position).get("name").toString(), "支付宝")) {
                holder.image.setVisibility(ImageView.VISIBLE);
                holder.checkBox.setButtonDrawable(R.drawable.icon_checkbtn_on);
                playid = Integer.parseInt(play_id[position]);
                playname = list.get(position).get("name").toString();
                jumpString = playname;
            } else if (containsAny(list.get(position).get("name").toString(), "货到付款")) {
                holder.image.setImageResource(R.drawable.cash_03);
                holder.image.setVisibility(ImageView.VISIBLE);
            }

            return convertView;
        }

        public void Listener(View convertView) {
            // Attaches a listener to the given row's checkbox that swaps its drawable on every
            // checked-state change.
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.pay_chexkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean flag) {
                    if (flag) {
                        checkBox.setButtonDrawable(R.drawable.icon_checkbtn_on);
                    } else {
                        checkBox.setButtonDrawable(R.drawable.icon_checkbtn);
                    }
                }
            });
        }

    }

    public class PeisongnAdapter extends BaseAdapter {

        private List<Map<String, Object>> list;
        private LayoutInflater mInflater;
        public Activity activity;
        private int layoutID;

        public PeisongnAdapter(Context context, List<Map<String, Object>> list2, int listLayoutID) {
            // Like PayAdapter, this adapter keeps its own copy of the rows.
            this.mInflater = LayoutInflater.from(context);
            this.layoutID = listLayoutID;
            list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < list2.size(); i++) {
                list.add(list2.get(i));
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(layoutID, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.peisongname);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.peisonng_chexkbox);
                holder.checkBox.setChecked(true);
                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.peisonglist_lin);
                holder.shipmoney = (TextView) convertView
                        .findViewById(R.id.peisonglistshipmoney_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first row is the default shipping option. It is drawn checked, and its id and
            // name are recorded as the selection.
            if (position == 0) {
                holder.checkBox.setButtonDrawable(R.drawable.icon_checkbtn_on);
                peisongid = Integer.parseInt(peisong_id[position]);
                peisongname = list.get(position).get("name").toString();
            }
            holder.name.setText(list.get(position).get("name").toString());
            // A non-zero price shows the row's price block. For the first row it also fills the
            // summary line with "+￥" plus the price; a zero price hides both. The shipmoney string
            // must parse as a double.
            if (Double.parseDouble(list.get(position).get("shipmoney").toString()) != 0.0) {
                holder.linearLayout.setVisibility(LinearLayout.VISIBLE);
                holder.shipmoney.setText(list.get(position).get("shipmoney").toString());
                if (position == 0) {
                    shipLinearLayout.setVisibility(LinearLayout.VISIBLE);
                    shipindentTextView.setText("+￥" + list.get(position).get("shipmoney").toString());
                }
            } else {
                holder.linearLayout.setVisibility(LinearLayout.GONE);
                if (position == 0) {
                    shipLinearLayout.setVisibility(LinearLayout.GONE);
                    shipindentTextView.setText("");
                }
            }
            return convertView;
        }
    }

    // Shared by both adapters. Payment rows fill name, image and checkBox; shipping rows fill
    // name, checkBox, linearLayout and shipmoney.
    class ViewHolder {
        public TextView name, shipmoney;
        public CheckBox checkBox;
        public LinearLayout linearLayout;
        public ImageView image;
    }

    class myHandlerpay extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            int status = msg.arg1;
            switch (status) {
                case 0:
                    Toast.makeText(Intent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    PayAdapter payAdapter = new PayAdapter(Intent_Activity.this, listpay,
                            R.layout.pay_list, new String[] {
                                "name"
                            }, new int[] {
                                R.id.peisongname
                            });
                    payListView.setAdapter(payAdapter);
                    // Each row view is measured with unspecified specs and the heights are summed.
                    // The list height is set to that sum plus the dividers plus 50 px, so every
                    // row shows without scrolling. For three 60 px rows and a 1 px divider, the
                    // height is 180 + 2 + 50 = 232. Calling getView here also runs PayAdapter's
                    // preselection.
                    int totalHeight = 0;
                    for (int i = 0; i < payAdapter.getCount(); i++) {
                        View listItem = payAdapter.getView(i, null, payListView);
                        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        totalHeight += listItem.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams params = payListView.getLayoutParams();
                    params.height = totalHeight + (payListView.getDividerHeight())
                            * (payAdapter.getCount() - 1) + 50;
                    ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10); // 设置listView的左、上、右、下位置.
                    payListView.setLayoutParams(params);
                    break;
                case 2:
                    // Statuses 2 and 3 are passed to errorToken together with a fresh payment
                    // loader.
                    errorToken(status, Intent_Activity.this, new myThreadpay());
                    break;
                case 3:
                    errorToken(status, Intent_Activity.this, new myThreadpay());
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(Intent_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    class myHandlerpeisong extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            int status = msg.arg1;
            switch (status) {
                case 0:
                    Toast.makeText(Intent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // msg.obj is the total with the first kept shipping price added. It is set
                    // only while istag was still true; otherwise the displayed total stays as it
                    // is.
                    if (msg.obj != null) {
                        moneyTextView.setText("￥" + msg.obj.toString());
                    }
                    PeisongnAdapter peisongAdapter = new PeisongnAdapter(Intent_Activity.this,
                            listpeisong, R.layout.peisong_list);
                    peisongListView.setAdapter(peisongAdapter);
                    int totalHeight = 0;
                    for (int i = 0; i < peisongAdapter.getCount(); i++) {
                        // Measuring each row also runs PeisongnAdapter's position-0 logic, which
                        // records the default shipping id and fills the summary line.
                        View listItem = peisongAdapter.getView(i, null, peisongListView);
                        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        totalHeight += listItem.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams params = peisongListView.getLayoutParams();
                    params.height = totalHeight + (peisongListView.getDividerHeight())
                            * (peisongAdapter.getCount() - 1) + 50;
                    ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10); // 设置listView的左、上、右、下位置.
                    peisongListView.setLayoutParams(params);
                    break;
                case 2:
                    errorToken(status, Intent_Activity.this, new myThreadpeisong());
                    break;
                case 3:
                    errorToken(status, Intent_Activity.this, new myThreadpeisong());
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(Intent_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    class myThreadpay implements Runnable {
        /**
         * The ids collected here become play_id only after the loop, so play_id and listpay
         * describe the same rows in the same order.
         */
        List<String> play_idList = new ArrayList<String>();
        myHandlerpay handlerpay = new myHandlerpay();

        @Override
        public void run() {
            // listpay is cleared on this background thread; adapters already showing it hold their
            // own copies.
            listpay.clear();
            Message message = handlerpay.obtainMessage();
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);// 设置是否是.net接口
            // getPaymentList takes no arguments. The result becomes 444 for the network-failure
            // string, 3 for a raw "3" after login data is cleared, the server status otherwise,
            // and 500 for JSON errors.
            String result = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getPaymentList", null);
            if (result.equals("网络连接有问题")) {
                message.arg1 = 444;
                message.sendToTarget();
            } else if (result.equals("3")) {
                // 清除登录信息
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
                message.sendToTarget();
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String errorString = json.getString("message");
                    if (status.equals("2") || status.equals("3") || status.equals("0")) {
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                        message.sendToTarget();
                        return;
                    }
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        // In range every payment is kept. Out of range, any name containing "货到付款"
                        // is dropped, and its id is dropped from play_id as well.
                        if (range || !containsAny(name, "货到付款"))
                        {
                            play_idList.add(id);
                            map.put("name", name);
                            listpay.add(map);
                        }
                    }
                    play_id = play_idList.toArray(new String[0]);

                    message.arg1 = Integer.parseInt(status);
                    message.obj = errorString;
                    message.sendToTarget();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.arg1 = 500;
                    message.sendToTarget();
                }
            }

        }
    }

    class myThreadpeisong implements Runnable {
        List<String> type_idList = new ArrayList<String>();
        myHandlerpeisong handlerpeisong = new myHandlerpeisong();

        @Override
        public void run() {
            // listpeisong is cleared before loading, and peisong_id is rebuilt below from the same
            // kept rows.
            listpeisong.clear();
            Message message = handlerpeisong.obtainMessage();
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);// 设置是否是.net接口
            String result = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getSippingList", null);
            if (result.equals("网络连接有问题")) {
                message.arg1 = 444;
            } else if (result.equals("3")) {
                // 清除登录信息
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String errorString = json.getString("message");
                    if (status.equals("2") || status.equals("3") || status.equals("0")) {
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                        message.sendToTarget();
                        return;
                    }
                    JSONArray jaonaArray = json.getJSONArray("data");
                    for (int i = 0; i < jaonaArray.length(); i++) {
                        JSONObject jsonObject = jaonaArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        String name = jsonObject.getString("name");
                        String type_id = jsonObject.getString("type_id");
                        // 在范围内只保留 type_id 为 1 的配送方式，范围外则排除它
                        if (range || !type_id.equals("1")) {
                            // The nested test keeps only the wanted rows. With range true, a
                            // type_id other than "1" falls into the empty branch. With range
                            // false, type_id "1" never passes the outer test.
                            if (range && !type_id.equals("1")) {

                            } else {
                                map.put("name", name);
                                // getpp formats the price before it is used both in the total and
                                // as the row's shipmoney.
                                String shipprice = getpp(jsonObject.getString("price"));
                                // Only the first kept option adds its price to the total. For
                                // ￥100.00 shown and a price of 10, the handler receives 110 as
                                // formatted by setdecimals. When no option is kept, message.obj
                                // stays null and the total is unchanged.
                                if (istag) {
                                    double moneyDouble = Double.parseDouble(moneyTextView.getText()
                                            .toString().substring(1,
                                                    moneyTextView.getText().toString().length()))
                                            + Double.parseDouble(shipprice);
                                    message.obj = setdecimals(moneyDouble);
                                    istag = false;
                                }
                                map.put("shipmoney", shipprice);
                                type_idList.add(type_id);
                                listpeisong.add(map);
                            }
                        }
                    }
                    peisong_id = type_idList.toArray(new String[0]);
                    message.arg1 = Integer.parseInt(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.arg1 = 500;
                }

            }
            // The early return above sends its own message; every other path reaches this single
            // send.
            message.sendToTarget();
        }
    }

    class GetDefAddHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            int id = msg.arg1;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            GetDefAddThread defAddThread = new GetDefAddThread();
            switch (id) {
                case 0:
                    Toast.makeText(Intent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    errorToken(2, Intent_Activity.this, defAddThread);
                    break;
                case 3:
                    errorToken(3, Intent_Activity.this, defAddThread);
                    break;
                case 500:
                    Toast.makeText(Intent_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Status 1 carries the default addresses. The first one is shown and its id
                    // becomes addid, then the range check runs and in turn loads payment and
                    // shipping. With no default address the options load at once with range at its
                    // current value. The add-address button then stays visible, so submitting asks
                    // for an address.
                    list = (List<Map<String, Object>>) msg.obj;

                    if (list.size() > 0) {
                        addid = Integer.parseInt(list.get(0).get("attid").toString());
                        buttonadd.setVisibility(Button.INVISIBLE);
                        linearLayout1.setVisibility(LinearLayout.VISIBLE);

                        textView1.setText(list.get(0).get("name").toString());
                        textView2.setText(list.get(0).get("att").toString());
                        textView3.setText(list.get(0).get("phone").toString());
                        CheckAddThread checkAddThread = new CheckAddThread();
                        new Thread(checkAddThread).start();
                    } else {
                        myThreadpay thread = new myThreadpay();
                        new Thread(thread).start();

                        myThreadpeisong myThreadpeisong = new myThreadpeisong();
                        new Thread(myThreadpeisong).start();
                    }
                    break;
                // 600 means the member has no saved addresses at all; the options load the same
                // way as when no address is flagged as default.
                case 600:
                    myThreadpay thread2 = new myThreadpay();
                    new Thread(thread2).start();

                    myThreadpeisong myThreadpeisong = new myThreadpeisong();
                    new Thread(myThreadpeisong).start();
                    break;
                case 444:
                    nonetShow();
                    break;
                default:
                    break;
            }
        }
    }

    class GetDefAddThread implements Runnable {
        GetDefAddHandler myHandler = new GetDefAddHandler();

        @Override
        public void run() {
            Message message = myHandler.obtainMessage();
            // memberid must parse as a long; it was set from Config.userid in onCreate.
            Long id = Long.parseLong(memberid);
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);// 设置是否是.net接口
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("arg0", id);
            String result = webServiceUtil.GetString(Config.endPoint, Config.nameSpace,
                    "getConsigneeInfoByUserID", args);
            if (result.equals("网络连接有问题")) {
                message.arg1 = 444;
                message.sendToTarget();
            } else if (result.equals("3")) {
                // 清除登录信息
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
                message.sendToTarget();
            } else {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("2") || status.equals("3") || status.equals("0")) {
                        message.arg1 = Integer.parseInt(status);
                        message.obj = jsonObject.getString("message");
                        message.sendToTarget();
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty address array is reported as 600 rather than as an empty list.
                    if (jsonArray.length() == 0) {
                        message.arg1 = 600;
                        message.sendToTarget();
                    } else {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String def = jsonObject1.getString("def_addr");
                            // Only addresses whose def_addr is not "0" are kept. The display line
                            // joins province, city, region, village and street with "-", for
                            // example "P-C-R-V-A".
                            if (!def.equals("0")) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                String name = jsonObject1.getString("name");
                                String province = jsonObject1.getString("province");
                                String city = jsonObject1.getString("city");
                                String region = jsonObject1.getString("region");
                                String addr = jsonObject1.getString("addr");
                                String plot = jsonObject1.getString("village");
                                String att = province + "-" + city + "-" + region + "-" + plot + "-"
                                        + addr;
                                String attr_id = jsonObject1.getString("addr_id");
                                String phone = jsonObject1.getString("mobile");
                                map.put("name", name);
                                map.put("att", att);
                                map.put("attid", attr_id);
                                map.put("phone", phone);
                                list.add(map);
                            }
                        }
                        // The list can still be empty when no address is flagged as default; the
                        // handler treats that like having no address.
                        message.obj = list;
                        message.arg1 = Integer.parseInt(status);
                        message.sendToTarget();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    message.arg1 = 500;
                    message.sendToTarget();
                }
            }
        }
    }

    class PointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            int status = msg.arg1;
            switch (status) {
                case 0:
                    Toast.makeText(Intent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Success opens the points panel and shows the fetched balance; youhuiclick
                    // relies on this step to open the panel.
                    pointRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
                    poinTextView.setText(point);
                    pointButton.setTextColor(getResources().getColor(R.color.homefotegray));
                    pointButton.setCompoundDrawables(null, null,
                            getdrawable(R.drawable.indent_up),
                            null);
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(Intent_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }

        }
    }

    class PointThread implements Runnable {
        @Override
        public void run() {
            Message message = pointHandler.obtainMessage();
            String urlString = "http://" + Config.URLSTR + "/vp/vpAction!memberPoint.do";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // With no user id, no request is made and no message is sent.
            if (Config.userid != null) {
                nameValuePairs.add(new BasicNameValuePair("memberid", Config.userid));
                HttppostUrl httppostUrl = new HttppostUrl();
                String result = httppostUrl.post(urlString, nameValuePairs);
                if (result.equals("网络连接有问题")) {
                    message.arg1 = 444;
                    message.sendToTarget();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String errorString = jsonObject.getString("message");
                        // Status "0" carries a message. Any other status stores the mp field in
                        // point before notifying the handler, which acts on status 1.
                        if (status.equals("0")) {
                            message.arg1 = Integer.parseInt(status);
                            message.obj = errorString;
                            message.sendToTarget();
                        } else {
                            point = jsonObject.getString("mp");
                            message.arg1 = Integer.parseInt(status);
                            message.sendToTarget();
                        }
                    } catch (JSONException e) {
                        message.arg1 = 500;
                        message.sendToTarget();
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    class CouponHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            int status = msg.arg1;
            switch (status) {
                case 0:
                    // A rejected code shows the server message and reveals the button labelled
                    // "修改". In shiyongclick that label clears the boxes for a new entry.
                    couponEditText4.setFocusableInTouchMode(true);
                    Toast.makeText(Intent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    shiyongcouponTextView.setText("修改");
                    shiyongcouponTextView.setVisibility(Button.VISIBLE);
                    break;
                case 1:
                    // A valid code shows its discount and offers "使用". The fourth box stops taking
                    // focus from touch, and the keyboard is hidden.
                    couponTextView.setText(coupon);
                    shiyongcouponTextView.setText("使用");
                    shiyongcouponTextView.setVisibility(Button.VISIBLE);
                    couponEditText4.setFocusableInTouchMode(false);
                    InputMethodManager inputManager = (InputMethodManager) couponEditText4
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(couponEditText4.getWindowToken(), 0);

                    break;
                case 444:
                    couponEditText4.setFocusableInTouchMode(true);
                    nonetShow();
                    break;
                case 500:
                    couponEditText4.setFocusableInTouchMode(true);
                    Toast.makeText(Intent_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }

    class CouponThread implements Runnable {
        @Override
        public void run() {
            String urlString = "http://" + Config.URLSTR + "/vp/vpAction!checkCoupon.do";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            Message message = couponHandler.obtainMessage();
            // As in PointThread, nothing is sent when Config.userid is null. The typed
            // 20-character code is posted as couponsn.
            if (Config.userid != null) {
                nameValuePairs.add(new BasicNameValuePair("couponsn", couponbianma));
                HttppostUrl httppostUrl = new HttppostUrl();
                String result = httppostUrl.post(urlString, nameValuePairs);
                if (result.equals("网络连接有问题")) {
                    message.arg1 = 444;
                    message.sendToTarget();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String errorString = jsonObject.getString("message");
                        if (status.equals("0")) {
                            message.arg1 = Integer.parseInt(status);
                            message.obj = errorString;
                            message.sendToTarget();
                        } else {
                            // The discount is read from data.discount_price and kept as a string
                            // in coupon, which shiyongclick parses when the coupon is applied or
                            // removed.
                            coupon = jsonObject.getJSONObject("data").getString("discount_price");
                            message.arg1 = Integer.parseInt(status);
                            message.sendToTarget();
                        }
                    } catch (JSONException e) {
                        message.arg1 = 500;
                        message.sendToTarget();
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
