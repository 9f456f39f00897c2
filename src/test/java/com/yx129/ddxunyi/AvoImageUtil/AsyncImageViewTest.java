/*
 * Checks AsyncImageView against a real HTTP server on 127.0.0.1. The server serves an 8x8 PNG at
 * /logo.png and answers 404 for every other path. Each test inflates the view, starts a load into
 * a "Buff" folder inside a TemporaryFolder, then drives Robolectric's main looper so that the
 * showBitmap call posted by the download thread runs. The answered latch lets a test wait until
 * the server has replied before it idles the looper.
 */
package com.yx129.ddxunyi.AvoImageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import com.sun.net.httpserver.HttpServer;
import com.yx129.ddxunyi.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	HttpServer server;
	String base;
	String cachePath;
	/**
	 * Count of 1, so it opens after the first request the server answers, whatever its status.
	 */
	final CountDownLatch answered = new CountDownLatch(1);

	@Before
	public void startServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, which is read back on the base line.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
			// A length of -1 tells HttpServer to send no body, which is what the 404 case needs.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
			answered.countDown();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The folder is not created here; download's mkdirs creates it once a response arrives.
		cachePath = new File(folder.getRoot(), "Buff").getPath() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadsOnceThenShowsFromCacheFile() throws Exception {
		AsyncImageView first = inflate();
		first.asyncLoadBitmapFromUrl(base + "/logo.png", cachePath);
		// Up to 100 rounds of 50 ms, about 5 seconds, idling the looper each round so the posted
		// showBitmap can run.
		for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(first.getDrawable());
		// Exactly one cache file, named by the URL-encoded url.
		assertEquals(1, new File(cachePath).list().length);

		// With the server gone, the second view can only get its image from the cached file, and
		// that path calls showBitmap synchronously, so no looper idling is needed.
		server.stop(0);
		AsyncImageView second = inflate();
		second.asyncLoadBitmapFromUrl(base + "/logo.png", cachePath);
		assertNotNull(second.getDrawable());
	}

	@Test
	public void notFoundShowsNothingAndWritesNoFile() throws Exception {
		AsyncImageView view = inflate();
		view.asyncLoadBitmapFromUrl(base + "/missing.png", cachePath);
		// The sleep after the reply gives the download thread time to fail before the looper is
		// idled.
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
		// A 404 makes getInputStream throw before mkdirs runs, so the folder may not exist at all.
		assertTrue(!new File(cachePath).exists() || new File(cachePath).list().length == 0);
	}

	@Test
	public void loadFinishingAfterImageWasClearedIsNotShown() throws Exception {
		AsyncImageView view = inflate();
		view.asyncLoadBitmapFromUrl(base + "/logo.png", cachePath);
		// Clearing the image sets mUrl to null, so showBitmap's url check rejects the finished
		// download.
		view.setImageDrawable(null);
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
	}

	AsyncImageView inflate() {
		return LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.item_main, null).findViewById(R.id.ivLogo);
	}
}
