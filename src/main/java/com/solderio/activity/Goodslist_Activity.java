/*
 * Shows a product list in four tabs and lets the user change its sort through a radio group,
 * saving each choice to shared preferences. onCreate reads the stored keyword and sort code from
 * the "Productbykeywords" preference file. It then builds four tabs, whose content is
 * Listfilter_Activity when the launching intent's "key" extra is "filter" and List_Activity
 * otherwise, and selects the tab and button styling that match the stored code. Radio group
 * changes write a new code back through setsharepreferencekeywordsproduct and switch tabs. The
 * grid button plays a two-part rotation of the layout, and between the two parts TurnToImageView
 * opens Pubuliu_Activity with the same tag.
 */
package com.solderio.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.solderio.tool.Rotate3dAnimation;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有产品的资讯
 * 
 * 
 */
public class Goodslist_Activity extends TabActivity {
	private DemoApplication my;
	/**
	 * Set to the newest instance in onCreate and never cleared in this class, so it can still
	 * refer to a finished activity.
	 */
	public static Activity activity;
	/**
	 * Loaded once in onCreate and written back unchanged on every sort change, because the
	 * preference editor always rewrites "key" and "sort" together.
	 */
	private String keywordString;
	/**
	 * The launching intent's "key" extra, turned into "" when absent so the equals check against
	 * "filter" cannot throw; it is also forwarded to Pubuliu_Activity.
	 */
	private String tagString;
	private TabHost mTabHost;
	private LinearLayout goodsLayout;
	/**
	 * Buttons 2 and 4 are swapped so that only one of them is visible after a tap, and both always
	 * receive the same icon and text colour.
	 */
	private RadioButton goodlist_button1;
	private RadioButton goodlist_button2;

	private RadioButton goodlist_button3;

	private RadioButton goodlist_button4;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.goodslist_activity);
		my = DemoApplication.getInstance();
		my.addActivity(this);
		activity = this;

		goodsLayout = (LinearLayout) findViewById(R.id.goods_linearlayout);
		// If no "key" entry exists, the fallback string comes back and is later stored as the
		// keyword on the first sort change.
		keywordString = this.getkey("Productbykeywords", "key");
		TextView t = (TextView) findViewById(R.id.titleimagebutton2name);
		t.setText("产品列表");

		final ImageButton b1 = (ImageButton) findViewById(R.id.pageimagebutton2);
		b1.setImageResource(R.drawable.grid_top);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pivot is the layout's current midpoint, measured at click time so it follows
				// the layout's actual size.
				float centerX = goodsLayout.getWidth() / 2.0f;
				float centerY = goodsLayout.getHeight() / 2.0f;

				// First part of the flip, built with 0, 90, the centre and 310.0f; setFillAfter
				// keeps the layout in its end state until TurnToImageView starts the second part.
				Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90,
						centerX, centerY, 310.0f, true);

				rotation.setDuration(500);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new AccelerateInterpolator());
				// When this 500 ms animation ends, the listener switches activity and runs the
				// second part.
				rotation.setAnimationListener(new TurnToImageView());
				goodsLayout.startAnimation(rotation);
			}
		});

		ImageView b2 = (ImageView) findViewById(R.id.pagebutton2);
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpfromto(Goodslist_Activity.this, Filter_Activity.class);
			}
		});

		goodlist_button1 = (RadioButton) findViewById(R.id.goodlist_button1);
		goodlist_button2 = (RadioButton) findViewById(R.id.goodlist_button2);
		goodlist_button3 = (RadioButton) findViewById(R.id.goodlist_button3);
		goodlist_button4 = (RadioButton) findViewById(R.id.goodlist_button4);
		tagString = this.getIntent().getStringExtra("key");
		if (tagString == null) {
			tagString = "";
		}
		mTabHost = getTabHost();

		// Both branches register the same four tags, so the later setCurrentTabByTag calls work
		// whichever content activity was chosen.
		if (tagString.equals("filter")) {
			mTabHost.addTab(mTabHost
					.newTabSpec("xiao")
					.setIndicator("xiao")
					.setContent(
							new Intent(this, Listfilter_Activity.class)));
			mTabHost.addTab(mTabHost
					.newTabSpec("jia")
					.setIndicator("jia")
					.setContent(
							new Intent(this, Listfilter_Activity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mTabHost.addTab(mTabHost
					.newTabSpec("jia1")
					.setIndicator("jia1")
					.setContent(
							new Intent(this, Listfilter_Activity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mTabHost.addTab(mTabHost
					.newTabSpec("xiang")
					.setIndicator("xiang")
					.setContent(
							new Intent(this, Listfilter_Activity.class)));
		} else {
			mTabHost.addTab(mTabHost.newTabSpec("xiao")
					.setIndicator("xiao")
					.setContent(
							new Intent(this, List_Activity.class)));
			mTabHost.addTab(mTabHost
					.newTabSpec("jia")
					.setIndicator("jia")
					.setContent(
							new Intent(this, List_Activity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mTabHost.addTab(mTabHost
					.newTabSpec("jia1")
					.setIndicator("jia1")
					.setContent(
							new Intent(this, List_Activity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mTabHost.addTab(mTabHost
					.newTabSpec("xiang")
					.setIndicator("xiang")
					.setContent(
							new Intent(this, List_Activity.class)));
		}

		// Defaults to 0 when nothing is stored; 0 matches no branch below, so the buttons keep
		// their layout colours and the tab host stays on its first added tab, "xiao".
		int Sort = this.getkeyint("Productbykeywords", "sort");
		// Each stored code maps to one tab: 6 to "xiao", 2 to "jia", 3 to "jia1", 10 to "xiang".
		// Buttons 2 and 4 share a colour and an icon: s_icon for code 2, d_icon for code 3, and no
		// icon otherwise.
		if (Sort == 6) {
			goodlist_button1.setTextColor(getResources().getColor(
					R.color.indentdelbg));

			goodlist_button2.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button3.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button4.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			mTabHost.setCurrentTabByTag("xiao");
		} else if (Sort == 2) {
			goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getDrawablemy(R.drawable.s_icon), null);
			goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getDrawablemy(R.drawable.s_icon), null);
			mTabHost.setCurrentTabByTag("jia");
			goodlist_button1.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button2.setTextColor(getResources().getColor(
					R.color.indentdelbg));
			goodlist_button3.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button4.setTextColor(getResources().getColor(
					R.color.indentdelbg));
		} else if (Sort == 3) {
			goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getDrawablemy(R.drawable.d_icon), null);
			goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getDrawablemy(R.drawable.d_icon), null);
			mTabHost.setCurrentTabByTag("jia1");
			goodlist_button1.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button2.setTextColor(getResources().getColor(
					R.color.indentdelbg));
			goodlist_button3.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button4.setTextColor(getResources().getColor(
					R.color.indentdelbg));
		} else if (Sort == 10) {
			mTabHost.setCurrentTabByTag("xiang");
			goodlist_button2.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			goodlist_button4.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			goodlist_button1.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button2.setTextColor(getResources().getColor(
					R.color.productfontblack));
			goodlist_button3.setTextColor(getResources().getColor(
					R.color.indentdelbg));
			goodlist_button4.setTextColor(getResources().getColor(
					R.color.productfontblack));
		}

		RadioGroup radioderGroup = (RadioGroup) findViewById(R.id.goodlist_radio);
		radioderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int id) {
						switch (id) {
						// Stores code 6, shows "xiao", highlights button 1 and removes the icons
						// from buttons 2 and 4.
						case R.id.goodlist_button1:
							Goodslist_Activity.this
									.setsharepreferencekeywordsproduct(
											"Productbykeywords",
											keywordString, 6);
							mTabHost.setCurrentTabByTag("xiao");
							goodlist_button1.setTextColor(getResources()
									.getColor(R.color.indentdelbg));

							goodlist_button2.setTextColor(getResources()
									.getColor(R.color.productfontblack));
							goodlist_button3.setTextColor(getResources()
									.getColor(R.color.productfontblack));
							goodlist_button4.setTextColor(getResources()
									.getColor(R.color.productfontblack));
							goodlist_button2
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
							goodlist_button4
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
							break;
						case R.id.goodlist_button2:
							// Hiding the checked button and showing button 4 puts the next tap on
							// a different button. That matters because tapping the radio button
							// that is already checked reports no change.
							goodlist_button4.setVisibility(View.VISIBLE);
							goodlist_button2.setVisibility(View.GONE);
							int Sort = Goodslist_Activity.this.getkeyint(
									"Productbykeywords", "sort");
							// Toggles the stored code: 6, 3 or 10 becomes 2 with s_icon, and 2
							// becomes 3 with d_icon. For example, stored 6, then tap button2 gives
							// 2, tap button4 gives 3, and tap button2 again gives 2. Any other
							// stored value, such as 0, writes nothing and leaves the icons as they
							// are.
							if (Sort == 6 || Sort == 3 || Sort == 10) {
								Goodslist_Activity.this
										.setsharepreferencekeywordsproduct(
												"Productbykeywords",
												keywordString, 2);
								goodlist_button2
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.s_icon),
												null);
								goodlist_button4
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.s_icon),
												null);
							} else if (Sort == 2) {
								Goodslist_Activity.this
										.setsharepreferencekeywordsproduct(
												"Productbykeywords",
												keywordString, 3);
								goodlist_button2
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.d_icon),
												null);
								goodlist_button4
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.d_icon),
												null);
							}
							// The tab shown here is always "jia", whichever code was just stored.
							mTabHost.setCurrentTabByTag("jia");
							goodlist_button1.setTextColor(getResources()
									.getColor(R.color.productfontblack));

							goodlist_button2.setTextColor(getResources()
									.getColor(R.color.indentdelbg));

							goodlist_button3.setTextColor(getResources()
									.getColor(R.color.productfontblack));

							goodlist_button4.setTextColor(getResources()
									.getColor(R.color.indentdelbg));

							break;
						case R.id.goodlist_button4:
							// Same toggle of the stored code and icons as the button2 case, but
							// the tab shown is always "jia1".
							goodlist_button2.setVisibility(View.VISIBLE);
							goodlist_button4.setVisibility(View.GONE);
							int Sort1 = Goodslist_Activity.this.getkeyint(
									"Productbykeywords", "sort");
							if (Sort1 == 6 || Sort1 == 3 || Sort1 == 10) {
								Goodslist_Activity.this
										.setsharepreferencekeywordsproduct(
												"Productbykeywords",
												keywordString, 2);
								goodlist_button2
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.s_icon),
												null);
								goodlist_button4
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.s_icon),
												null);
							} else if (Sort1 == 2) {
								Goodslist_Activity.this
										.setsharepreferencekeywordsproduct(
												"Productbykeywords",
												keywordString, 3);
								goodlist_button2
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.d_icon),
												null);
								goodlist_button4
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getDrawablemy(R.drawable.d_icon),
												null);
							}
							mTabHost.setCurrentTabByTag("jia1");
							goodlist_button1.setTextColor(getResources()
									.getColor(R.color.productfontblack));

							goodlist_button2.setTextColor(getResources()
									.getColor(R.color.indentdelbg));

							goodlist_button3.setTextColor(getResources()
									.getColor(R.color.productfontblack));

							goodlist_button4.setTextColor(getResources()
									.getColor(R.color.indentdelbg));
							break;
						case R.id.goodlist_button3:
							// Stores code 10, shows "xiang", highlights button 3 and removes the
							// icons from buttons 2 and 4.
							Goodslist_Activity.this
									.setsharepreferencekeywordsproduct(
											"Productbykeywords",
											keywordString, 10);
							mTabHost.setCurrentTabByTag("xiang");
							goodlist_button2
							.setCompoundDrawablesWithIntrinsicBounds(
									null, null, null, null);
					goodlist_button4
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									null,
									null);
							goodlist_button1.setTextColor(getResources()
									.getColor(R.color.productfontblack));
							goodlist_button2.setTextColor(getResources()
									.getColor(R.color.productfontblack));
							goodlist_button3.setTextColor(getResources()
									.getColor(R.color.indentdelbg));
							goodlist_button4.setTextColor(getResources()
									.getColor(R.color.productfontblack));
							break;
						default:
							break;
						}
					}
				});
	}

	public Drawable getDrawablemy(int drawable) {
		// Supplies the right-hand compound drawable set on buttons 2 and 4.
		Drawable rightdrawable = getResources().getDrawable(drawable);
		return rightdrawable;
	}

	public String getkey(String sharepreferencename, String keyname) {
		// Returns the fallback string rather than null when the entry is missing.
		String key = getSharedPreferences(sharepreferencename,
				MODE_PRIVATE).getString(keyname, "share根据key取值失败");
		return key;
	}

	// 往sharepreferences存入key值
	public void setsharepreferencekeywordsproduct(String filename,
			String keyname, int sort) {

		// Rewrites both entries in one edit; commit writes synchronously on the calling thread,
		// and its boolean result is not checked.
		SharedPreferences sp = this.getSharedPreferences(
				filename, MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sp.edit();

		localEditor.putString("key", keyname);
		localEditor.putInt("sort", sort);
		localEditor.commit();
	}

	// 跳转界面
	public void jumpfromto(Context context, Class<?> _cls) {
		// The context argument only sets the target class; the start itself goes through this
		// activity, with FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, _cls);
		startActivity(intent);
	}

	public int getkeyint(String sharepreferencename, String keyname) {
		// Returns 0 when no sort has been stored yet, which the callers treat as matching none of
		// the known codes.
		int key = getSharedPreferences(sharepreferencename,
				MODE_PRIVATE).getInt(keyname, 0);
		return key;
	}

	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below, so the analytics library sees matching
		// resume and pause events for this screen.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void titleimagebtnclick(View v) {
		// Closes this screen and also the Pubuliu_Activity held in its static field, if there is
		// one.
		finish();
		if (Pubuliu_Activity.activity != null) {
			Pubuliu_Activity.activity.finish();
		}
	}

	/**
	 * Listener for the first part of the flip; only onAnimationEnd does any work.
	 */
	class TurnToImageView implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			// Opens Pubuliu_Activity with the current tag passed under "key".
			Intent intent = new Intent();
			intent.setClass(Goodslist_Activity.this, Pubuliu_Activity.class);
			intent.putExtra("key", tagString);
			startActivity(intent);

			// startActivity returns before the new activity is created, so this finishes whichever
			// instance the field held before the call, if any.
			if (Pubuliu_Activity.activity != null) {
				Pubuliu_Activity.activity.finish();
			}

			float centerX = goodsLayout.getWidth() / 2.0f;
			float centerY = goodsLayout.getHeight() / 2.0f;

			// Second part of the flip, built with 270, 360 and a final false, and run on the same
			// layout for another 500 ms.
			Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360,
					centerX, centerY, 310.0f, false);

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());

			goodsLayout.startAnimation(rotation);
		}

		public void onAnimationRepeat(Animation animation) {

		}

	}
}
