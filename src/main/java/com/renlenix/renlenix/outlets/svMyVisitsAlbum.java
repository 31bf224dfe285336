/*
 * Shows each visit of a chosen day as a row of store, a web view built from the visit's
 * coordinates, and time. The flow matches the visits table: onCreate wires the handler and
 * messenger, writes three header columns and fills the day box with today's day. loadStockData
 * always filters by day of year and passes no cache file. Message 2 then turns the flat gValues
 * records into rows.
 */
package com.renlenix.renlenix.outlets;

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

import java.util.Calendar;

public class svMyVisitsAlbum extends  svDataViewerCustom{
	String gColumnValues;
	svMyVisitsAlbum  gUpdateActivity;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
		createMessageHandler( );
        mMessenger = new Messenger(gMessageHandler);
        
        gUpdateActivity = this;
        
        mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
        SharedPreferences settings = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
		String lSharedType =null;
		if (settings != null) {
			// A missing type falls back to "error", which is not "SBA", so the day box then stays
			// editable.
			lSharedType = settings.getString("type", "error"); 
			
		}
		
        if (savedInstanceState == null) 
        	 gColumnValues= this.getIntent().getExtras().getString("Columnvalues");
        else
        	gColumnValues = savedInstanceState.getString("Columnvalues"); 
        	
          // Three header columns; each data row in the handler adds three cells in this same
          // order.
          mStockViewTable.createRow();
        	  mStockViewTable.addView("StoreName",Color.BLACK);
        	  mStockViewTable.addView("View",Color.BLACK);
              mStockViewTable.addView("Time",Color.BLACK);
         
         mStockViewTable.addRow(); 
        
        int lDay = svUtilities.getDay();
        
        EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
    	lMessageBox.setText(""+lDay);	
    	
        // For type "SBA", case ignored, the day box cannot take focus and stays on today's day.
        if (lSharedType.compareToIgnoreCase("SBA")==0)
    		lMessageBox.setFocusable(false);
          else
          	lMessageBox.setFocusable(true);  
    	
        Button gUpdateButton = (Button) findViewById(R.id.btn_stock_update);
        gUpdateButton.setText("Update");
    }   
	
	protected void loadStockData() {
		
		// Any exception, including a non-numeric day, ends in the connectivity message.
		try {
	    	gHeaderValues.clear();
	    	gValues.clear();
	    	
	    	sendhandlerMessage(1, "Reading Data...");
	    	
	    	EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
	    	String lEnteredDay = lMessageBox.getText().toString();
	    	String lMonth = svUtilities.getMonth();
	    	int lYear = svUtilities.getYear();
	    	
	    	// Day of year is the first of the current month plus the entered day minus one.
	    	// Example: April 1 in a leap year is day 92, so entered day 10 gives 101.
	    	Calendar calendar = Calendar.getInstance();
	    	calendar.set(Calendar.YEAR, lYear);
	    	calendar.set(Calendar.MONTH, Integer.parseInt(lMonth) -1);
	    	calendar.set(Calendar.DAY_OF_MONTH, 1);
	    	int lDaysIntoYear = calendar.get(Calendar.DAY_OF_YEAR) + Integer.parseInt(lEnteredDay) -1 ;
	    	
	    	// There is no journey branch here: every book appends the day of year to gQuery, and
	    	// the empty cache name goes to the server call.
	    	String querywhere = gQuery+lDaysIntoYear; 
	    	
	    	
	    	
			int status  = svMobileServer.getDatafromServer(mMessenger,
								gBookname,
								gSheetName, 
								querywhere, 
								gHeaderValues, 
								gValues,
								"",
								false);
			// Only status 1 counts as success; message 2 is posted only then.
			if(status!=1){
				sendhandlerMessage(1, "Unable to get data.");
			}
			else{
		    	sendhandlerMessage(1, "Data Extracted..Adding to UI...");
		    	//  initialize screen ..
				sendhandlerMessage(1, "Initializing Input Form.");
				sendhandlerMessage(2, "update");
			}

		} catch (Exception e) {
			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
		}
		
	}	
	
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    savedInstanceState.putString("Columnvalues", gColumnValues);
	    super.onSaveInstanceState(savedInstanceState);
	}
    
	private void createMessageHandler() {

        gMessageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
            	Bundle msgdata = msg.getData();
                switch (msg.arg1) {

                case 1:
                	sendStatusMessage(msgdata.getString("message"));
                	break;
                case 2:
                    {
                    	int k=0;
                    	// Records are flat runs of gHeaderValues.size() cells; k steps by that
                    	// size. Example: 6 headers and 18 values give 3 records at k = 0, 6 and
                    	// 12.
                    	int lSize = gValues.size()/gHeaderValues.size();
                 	   for (int i=0;i<lSize;i++)
                 	    {
                 		  	mStockViewTable.createRow();
         			   		mStockViewTable.addView(gValues.get(k+5)+" ", Color.BLACK);

         			   	// A latitude cell of exactly "0" shows the text "0,0"; otherwise cells 2
         			   	// and 3 are parsed as latitude and longitude for the web view.
         			   	if (gValues.get(k+2).compareTo("0")==0)
         			   		mStockViewTable.addView("0,0", Color.BLACK);
             			else
         			      mStockViewTable.addWebView(Double.parseDouble(gValues.get(k+2)), Double.parseDouble(gValues.get(k+3)));  
         			   
         			      // Cell 1 holds seconds and is shown as HH:MM text.
         			      mStockViewTable.addView(svUtilities.ConvertSecondToHHMMString(Integer.parseInt(gValues.get(k+1)))+"  ", Color.BLACK);  
         			     			 	 			
                 	 	 	k += gHeaderValues.size();
  	      			          mStockViewTable.addRow();
                 	    }
                    	
                	    
    	          		sendhandlerMessage(1, "Ready....");		
                    }
                    break;

                default: // should never happen
                    break;
                }
            }
        };
	}
	
	/**
	 * Only the update button is handled: it removes "alloutlets.bin" and then starts loading
	 * through the base class.
	 */
	public void onStockMainClick(View v) {
	        super.onAttachedToWindow();
	        switch (v.getId()) {
	        
	        case  (R.id.btn_stock_update):  
	        	    svUtilities.removeCacheFile("alloutlets.bin");
	        	    super.startLoading();
	                break;
	                
	        }
	   }


}
