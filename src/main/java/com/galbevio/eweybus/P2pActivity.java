/*
 * Drives the point-to-point screen: it lists passenger notices fetched from the server, shows a
 * tapped notice in a WebView, and collects start and end names from AreaSelectActivity to hand
 * them to SearchResultActivity. getNews builds the list once in onCreate. onItemClick fills the
 * WebView and fades the list out, NoticeFadeOutListener swaps visibility when the fade ends, and
 * backBtnPress swaps it back. updateData rewrites the local bus tables on a worker thread and
 * reports through handler, which runs on the main thread and shows the result dialog.
 */
package com.galbevio.eweybus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class P2pActivity extends Activity implements AdapterView.OnItemClickListener {
	private WebView webview;
	private ListView noticeListview;
	private TextView webviewTitle;
	private List<News> news;
	private TextView start_textView;
	private TextView end_textView;
	private String sName = "";
	private String eName = "";
	private String sArea = null;
	private String eArea = null;
	private EweyApp myApp;
	private ProgressDialog progressDialog;
	private ViewGroup emptyFrameLayout;
	private ViewGroup content;
	private ViewGroup contentView;
	/**
	 * Created during construction on the main thread, so handleMessage can touch views; msg.what
	 * is 0 on success and 1 after any exception in updateData.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			
			// Runs setData before reading getVer, so the label shows the version as it stands
			// after the update.
			myApp.setData();
			
			TextView dbDate = (TextView) findViewById(R.id.dbDate);
			dbDate.setText("版本:" + myApp.getVer());
			
			Dialog alertDialog = new AlertDialog.Builder(P2pActivity.this)
			.setTitle("数据更新")
			.setMessage(msg.what == 0 ? "数据更新结束" : "数据更新失败")
			.setIcon(R.drawable.ic_launcher) 
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			alertDialog.show();
		}
	};
	

	private class NoticeFadeOutListener implements Animation.AnimationListener
	{
			@Override
			public final void onAnimationEnd(Animation animation)
			{
				P2pActivity.this.noticeListview.setVisibility(View.GONE);
				P2pActivity.this.contentView.setVisibility(View.VISIBLE);
				
			}

			@Override
			public final void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public final void onAnimationStart(Animation animation)
			{
			}
	}

	public final void getNews()
	{
		String path = myApp.getWebUrl()+"hlinfojson.ashx";
		
		try
		{
			// Called synchronously from onCreate; any exception, including a failed fetch, is
			// swallowed by the catch below and leaves the list without an adapter.
			this.news = JsonParse.getListPerson(path);
	        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			// Rows are built in the same order as news, so an adapter position is also an index
			// into news in onItemClick.
			for(int i=0; i<this.news.size();i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("title",this.news.get(i).getTitle());
				map.put("infoContent",this.news.get(i).getInfoContent());
				map.put("id",this.news.get(i).getNewsid());
				data.add(map);
			}

	        String[] from = { "title" };// 列表项显示的字段
	        int[] to = { R.id.listItem_textView };// 列表项中显示标题的TextView
	
	        this.noticeListview = (ListView)findViewById(R.id.noticeListview);
	        this.emptyFrameLayout = (ViewGroup)findViewById(R.id.emptyFrameLayout);
	        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.passengernotice_listitem, from, to);
	        // The empty placeholder is hidden only once an adapter is set.
	        if(noticeListview!=null)
	        {
	        	emptyFrameLayout.setVisibility(View.GONE);
	        	this.noticeListview.setAdapter(simpleAdapter);
	        }
			
		} catch (Exception e) {
			
		}
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_p2p);
		// 起点，终点label
		this.start_textView = (TextView)findViewById(R.id.start_textView);
		this.end_textView = (TextView)findViewById(R.id.end_textView);
		// 乘客须知列表
		this.noticeListview = (ListView)findViewById(R.id.noticeListview);
		// 须知主界面
		this.content = (ViewGroup)findViewById(R.id.content);
		// webview主界面
		this.contentView = (ViewGroup)findViewById(R.id.contentView);
		// 乘客须知内container
		this.webview = (WebView)findViewById(R.id.webview);
		// 乘客须知内标题
		this.webviewTitle = (TextView)findViewById(R.id.webviewTitle);
		// 设置列表监听事件
		this.noticeListview.setOnItemClickListener(this);
		this.content.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		this.myApp = ((EweyApp)getApplication());
		TextView dbDate = (TextView) findViewById(R.id.dbDate);
		dbDate.setText("版本:" + this.myApp.getVer());
		
		getNews();
	}

	public void updateBtnPress(View view)
	{
		updateData();
	}
	
	private void updateData()
	{
		// The dialog is indeterminate and not cancelable, so it stays up until handler dismisses
		// it.
		progressDialog = ProgressDialog.show(P2pActivity.this, "正在更新...", "请稍等...", true,
				false);

		new Thread()
		{
			@Override
			public void run()
			{
				// Requests the full data set tagged with the current version: version 3 becomes
				// all,3 and is sent as all%2C3; if encoding fails, the unencoded text is used.
				String area = "all," + myApp.getVer();
				try {
					area = URLEncoder.encode(area, "utf8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String path = myApp.getWebUrl()+"stopnamejson.ashx?area=" + area;
				
				int result = 0;
				try
				{
					List<String> list = JsonParse.getUpdate(path);
					 SQLiteDatabase db = myApp.openDatabase();
					 // One transaction: a statement that fails rolls the deletes back
					 db.beginTransaction();
					 try
					 {
						 // Both tables are cleared only when the server returned statements, so an
						 // empty reply keeps the existing data.
						 if(list.size()>0)
						 {
							db.execSQL("delete from tbl_bus_line");
							db.execSQL("delete from tbl_bus_stop");
						 }

						 String nowsql = "";
						for (int i = 0; i < list.size(); i++) {
							nowsql = list.get(i);
							// Expands placeholders before executing: | becomes a quote, and $$ and
							// ## become insert prefixes, so $$(|A|,|x|,|a|) runs as insert into
							// tbl_bus_stop(stopname,area,astopname)values('A','x','a').
							nowsql = nowsql.replace("|", "'");
							nowsql = nowsql.replace("$$", "insert into tbl_bus_stop(stopname,area,astopname)values");
							nowsql = nowsql.replace("##", "insert into  tbl_bus_line (btime, piaojia, linename, lineid, line)values");
							db.execSQL(nowsql);
						}
						// Marks the batch committed only after every statement ran; an exception
						// skips this, so endTransaction discards the whole batch.
						db.setTransactionSuccessful();
					 }
					 finally
					 {
						db.endTransaction();
					 }
				}
				catch (Exception e)
				{
					result = 1;
				}
				// Sent from the worker thread; the handler dismisses the progress dialog and
				// reports success or failure.
				handler.sendEmptyMessage(result);
			}
		}.start();
	}

	/**
	 * The request code and the type extra are both 0 here and 1 in endBtnPress; onActivityResult
	 * picks the label from the returned type extra, not from the request code.
	 */
	public void startBtnPress(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, AreaSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		// 把Bundle添加到intent
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	public void endBtnPress(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, AreaSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		// 把Bundle添加到intent
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Assumes news is non-null, which holds whenever the list has rows, since the adapter is
		// built from it.
		String title = this.news.get(position).getTitle();
		String infocontent = this.news.get(position).getInfoContent();
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// On screens shorter than 1200 pixels, the notice HTML is wrapped in a size 6 font tag.
		if(dm.heightPixels<1200)
		{
			infocontent = "<font size=\"6\">" + infocontent + "</font>";
		}
		this.webviewTitle.setText(title);
		// Loading with a base URL lets relative links and resources in the notice HTML resolve
		// against that host.
		this.webview.loadDataWithBaseURL("http://www.transit.example", infocontent,"text/html", "utf-8", "http://www.transit.example");
		// alpha 渐变透明度动画效果
		// 第一个参数: fromAlpha（开始时的透明度）
		// 第二个参数: toAlpha （结束时的透明度）
		AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
		alphaAnimation.setDuration(500L);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setAnimationListener(new NoticeFadeOutListener());
		// The list fades out over 500 ms; only when the fade ends does the listener hide it and
		// show contentView.
		this.noticeListview.startAnimation(alphaAnimation);
	}

	public void backBtnPress(View view)
	{
		// Reverses the swap done at the end of the fade, without animation.
		noticeListview.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}

	public void onProviderDisabled(String provider)
	{
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	// 接受子Activity返回参数
	protected void onActivityResult(int requestCode, int resultCode, Intent data_intent)
	{
		super.onActivityResult(requestCode, resultCode, data_intent);
		if (resultCode == Activity.RESULT_OK)
		{
			Bundle bundle = data_intent.getExtras();

			if (bundle != null)
			{
				String areaName = bundle.getString("area");

				int intType = bundle.getInt("type");

				// Any type other than 0 is treated as the end point.
				if(intType==0)
				{
					this.start_textView.setText(areaName);
					sName = areaName;
				}
				else
				{
					this.end_textView.setText(areaName);
					eName = areaName;
				}
			}
		}
	}

	public void searchBtnPress(View view)
	{
		// Empty names are checked first, so two empty names show the missing-point message rather
		// than the repeated-point one.
		if((sName.equals("")) || (eName.equals("")))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.error).setMessage(getString(R.string.Point2PointViewController_alertText)).setCancelable(false).setPositiveButton(getString(R.string.enter), new CancelClickListener());
			builder.create().show();
		}
		else if(sName.equals(eName))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.error).setMessage(getString(R.string.startingAnddestinationRepeated)).setCancelable(false).setPositiveButton(getString(R.string.enter), new CancelClickListener());
			builder.create().show();
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(this, SearchResultActivity.class);
			Bundle bundle = new Bundle();
			// sArea and eArea still hold their initial null here, since this class assigns them
			// nowhere else.
			bundle.putString("startSearchArea", sArea);
			bundle.putString("endSearchArea", eArea);
			bundle.putString("startPoint", sName);
			bundle.putString("endPoint", eName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private class CancelClickListener implements DialogInterface.OnClickListener
	{
		public final void onClick(DialogInterface dialog, int which)
		{
			dialog.cancel();
		}
	}
}
