package com.yx129.ddxunyi.AvoImageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * An ImageView that shows an image from a url, downloading it once into a cache folder and
 * showing it from that file afterwards.
 */
public class AsyncImageView extends ImageView {

	// The url last asked for; a download that finishes after another url was asked for, or after
	// an image was set directly, is not shown, so a recycled row keeps its own logo.
	private String mUrl;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		mUrl = null;
		super.setImageDrawable(drawable);
	}

	/**
	 * Shows the image at url: from its file under cachePath when there is one, otherwise
	 * downloaded on a background thread into that file and shown on the UI thread. A failed load
	 * is printed and leaves the view as it was.
	 */
	public void asyncLoadBitmapFromUrl(final String url, String cachePath) {
		mUrl = url;
		final File file;
		try {
			file = new File(cachePath, URLEncoder.encode(url, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (file.exists()) {
			showBitmap(url, file);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, file);
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showBitmap(url, file);
					}
				});
			}
		}.start();
	}

	private void showBitmap(String url, File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			System.err.println("AsyncImageView: cannot decode " + file);
		} else if (url.equals(mUrl)) {
			setImageBitmap(bitmap);
		}
	}

	private static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
