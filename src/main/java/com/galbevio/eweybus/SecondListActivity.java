/*
 * Fetches the stops of a two-bus transfer route and shows them as one pinned-header list split
 * into a first-trip section and a second-trip section. onCreate reads lineid, lineid1, xh to xh3,
 * the line labels and the stop names from the intent. It fills the shared res list through
 * getSearch and only then builds SectionComposerAdapter, which keeps a reference to res. The
 * adapter maps a flat position onto a section and an offset within it, and it draws markers from
 * the sizes of arr1 and arr2. Tapping a row opens ResultDetailImageActivity with that stop's name
 * and coordinates.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevio.eweybus.amazing.AmazingAdapter;
import com.galbevio.eweybus.amazing.AmazingListView;
import com.galbevio.eweybus.amazing.Composer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecondListActivity extends Activity implements AdapterView.OnItemClickListener {
	SectionComposerAdapter adapter;
	AmazingListView lsComposer;	
	/**
	 * Sections shown by the adapter, each a title paired with its stops. getSearch adds two pairs
	 * when the fetch completes.
	 */
	private List<Pair<String, List<Composer>>> res;
	/**
	 * arr1 holds stops whose section is "1" and arr2 holds all others. getAmazingView uses their
	 * sizes to place the transfer markers.
	 */
	private ArrayList<Composer> arr1;
	private ArrayList<Composer> arr2;
	/**
	 * Every stop as a map, in the order the server returned them; onItemClick looks up tapped rows
	 * here by position.
	 */
	private ArrayList<HashMap<String,Object>> fArrayList;
	private ArrayList<HashMap<String,Object>> arrStopname;
	private EweyApp myApp;
	
	
	private void getSearch(String lineid,String xh1,String xh,String lineid1,String xh2,String xh3,
			String stopname1,String stopname2){
		
		// The values are joined in the order lineid, lineid1, xh, xh1, xh2, xh3 and then the two
		// stop names, which differs from the argument order. The whole string is URL-encoded,
		// commas included.
		String cs =  lineid+","+lineid1+","+xh +","+xh1+","+xh2+","+xh3+","+stopname1+","+stopname2;
		try {
			cs=URLEncoder.encode(cs,"utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = myApp.getWebUrl() +"linedetail.ashx?cs="+cs+"&job=cx";
		try{
			arr1 = new ArrayList<Composer>();
			arr2 = new ArrayList<Composer>();
			List<BusLine> lineinfo=JsonParse.getBusLineSecond(url);
			for(int i=0;i<lineinfo.size();++i){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lineid", lineinfo.get(i).getLineid());
				map.put("xh", lineinfo.get(i).getXh());
				map.put("stopname", lineinfo.get(i).getStopname());
				map.put("x", lineinfo.get(i).getX());
				map.put("y", lineinfo.get(i).getY());
				map.put("loc", lineinfo.get(i).getLoc());
				map.put("loc1", lineinfo.get(i).getLoc1());
				map.put("section", lineinfo.get(i).getSection());
			
				fArrayList.add(map);
				Composer c=  new Composer(lineinfo.get(i).getStopname(),lineinfo.get(i).getX(),lineinfo.get(i).getY(),lineinfo.get(i).getLoc(),lineinfo.get(i).getLoc1());
				
				if (lineinfo.get(i).getSection().equals("1"))
					arr1.add(c);
				else
					arr2.add(c);
			}
			// Sections are added only after the whole loop completes. If an exception is thrown
			// earlier, res stays empty and the adapter counts zero rows, while fArrayList may
			// still hold the maps added before the exception.
			res.add(new Pair<String, List<Composer>>(getString(R.string.firstTrip), arr1));
			res.add(new Pair<String, List<Composer>>(getString(R.string.secondTrip), arr2));
		
		}catch(Exception e){
			
		}
	}
	
	
	
	
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_list);
        
        //get the application  
        myApp = (EweyApp)getApplication();
        
        // These must be created before getSearch, which appends to fArrayList and res, and before
        // the adapter, which captures res and arrStopname in its constructor.
        this.fArrayList = new ArrayList<HashMap<String,Object>>();
        this.res = new ArrayList<Pair<String,List<Composer>>>();
        this.arrStopname = new ArrayList<HashMap<String,Object>>();
        
        Bundle localBundle = getIntent().getExtras(); 
        String lineid = localBundle.getString("lineid");
        String xh1 = localBundle.getString("xh1");
        String xh = localBundle.getString("xh"); 
        String lineid1 = localBundle.getString("lineid1");
        String xh2 = localBundle.getString("xh2");
        String xh3 = localBundle.getString("xh3"); 
        String line = localBundle.getString("line"); 
        String line1 = localBundle.getString("line1");
        String stopname1 = localBundle.getString("startPoint");
        String stopname2 = localBundle.getString("endPoint"); 
        
        
        //update the bus no label
        TextView firstBusNoLabel = (TextView)this.findViewById(R.id.FirstBusNoLabel);
        TextView secondBusNoLabel = (TextView)this.findViewById(R.id.SecondBusNoLabel);
        firstBusNoLabel.setText(line);
        secondBusNoLabel.setText(line1);
        
        
		this.getSearch(lineid,xh1,xh,lineid1,xh2,xh3,stopname1,stopname2);
		lsComposer = (AmazingListView) findViewById(R.id.interchange_listview);
		// The header is inflated against the list so its layout parameters resolve, but it is not
		// attached as a child.
		lsComposer.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_composer_header, lsComposer, false));
		lsComposer.setAdapter(adapter=new SectionComposerAdapter());	
		lsComposer.setDividerHeight(0);
		lsComposer.setOnItemClickListener(this);
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used as an index into fArrayList, the server-ordered list, not into the
		// adapter's sections.
		HashMap<String, Object> hashMap = fArrayList.get(position);
		Intent intent = new Intent();
		intent.setClass(this, ResultDetailImageActivity.class);
		//bundle for the stop detail activity
		Bundle localBundle = new Bundle(); 
		localBundle.putString("stopname", (String)hashMap.get("stopname")); 
		localBundle.putString("x", (String)hashMap.get("x")); 
		localBundle.putString("y", (String)hashMap.get("y"));
		intent.putExtras(localBundle);
		// Open the next window
		this.startActivity(intent);
		
	}
	
	/**
     * 返回按钮事件
     * @param v
     */
    public void backBtnPress(View v) {
    	this.finish();
    }

    
    class SectionComposerAdapter extends AmazingAdapter {
		
		List<Pair<String, List<Composer>>> all;
		ArrayList<HashMap<String,Object>> arrStop;
		public SectionComposerAdapter() {
			super();
			this.all =res;
			this.arrStop = arrStopname;
		}

		@Override
		public int getCount() {
			// The row count is the sum of the section sizes, e.g. 4 first-trip stops and 3
			// second-trip stops give 7.
			int res =0;
			for (int i=0;i<all.size();i++)
				res+=all.get(i).second.size();
			return res;
		}

		@Override
		public Composer getItem(int position) {
			// c is the flat position where section i starts. With sections of 4 and 3, position 5
			// passes c=4, lands in section 1, and returns that section's item at index 1.
			// Positions past the end return null.
			int c=0;
			for (int i=0;i<all.size();i++){
				if (position>=c && position<c+all.get(i).second.size())
					return all.get(i).second.get(position-c);
				else
					c+=all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		protected void onNextPageRequested(int page) {
		
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
			// The title comes from the section that contains position; otherwise the header is
			// removed from the layout with GONE.
			if (displaySectionHeader) {
				view.findViewById(R.id.listview_section).setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view.findViewById(R.id.listview_section);
				lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			} else {
				view.findViewById(R.id.listview_section).setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps the visibility left by its previous position, so each marker is
			// reset to a default before the position checks below.
			View res = convertView;
			if (res == null) res = getLayoutInflater().inflate(R.layout.resultlist_listitem, null);
			TextView lName = (TextView) res.findViewById(R.id.stationNameLabel);
			TextView lName1 = (TextView) res.findViewById(R.id.busPriceLabel);
			Composer composer = getItem(position);
			lName.setText(composer.name);
			lName1.setText(composer.loc);
			
			ImageView upline = (ImageView)res.findViewById(R.id.upline); 
			ImageView downline = (ImageView)res.findViewById(R.id.downline); 
			ImageView stationIcon = (ImageView)res.findViewById(R.id.stationIcon); 
			ImageView busArrow = (ImageView)res.findViewById(R.id.busArrow); 
			Button bellBtn = (Button)res.findViewById(R.id.bellBtn);
			bellBtn.setVisibility(View.INVISIBLE);
			
			
			//Hide the stationIcon with default value
			stationIcon.setVisibility(View.GONE);
			
			//show the up and down lines and the arrow by default
			upline.setVisibility(View.VISIBLE);
			downline.setVisibility(View.VISIBLE);
			busArrow.setVisibility(View.VISIBLE);
			
			// The checks run in order and later ones overwrite the icon. With arr1 of 4 and arr2
			// of 3, row 0 gets the get-on icon, rows 3 and 4 get the interchange icon, and row 6
			// gets get-off. If arr1 has one stop, row 0 ends with the interchange icon; if arr2 is
			// empty, the last first-trip row ends with get-off.
			if ( position == 0 ){
				//first stop: hide the up line and show the get-on icon
				upline.setVisibility(View.GONE);
				stationIcon.setVisibility(View.VISIBLE);
				busArrow.setVisibility(View.INVISIBLE);
				stationIcon.setBackgroundResource(R.drawable.search_geton);
			}
			//last stop of the first trip and first stop of the second trip
			if (position == arr1.size() - 1 ||
					position == arr1.size() ){
				stationIcon.setVisibility(View.VISIBLE);
				busArrow.setVisibility(View.INVISIBLE);
				stationIcon.setBackgroundResource(R.drawable.interchangeicon);
			} 
			
			if (position == arr1.size() + arr2.size()-1) {
				//last stop: hide the down line and show the get-off icon
				downline.setVisibility(View.GONE);
				stationIcon.setVisibility(View.VISIBLE);
				busArrow.setVisibility(View.INVISIBLE);
				stationIcon.setBackgroundResource(R.drawable.search_getoff);
			}
			
			
			
			return res;
		}
		
		
		
		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView)header;
			lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
			// alpha is shifted into the top byte of an ARGB int over a fixed RGB value, e.g. 255
			// gives 0xFFBBFFBB. The text uses the same alpha over black, so both fade together.
			lSectionHeader.setBackgroundColor(alpha << 24 | (0xbbffbb));
			lSectionHeader.setTextColor(alpha << 24 | (0x000000));
		}		
		
		@Override
		public int getPositionForSection(int section) {
			// section is clamped before its start offset is summed, e.g. section 1 with 4
			// first-trip stops returns 4. With no sections the clamp gives -1, the loop does not
			// run, and 0 is returned.
			if (section < 0) section = 0;
			if (section >= all.size()) section = all.size() - 1;
			int c=0;
			for (int i=0;i<all.size();i++){
				if (section == i){
					return c;
				}
				c+=all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Same walk as getItem, but it returns the section index instead, or -1 when position
			// lies beyond every section.
			int c=0;
			for (int i=0;i<all.size();i++){
				if (position>=c && position<c+all.get(i).second.size()){
					return i;
				}
				c+=all.get(i).second.size();
			}
			return -1;
		}
		
		@Override
		public String[] getSections() {
			String[] res = new String[all.size()];
			for (int i=0;i<all.size();i++)
				res[i] = all.get(i).first;
			return res;
		}
	}
	
	
}
