/*
 * Runs the cart's delete dialog with no server: goods live in the ProductMessagecar preference as
 * '*'-terminated entries of '$'-separated fields, and the car preference holds a parallel
 * '*'-terminated list. Confirming with id "11" drops that entry and one car entry, starts
 * MainActivity on its "car" tab, and finishes the dialog.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garronex.mamiyouxuan.R;

/** The older cart's delete dialog: the goods leave the kept cart and the cart tab opens. */
@RunWith(RobolectricTestRunner.class)
public class Deletedialog_activityTest {

	@Test
	public void deleteDropsTheGoods() throws Exception {
		Intent intent = new Intent().putExtra("delete_bianhao", "11");
		Activity dialog = Robolectric.buildActivity(Deletedialog_activity.class, intent).setup().get();
		SharedPreferences goods = dialog.getSharedPreferences("ProductMessagecar", 0);
		// The stores are written after setup, so the click handler must read them at click time
		// for the assertions below to pass.
		goods.edit().putString("key", "11$奶粉$1*12$纸尿裤$2*").commit();
		dialog.getSharedPreferences("car", 0).edit().putString("key", "1*1*").commit();
		dialog.findViewById(R.id.delok_button).performClick();
		assertEquals("12$纸尿裤$2*", goods.getString("key", ""));
		// Both car entries are "1", so this shows that one entry was removed, not which one.
		assertEquals("1*", dialog.getSharedPreferences("car", 0).getString("key", ""));
		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("car", next.getStringExtra("Goods_id"));
		assertTrue(dialog.isFinishing());
	}
}
