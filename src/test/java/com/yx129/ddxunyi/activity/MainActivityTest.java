/*
 * Builds MainActivity through its whole Robolectric lifecycle before each test and checks its
 * hospital list. The tests cover the entry count and row texts, item clicks that either start
 * WebActivity for a result or show a toast, and a recycled row that drops the previous entry's
 * logo. Launch reuses the text helper.
 */
package com.yx129.ddxunyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yx129.ddxunyi.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;
	ListView listView;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		listView = activity.findViewById(R.id.listView);
	}

	@Test
	public void listShowsEveryEntryWithNameAndSubLine() {
		assertEquals(52, listView.getAdapter().getCount());
		View first = listView.getChildAt(0);
		assertEquals("广东省中医院", text(first, R.id.tvTitle));
		assertEquals("三级甲等|医生人数：1125人", text(first, R.id.tvTitleSub));
		// Index 51 is the last of the 52 entries and is not among the list's on-screen children,
		// so the adapter builds it with no convertView.
		View last = listView.getAdapter().getView(51, null, listView);
		assertEquals("广州医科大学附属肿瘤医院", text(last, R.id.tvTitle));
		assertEquals(" |医生人数：1人", text(last, R.id.tvTitleSub));
	}

	@Test
	public void tapOnRowWithPageOpensWebActivity() {
		// The position and id are both 1; the started activity is expected to carry request code
		// 1.
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		Intent intent = started.intent;
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://portal.example/show.php?pid=197", intent.getStringExtra("url"));
		assertEquals("广州中医药大学第一附属医院", intent.getStringExtra("title"));
	}

	@Test
	public void tapOnRowWithoutPageShowsToastAndOpensNothing() {
		// A null view is enough here, because the handler is expected to act only on position 19,
		// an entry with no page.
		listView.performItemClick(null, 19, 19);
		assertEquals("正在建设中,敬请期待！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void recycledRowShowsNoLogoOfTheEntryBefore() throws Exception {
		// The logo of entry 0 is placed in the cache folder under its URL-encoded url, so that
		// binding row 0 shows it synchronously from the file, with no network call.
		File buff = new File(YxConstant.DEFAULT_BUFF_PATH);
		buff.mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(buff,
				URLEncoder.encode("http://img.example/uploads/hospital/215/541ff082cea74.png", "UTF-8")));
		View row = listView.getAdapter().getView(0, null, listView);
		ImageView logo = row.findViewById(R.id.ivLogo);
		assertNotNull(logo.getDrawable());
		// The same row is reused for entry 16, and its old logo must be gone.
		listView.getAdapter().getView(16, row, listView);
		assertNull(logo.getDrawable());
		// Rebinding entry 0 shows the cached logo again, so the next bind proves that a logo
		// actually on screen is cleared too.
		listView.getAdapter().getView(0, row, listView);
		listView.getAdapter().getView(5, row, listView);
		assertNull(logo.getDrawable());
	}

	/**
	 * Static so that Launch can print rows with it.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
