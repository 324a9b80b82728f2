/*
 * Shows the ordered stops of one bus line in a list and opens a detail screen for a tapped stop.
 * onCreate reads the line ID and two stop names from the launch extras. getSearch builds the
 * linedetail.ashx query, turns each BusLine that JsonParse returns into a map and appends it to
 * arrayList. Only after that are the adapter and the title label set up. Row positions therefore
 * index arrayList directly, and onItemClick relies on this.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultListActivity extends Activity implements AdapterView.OnItemClickListener{
	
	private ListView resultListView;
	private Button showAllBtn;
	private TextView BusNoLabel,showAllBtnText;
	/**
	 * Passed to the adapter together with arrayList; nothing in this class adds entries to it.
	 */
	private ArrayList<HashMap<String, Object>> arrStopname;
	/**
	 * One map per stop with the keys lineid, xh, stopname, x, y, loc and loc1, in the order the
	 * parser returned them.
	 */
	private  ArrayList<HashMap<String, Object>> arrayList;
	private String line;
	
	private EweyApp myApp;
	
	 @Override
	 
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_result_list);
	        myApp=(EweyApp)getApplication();
	        resultListView=(ListView)findViewById(R.id.resultListView);
	        showAllBtn=(Button)findViewById(R.id.showAllBtn);
	        BusNoLabel=(TextView)findViewById(R.id.BusNoLabel);
	        showAllBtnText=(TextView)findViewById(R.id.showAllBtnText);
	        
	        arrStopname=new ArrayList<HashMap<String, Object>>();
	        arrayList=new ArrayList<HashMap<String, Object>>();
	        
	        resultListView.setDividerHeight(0);
	        
					Bundle extras = getIntent().getExtras();
					String lineid = extras.getString("lineid");
					String stopname1 = extras.getString("stopname1");
					String stopname2 = extras.getString("stopname2");
					String stopname1a = extras.getString("stopname1a");
					String stopname2a = extras.getString("stopname2a");
					
					// Runs before the adapter is created, so the list starts with every row
					// getSearch managed to add.
					getSearch(lineid,stopname1,stopname2,stopname1a,stopname2a);
					
					ListitemAdapter listItemAdapter1=new ListitemAdapter(this,ResultListActivity.this,arrayList,arrStopname,true);
					resultListView.setAdapter(listItemAdapter1);
					resultListView.setDividerHeight(0);
					showAllBtnText.setVisibility(View.GONE);
					showAllBtn.setBackgroundResource(R.drawable.search_showblank);
				
					line=extras.getString("line");
					String busNoText=line+" "+extras.getString("linename");
					
					
					BusNoLabel.setText(busNoText);//线路名
					resultListView.setOnItemClickListener(this);

		}
	 	//检索公交线路方法 1.路线号码 2.站点1 3.站点2
	    private void getSearch(String lineid, String stopname1,String stopname2,String stopname1a,String stopname2a){
	    	//站点为空时，传递空字符串
	    	if(stopname1==null){
	    		// A missing stop name becomes an empty string, so the query does not contain the
	    		// text null.
	    		stopname1="";
	    	}
	    	if(stopname2==null){
	    		stopname2="";
	    	}
	    	//构造URL并转码
	    	String cs=lineid + ",-1,-1,-1,-1,-1," + stopname1+ ","+stopname2;
	    	try {
				// The whole parameter is percent-encoded, commas included. For example, lineid 12
				// with stop A and no second stop gives 12,-1,-1,-1,-1,-1,A, which encodes to
				// 12%2C-1%2C-1%2C-1%2C-1%2C-1%2CA%2C.
				cs=URLEncoder.encode(cs, "utf8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	    	String url = myApp.getWebUrl() + "linedetail.ashx?cs=" + cs + "&job=cx";
	    	try {   
	    		// Any exception while parsing or copying a stop ends the loop and is discarded.
	    		// arrayList keeps the stops added before the failure, possibly none.
	    		List<BusLine> lineinfo= JsonParse.getBusLine(url);
				for(int i=0;i<lineinfo.size();i++){
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("lineid", lineinfo.get(i).getLineid());
					map.put("xh", lineinfo.get(i).getXh());
					map.put("stopname", lineinfo.get(i).getStopname());
					 map.put("x", lineinfo.get(i).getX());
					 map.put("y", lineinfo.get(i).getY());
					 map.put("loc", lineinfo.get(i).getLoc());
					 map.put("loc1", lineinfo.get(i).getLoc1());
					 
					arrayList.add(map);
				}
			} 
	    	catch (Exception e) {
				
			}
	}  
	 /**
	  * Closes this screen; its public signature taking a View matches what a layout onClick
	  * attribute requires.
	  */
	 public void backBtnPress(View v){
		 finish();
	 }
	 @Override
	 public void onDestroy() {
	 resultListView=null;
	 showAllBtn=null;
	 showAllBtnText=null;
	 BusNoLabel=null;
	 arrayList.clear();
     arrayList=null;
	 line=null;
	 super.onDestroy();
	 } 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {//ListView点击
			// position is used as an index into arrayList, which is valid because the adapter was
			// built from that list. The stop's name and its x and y strings are passed to
			// ResultDetailImageActivity as extras.
			HashMap<String, Object> map= arrayList.get(position);
			Intent intent = new Intent();
			intent.setClass(ResultListActivity.this, ResultDetailImageActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("stopname", (String)map.get("stopname"));
			bundle.putString("x", (String)map.get("x"));
			bundle.putString("y", (String)map.get("y"));
			intent.putExtras(bundle);
			startActivity(intent);
	
	}
}
