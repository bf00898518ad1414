/*
 * A confirmation dialog that removes one product from the locally stored cart. On confirm it takes
 * the product number from the "delete_bianhao" extra and splits the "ProductMessagecar" value on
 * '*'. It rebuilds that value from the entries that do not match, trims the "car" value and
 * returns to MainActivity. Cancel and Back only close the dialog.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.BaseFunction;
import com.garronex.mamiyouxuan.R;

public class Deletedialog_activity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//让activity没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);                
		//让activity显示的布局
		setContentView(R.layout.delete_dialog);
	}
	/**
	 * 按钮的点击事件
	 * @param view
	 */
	public void click(View view){
		
		switch (view.getId()) {
		case R.id.delok_button:
//			第一步在这里获取要删除的商品的编号
			String bianhaoString=getIntent().getStringExtra("delete_bianhao");//要删除的商品的编号
			StringBuilder productString=new StringBuilder();//存放没有删除的商品存储串
//			获取原有的商品存储串
			String getnameString=getkey("ProductMessagecar", "key");
			// The split uses a regex, so '*' must be escaped. For example, "a*b*" splits into
			// ["a","b"].
			String [] meStrings=getnameString.split("\\*");
			//判定是由有被删除的
			for (int j = 0; j < meStrings.length; j++) {				
				// An entry is dropped when BaseFunction.containsAny matches it against the number
				// followed by '$'. Each kept entry is re-appended with its '*' separator, so
				// ["a","b"] with "b" removed becomes "a*".
				if (BaseFunction.containsAny(meStrings[j], bianhaoString+"$")) {
					meStrings[j]="";					
				}else {
					productString.append(meStrings[j]+"*");
				}
//				第四步在这里判断以下有没有存放商品的信息并存储在本地
				if (productString.toString().equals("")) {
					clearSharepreference("ProductMessagecar");
				}else {
					setsharepreferencebill("ProductMessagecar", productString.toString());					
				}
			}
//			第五步在这里把商品的数量存放在本地
			String getstring=getkey("car", "key");
			// Drops the last two characters of the stored "car" value. It needs at least two
			// characters, or substring throws.
			setsharepreferencebill("car", getstring.substring(0, getstring.length()-2));
			jumpfromtogoodsid(this, MainActivity.class, "car");
			finish();
			break;
		case R.id.delcal_button:
			finish();
			break;
		default:
			break;
		}
		
	}
	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {	
			if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();//销毁此activity
			}	
			return super.onKeyDown(keyCode, event);		
		}
}
