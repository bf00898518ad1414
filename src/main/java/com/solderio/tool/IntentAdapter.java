/*
 * Binds a list of row maps to an inflated layout and caches each row's views in a holder. The text
 * comes from the car_name_text, car_bianhao_text and car_price_text keys, and the image URL from
 * car_iamge, which is loaded through ImageLoadersed. Each bound row also gets a plus button that
 * raises the quantity shown in its car_shuliang_text view.
 */
package com.solderio.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.view.ImageLoadersed;
import com.garronex.mamiyouxuan.R;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class IntentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private  List<Map<String,Object>> list;
	private  int layoutID;
	private String[] flag;
	private  int[] ItemIDs;
	
	public Activity activity = null; //父activity
	ImageLoadersed imageLoader;
	
	 public   List<Boolean> mChecked;
	
	TextView priceTextView;
	
	Map<String,Object> map1;
	
	
	public IntentAdapter(Context context, List<Map<String,Object>> list,
			int layoutID, String[] flag, int[] ItemIDs){
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		this.activity=(Activity) context;
		imageLoader = new ImageLoadersed(context);
	}

	public int getCount(){
		return list.size();
	}

	public Object getItem(int arg0) {
		return 0;
	}

	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {
		final  ViewHolder viewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(layoutID,null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.name=(TextView)convertView.findViewById(R.id.car_name_text);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.car_iamge);
			viewHolder.bianhao=(TextView)convertView.findViewById(R.id.car_bianhao_text);
			viewHolder.price=(TextView)convertView.findViewById(R.id.car_price_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Each key must be present with a non-null value, or toString throws NullPointerException.
		viewHolder.name.setText(list.get(position).get("car_name_text").toString());
		
		
		String urlString=list.get(position).get("car_iamge").toString();
		imageLoader.DisplayImage(urlString, activity, viewHolder.image);
		
		viewHolder.bianhao.setText(list.get(position).get("car_bianhao_text").toString());
		viewHolder.price.setText(list.get(position).get("car_price_text").toString());
		
		// Runs on every bind, so a reused row's plus button gets a fresh listener in place of the
		// previous one.
		Listener(convertView);
		
		return convertView;
	}
	   public void Listener(View convertView){
	    final TextView textView=(TextView) convertView.findViewById(R.id.car_shuliang_text);
	    ImageButton jiaimageButton=(ImageButton) convertView.findViewById(R.id.car_add_image);
	    
	    
	    jiaimageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 数量加一
				int shuliang=Integer.parseInt(textView.getText().toString());
				
					textView.setText(new StringBuilder(String.valueOf(shuliang+1)).toString());
				
			}
		});
	    
	    
	}
	class ViewHolder{
		public TextView name,bianhao,price;
		public ImageView image;
	}
	
	/**
	 * Returns true when searchChars occurs in str as a whole substring, not as any single
	 * character. replace removes every occurrence, so the length changes only on a match: "abcabc"
	 * with "bc" leaves "aa", 2 against 6.
	 */
	public static boolean containsAny(String str, String searchChars) {
		if (str.length() != (str.replace(searchChars, "")).length()) {
			return true;
		} else {
			return false;
		}

	}
}
