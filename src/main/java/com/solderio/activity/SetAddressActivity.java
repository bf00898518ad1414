/*
 * Lets the user pick an address with four chained wheels (province, city, area and plot) and a
 * typed street detail, then saves it to the member profile. Each level is fetched from a web
 * service on a worker Runnable and cached in parallel name and id maps. A Handler on the UI thread
 * then fills the next wheel and preselects its first entry. Wheel changes reach onChanged, which
 * cascades from province to cities to areas and fetches only when the cache has no entry for the
 * parent. Plots load only when the plot row is tapped after a region is confirmed. save_address
 * joins the chosen ids and names into one string, SaveMesThread sends it, and a status of 1 closes
 * the screen with result code 5.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.wheel.ArrayWheelAdapter;
import com.solderio.wheel.OnWheelChangedListener;
import com.solderio.wheel.WheelView;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own wheel listener, so one onChanged receives events from all four wheels
 * and tells them apart by reference.
 */
public class SetAddressActivity extends BaseActivity implements
        OnWheelChangedListener {

    /**
     * These views are assigned through their ViewInject ids rather than findViewById, and onCreate
     * uses them right after setContentView.
     */
    @ViewInject(id = R.id.setaddress_rel)
    private RelativeLayout setaddressRelativeLayout;
    @ViewInject(id = R.id.setaddress_layout2)
    private LinearLayout layout2LinearLayout;
    @ViewInject(id = R.id.setaddress_layout3)
    private LinearLayout layout3LinearLayout;
    @ViewInject(id = R.id.setaddress_text_selectadd)
    private TextView addressTextView;
    @ViewInject(id = R.id.setaddress_text_selectarea)
    private TextView areaTextView;
    @ViewInject(id = R.id.setaddress_province)
    private WheelView mProvince;
    @ViewInject(id = R.id.setaddress_city)
    private WheelView mCity;
    @ViewInject(id = R.id.setaddress_area)
    private WheelView mArea;
    @ViewInject(id = R.id.setaddress_plot)
    private WheelView mplot;
    @ViewInject(id = R.id.setaddressok_btn)
    private Button addokButton;
    @ViewInject(id = R.id.setaddressarea_rel)
    private RelativeLayout setareaRelativeLayout;
    @ViewInject(id = R.id.setaddressjiedao_textview)
    private EditText jiedaoEditText;
    @ViewInject(id = R.id.setaddressokplot_btn)
    private Button plotokButton;

    /**
     * The city name and id are set from the city wheel index in updateAreas. The province name is
     * set in updateCities together with proid.
     */
    private String mCurrentCityName;
    private String mCurrentCityId;
    private String mCurrentProviceName;

    /**
     * One map per province with keys name and id, appended in the same loop that fills
     * mProvinceDatas. Index i of the province wheel therefore reads its region id from
     * pList.get(i).
     */
    List<Map<String, Object>> pList = new ArrayList<Map<String, Object>>();
    /**
     * Region id of the selected province, parsed from pList. It is the Integer key into
     * mCitisidDatasMap and the value myThread3 copies when it is built.
     */
    int proid;

    /**
     * Province names shown on the province wheel. It is null until myThread1 parses a successful
     * response.
     */
    private String[] mProvinceDatas;
    /**
     * Names and ids are cached in parallel maps filled from the same response, so index i in a
     * name array matches index i in its id array. City and plot names are keyed by the parent's
     * name and area names by the city id string. City ids are keyed by the Integer province id,
     * and area and plot ids by the parent's id string.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private Map<Integer, String[]> mCitisidDatasMap = new HashMap<Integer, String[]>();
    private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mAreaidDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mPlotDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mPlotidDatasMap = new HashMap<String, String[]>();

    /**
     * Area and plot selections start as empty strings rather than null, so the TextUtils.isEmpty
     * check in save_address treats a plot that was never chosen as missing.
     */
    private String mCurrentAreaName = "";
    private String mCurrentAreaId = "";
    private String mCurrentPlotName = "";
    private String mCurrentPlotId = "";
    /**
     * Set by save_address just before SaveMesThread starts, and read by getLocalJson on that
     * worker thread.
     */
    private String modifyaddress;

    /**
     * myThread1 is constructed here on the UI thread, so the handler created in its field
     * initializer binds to the main looper. That handler calls updateCities on success, which
     * starts the cascade down the wheels.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setaddressactivity);
        addActivitys();
        ((TextView) findViewById(R.id.titlimagebuttonename)).setText("设置地址");
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mArea.addChangingListener(this);
        mplot.addChangingListener(this);
        new Thread(new myThread1()).start();
    }

    /**
     * Takes a View, so it serves as a click handler. It requires a chosen plot and non-empty
     * street text, then builds the address string and saves it on a worker thread.
     */
    public void save_address(View view) {
        String jiedaoString = jiedaoEditText.getText().toString();
        // The plot id is empty until the plot wheel or MyHandlerplot sets it, and tapping the
        // region row clears it again.
        if (TextUtils.isEmpty(mCurrentPlotId)) {
            Toast.makeText(this, "请选择您所在的小区！", 500).show();
        } else {
            // The street check comes second, so the field error shows only once a plot has been
            // chosen.
            if (TextUtils.isEmpty(jiedaoEditText.getText())) {
                jiedaoEditText.setError("请填入详细的地址信息！");
                jiedaoEditText.requestFocus();
            } else {
                // Nine fields joined by $$ in a fixed order: province id, province name, city id,
                // city name, area id, area name, plot id, plot name, street. For example, proid 5
                // makes the string begin with 5$$ followed by the province name.
                modifyaddress = proid + "$$" + mCurrentProviceName + "$$"
                        + mCurrentCityId + "$$" + mCurrentCityName + "$$"
                        + mCurrentAreaId + "$$" + mCurrentAreaName + "$$"
                        + mCurrentPlotId + "$$" + mCurrentPlotName + "$$"
                        + jiedaoString;
                // Built on the UI thread, so SaveMesHandler delivers the save result on the main
                // looper.
                SaveMesThread mThreads = new SaveMesThread();
                new Thread(mThreads).start();
            }
        }

    }

    /**
     * Handles taps on the region row, the plot row and their two OK buttons by showing or hiding
     * the region panel (layout2) and the plot panel (layout3).
     */
    public void setaddclick(View view) {
        switch (view.getId()) {
            // Reopening the region picker clears the plot and its shown text, because a plot
            // belongs to the area chosen earlier and has to be picked again.
            case R.id.setaddress_rel:
                layout2LinearLayout.setVisibility(View.VISIBLE);
                layout3LinearLayout.setVisibility(View.GONE);
                mCurrentPlotId = "";
                mCurrentPlotName = "";
                areaTextView.setText(mCurrentPlotName);
                break;
            case R.id.setaddressarea_rel:
                // The region text is filled only by the region OK button, so a non-empty text
                // means a region has been confirmed.
                if (!TextUtils.isEmpty(addressTextView.getText())) {
                    // Plots are fetched again on every tap, with no cache check. myThreadplot
                    // copies the current area id and name when it is built, so the request uses
                    // the area selected at tap time.
                    new Thread(new myThreadplot()).start();
                    layout3LinearLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "请先选择所在区域！", 500).show();
                }
                break;
            case R.id.setaddressok_btn:
                // Only the names are shown. The matching ids stay in the mCurrent fields for
                // save_address.
                addressTextView.setText(mCurrentProviceName + mCurrentCityName
                        + mCurrentAreaName);
                layout2LinearLayout.setVisibility(View.GONE);
                break;
            case R.id.setaddressokplot_btn:
                // Confirms the plot set by onChanged, or the first entry that MyHandlerplot
                // preselected if the wheel was never scrolled.
                areaTextView.setText(mCurrentPlotName);
                layout3LinearLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Province and city changes recompute the level below. Area and plot changes only read the
     * name and id at newValue from the cached arrays of the current parent. Areas use
     * mCurrentCityId as the key for both maps. Plots use the area name for names and the area id
     * for ids, which matches how the fetch threads stored them.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            updateAreas();
        } else if (wheel == mArea) {
            mCurrentAreaName = mAreaDatasMap.get(mCurrentCityId)[newValue];
            mCurrentAreaId = mAreaidDatasMap.get(mCurrentCityId)[newValue];
        } else if (wheel == mplot) {
            mCurrentPlotName = mPlotDatasMap.get(mCurrentAreaName)[newValue];
            mCurrentPlotId = mPlotidDatasMap.get(mCurrentAreaId)[newValue];
        }
    }

    /**
     * Reads the selected province, updates proid and the province name, then shows cached cities
     * or starts myThread3 with a loading indicator. On a cache hit the city wheel resets to index
     * 0 and updateAreas continues the cascade. On a miss, MyHandler3 repeats those steps once the
     * cities arrive.
     */
    private void updateCities() {
        int pCurrent = mProvince.getCurrentItem();
        // Wheel index pCurrent matches pList entry pCurrent because both come from the same loop
        // in myThread1.
        proid = Integer.parseInt(pList.get(pCurrent).get("id").toString());
        mCurrentProviceName = mProvinceDatas[pCurrent];
        // tag records whether the province name is already a key, that is, whether its cities have
        // been fetched before.
        boolean tag = false;
        Set<String> set = mCitisDatasMap.keySet();
        if (set.size() != 0) {
            Iterator<Map.Entry<String, String[]>> iter = mCitisDatasMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                if (mCurrentProviceName.equals(key.toString())) {
                    tag = true;
                    break;
                }
            }
            if (tag) {
                String[] cities = mCitisDatasMap.get(mCurrentProviceName);
                if (cities == null) {
                    // A single blank entry keeps the city wheel from being empty.
                    cities = new String[] { "" };
                }
                mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
                mCity.setCurrentItem(0);
                updateAreas();
            }
            if (tag == false) {
                // On a miss the fetch runs off the UI thread, and the loading indicator stays
                // until MyHandler3 cancels it.
                new Thread(new myThread3()).start();
                loadingShow();
            }
        } else {
            new Thread(new myThread3()).start();
            loadingShow();
        }
    }

    /**
     * Turns the city index into the current city name and id, then shows that city's cached areas
     * or starts myThread4. On a cache hit the area name and id default to the first entry, so a
     * save has values even if the area wheel is never moved.
     */
    private void updateAreas() {
        int pCurrent = mCity.getCurrentItem();
        try {
            // If the province's cities are not cached yet or the list is empty, the lookup throws.
            // The city and area are then cleared until myThread3 fills the cache and calls back in.
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            // For example, city index 2 reads element 2 of both the name and id arrays, which line
            // up because myThread3 filled them in one loop.
            mCurrentCityId = mCitisidDatasMap.get(proid)[pCurrent];
        } catch (Exception e) {
            mCurrentCityName = "";
            mCurrentCityId = "";
            mCurrentAreaName = "";
            mCurrentAreaId = "";
            // The area wheel drops to one blank entry so it does not keep showing the previous
            // city's areas.
            mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[] { "" }));
            return;
        }
        boolean tag = false;
        Set<String> set = mAreaDatasMap.keySet();
        if (set.size() != 0) {
            Iterator<Map.Entry<String, String[]>> iter = mAreaDatasMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                if (mCurrentCityId.equals(key.toString())) {
                    tag = true;
                    break;
                }
            }
            if (tag) {
                String[] areas = mAreaDatasMap.get(mCurrentCityId);
                if (areas == null) {
                    areas = new String[] { "" };
                } else {
                    // The first area is preselected to match setCurrentItem(0) below.
                    mCurrentAreaName = mAreaDatasMap.get(mCurrentCityId)[0];
                    mCurrentAreaId = mAreaidDatasMap.get(mCurrentCityId)[0];
                }
                mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
                mArea.setCurrentItem(0);
            }
            if (tag == false) {
                // myThread4 copies mCurrentCityId when built, and that value was just set above,
                // so the fetch is for this city.
                new Thread(new myThread4()).start();
                loadingShow();
            }
        } else {
            new Thread(new myThread4()).start();
            loadingShow();
        }
    }

    /**
     * Runs on the UI thread with myThread1's outcome in arg1. Status 1 shows the provinces and
     * starts the cascade, and 2 and 3 go to errorToken. Status 0 shows the server message, 444
     * shows the no-network view and 500 a parse-error toast. loadingCancel runs first whatever the
     * status.
     */
    class MyHandler1 extends Handler {
        @SuppressWarnings("null")
        public void handleMessage(android.os.Message msg) {
            loadingCancel();
            super.handleMessage(msg);
            // A fresh myThread1 is built for every message, but only cases 2 and 3 use it, passing
            // it to errorToken.
            myThread1 mThread1 = new myThread1();
            switch (msg.arg1) {
                case 1:
                    mProvince
                            .setViewAdapter(new ArrayWheelAdapter<String>(
                                    SetAddressActivity.this, mProvinceDatas));
                    // Called directly after the adapter is set, so the city wheel loads for the
                    // province at the wheel's current index.
                    updateCities();
                    break;
                case 2:
                    errorToken(2, SetAddressActivity.this, mThread1);
                    break;
                case 3:
                    errorToken(3, SetAddressActivity.this, mThread1);
                    break;
                case 0:
                    Toast.makeText(SetAddressActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(SetAddressActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the province list with no arguments. The handler and message are created when the
     * Runnable is constructed, not in run, so they belong to the constructing thread's looper.
     * Each outcome of run sends exactly one message.
     */
    class myThread1 implements Runnable {
        List<String> shengList = new ArrayList<String>();
        MyHandler1 myHandler1 = new MyHandler1();
        Message message = myHandler1.obtainMessage();

        public void run() {
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);
            // GetString reports a network failure with a fixed marker string and a lost login with
            // "3". Both are checked before the result is parsed as JSON.
            String result = webServiceUtil.GetString(Config.endPoint,
                    Config.nameSpace, "getProviceList", null);
            if (result.equals("网络连接有问题")) {
                // This path obtains a new Message instead of using the field, but it still sends
                // only one.
                Message message = myHandler1.obtainMessage();
                message.arg1 = 444;
                message.sendToTarget();
            } else if (result.equals("3")) {
                // A result of "3" clears the stored user id and token, both in preferences and in
                // Config, before the handler reports status 3.
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
                message.sendToTarget();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String errorString = jsonObject.getString("message");
                    // Statuses 0, 2 and 3 send the server message without reading data. Any other
                    // status reads the data array, but the handler acts on it only for 1.
                    if (status.equals("2") || status.equals("3")
                            || status.equals("0")) {
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                        message.sendToTarget();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject item1 = jsonArray.getJSONObject(j);
                            String localname = item1.getString("local_name");
                            shengList.add(localname);
                            String region_id = item1.getString("region_id");
                            map.put("name", localname);
                            map.put("id", region_id);
                            pList.add(map);
                        }
                        // mProvinceDatas and pList are written on this worker thread, and the
                        // handler reads them only after this message arrives.
                        mProvinceDatas = shengList.toArray(new String[0]);
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                        message.sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException part way through the loop leaves earlier provinces in pList,
                    // but status 500 keeps the handler from showing them.
                    message.arg1 = 500;
                    message.sendToTarget();
                }
            }
        }
    }

    /**
     * Handles the city fetch. On status 1 it shows the current province's cities, resets to index
     * 0 and runs updateAreas to continue the cascade. loadingCancel clears the indicator that
     * updateCities showed.
     */
    class MyHandler3 extends Handler {
        public void handleMessage(android.os.Message msg) {
            loadingCancel();
            super.handleMessage(msg);
            myThread3 mThread3 = new myThread3();
            switch (msg.arg1) {
                case 0:
                    Toast.makeText(SetAddressActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                case 1:
                    // myThread3 posted its cache write before sending this message to the same
                    // handler, so the map already holds the fetched cities when this runs.
                    String[] cities = mCitisDatasMap.get(mCurrentProviceName);
                    if (cities == null) {
                        cities = new String[] { "" };
                    }
                    mCity.setViewAdapter(new ArrayWheelAdapter<String>(
                            SetAddressActivity.this, cities));
                    mCity.setCurrentItem(0);
                    updateAreas();
                    break;
                case 2:
                    errorToken(2, SetAddressActivity.this, mThread3);
                    break;
                case 3:
                    errorToken(3, SetAddressActivity.this, mThread3);
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(SetAddressActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches cities for a province. pid and pname are captured at construction, so a later wheel
     * change cannot change the key the result is stored under.
     */
    class myThread3 implements Runnable {
        int pid = proid;
        String pname = mCurrentProviceName;
        String[] city;
        String[] cityids;
        MyHandler3 myHandler3 = new MyHandler3();
        Message message = myHandler3.obtainMessage();
        List<String> cityList = new ArrayList<String>();
        List<String> cityidList = new ArrayList<String>();

        public void run() {
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);
            Map<String, Object> args = new HashMap<String, Object>();
            // The province id is sent as an Integer under arg0.
            args.put("arg0", pid);
            String result1 = webServiceUtil.GetString(Config.endPoint,
                    Config.nameSpace, "getCityList", args);
            if (result1.equals("网络连接有问题")) {
                message.arg1 = 444;
            } else if (result1.equals("3")) {
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result1);
                    String status = jsonObject.getString("status");
                    String errorString = jsonObject.getString("message");
                    if (status.equals("2") || status.equals("3")
                            || status.equals("0")) {
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                        message.sendToTarget();
                        // Error statuses send at once and return, which skips the shared send at
                        // the end of run.
                        return;
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject item1 = jsonArray.getJSONObject(j);
                            String localname = item1.getString("local_name");
                            cityList.add(localname);
                            String region_id = item1.getString("region_id");
                            cityidList.add(region_id);
                        }
                        city = cityList.toArray(new String[0]);
                        cityids = cityidList.toArray(new String[0]);
                        // The cache writes are posted to the UI thread instead of done here, so
                        // the maps change only on the thread that reads them. The post is queued
                        // before the message, so the put runs before MyHandler3 sees status 1.
                        myHandler3.post(new Runnable() {
                            public void run() {
                                mCitisDatasMap.put(pname, city);
                                mCitisidDatasMap.put(pid, cityids);
                            }
                        });
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.arg1 = 500;
                }
            }
            // One send covers the network-failure, login-lost, parse-error and success paths, which
            // only set arg1 before reaching this point.
            message.sendToTarget();
        }
    }

    /**
     * Fetches the areas of the city whose id was copied from mCurrentCityId at construction. Only
     * statuses 2 and 3 return early. Every other status reads the data array and caches it.
     */
    class myThread4 implements Runnable {
        String cityid = mCurrentCityId;
        String[] qu;
        String[] quids;
        MyHandler4 myHandler4 = new MyHandler4();
        Message message = myHandler4.obtainMessage();
        List<String> quList = new ArrayList<String>();
        List<String> quidList = new ArrayList<String>();

        public void run() {
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);
            Map<String, Object> args = new HashMap<String, Object>();
            // The city id goes out as a String, unlike the Integer province id in myThread3.
            args.put("arg0", cityid);
            String result1 = webServiceUtil.GetString(Config.endPoint,
                    Config.nameSpace, "getRegionsList", args);
            if (result1.equals("网络连接有问题")) {
                message.arg1 = 444;
            } else if (result1.equals("3")) {
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result1);
                    String status = jsonObject.getString("status");
                    String errorString = jsonObject.getString("message");
                    if (status.equals("2") || status.equals("3")) {
                        message.arg1 = Integer.parseInt(status);
                        // This early send carries only the status and no server message.
                        // errorToken receives the status code alone.
                        message.sendToTarget();
                        return;
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject item1 = jsonArray.getJSONObject(j);
                            String localname = item1.getString("local_name");
                            quList.add(localname);
                            String region_id = item1.getString("region_id");
                            quidList.add(region_id);
                        }
                        qu = quList.toArray(new String[0]);
                        quids = quidList.toArray(new String[0]);
                        // Posted before the message, as in myThread3, so MyHandler4 finds the
                        // areas cached when it runs.
                        myHandler4.post(new Runnable() {
                            public void run() {
                                mAreaDatasMap.put(cityid, qu);
                                // Area names and ids are both keyed by city id. onChanged and
                                // the handler look them up the same way.
                                mAreaidDatasMap.put(cityid, quids);
                            }
                        });
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.arg1 = 500;
                }
            }
            message.sendToTarget();
        }
    }

    /**
     * On status 1 it shows the current city's areas and preselects the first area name and id. If
     * the id array is missing or empty, both become empty strings.
     */
    class MyHandler4 extends Handler {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            myThread4 mThread4 = new myThread4();
            switch (msg.arg1) {
                case 0:
                    Toast.makeText(SetAddressActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                case 1:
                    // Looked up by mCurrentCityId at handling time, which updateAreas set before
                    // it started the fetch.
                    String[] areas = mAreaDatasMap.get(mCurrentCityId);
                    if (areas == null) {
                        areas = new String[] { "" };
                    } else {
                        Log.v("tag", "区域else更新" + areas.toString());
                        try {
                            mCurrentAreaName = mAreaDatasMap
                                    .get(mCurrentCityId)[0];
                            mCurrentAreaId = mAreaidDatasMap.get(mCurrentCityId)[0];
                        } catch (Exception e) {
                            mCurrentAreaName = "";
                            mCurrentAreaId = "";
                        }
                    }
                    mArea.setViewAdapter(new ArrayWheelAdapter<String>(
                            SetAddressActivity.this, areas));
                    // Resetting to index 0 matches the preselected first area.
                    mArea.setCurrentItem(0);
                    break;
                case 2:
                    errorToken(2, SetAddressActivity.this, mThread4);
                    break;
                case 3:
                    errorToken(3, SetAddressActivity.this, mThread4);
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(SetAddressActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the plots of the area whose id and name were captured at construction. Plot entries
     * use the fields name and id rather than local_name and region_id.
     */
    class myThreadplot implements Runnable {
        String areaid = mCurrentAreaId;
        String areaname = mCurrentAreaName;
        String[] plots;
        String[] plotids;
        MyHandlerplot myHandler4 = new MyHandlerplot();
        Message message = myHandler4.obtainMessage();
        List<String> plotList = new ArrayList<String>();
        List<String> plotidList = new ArrayList<String>();

        public void run() {
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);
            Map<String, Object> args = new HashMap<String, Object>();
            // The area id is sent as a String under arg0, like the city id in myThread4.
            args.put("arg0", areaid);
            String result1 = webServiceUtil.GetString(Config.endPoint,
                    Config.nameSpace, "getVillageListByRegionsID", args);
            if (result1.equals("网络连接有问题")) {
                message.arg1 = 444;
            } else if (result1.equals("3")) {
                clearSharepreference("UserId");
                Config.token = "";
                Config.userid = "";
                clearSharepreference("TOKEN");
                message.arg1 = 3;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result1);
                    String status = jsonObject.getString("status");
                    String errorString = jsonObject.getString("message");
                    if (status.equals("2") || status.equals("3")
                            || status.equals("0")) {
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                        message.sendToTarget();
                        return;
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject item1 = jsonArray.getJSONObject(j);
                            String localname = item1.getString("name");
                            plotList.add(localname);
                            String region_id = item1.getString("id");
                            plotidList.add(region_id);
                        }
                        plots = plotList.toArray(new String[0]);
                        plotids = plotidList.toArray(new String[0]);
                        myHandler4.post(new Runnable() {
                            public void run() {
                                // Names are stored under the area name and ids under the area id,
                                // the same keys onChanged and MyHandlerplot read with.
                                mPlotDatasMap.put(areaname, plots);
                                mPlotidDatasMap.put(areaid, plotids);
                            }
                        });
                        message.arg1 = Integer.parseInt(status);
                        message.obj = errorString;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.arg1 = 500;
                }
            }
            message.sendToTarget();
        }
    }

    /**
     * On status 1 it fills the plot wheel for the current area and preselects its first plot.
     * Confirming without scrolling still sets a plot id for save_address.
     */
    class MyHandlerplot extends Handler {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            myThreadplot mThread4 = new myThreadplot();
            switch (msg.arg1) {
                case 0:
                    Toast.makeText(SetAddressActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                case 1:
                    // The cache write was posted before this message, so the plots for the
                    // captured area are present when the current area name matches it.
                    String[] areas = mPlotDatasMap.get(mCurrentAreaName);
                    if (areas == null) {
                        areas = new String[] { "" };
                    } else {
                        try {
                            mCurrentPlotName = mPlotDatasMap
                                    .get(mCurrentAreaName)[0];
                            mCurrentPlotId = mPlotidDatasMap.get(mCurrentAreaId)[0];
                        } catch (Exception e) {
                        }
                    }
                    mplot.setViewAdapter(new ArrayWheelAdapter<String>(
                            SetAddressActivity.this, areas));
                    mplot.setCurrentItem(0);
                    break;
                case 2:
                    errorToken(2, SetAddressActivity.this, mThread4);
                    break;
                case 3:
                    errorToken(3, SetAddressActivity.this, mThread4);
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(SetAddressActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the user id and the JSON body from getLocalJson to the member update call, then relays
     * the status. It is built on the UI thread in save_address, so its handler runs there.
     */
    class SaveMesThread implements Runnable {
        SaveMesHandler saveMesHandler = new SaveMesHandler();
        Message message = saveMesHandler.obtainMessage();

        public void run() {
            WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
            webServiceUtil.setIsDotNet(true);
            Map<String, Object> args = new HashMap<String, Object>();
            // With a null or empty user id or empty JSON, no message is sent. The handler then
            // never runs, so nothing is shown and the activity stays open.
            if (!TextUtils.isEmpty(Config.userid)) {
                String json = getLocalJson();
                Log.v("tag", "设置地址的json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    // The stored user id is parsed and sent as an Integer, with the JSON body as
                    // the second argument.
                    args.put("arg0", Integer.parseInt(Config.userid));
                    args.put("arg1", json);
                    String ssString = webServiceUtil.GetString(Config.endPoint,
                            Config.nameSpace, "modifyMemberInfo", args);
                    if (ssString.equals("网络连接有问题")) {
                        message.arg1 = 444;
                        message.sendToTarget();
                        Log.v("tag", "连接有问题");
                    } else if (ssString.equals("3")) {
                        clearSharepreference("UserId");
                        Config.token = "";
                        Config.userid = "";
                        clearSharepreference("TOKEN");
                        message.arg1 = 3;
                        message.sendToTarget();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(ssString);
                            String status = jsonObject.getString("status");
                            String errorString = jsonObject
                                    .getString("message");
                            // Whatever status the server returns is forwarded. The handler closes
                            // the activity only on 1.
                            message.arg1 = Integer.parseInt(status);
                            message.obj = errorString;
                            message.sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message.arg1 = 500;
                            message.sendToTarget();
                            Log.v("tag", "数据解析出问题");
                        }
                    }
                }
            }
        }
    }

    /**
     * Status 1 sets result code 5 and closes the activity, so an activity that started this one
     * for a result receives 5. Statuses 2 and 3 pass a fresh SaveMesThread to errorToken.
     */
    class SaveMesHandler extends Handler {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            loadingCancel();
            int status = msg.arg1;
            switch (status) {
                case 1:
                    setResult(5);
                    finish();
                    break;
                case 2:
                    errorToken(status, SetAddressActivity.this, new SaveMesThread());
                    break;
                case 3:
                    errorToken(status, SetAddressActivity.this, new SaveMesThread());
                    break;
                case 0:
                    Toast.makeText(SetAddressActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 444:
                    nonetShow();
                    break;
                case 500:
                    Toast.makeText(SetAddressActivity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the profile update body by hand. Each field is an empty string except address, which
     * holds the quoted modifyaddress. For example, modifyaddress a$$b gives a body containing
     * "address":"a$$b" between the cartID and email fields.
     */
    private String getLocalJson() {
        String result = null;
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("{");
        resultBuilder
                .append("\"face\":\"\",\"name\":\"\",\"babybirth\":\"\",\"babysex\":\"\",\"cartID\":\"\",");
        resultBuilder.append("\"address\"");
        resultBuilder.append(":");
        // the address holds user-typed text, so it is escaped as a JSON string
        resultBuilder.append(JSONObject.quote(modifyaddress) + ",");
        resultBuilder.append("\"email\":\"\",\"babyname\":\"\"");
        resultBuilder.append("}");
        try {
            result = resultBuilder.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Back closes the activity on key down. The slide-out transition is applied on every key
     * before default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return super.onKeyDown(keyCode, event);
    }
}
