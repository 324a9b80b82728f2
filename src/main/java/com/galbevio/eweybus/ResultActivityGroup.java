/*
 * Hosts four tab screens inside one window. Each tab's activity is started through the
 * LocalActivityManager, and its decor view is placed in containerBody in place of whatever was
 * shown before. onCreate shows the stop-list screen first, and onClick swaps screens when a
 * different image button is pressed. currentTab records which tab is showing (0 to 3 for buttons 5
 * to 8), and it must change in step with the container and the button backgrounds. The extras this
 * group was started with are kept in localBundle and passed on to the tab activities it launches.
 */
package com.galbevio.eweybus;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ResultActivityGroup  extends ActivityGroup implements View.OnClickListener {
	
	
	/**
	 * Holds the decor view of the current tab activity; every switch removes the old child before
	 * adding the new one.
	 */
	private FrameLayout containerBody = null;
	/**
	 * Extras from the intent that started this group, read once in onCreate and forwarded to the
	 * tab activities.
	 */
	Bundle localBundle;
	
	private  ImageView btnModule5;
	private  ImageView btnModule6;
	private  ImageView btnModule7; 
	private  ImageView btnModule8;

	// Index of the selected tab
	private int currentTab;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_activity_group);
		//Initialize the container
		
		containerBody= (FrameLayout) this.findViewById(R.id.containerBody);

		//Start an activity and put its view in the container
		Intent intent=new Intent();
		intent.setClass(this, ResultListActivity.class);
		localBundle = this.getIntent().getExtras();
		// Copies the group's extras so the list screen can read the keys it expects, such as
		// lineid, stopname1, stopname2, line and linename.
		intent.putExtras(localBundle);
		// The ID Module5 is the same one onClick uses for the first tab, so the manager keeps one
		// record per tab under the four IDs Module5 to Module8.
		View view = getLocalActivityManager().startActivity( 
				// Activity ID
				"Module5", 
				// Activity Intent
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET) 
				).getDecorView();
		
		containerBody.addView(view);
		// 0 stands for the Module5 tab; onClick compares against this value to skip reloading a
		// tab that is already on screen.
		currentTab=0;
		
		// Find buttons
		btnModule5 = (ImageView) this.findViewById(R.id.btnModule5);
		btnModule6 = (ImageView) this.findViewById(R.id.btnModule6);
		btnModule7 = (ImageView) this.findViewById(R.id.btnModule7);
		btnModule8 = (ImageView) this.findViewById(R.id.btnModule8);

		// Set event handlers
		btnModule5.setOnClickListener(this);
		btnModule6.setOnClickListener(this);
		btnModule7.setOnClickListener(this);
		btnModule8.setOnClickListener(this); 
		
		// Only the first button gets its selected drawable here; the other three keep their layout
		// backgrounds until a tab switch resets all four.
		btnModule5.setBackgroundResource(R.drawable.tab05_select);
	
		

	}


	/**
	 * Each branch runs only when the pressed button is not the current tab. It empties
	 * containerBody, starts the tab's activity under its fixed ID, inserts that view, then sets
	 * currentTab and all four backgrounds so that only the pressed button shows its _select
	 * drawable. Example: with currentTab at 0, pressing btnModule7 loads ResultTimeTableActivity,
	 * sets currentTab to 2 and replaces tab05_select with tab05.
	 */
	public void onClick(View v) 
	{

		// Switch pressed button
		if(v==btnModule5)
		{
			// Check if current tab is already selected
			if(currentTab!=0)
			{
				// Removing first keeps the container at a single child, so the previous tab's view
				// does not stay underneath the new one.
				containerBody.removeAllViews();
				//Activity's Intent for the current tab
				Intent intent = new Intent(this, ResultListActivity.class); 

				// Obtain the Activity's view by assigning its intent to the GroupActivity's manager
				View view = getLocalActivityManager().startActivity(   
						// Activity ID
						"Module5", 
						// Activity Intent
						intent
						).getDecorView();

				// Unlike the other tabs, this intent carries no extras; it targets the same class
				// and ID as the activity started in onCreate.
				containerBody.addView(view);
				containerBody.invalidate();
				currentTab=0;
				btnModule5.setBackgroundResource(R.drawable.tab05_select);
				btnModule6.setBackgroundResource(R.drawable.tab06);
				btnModule7.setBackgroundResource(R.drawable.tab07);
				btnModule8.setBackgroundResource(R.drawable.tab08);  
			}
		}
		else if(v==btnModule6)
		{

			if(currentTab!=1)
			{
				containerBody.removeAllViews();
				//Activity's Intent for the current tab
				Intent intent=new Intent();
				intent.setClass(this, RouteMapActivity.class);
				// Tabs 6 to 8 all receive localBundle and each reads its own keys from it: lineid,
				// btime or piaojia, plus linename.
				intent.putExtras(localBundle);
				View view = getLocalActivityManager().startActivity(
						// Activity ID 
						"Module6", 
						// Activity Intent
						intent
						).getDecorView(); 

				containerBody.addView(view);
				containerBody.invalidate();
				currentTab=1;
				btnModule5.setBackgroundResource(R.drawable.tab05);
				btnModule6.setBackgroundResource(R.drawable.tab06_select);
				btnModule7.setBackgroundResource(R.drawable.tab07);
				btnModule8.setBackgroundResource(R.drawable.tab08); 
			}
		}

		else if(v==btnModule7)
		{

			if(currentTab!=2)
			{
				containerBody.removeAllViews();

				Intent intent = new Intent(); 
				intent.setClass(this, ResultTimeTableActivity.class);
				intent.putExtras(localBundle);
				View view = getLocalActivityManager().startActivity( 
						// Activity ID
						"Module7", 
						// Activity Intent
						intent
						).getDecorView();

				containerBody.addView(view);
				containerBody.invalidate();
				currentTab=2;
				btnModule5.setBackgroundResource(R.drawable.tab05);
				btnModule6.setBackgroundResource(R.drawable.tab06);
				btnModule7.setBackgroundResource(R.drawable.tab07_select);
				btnModule8.setBackgroundResource(R.drawable.tab08);      

			}
		}
		else if(v==btnModule8)
		{

			if(currentTab!=3)
			{
				containerBody.removeAllViews();
				//Activity's Intent for the current tab
				Intent intent = new Intent();
				intent.setClass(this, ResultNoticesActivity.class);
				intent.putExtras(localBundle);
				View view = getLocalActivityManager().startActivity(   
						// Activity ID
						"Module8",  
						// Activity Intent
						intent

						).getDecorView();

				containerBody.addView(view);    
				containerBody.invalidate();
				currentTab=3;
				btnModule5.setBackgroundResource(R.drawable.tab05);
				btnModule6.setBackgroundResource(R.drawable.tab06);
				btnModule7.setBackgroundResource(R.drawable.tab07);
				btnModule8.setBackgroundResource(R.drawable.tab08_select);        
			}
		}

	} 

	@Override
	public void onDestroy() {
		// Drops the view references before super.onDestroy; the System.gc call afterwards only
		// requests a collection.
		containerBody = null;
		btnModule5 = null;
		btnModule6 = null;
		btnModule7 = null;
		btnModule8 = null;
		super.onDestroy();
		System.gc();
	}

	}
