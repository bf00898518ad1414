/*
 * Binds unpaid orders to list rows. Each row is a nopayindent layout inside a
 * SlidingDeleteSlideView that reports slides to a shared listener, and rows are recycled through a
 * ViewHolder tag. The delete area is always shown and calls NopayOnDeleteListener with the row and
 * the position. Items marked isOnlinePay also show a pay button that opens IntentSuccess_Activity
 * with the order's details.
 */
package com.solderio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.activity.IntentSuccess_Activity;
import com.solderio.view.ImageLoadersed;
import com.solderio.view.MessageItem;
import com.solderio.view.SlidingDeleteSlideView;
import com.garronex.mamiyouxuan.R;

import java.util.List;

/**
 * Unpaid orders, one sliding row each: the row slides open to its delete button, which hands the
 * row to the NopayOnDeleteListener (the pay-style text carries the order number as its tag). An
 * order paid online has a pay button that opens the payment.
 */
public class NopayIndentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MessageItem> mMessageItems;
	private NopayOnDeleteListener onDeleteListen;
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private Activity activity;
	private ImageLoadersed imageLoader;

	public interface NopayOnDeleteListener {
		void onDelete(View view, int position);
	}

	public NopayIndentAdapter(Context context, List<MessageItem> mMessageItems,
			SlidingDeleteSlideView.OnSlideListener onSlideListener, NopayOnDeleteListener onDeleteListen) {
		mInflater = LayoutInflater.from(context);
		// The context must be an Activity, because it is used as the cast target here and to start
		// the payment screen.
		activity = (Activity) context;
		imageLoader = new ImageLoadersed(context);
		this.mMessageItems = mMessageItems;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Any recycled row was built by this method, so the cast and the holder tag hold.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		if (slideView == null) {
			slideView = new SlidingDeleteSlideView(activity);
			slideView.setContentView(mInflater.inflate(R.layout.nopayindent, null));
			slideView.setOnSlideListener(onSlideListener);
			holder = new ViewHolder(slideView);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		final MessageItem item = mMessageItems.get(position);
		// The item keeps the row that now shows it. Rows are recycled, so this reference can later
		// belong to another item.
		item.slideView = slideView;
		// Collapsed at once so that a recycled row never appears slid open from its previous item.
		slideView.shrinkByFast();
		holder.paystyle.setText(item.paystyle);
		// The order number is stored as the tag of the pay-style text, so code that holds that
		// view can get back the order.
		holder.paystyle.setTag(item.bianhao);
		holder.totalmoney.setText("￥" + item.totalmoney);
		holder.time.setText(item.time);
		imageLoader.DisplayImage(item.image, activity, holder.imageView);
		// Only online-payment orders show the button, but the click listener below is attached
		// either way.
		holder.pay.setVisibility(item.isOnlinePay ? View.VISIBLE : View.GONE);
		holder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Extras: a pay flag, the order number, the total with a currency sign in front,
				// and the goods name as Pay_name.
				Intent intent = new Intent(activity, IntentSuccess_Activity.class);
				intent.putExtra("pay", true);
				intent.putExtra("Order_number", item.bianhao);
				intent.putExtra("TotalPrice", "￥" + item.totalmoney);
				intent.putExtra("Pay_name", item.goodsname);
				activity.startActivity(intent);
			}
		});
		// Captured at bind time, so a click reports the row and position of the latest bind.
		final View row = slideView;
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(row, position);
			}
		});
		return slideView;
	}

	private static class ViewHolder {
		public TextView paystyle, totalmoney, time;
		public ImageView imageView;
		public Button pay;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			paystyle = (TextView) view.findViewById(R.id.nopayindentpaystyle_text);
			totalmoney = (TextView) view.findViewById(R.id.nopayindent_money);
			time = (TextView) view.findViewById(R.id.nopayindenttime_text);
			imageView = (ImageView) view.findViewById(R.id.nopayindentimage);
			pay = (Button) view.findViewById(R.id.nopayzhifubutton);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
