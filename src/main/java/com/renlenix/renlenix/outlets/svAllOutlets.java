/*
 * Shows active outlets in a five-column table, fetched from the server for the outlet code typed
 * in the form. onCreate wires a Handler and Messenger, draws the header row, pre-fills the code
 * from saved login data and starts loading. loadStockData, an override of the inherited load step,
 * fills the shared gHeaderValues and gValues lists and posts numbered messages. The handler shows
 * status text for code 1, and for code 2 it turns the flat value list into table rows. The Update
 * button clears the cache file and reloads.
 */
package com.renlenix.renlenix.outlets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svDataViewerCustom;
import com.renlenix.renlenix.utilities.svUtilities;

public class svAllOutlets extends svDataViewerCustom {
	
	/**
	 * Column list from the launching Intent, kept across recreation through onSaveInstanceState.
	 */
	String gColumnValues;
	svAllOutlets gUpdateActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createMessageHandler();
		// The Messenger wraps the handler and is passed to the server fetch, so it must exist
		// before startLoading runs.
		mMessenger = new Messenger(gMessageHandler);
		
		gUpdateActivity = this;
		
		mStockViewTable = new svTable(gUpdateActivity, 100,
				R.id.layout_stock_table);

		// Get the values sent to the activity
		SharedPreferences lSharedLoginData = getSharedPreferences(
				"com.renlenix.renlenix.app", MODE_PRIVATE);
		// Both values stay null if no login data was saved; the name pre-fills the outlet code
		// field.
		String lSharedType = null, lSharedName = null;

		if (lSharedLoginData != null) {
			lSharedType = lSharedLoginData.getString("type", lSharedType);
			lSharedName = lSharedLoginData.getString("name", lSharedType);

		}

		if (savedInstanceState == null) {
			Intent lIntent = getIntent();
			gColumnValues = lIntent.getExtras().getString("Columnvalues");
		} else {
			gColumnValues = savedInstanceState.getString("Columnvalues");
		}

		// add the header for the table
		mStockViewTable.createRow();
		
		mStockViewTable.addView("OutletCode", Color.BLACK);
		mStockViewTable.addView("OutletName",Color.BLACK);
		mStockViewTable.addView("Number",Color.BLACK);
		mStockViewTable.addView("Latitude",Color.BLACK);
		mStockViewTable.addView("Longitude",Color.BLACK);
        mStockViewTable.addRow();
		
		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		lMessageBox.setText(lSharedName);
		// SBA and SSS logins cannot edit the outlet code.
		if (((lSharedType.compareToIgnoreCase("SBA") == 0)) || (lSharedType.compareToIgnoreCase("SSS") == 0)) {
			lMessageBox.setFocusable(false);
		} else {
			lMessageBox.setFocusable(true);
		}

		// Set Update button
		Button lButton = (Button) findViewById(R.id.btn_stock_update);
		lButton.setText("Update");
		
		
		// Load the outlet data

		startLoading();
	}

	

	@Override
	protected void loadStockData() {

		try {

			gHeaderValues.clear();
			gValues.clear();
		
			sendhandlerMessage(1, "Reading Data...");
			
			EditText et = (EditText) findViewById(R.id.txt_outlet_code);
			String lOutletCode = et.getText().toString();
			
			
			// The query appends the quoted outlet code and an active filter, so for code X12 the
			// tail reads "X12" AND active="yes". Results go into the cleared header and value
			// lists, and the fetch is tied to allactiveoutlets.bin.
			int lResult = svMobileServer.getDatafromServer(mMessenger,
					gBookname, gSheetName, gQuery + "\"" + lOutletCode
							+ "\" AND active=\"yes\"", gHeaderValues, gValues,
					"allactiveoutlets.bin",false);

			// Any result other than 1 counts as failure and leaves the table as it is; only
			// success sends code 2 to fill it.
			if (lResult != 1) {
				
				sendhandlerMessage(1, "Unable to get data.");
				
			} else {

				sendhandlerMessage(1, "Data Extracted..Adding to UI...");

				// Initialize input form
				sendhandlerMessage(1, "Initializing Input Form.");
			
				sendhandlerMessage(2, "update");
			}
		} catch (Exception e) {
			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
		savedInstanceState.putString("Columnvalues",gColumnValues);
		
		super.onSaveInstanceState(savedInstanceState);
	}

	private void createMessageHandler() {
		gMessageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				Bundle lData;
				lData = msg.getData();
				int lIncrementer = 0;
				switch (msg.arg1) {
				// Progress message
				case 1:
					sendStatusMessage(lData.getString("message"));
					
					break;
				
				// Fill the table with the loaded values
				case 2:
				
					
					// gValues holds the rows back to back, each as long as gHeaderValues, so the
					// division gives the row count; for example, 12 headers and 36 values give 3
					// rows.
					int lSize = gValues.size() / gHeaderValues.size();
					lIncrementer = 0;
					
					for (int i = 0; i < lSize; i++) {
     					mStockViewTable.createRow();
						// Only columns 0, 1, 5, 8 and 9 of each row are shown, under the header's
						// five titles. With 12 headers the second row starts at index 12 and shows
						// indices 12, 13, 17, 20 and 21.
						mStockViewTable.addView(gValues.get(lIncrementer),Color.BLACK);
						mStockViewTable.addView(gValues.get(lIncrementer + 1),Color.BLACK);
						mStockViewTable.addView(gValues.get(lIncrementer + 5),Color.BLACK);
						mStockViewTable.addView(gValues.get(lIncrementer + 8),Color.BLACK);
						mStockViewTable.addView(gValues.get(lIncrementer + 9),Color.BLACK);
						lIncrementer = lIncrementer + gHeaderValues.size();
						mStockViewTable.addRow();
					}
					sendhandlerMessage(1, "Ready....");
					
					break;
				

				}

			}
		};
	}

	

	// Process Button events.
	@Override
	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		int id = view.getId();

		switch (id) {

		case R.id.btn_stock_update:
			
			// Deletes the same cache file that loadStockData hands to the fetch, then reloads with
			// the code now in the field.
			svUtilities.removeCacheFile("allactiveoutlets.bin");			
			
			super.startLoading();

			break;

		}
	}
}
