/*
 * Shows the stops of a two-leg bus trip both as pins on a Baidu map and as a sectioned list in a
 * sliding drawer. onCreate reads the line ids and stop numbers from the Intent extras, sets up the
 * map and the list, then calls getSearch. getSearch fetches the stops from the server, adds one
 * pin per stop and fills the two per-leg lists that the adapter reads through the shared res list.
 * Tapping a list row recentres the map on that stop; tapping a pin shows its label in a popup
 * button, and a tap elsewhere on the map removes it.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galbevio.eweybus.amazing.AmazingAdapter;
import com.galbevio.eweybus.amazing.AmazingListView;
import com.galbevio.eweybus.amazing.Composer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecondMapListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * One map per stop, in server order, holding the stop's string fields; onItemClick reads
	 * coordinates from it by list position.
	 */
	private ArrayList<HashMap<String, Object>> fArrayList;

	private MapView mMapView;
	/**
	 * Pin layer built in getSearch; onCreate reads its centre right after that call, so getSearch
	 * must run first.
	 */
	private MyOverlay mOverlay = null;
	private PopupOverlay pop = null;// 弹出泡泡图层，点击图标层或图标所使用
	private Button button = null;
	private MapController mMapController;
	private MapView.LayoutParams layoutParam = null;

	private EweyApp myApp;

	private SlidingDrawer slidingdrawer;
	private TextView handle;
	
	// AmazingListView

	AmazingListView lsComposer;
	SectionComposerAdapter adapter;

	/**
	 * Builds the request, fetches the stops, and fills fArrayList, the pin overlay, arr1, arr2 and
	 * res in one pass. Any exception during the fetch or the loop is swallowed and keeps whatever
	 * was added before it. In that case the pin overlay is not attached to the map, but the popup
	 * button and layer are still created.
	 */
	private void getSearch(String lineid, String xh1, String xh,
			String lineid1, String xh2, String xh3) {

		Drawable marker = getResources().getDrawable(R.drawable.map_pin);

		mOverlay = new MyOverlay(marker, mMapView);
		List<BusLine> lineinfo;

		// The six values are joined in this order, not in parameter order: lineid, lineid1, xh,
		// xh1, xh2, xh3, then two empty fields. With "a" to "f" this gives
		// "a,d,c,b,e,f,,".
		String cs = lineid + "," + lineid1 + "," + xh + "," + xh1 + ","
				+ xh2 + "," + xh3 + ",,";

		try {
			// Percent-encodes the whole comma list, commas included, so it travels as a single cs
			// query value.
			cs = URLEncoder.encode(cs, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String path = myApp.getWebUrl() + "linedetail.ashx?cs=" + cs
				+ "&job=cx";
		try {

			// 换乘方案1的站点集合
			arr1 = new ArrayList<Composer>();
			// 换乘方案2的站点集合
			arr2 = new ArrayList<Composer>();

			lineinfo = JsonParse.getBusLineSecond(path);
			for (int i = 0; i < lineinfo.size(); i++) {
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lineid", lineinfo.get(i).getLineid());
				map.put("xh", lineinfo.get(i).getXh());
				map.put("stopname", lineinfo.get(i).getStopname());
				map.put("x", lineinfo.get(i).getX());
				map.put("y", lineinfo.get(i).getY());
				map.put("loc", lineinfo.get(i).getLoc());
				map.put("loc1", lineinfo.get(i).getLoc1());
				map.put("section", lineinfo.get(i).getSection());
				// Coordinates arrive as strings and are scaled by a million for GeoPoint, with y
				// as latitude and x as longitude; "30.5" becomes 30500000, and the int cast drops
				// any remaining fraction.
				double wd = Double.valueOf(lineinfo.get(i).getY()) * 1e6;
				double jd = Double.valueOf(lineinfo.get(i).getX()) * 1e6;

				fArrayList.add(map);

				GeoPoint p1 = new GeoPoint((int) wd, (int) jd);
				// The pin title is the stop's xh value, which onTap later shows on the popup
				// button.
				OverlayItem item1 = new OverlayItem(p1, lineinfo.get(i).getXh(),
						"");

				mOverlay.addItem(item1);
				
				Composer composer=new Composer(lineinfo.get(i).getStopname(), lineinfo.get(i).getX(),
						lineinfo.get(i).getY(),  lineinfo.get(i).getLoc(), lineinfo.get(i).getLoc1());
				
				// Section "1" marks the first leg; every other value, including an empty one, goes
				// to the second leg.
				if(lineinfo.get(i).getSection().equals("1")){
					arr1.add(composer);
				}else{
					arr2.add(composer);
				}
			}
			
			// 显示集合
			res.add(new Pair<String, List<Composer>>(
					this.getString(R.string.firstTrip), arr1)); 
			// Both sections are added even when a leg has no stops, so a completed fetch gives the
			// list two headers.
			res.add(new Pair<String, List<Composer>>(
					this.getString(R.string.secondTrip), arr2)); 

			// Attaching the overlay and refreshing draws the pins; this is reached only when the
			// fetch and the loop finish without an exception.
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();

		} catch (Exception e) {
		}

		// The label of a tapped pin, and the popup layer whose presence lets a map tap remove it
		button = new Button(this);
		button.setBackgroundResource(R.drawable.popup);
		// A click on the popup does nothing; MyOverlay.onTap(GeoPoint, MapView) uses this object
		// only as a null check.
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		});
	}

	/**
	 * Order matters here: res must exist before the adapter is built, because the adapter copies
	 * that reference, and getSearch must run before the map is centred on mOverlay.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_map_list);
		// 获取全局变量
		myApp = (EweyApp) this.getApplication();
		mMapView = (MapView) findViewById(R.id.mapview);
		slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		handle = (TextView) findViewById(R.id.handle);

		fArrayList = new ArrayList<HashMap<String, Object>>();// new一个集合

		res = new ArrayList<Pair<String, List<Composer>>>(); 

		Bundle bundle = this.getIntent().getExtras();
		String lineid = bundle.getString("lineid");
		String xh1 = bundle.getString("xh1");
		String xh = bundle.getString("xh");
		String lineid1 = bundle.getString("lineid1");
		String xh2 = bundle.getString("xh2");
		String xh3 = bundle.getString("xh3");
		String line = bundle.getString("line");
		String line1 = bundle.getString("line1");

		TextView BusNoLabel = (TextView) findViewById(R.id.FirstBusNoLabel);
		TextView BusNoSecondLabel = (TextView) findViewById(R.id.SecondBusNoLabel);
		// 公交编号
		BusNoLabel.setText(line);
		BusNoSecondLabel.setText(line1);

		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		// Starting zoom for the whole route; onItemClick zooms further in on a single stop.
		mMapController.setZoom(14);

		mMapView.setBuiltInZoomControls(true);
		
		// 处理listview
		lsComposer = (AmazingListView) findViewById(R.id.interchange_mapListview);
		lsComposer
				.setPinnedHeaderView(LayoutInflater.from(this).inflate(
						R.layout.item_composer_header, lsComposer, false));
		// The adapter holds the res list created above, and getSearch later fills that same list
		// in place.
		lsComposer.setAdapter(adapter = new SectionComposerAdapter());
		lsComposer.setOnItemClickListener(this);
				
		// 更新slidingdrawer TitleLabel
		slidingdrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					// The handle's text and arrow image switch between two resources as the drawer
					// closes and opens.
					public final void onDrawerClosed() {
						handle.setText(R.string.search_showmorebusstop);
						handle
								.setBackgroundResource(R.drawable.search_footer_up);
					}
				});
		slidingdrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					public void onDrawerOpened() {
						handle.setText(R.string.search_showMap);
						handle
								.setBackgroundResource(R.drawable.search_footer_down);
					}
				});
		// The drawer starts open, so the stop list shows before the map.
		slidingdrawer.open();

		getSearch(lineid, xh1, xh, lineid1, xh2, xh3);

		// Centres on the overlay's items at the zoom level set above.
		mMapController.setCenter(mOverlay.getCenter());

	}

	/**
	 * Centres the map on the tapped row's stop and zooms to 18. The row position is used directly
	 * as an index into fArrayList.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		HashMap<String, Object> hashMap = fArrayList.get(position);

		// As in getSearch, "y" is used as latitude and "x" as longitude.
		double wd = Double.valueOf((String) hashMap.get("y")) * 1e6;
		double jd = Double.valueOf((String) hashMap.get("x")) * 1e6;

		GeoPoint point = new GeoPoint((int) wd, (int) jd);
		// 地图居中
		mMapController.animateTo(point);
		mMapController.setZoom(18);
	}

	/**
	 * Closes this screen; the View parameter lets it serve as a click handler.
	 */
	public void backBtnPress(View v) {
		finish();
	}

	/**
	 * Pin layer whose two onTap overrides show and hide the activity's button as a label over a
	 * pin.
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * @param marker
		 *            在地图上要画的图形
		 * @param mapView
		 *            关联的地图view
		 */
		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		public boolean onTap(int i) {
			OverlayItem item = getItem(i);

			button.setText(item.getTitle());
			GeoPoint pt = item.getPoint();
			// Anchors the button's bottom centre at the pin, shifted 32 pixels up so the label
			// sits above the marker image.
			layoutParam = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, pt, 0, -32,
					MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(button, layoutParam);
			// Returning true marks the pin tap as handled.
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// pop is non-null only after getSearch has run, so before that a map tap leaves the
			// button in place.
			if (pop != null) {
				pop.hidePop();
				mapView.removeView(button);
			}
			// Returning false lets the map keep handling the tap.
			return false;
		}

	}

	//保存全局的站点集合
	private List<Pair<String, List<Composer>>> res;
	
	//保存换乘方案1的站点集合
	 private ArrayList<Composer> arr1;

	//保存换乘方案2的站点集合
	private ArrayList<Composer> arr2;
	
	// 自定义listview对应的标题适配器
	class SectionComposerAdapter extends AmazingAdapter {

		/**
		 * Same list object as the activity's res, captured when the adapter is built; the activity
		 * fills it later without replacing it.
		 */
		List<Pair<String, List<Composer>>> all = res;

		@Override
		public int getCount() {
			// Counts stop rows across all sections, without headers; sections of 3 and 4 stops
			// give 7.
			int res = 0;
			for (int i = 0; i < all.size(); ++i) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public Composer getItem(int position) {
			// Walks the sections, with c as the first position of each one. For sizes 3 and 4,
			// position 5 falls in section 1 (3 <= 5 < 7) and returns that section's item 2.
			// Positions past the end return null.
			int c = 0;
			for (int i = 0; i < all.size(); ++i) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Item ids are the positions themselves.
			return position;
		}

		/**
		 * Nothing is paged, since getSearch loads every stop at once.
		 */
		@Override
		protected void onNextPageRequested(int page) {
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
			// Shows the header only on rows where the base adapter asks for one, titled with the
			// section that holds the row.
			if (displaySectionHeader) {
				view.findViewById(R.id.listview_section)
						.setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view
						.findViewById(R.id.listview_section);
				lSectionTitle
						.setText(getSections()[getSectionForPosition(position)]);
			} else {
				view.findViewById(R.id.listview_section).setVisibility(
						View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView,
				ViewGroup parent) {
			// Reuses the recycled row view when one is given, and inflates a new row only when
			// convertView is null.
			View res = convertView;
			if (res == null)
				res = getLayoutInflater().inflate(R.layout.map_listview_listitem,
						null);

			TextView lName = (TextView) res.findViewById(R.id.stationNameLabel);
			TextView busSeq =(TextView) res.findViewById(R.id.busSeqLabel);
			ImageView PhotoIcon = (ImageView) res.findViewById(R.id.busStopIcon);
			PhotoIcon.setBackgroundResource(R.drawable.alert_grey);
			
			Composer composer = getItem(position);
			lName.setText(composer.name);
			// Numbers rows from 1 within the first leg, while later rows show the raw position;
			// with 3 stops in the first leg, rows 0 to 2 read 1 to 3 and row 3 also reads 3.
			busSeq.setText(String.valueOf(position+1));		
			if(position > (arr1.size()-1)){
				busSeq.setText(String.valueOf(position));		
			}

			return res;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header;
			lSectionHeader
					.setText(getSections()[getSectionForPosition(position)]);
			// alpha becomes the top byte of both colours: at 255 the background is 0xFFBBFFBB and
			// the text is opaque black, and at 0 both are fully transparent.
			lSectionHeader.setBackgroundColor(alpha << 24 | (0xbbffbb));
			lSectionHeader.setTextColor(alpha << 24);
		}

		@Override
		public int getPositionForSection(int section) {
			// Clamps out-of-range sections to the first or last one; with no sections the clamp
			// gives -1, nothing matches and 0 is returned.
			if (section < 0)
				section = 0;
			if (section >= all.size())
				section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); ++i) {
				if (section == i) {
					return (c);
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Uses the same running-offset walk as getItem but returns the section index, or -1
			// past the last row.
			int c = 0;
			for (int i = 0; i < all.size(); ++i) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return (i);
				}
				c += all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public String[] getSections() {
			// Section titles in list order, taken from the first element of each pair.
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); ++i) {
				res[i] = all.get(i).first;
			}
			return res;
		}

	}

	
	//===========================================功能函数
	@Override
	protected void onPause() {
		// Forwards the pause to the map view along with the activity's own.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view store its own state in the same bundle.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Destroys the map view before the activity itself is torn down.
		mMapView.destroy();
		super.onDestroy();
	}
}
