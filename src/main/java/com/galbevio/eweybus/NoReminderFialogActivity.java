/*
 * Shows the activity_no_reminder_fialog layout on creation and has no further state or behaviour.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.os.Bundle;

public class NoReminderFialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_no_reminder_fialog);

 
	}
	
}
