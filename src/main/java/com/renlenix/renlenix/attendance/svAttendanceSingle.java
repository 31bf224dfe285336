/*
 * Shows one record as a two-column table of heading and value, with one table row per non-empty
 * heading. The comma-separated headings arrive in the launching intent's "Columnvalues" extra and
 * are kept across rotation in the saved state. The handler's case 2 walks the inherited gValues
 * and picks each value's format by its index: a photo link, attendance codes, times in seconds, or
 * a coordinate pair. Case 1 shows a status string.
 */
package com.renlenix.renlenix.attendance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svDataViewerCustom;
import com.renlenix.renlenix.utilities.svUtilities;
import com.renlenix.renlenix.utils.svUtils;

public class svAttendanceSingle extends svDataViewerCustom {
	String 	gColumnValues;
	svAttendanceSingle gUpdateActivity;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMessageHandler();
        // The Messenger wraps gMessageHandler, so createMessageHandler must run first.
        mMessenger = new Messenger(gMessageHandler);
        gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);

        if (savedInstanceState == null) {
        	Intent lIntent = getIntent();
        	gColumnValues =lIntent.getExtras().getString("Columnvalues");  	
        } else {
        	gColumnValues = savedInstanceState.getString("Columnvalues");        	      	
        }
    }

    // call on rotation
    public void onSaveInstanceState( Bundle  savedInstanceState) {    	
    	// Saving the headings here lets onCreate's else branch restore them after rotation.
    	savedInstanceState.putString("Columnvalues", gColumnValues);    	
        super.onSaveInstanceState(savedInstanceState);         
    }
       
     // Messege Handler ID=1 string messeges displayed to user
	 // Messege Handler ID=2 Add Row values in Table
    private void createMessageHandler() {
		gMessageHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				switch (msg.arg1) {
				case 1:  // 1 for display operation status in message box
					sendStatusMessage(b.getString("message"));
					break;				
				case 2:  // 2 for updating table with data
																			
							// lHeadValues is read at every index of gValues, so it needs at least
							// gValues.size() entries; the limit -1 keeps trailing empty ones.
							String[] lHeadValues = gColumnValues.split(",", -1); // get heads
							String lValue;
							for (int i = 0; i < gValues.size(); i++) {		
																	
								// A zero-length heading hides that column entirely, with no row
								// created for it.
								if (lHeadValues[i].length()>=1){
									mStockViewTable.createRow();
									mStockViewTable.addView(lHeadValues[i],Color.BLACK);
									if (i == 2) {// print photograph
										lValue = gValues.get(i);
										if (lValue.contains("google")) {
											// Inserts "s200" as a path segment before the last
											// slash, so ".../abc/photo.jpg" becomes
											// ".../abc/s200/photo.jpg".
											lValue = lValue.substring(0,lValue.lastIndexOf("/") + 1)+ "s200"+ lValue.substring(lValue.lastIndexOf("/"));
											mStockViewTable.addWebView(lValue);
										} else {
											mStockViewTable.addWebView("");
										}
									} else if (i == 3 || i == 4) {// print attendance status
										mStockViewTable.addView(svUtils.getAttendanceString(
														Integer.parseInt(gValues.get(i))),Color.BLACK);
						
									} else if (i == 5 || i == 6) {// print time
										lValue = gValues.get(i);
										// A value with a decimal point is parsed as a double and
										// truncated, so "3725.9" becomes 3725 seconds.
										if (lValue.contains("."))
											mStockViewTable.addView(svUtilities.ConvertSecondToHHMMString((int) Double.parseDouble(lValue)),Color.BLACK);
										else
											mStockViewTable.addView(svUtilities.ConvertSecondToHHMMString(Integer.parseInt(lValue)),Color.BLACK);
									} else if(i==13){ // row is not added
										// The continue skips addRow, so the row already created
										// for this index is never added. Its value is read instead
										// as the first coordinate at index 14.
										continue;
									}else if(i==14){ // print GPS location
										// Only the index-13 value is compared with "0". When it
										// matches, the text "0,0" replaces the map view.
										if (gValues.get(i-1).compareTo("0")==0)
											{
											  mStockViewTable.addView("0,0",Color.BLACK);
										     }
										else
										 mStockViewTable.addWebView(Double.parseDouble(gValues.get(i-1)),
																Double.parseDouble(gValues.get(i)));
										
									} else
										mStockViewTable.addView(gValues.get(i),Color.BLACK);	
													
									mStockViewTable.addRow();
								}
							}	
																							
							// Sent once after the loop, when every row has been added.
							sendhandlerMessage(1,"Ready....");																																								       
						break;								
				}
			}
		};
	}
	
}
