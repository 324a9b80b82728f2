/*
 * Hosts four result views as tabs inside one container: each tab button starts an embedded
 * activity through the LocalActivityManager and puts its decor view into containerBody. The extras
 * this group receives are forwarded unchanged to every tab's activity. onCreate shows the
 * SecondListActivity tab. onClick swaps the container's view and the button backgrounds when a
 * different tab is tapped, with currentTab recording which tab is showing.
 */
package com.galbevio.eweybus;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class P2pResultActivityGroup extends ActivityGroup implements View.OnClickListener {

	/*
	 * 选项卡容器
	 */
    private FrameLayout containerBody = null;
	private ImageView btnModule9;
	private ImageView btnModule10;
	private ImageView btnModule11;
	private ImageView btnModule12;
	/**
	 * Runs 0 to 3 for btnModule9 to btnModule12; onClick compares against it to ignore taps on the
	 * tab already shown.
	 */
	private int currentTab;
	Bundle localBundle;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p2p_result_activity_group);

		// 实例化选项卡容器
		this.containerBody = ((FrameLayout) findViewById(R.id.containerBody));
		
        // 第一次启动，运行第一个Tab
		Intent localIntent = new Intent();
		localIntent.setClass(this, SecondListActivity.class);
		// Reread on every tab switch, so each embedded activity gets the same extras this group
		// was started with.
		localBundle = getIntent().getExtras();
		// 把Bundle添加到intent
		localIntent.putExtras(localBundle);
		// CLEAR_TOP is set only on this first start; later starts in onClick pass the intent
		// without flags.
		View localView = getLocalActivityManager().startActivity("Module9",
				localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		this.containerBody.addView(localView);
		
        // Matches the tab just shown, so a tap on btnModule9 is ignored until another tab is
        // chosen.
        currentTab = 0;
        
        btnModule9 = (ImageView)findViewById(R.id.btnModule9);
        btnModule10 = (ImageView)findViewById(R.id.btnModule10);
        btnModule11 = (ImageView)findViewById(R.id.btnModule11);
        btnModule12 = (ImageView)findViewById(R.id.btnModule12);
        
        this.btnModule9.setOnClickListener(this);
        this.btnModule10.setOnClickListener(this);
        this.btnModule11.setOnClickListener(this);
        this.btnModule12.setOnClickListener(this);
        // Only the first tab's selected background is set here; the other buttons keep the
        // background from the layout.
        btnModule9.setBackgroundResource(R.drawable.tab05_select);
    }


	@Override
	public void onClick(View view) {
		  if(view == btnModule9 && currentTab!=0){
				// Emptying the container first keeps exactly one tab view in it; otherwise the new
				// decor view would stack on the old one.
				containerBody.removeAllViews();  // 先释放原有视图
				Intent localIntent = new Intent();
				localIntent.setClass(this, SecondListActivity.class);
				localBundle = getIntent().getExtras();
				// 把Bundle添加到intent
				localIntent.putExtras(localBundle);
				// Each tab uses its own id, so its embedded activity is distinct from the others.
				View localView = getLocalActivityManager().startActivity("Module9",
						localIntent).getDecorView();
				this.containerBody.addView(localView);
				
	            currentTab = 0;
	            // Every branch sets all four backgrounds, the chosen tab's _select drawable and
	            // the plain one for the rest, so no stale highlight remains.
	            btnModule9.setBackgroundResource(R.drawable.tab05_select);
	            btnModule10.setBackgroundResource(R.drawable.tab06);
	            btnModule11.setBackgroundResource(R.drawable.tab07);
	            btnModule12.setBackgroundResource(R.drawable.tab08);
		  }
		  // The checks are separate ifs, but a view equals at most one button, so at most one
		  // branch runs per tap.
		  if(view == btnModule10&& currentTab!=1 ){
				 containerBody.removeAllViews();
				 
					Intent localIntent = new Intent();
					localIntent.setClass(this, SecondMapListActivity.class);
					localBundle = getIntent().getExtras();
					// 把Bundle添加到intent
					localIntent.putExtras(localBundle);
					View localView = getLocalActivityManager().startActivity("Module10",
							localIntent).getDecorView();
					this.containerBody.addView(localView);
					
		            currentTab = 1;
		            btnModule9.setBackgroundResource(R.drawable.tab05);
		            btnModule10.setBackgroundResource(R.drawable.tab06_select);
		            btnModule11.setBackgroundResource(R.drawable.tab07);
		            btnModule12.setBackgroundResource(R.drawable.tab08); 
		            
		  }
		  if(view == btnModule11 && currentTab!=2){
			  	containerBody.removeAllViews();
              
	          	Intent localIntent = new Intent();
				localIntent.setClass(this, SecondTimeListActivity.class);
				localBundle = getIntent().getExtras();
				// 把Bundle添加到intent
				localIntent.putExtras(localBundle);
				View localView = getLocalActivityManager().startActivity("Module11",
						localIntent).getDecorView();
				this.containerBody.addView(localView);
              
              currentTab = 2;
              btnModule9.setBackgroundResource(R.drawable.tab05);
              btnModule10.setBackgroundResource(R.drawable.tab06);
              btnModule11.setBackgroundResource(R.drawable.tab07_select);
              btnModule12.setBackgroundResource(R.drawable.tab08); 
		    }
		  if(view == btnModule12 && currentTab!=3){
			  containerBody.removeAllViews();
              
	          	Intent localIntent = new Intent();
				localIntent.setClass(this, SecondNoticeListActivity.class);
				localBundle = getIntent().getExtras();
				// 把Bundle添加到intent
				localIntent.putExtras(localBundle);
				View localView = getLocalActivityManager().startActivity("Module12",
						localIntent).getDecorView();
				this.containerBody.addView(localView);
              
              currentTab = 3;
              btnModule9.setBackgroundResource(R.drawable.tab05);
              btnModule10.setBackgroundResource(R.drawable.tab06);
              btnModule11.setBackgroundResource(R.drawable.tab07);
              btnModule12.setBackgroundResource(R.drawable.tab08_select); 
		    }
		
	}

}
