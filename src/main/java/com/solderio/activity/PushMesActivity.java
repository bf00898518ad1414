/*
 * Shows stored push messages grouped by how many days old they are. On creation, every
 * PushMessageChild row is read from the shared DemoApplication.pushMesDb and sorted into nine
 * buckets by its day offset from getdayed. Each non-empty bucket is wrapped in a titled
 * PushMessage and appended to list. That list, with the list view, title text and tag button, is
 * handed to PushMesAdapter, which renders it. initList writes eight hard-coded messages into the
 * same store and then regroups them.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.adapter.PushMesAdapter;
import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.PushMessage;
import com.solderio.tool.PushMessageChild;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class PushMesActivity extends BaseActivity {
	/**
	 * The click attribute names the click method below as the handler for this button.
	 */
	@ViewInject(click = "click", id = R.id.pushmestag_btn)
	private Button tagButton;
	@ViewInject(click = "click", id = R.id.pushmesback_btn)
	private Button backButton;
	@ViewInject(id = R.id.pushmestitlename_text)
	private TextView titlenameTextView;
	@ViewInject(id = R.id.pushmes_xdelListView)
	private ListView listView;

	/**
	 * Filled by initdata and shared by reference with the adapter. initdata appends to it without
	 * clearing, so each call adds another full set of groups.
	 */
	private List<PushMessage> list = new ArrayList<PushMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pushmesactivity);
		addActivitys();

		// Runs before the adapter is built, so the list view gets already-grouped data on its
		// first layout.
		initdata();
		PushMesAdapter adapter = new PushMesAdapter(PushMesActivity.this, list,
				listView, titlenameTextView, tagButton);
		listView.setAdapter(adapter);
	}

	/**
	 * Saves eight unread messages with fixed millisecond timestamps, one save per row, then
	 * regroups everything in the store into list.
	 */
	private void initList(){
		PushMessageChild pushMessageChild = new PushMessageChild();
		pushMessageChild.setIslook(false);
		pushMessageChild.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild.setMesString("妈券，多猛戳【妈咪优选】");
		pushMessageChild.setTimedata(1405652363000L);
		DemoApplication.pushMesDb.save(pushMessageChild);
		
		PushMessageChild pushMessageChild1 = new PushMessageChild();
		pushMessageChild1.setIslook(false);
		pushMessageChild1.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild1.setMesString("妈咪优选开门迎客咯^进口花领取20-100元优惠券，查看更多猛戳【妈咪优选】,妈咪优选开门迎客咯^进口花王纸尿裤全线135元包邮，更可领取20-100元优惠券，查看更多猛戳【妈咪优选】");
		pushMessageChild1.setTimedata(1425265163000L);
		DemoApplication.pushMesDb.save(pushMessageChild1);
		
		PushMessageChild pushMessageChild2 = new PushMessageChild();
		pushMessageChild2.setIslook(false);
		pushMessageChild2.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild2.setMesString("妈咪优选开门迎客咯^进口花领取20-全线135元包邮，更可领取20-100元优惠券，查看更多猛戳【妈咪优选】");
		pushMessageChild2.setTimedata(1425196763000L);
		DemoApplication.pushMesDb.save(pushMessageChild2);
		
		PushMessageChild pushMessageChild3 = new PushMessageChild();
		pushMessageChild3.setIslook(false);
		pushMessageChild3.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild3.setMesString("妈咪优选开门迎客咯^进口花领取20-100元优惠咪优选】,妈咪优选开门迎客咯^进口花王纸尿裤全线135元包邮，更可领取20-100元优惠券，查看更多猛戳【妈咪优选】");
		pushMessageChild3.setTimedata(1425092363000L);
		DemoApplication.pushMesDb.save(pushMessageChild3);
		
		PushMessageChild pushMessageChild4 = new PushMessageChild();
		pushMessageChild4.setIslook(false);
		pushMessageChild4.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild4.setMesString("妈咪优选开门迎客咯^进口花领取");
		pushMessageChild4.setTimedata(1425005963000L);
		DemoApplication.pushMesDb.save(pushMessageChild4);
		
		PushMessageChild pushMessageChild5 = new PushMessageChild();
		pushMessageChild5.setIslook(false);
		pushMessageChild5.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild5.setMesString("妈咪优选开门迎客咯^进口花领取20-100元优惠券，查看更多猛戳【妈咪优选】,妈咪优选开门迎客咯^进口花王纸尿裤全线135元包邮，更可领取20-100元优惠券，查看更多猛戳【妈咪优选】");
		pushMessageChild5.setTimedata(1424919563000L);
		DemoApplication.pushMesDb.save(pushMessageChild5);
		
		PushMessageChild pushMessageChild6 = new PushMessageChild();
		pushMessageChild6.setIslook(false);
		pushMessageChild6.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild6.setMesString("妈券，多猛戳妈咪优选开门迎客咯^进口花领取20-100元优惠券，查看更多猛戳【妈咪优选】,妈咪优选开门迎客咯^进口花王纸尿裤全线135元包邮，更可领取20-100元优惠券，查看更多猛戳【妈咪优选】【妈咪优选】");
		pushMessageChild6.setTimedata(1424833163000L);
		DemoApplication.pushMesDb.save(pushMessageChild6);
		
		PushMessageChild pushMessageChild7 = new PushMessageChild();
		pushMessageChild7.setIslook(false);
		pushMessageChild7.setTitleString("新年闹便宜，就在这一天！");
		pushMessageChild7.setMesString("妈券，多猛戳【妈妈咪优选开门迎客咯^进口花领取20-100元优惠券，查看更多猛戳【妈咪优选】,妈咪优选开门迎客咯^进口花王纸尿裤全线135元包邮，更可领取20-100元优惠券，查看更多猛戳【妈咪优选】妈咪优选开门迎客咯^进口花领取20-100元优惠券，查看更多猛戳【妈咪优选】,妈咪优选开门迎客咯^进口花王纸尿裤全线135元包邮，更可领取20-100元优惠券，查看更多猛戳【妈咪优选】咪优选】");
		pushMessageChild7.setTimedata(1424746763000L);
		DemoApplication.pushMesDb.save(pushMessageChild7);
		
		
		// Reads back every row, including any saved before this method ran, and appends new groups
		// to list.
		initdata();
	}
	
	/**
	 * Fills list with one PushMessage per non-empty day bucket, in order from today back to older
	 * than a week. Within a bucket, rows keep the order findAll returned them in.
	 */
	private void initdata() {
		List<PushMessageChild> resultList = DemoApplication.pushMesDb
				.findAll(PushMessageChild.class);

		List<PushMessageChild> listchild1 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild2 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild3 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild4 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild5 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild6 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild7 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild8 = new ArrayList<PushMessageChild>();
		List<PushMessageChild> listchild9 = new ArrayList<PushMessageChild>();

		// Each row is checked against the current time separately, so a pass that crosses midnight
		// can bucket rows against slightly different instants.
		for (int i = 0; i < resultList.size(); i++) {
			long time = resultList.get(i).getTimedata();
			// For example, a row stamped 30 hours ago gives -30/24 = -1.25, which truncates to -1
			// and lands in the yesterday bucket.
			switch (getdayed(time)) {
			case 0:
				// 今天
				listchild1.add(resultList.get(i));
				
				break;
			case -1:
				// 昨天
				listchild2.add(resultList.get(i));
				
				break;
			case -2:
				// 前天
				listchild3.add(resultList.get(i));
				
				break;
			case -3:
				listchild4.add(resultList.get(i));
				
				break;
			case -4:
				listchild5.add(resultList.get(i));
				
				break;
			case -5:
				listchild6.add(resultList.get(i));
				
				break;
			case -6:
				listchild7.add(resultList.get(i));
				
				break;
			case -7:
				listchild8.add(resultList.get(i));
				
				break;
			case -8:
				listchild9.add(resultList.get(i));
				
				break;
			// Any other value joins the last bucket, whether it is further back than eight days or
			// a day or more ahead of now.
			default:
				listchild9.add(resultList.get(i));
				
				break;
			}
		}
		
		// Empty buckets are skipped, so no header appears for a day that has no messages.
		if(listchild1.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("今天");
			pushMessage.setPushMessageChilds(listchild1);
			list.add(pushMessage);
		}
		if(listchild2.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("昨天");
			pushMessage.setPushMessageChilds(listchild2);
			list.add(pushMessage);
		}
		if(listchild3.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("2天前");
			pushMessage.setPushMessageChilds(listchild3);
			list.add(pushMessage);
		}
		if(listchild4.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("3天前");
			pushMessage.setPushMessageChilds(listchild4);
			list.add(pushMessage);
		}
		if(listchild5.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("4天前");
			pushMessage.setPushMessageChilds(listchild5);
			list.add(pushMessage);
		}
		if(listchild6.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("5天前");
			pushMessage.setPushMessageChilds(listchild6);
			list.add(pushMessage);
		}
		if(listchild7.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("6天前");
			pushMessage.setPushMessageChilds(listchild7);
			list.add(pushMessage);
		}
		if(listchild8.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("7天前");
			pushMessage.setPushMessageChilds(listchild8);
			list.add(pushMessage);
		}
		// This last bucket holds the -8 case together with every default-case row.
		if(listchild9.size()>0){
			PushMessage pushMessage = new PushMessage();
			pushMessage.setTitle("一周前");
			pushMessage.setPushMessageChilds(listchild9);
			list.add(pushMessage);
		}
	}

	/**
	 * Returns the signed count of whole 24-hour periods from now to time. Negative values are in
	 * the past. Java integer division truncates toward zero, so anything less than a day away on
	 * either side gives 0. The offset is measured from the current instant, not from midnight. A
	 * message from 23 hours ago counts as today even if it fell on the previous calendar date.
	 */
	private int getdayed(long time) {
		Calendar today = Calendar.getInstance();
		// 1000*60*60*24 is 86,400,000, which fits in an int. The subtraction and division happen
		// in long before the cast.
		int xcts = (int) ((time - today.getTimeInMillis()) / (1000 * 60 * 60 * 24));
		return xcts;
	}

	/**
	 * 按钮监听事件
	 * 
	 * @param view
	 */
	public void click(View view) {
		// Only the back button's id is matched. Any other id, including the tag button's, matches
		// no case and does nothing.
		switch (view.getId()) {
		// 返回
		case R.id.pushmesback_btn:
			finish();
			break;

		}
	}

}
