package com.yx129.ddxunyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.yx129.ddxunyi.R;

/**
 * Shows a hospital's page: the "title" extra in the title bar and the "url" extra in a WebView.
 * The back button closes it.
 */
public class WebActivity extends Activity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		TextView tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setText(getIntent().getStringExtra("title"));

		mWebView = findViewById(R.id.webView);
		// Links on the page open in this WebView, not in another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));

		Button btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
