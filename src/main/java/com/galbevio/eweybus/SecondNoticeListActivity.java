/*
 * Shows the notice HTML for both lines of a transfer trip. onCreate reads each line's label and
 * HTML text from the Intent extras, sets each label, and loads each HTML string into its own
 * WebView. Relative links and resources in that HTML resolve against one fixed base URL.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class SecondNoticeListActivity extends Activity {
	
	private WebView noticeWebView;
	private TextView BusNoLabel;
	
	private WebView noticeSecondWebView;
	private TextView BusNoSecondLabel;
	
private String line;
	
	private String piaojia;
	
	private String line1;
	
	private String piaojia1;
	
	//全局获取信息===========================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_notice_list);
		
		DisplayMetrics dm = new DisplayMetrics();      
	    getWindowManager().getDefaultDisplay().getMetrics(dm);      
		int screenHeight = dm.heightPixels;   
		
		noticeWebView=(WebView)findViewById(R.id.noticeWebView);
		noticeSecondWebView=(WebView)findViewById(R.id.noticeSecondWebView);
		
		BusNoLabel =(TextView) findViewById(R.id.BusNoLabel);
		BusNoSecondLabel =(TextView) findViewById(R.id.BusNoSecondLabel);
		
		   //获取传递值
        Bundle bundle = this.getIntent().getExtras();
       String lineid=bundle.getString("lineid");
        
      String lineid1=bundle.getString("lineid1");
       
        line=bundle.getString("line");
        // piaojia and piaojia1 hold HTML markup itself, not addresses to fetch.
        piaojia=bundle.getString("piaojia");
        line1=bundle.getString("line1");
        piaojia1=bundle.getString("piaojia1");
        
        
        BusNoLabel.setText(line);
        if (screenHeight > 1200) {
		String  piaojias = "<font size=\"6\">"+lineid+"</font>";
        }
		// The same address serves as both the base URL and the history URL, and the content is
		// read as UTF-8 HTML.
		noticeWebView.loadDataWithBaseURL("http://www.transit.example", piaojia, "text/html", "utf-8", "http://www.transit.example");
	
		
		
		BusNoSecondLabel.setText(line1);
		 if (screenHeight > 1200) {
		String  piaojias1 = "<font size=\"6\">"+lineid1+"</font>";
		}
		noticeSecondWebView.loadDataWithBaseURL("http://www.transit.example", piaojia1, "text/html", "utf-8", "http://www.transit.example");
		

	}
	
	/**
	 * Closes this screen; the View parameter lets it serve as a click handler.
	 */
	public void backBtnPress(View v) {
		finish();
	}
	
	
}
