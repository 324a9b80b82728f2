/*
 * Queries the server for direct bus lines between two stop names passed in the launching intent
 * and lists them. onCreate reads startPoint and endPoint, then calls getSearch synchronously to
 * fill arrayList. If the list has rows, it is bound to a SimpleAdapter; if it stays empty, the
 * same extras go to P2pSearchSecond and this screen finishes. Tapping a row copies that row's
 * fields into a new bundle and opens ResultActivityGroup.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the direct bus lines between the pick-on and get-off points;
 * falls back to the transfer search when there are none.
 */
public class SearchResultActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private ListView resultListView;
	private EweyApp myApp;
	/**
	 * One map per returned line. The adapter shows only its line and num keys, and onItemClick
	 * reads the other keys by the same index, because the adapter is built directly over this
	 * list.
	 */
	private ArrayList<HashMap<String,Object>> arrayList;

	//the name of the pick-on and get-off points
	private String startPoint;
	private String endPoint;

	
	private void getSearch(String stopname1,String stopname2){
		// The query is the two stop names and the literal 5 joined by commas. URLEncoder turns the
		// commas into %2C, so "A,B,5" becomes "A%2CB%2C5".
		String cs = stopname1+","+stopname2 + "," + "5";
		try {
			cs=URLEncoder.encode(cs,"utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = myApp.getWebUrl() +"p2psearch.ashx?cs="+ cs;
		// Any exception during the fetch or the loop is swallowed and keeps the rows already
		// added, so a failure before the first row looks the same as no results.
		try{
			List<SearchBusLine> lineinfo=JsonParse.getBusLineSearch(url);
			for(int i=0;i<lineinfo.size();i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				String line = lineinfo.get(i).getLine();
				String btime = lineinfo.get(i).getBtime();	
				String stopnameA = lineinfo.get(i).getStopname();
				String stopname1A = lineinfo.get(i).getStopname1();
				
				map.put("line", line);
				map.put("btime", btime);
				map.put("piaojia",lineinfo.get(i).getPiaojia());
				map.put("num", lineinfo.get(i).getNum());
				map.put("lineid", lineinfo.get(i).getLineid());
				map.put("linename", lineinfo.get(i).getLinename());
				// stopname1 and stopname2 are the names that were searched, while stopname1a and
				// stopname2a are the stop names the server returned for this line.
				map.put("stopname1", stopname1);
				map.put("stopname2", stopname2);	
				
				map.put("stopname1a", stopnameA);
				map.put("stopname2a", stopname1A);	
				arrayList.add(map);
			}
		}catch(Exception e){
			
		}
	}
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        
        //get the application  
        myApp = (EweyApp)getApplication();
        
        Bundle localBundle = getIntent().getExtras();  
        startPoint = localBundle.getString("startPoint");
        endPoint = localBundle.getString("endPoint");
        

        // The list view
        resultListView = (ListView) this.findViewById(R.id.resultListView);
        
        // The list must exist before getSearch runs, because getSearch appends to it.
        arrayList = new ArrayList<HashMap<String,Object>>();
		getSearch(startPoint,endPoint);
		// An empty list means either no direct line was returned or the request failed. The
		// original extras, including startPoint and endPoint, are passed on unchanged, and finish
		// keeps this empty screen off the back stack.
		if(arrayList.size() == 0){
    		Intent intent = new Intent();
    		intent.putExtras(localBundle);
    		intent.setClass(this, P2pSearchSecond.class);			
    		this.startActivity(intent);		
    		this.finish();
		}else{
			SimpleAdapter listItemAdapter = new SimpleAdapter(this,arrayList,R.layout.p2presultitem,new String[]{"line","num"},new int[]{R.id.textView1,R.id.textView2});
			resultListView.setAdapter(listItemAdapter);
			resultListView.setOnItemClickListener(this);		
		}

	}

	
	
	public void backBtnPress(View v) {
		this.finish();
	}

	
    @Override
    public void onDestroy() { 
        super.onDestroy();    
    } 
     
    @Override
	public void onPause() {
		super.onPause();
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, Object> hashMap = arrayList.get(position);
		Intent intent = new Intent();
	
		Bundle localBundle = new Bundle(); 
		localBundle.putString("lineid", (String)hashMap.get("lineid"));
		localBundle.putString("stopname1", (String)hashMap.get("stopname1"));
		localBundle.putString("stopname2", (String)hashMap.get("stopname2"));
		localBundle.putString("stopname1a", (String)hashMap.get("stopname1a"));
		localBundle.putString("stopname2a", (String)hashMap.get("stopname2a"));
		localBundle.putString("line", (String)hashMap.get("line"));
		localBundle.putString("btime", (String)hashMap.get("btime"));
		localBundle.putString("piaojia", (String)hashMap.get("piaojia"));
		localBundle.putString("linename", (String)hashMap.get("linename"));
		
		intent.putExtras(localBundle);
		intent.setClass(this, ResultActivityGroup.class);
		startActivity(intent);		
	}
	
}
