/*
 * Shows the piaojia extra for one line as HTML in a WebView, under a title taken from linename.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class ResultNoticesActivity extends Activity {
	private WebView noticeWebView;
	private TextView BusNoLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_notices);
		noticeWebView = (WebView)findViewById(R.id.noticeWebView); 
		BusNoLabel=(TextView)findViewById(R.id.BusNoLabel);
		Bundle extras = getIntent().getExtras();
		
		BusNoLabel.setText(extras.getString("linename"));//标题
		String piaojia=extras.getString("piaojia");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Displays taller than 1200 pixels get the text wrapped in a size 6 font tag: a height of
		// 1280 is wrapped, while exactly 1200 is not.
		if(dm.heightPixels>1200){
			piaojia = "<font size=\"6\">"+piaojia+"</font>";
		}
		
		// The same URL is passed as the base URL and the history URL, and relative links in the
		// HTML resolve against it.
		noticeWebView.loadDataWithBaseURL("http://www.busline.example", piaojia, "text/html", "utf-8",  "http://www.busline.example");  
	}
	public void backBtnPress(View v){ 
		 finish();  
	} 
	
}
