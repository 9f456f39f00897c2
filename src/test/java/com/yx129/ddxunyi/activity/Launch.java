package com.yx129.ddxunyi.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yx129.ddxunyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity in Robolectric and prints what the screen shows. Not a test
 * (surefire's default patterns skip it); run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A few seconds on the main looper, so that logo loads can finish.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + ((TextView) activity.findViewById(R.id.tvTitleName)).getText());
		ListView listView = activity.findViewById(R.id.listView);
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			boolean logo = ((ImageView) row.findViewById(R.id.ivLogo)).getDrawable() != null;
			System.out.println(MainActivityTest.text(row, R.id.tvTitle) + " | "
					+ MainActivityTest.text(row, R.id.tvTitleSub) + " | logo: " + (logo ? "shown" : "none"));
		}
		System.out.println("(" + listView.getChildCount() + " of " + listView.getCount()
				+ " rows on screen)");
	}
}
