/*
 * Shows the AdModel passed as the "ad" intent extra: its title goes into the title view and its
 * MainPicOutURL loads into a WebView with JavaScript enabled. Links followed inside the page stay
 * in this WebView, and the back key walks back through its history before leaving the screen.
 */
package com.SolneTia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolneTia.model.AdModel;

/**
 * 网页: shows the page of the AdModel ("ad" extra, its MainPicOutURL) under the top bar
 */
public class WebViewActivity extends BaseActivity {
	private WebView webview;
	private Button top_break;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		// Precondition: the starting intent carries an AdModel under "ad"; both its title and URL
		// are read from it below.
		AdModel ad = (AdModel) getIntent().getSerializableExtra("ad");
		View webview_top = findViewById(R.id.webview_top);
		top_break = (Button) webview_top.findViewById(R.id.top_break);
		top_break.setBackground(newSelector(top_break, R.drawable.quit, R.drawable.quit_p));
		// Taps come to onClick below, which finishes the activity.
		top_break.setOnClickListener(this);
		RelativeLayout top_title_relativelayout = (RelativeLayout) webview_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));
		TextView webview_title = (TextView) findViewById(R.id.webview_title);
		webview_title.setText(ad.getMainPicTitle());
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes the WebView load clicked links itself instead of passing
		// them to another app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(ad.getMainPicOutURL());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through page history first; only when none is left does the activity close.
		if (webview.canGoBack())
			webview.goBack();
		else
			super.onBackPressed();
	}
}
