/*
 * Plots every stop of one line on a Baidu map and lists the same stops in a sliding drawer.
 * onCreate configures the map, then initOverlay fetches the stops through JsonParse and adds one
 * pin and one map entry per stop in the same order, so a list position and an overlay index refer
 * to the same stop. Tapping a list row centres the map on that stop and zooms in. Tapping a pin
 * shows its xh title in a shared button over the pin, and tapping the map elsewhere removes it.
 * The map view's pause, resume, state and destroy calls are forwarded from the matching activity
 * callbacks.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteMapActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private MapView mMapView;
	private MapController mMapController;
	private TextView  BusNoLabel,handle;
	private SlidingDrawer slidingdrawer;
	/**
	 * Created anew by initOverlay; onCreate reads its center right afterwards, so initOverlay has
	 * to run first.
	 */
	private MyOverlay mOverlay = null;
	private PopupOverlay pop = null;
	/**
	 * A single button reused for every pin popup; MyOverlay's two onTap methods add it to the map
	 * and remove it.
	 */
	private Button button =null;
	/**
	 * Stops in overlay order; both the drawer list's adapter and onItemClick index into it.
	 */
	private ArrayList<HashMap<String, Object>> arrayList;// 地图标点WEB读取
	private ListView mapListview;
	private MapView.LayoutParams layoutParam = null;
	private EweyApp myApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_map);
		myApp=(EweyApp)getApplication();

		mMapView = (MapView) findViewById(R.id.mapview);

		mapListview = (ListView) findViewById(R.id.mapListview);
		BusNoLabel = (TextView) findViewById(R.id.BusNoLabel);
		slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		handle = (TextView) findViewById(R.id.handle);

	
		arrayList = new ArrayList<HashMap<String, Object>>();

		// 设置启用内置的缩放控件
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		// 14 is the starting zoom level; tapping a list row raises it to 18.
		mMapController.setZoom(14.0f); // 设置缺省缩放级别
		mMapView.setBuiltInZoomControls(true);

		Bundle extras = this.getIntent().getExtras();
		String lineid = extras.getString("lineid"); // 线路ID
		String linename = extras.getString("linename");// 标题名
		
		initOverlay(lineid);// 加载路线站点
		// Depends on initOverlay having just filled mOverlay.
		mMapController.setCenter(mOverlay.getCenter()); // 以站点中心为地图中心

		BusNoLabel.setText(linename);// 标题

		MapViewAdapter listItemAdapter = new MapViewAdapter(this,
				RouteMapActivity.this, arrayList);// 创建MapViewAdapter
		mapListview.setAdapter(listItemAdapter);
		mapListview.setOnItemClickListener(this);

		// The handle's text and arrow flip with the drawer state. Both listeners are registered
		// before the open() call below, so the opened state shows from the start.
		slidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						handle.setText(R.string.search_showmorebusstop);
						handle.setBackgroundResource(R.drawable.search_footer_up);
					}
				});
		slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				handle.setText(R.string.search_showMap);
				handle.setBackgroundResource(R.drawable.search_footer_down);

			}
		});
		// The screen starts with the stop list showing over the map.
		slidingdrawer.open();
	}

	// 从JSON读取路线信息,并在地图标点
	public void initOverlay(String lineid) {// 查询地图标题
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.map_pin), mMapView);

		// No stop names are sent, so the query covers the whole line; lineid 12 gives
		// 12,-1,-1,-1,-1,-1,, before encoding.
		String cs = lineid + ",-1,-1,-1,-1,-1," + "," + "";
		try {
			cs = URLEncoder.encode(cs, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = myApp.getWebUrl() + "linedetail.ashx?cs=" + cs + "&job=cx";
		try {
			// Any exception here ends the loop silently, so the map and the list show only the
			// stops processed before the failure.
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
				// y is used as latitude and x as longitude. Both decimal-degree strings are scaled
				// to micro-degrees and truncated by the int cast; for example, y 39.9151234567
				// becomes 39915123.
				double wd=Double.valueOf(lineinfo.get(i).getY())*1E6;
				double jd=Double.valueOf(lineinfo.get(i).getX())*1E6;
				GeoPoint p1 = new GeoPoint((int)wd,(int) jd);
				// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
				OverlayItem item1 = new OverlayItem(p1, lineinfo.get(i).getXh(), "");
				// 创建item
				item1.setTitle(lineinfo.get(i).getXh()); // 设置图标名称
				mOverlay.addItem(item1);// 标上站点
				arrayList.add(map);
			}
		} catch (Exception e) {
		}

		// The overlay is attached and the map redrawn even when no stops were added.
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		
		button = new Button(this);
		button.setBackgroundResource(R.drawable.popup);
		
		PopupClickListener popListener = new PopupClickListener() {
			
			@Override
			public void onClickedPopup(int index) {
				
			}
		};
		
		// MyOverlay hides pop when the map itself is tapped.
		pop = new PopupOverlay(mMapView, popListener);
		
	}

	
	public void backBtnPress(View v) {
		finish();
	}

	/**
	 * MapView lifecycle calls are forwarded from each matching callback below, with destroy
	 * forwarded in onDestroy.
	 */
	@Override
	protected void onPause() {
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
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> map = arrayList.get(position);
			// Uses the same conversion as initOverlay (y to latitude, x to longitude, in
			// micro-degrees), then pans the map to the stop and zooms to 18.
			double wd=Double.valueOf((String) map.get("y"))*1E6;
			double jd=Double.valueOf((String) map.get("x"))*1E6;
			GeoPoint p1 = new GeoPoint((int)wd,(int) jd);
			mMapController.animateTo(p1);
			mMapController.setZoom(18);
	}

	@Override
	public void onDestroy() { 
		mMapView.destroy(); 
		super.onDestroy();
	}

	/**
	 * Overlay of pins drawn with the map_pin marker; its tap handlers show and hide the shared
	 * button.
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(final int index) {
			OverlayItem item = getItem(index);
			button.setText(item.getTitle());
			GeoPoint pt = item.getPoint();
			// Anchors the button's bottom centre at the pin's point, shifted 32 pixels up so it
			// sits above the marker.
			layoutParam = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, pt, 0, -32, MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(button, layoutParam);
			
			// Returning true marks the pin tap as handled.
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			if (pop != null) {
				pop.hidePop();
				mapView.removeView(button);
			}

			return false;
		}
	}

}
