/*
 * Starts WebActivity with "url" and "title" extras through Robolectric. It checks the title bar,
 * the URL the WebView was asked to load, and that the back button finishes the activity.
 */
package com.yx129.ddxunyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.yx129.ddxunyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void showsTitleLoadsUrlAndBackCloses() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		it.putExtra("url", "http://portal.example/show.php?pid=160");
		it.putExtra("title", "广东省中医院");
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, it).setup().get();

		assertEquals("广东省中医院",
				((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		WebView webView = activity.findViewById(R.id.webView);
		// The WebView shadow records the loadUrl argument without fetching the page.
		assertEquals("http://portal.example/show.php?pid=160", shadowOf(webView).getLastLoadedUrl());

		activity.findViewById(R.id.btnBack).performClick();
		// finish() marks the activity as finishing, so isFinishing is true right after the click.
		assertTrue(activity.isFinishing());
	}
}
