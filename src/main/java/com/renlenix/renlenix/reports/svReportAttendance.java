/*
 * Shows an attendance report as a table. onCreate writes a fixed six-column header row, hides the
 * outlet-code box, a label and the update button, and then starts the inherited loader. Results
 * come back through the Handler built in createMessageHandler, which tells message kinds apart by
 * arg1: kind 1 passes a status text on, and kind 2 turns the flat gValues list into table rows and
 * then posts a ready status.
 */
package com.renlenix.renlenix.reports;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svDataViewerCustom;

public class svReportAttendance extends svDataViewerCustom {

	
	String gColumnValues;
	svReportAttendance gUpdateActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the Messenger is built so that gMessageHandler already holds the handler it
		// wraps.
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		
		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100, R.id.layout_stock_table);

		// A null Bundle means a fresh launch, so the value comes from the Intent extras; otherwise
		// it comes from what onSaveInstanceState stored.
		if (savedInstanceState == null)
		{
			Intent lIntent = getIntent();
			gColumnValues = lIntent.getExtras().getString("Columnvalues");
		}
		else
		{
			gColumnValues = savedInstanceState.getString("Columnvalues");
		}

		mStockViewTable.createRow();
		mStockViewTable.addView("APM", Color.BLACK);
	    mStockViewTable.addView("Not Marked", Color.BLACK);
	    mStockViewTable.addView("Not Approved", Color.BLACK);
	    mStockViewTable.addView("Photo %", Color.BLACK);
	    mStockViewTable.addView("With Photo", Color.BLACK);
	    mStockViewTable.addView("Without Photo", Color.BLACK);
	    mStockViewTable.addRow();
	    	   
	    	    
	    // Hide all the unwanted fields
	    EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);
	    lMessageBox.setVisibility(View.GONE);
	    
	    TextView lViewText = (TextView) findViewById(R.id.TextView01);
	    lViewText.setVisibility(View.GONE);
	    
	    Button btn_stock_update = (Button) findViewById(R.id.btn_stock_update);
	    btn_stock_update.setVisibility(View.GONE);
	    		
		// Start loading the report data
	    super.startLoading();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("Columnvalues", gColumnValues);
		super.onSaveInstanceState(outState);
	}
	
    private void createMessageHandler()
    {
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle lData = msg.getData();

				switch(msg.arg1){
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;
				case 2:
					int k = 0;
					// gValues holds rows back to back, gHeaderValues.size() entries each; for
					// example 18 values with 6 headers give 3 rows, and k steps through 0, 6 and
					// 12 to reach each row start. Only the first six entries of each row are
					// shown, matching the header.
					int lSize = gValues.size()/gHeaderValues.size();
					
					for (int i = 0 ; i < lSize; i++)
					{
						mStockViewTable.createRow();
				    			mStockViewTable.addView(gValues.get(k), Color.BLACK);
				    			mStockViewTable.addView(gValues.get(k + 1), Color.BLACK);
				    			mStockViewTable.addView(gValues.get(k + 2), Color.BLACK);
				    			mStockViewTable.addView(gValues.get(k + 3), Color.BLACK);
				    			mStockViewTable.addView(gValues.get(k + 4), Color.BLACK);
				    			mStockViewTable.addView(gValues.get(k + 5), Color.BLACK);
				    		k += gHeaderValues.size();
				    		mStockViewTable.addRow();
					}
					// Send the ready message
					sendhandlerMessage(1, "Ready....");
					
					break;
				default:
					break;
				}
			}
		};
    }
}
