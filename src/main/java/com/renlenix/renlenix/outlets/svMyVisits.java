/*
 * Shows the outlet visits for a chosen day of the current month as a table, in one of two layouts
 * depending on whether gBookname starts with "journey". onCreate wires the handler and messenger,
 * writes the header row and fills the day box with today's day. loadStockData reads that day,
 * queries the server into the inherited flat lists gHeaderValues and gValues, and posts message 2
 * when the query succeeds. The handler then turns those lists into table rows on the handler's
 * thread. Status texts travel as message 1 through the same handler.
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

public class svMyVisits extends  svDataViewerCustom{
	String gColumnValues;
	svMyVisits  gUpdateActivity;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
		// The handler must exist before the Messenger is built, because a Messenger delivers to
		// the handler given at construction.
		createMessageHandler( );
        mMessenger = new Messenger(gMessageHandler);
        
        gUpdateActivity = this;
        
        mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
        // The stored user type decides below whether the day box can be edited.
        SharedPreferences settings = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
		String lSharedType =null;
		if (settings != null) {
			lSharedType = settings.getString("type", lSharedType); 
		}
		
        // On first start the column values come from the launching intent's "Columnvalues" extra;
        // after recreation they come from the bundle that onSaveInstanceState fills under the same
        // key.
        if (savedInstanceState == null) 
        	 gColumnValues= this.getIntent().getExtras().getString("Columnvalues");
        else
        	gColumnValues = savedInstanceState.getString("Columnvalues"); 
        	
          // Journey books get two header columns and other books get five; the handler adds the
          // same number of cells per data row, in this order.
          mStockViewTable.createRow();
          if ( gBookname.startsWith("journey")) {
        	  mStockViewTable.addView("Code",Color.BLACK);
        	  mStockViewTable.addView("Name",Color.BLACK);
          }
          else {
        	  mStockViewTable.addView("StoreName",Color.BLACK);
              mStockViewTable.addView("Time",Color.BLACK);
              mStockViewTable.addView("Latitude",Color.BLACK);
              mStockViewTable.addView("Longitude",Color.BLACK);
              mStockViewTable.addView("Accuracy",Color.BLACK);
          }
          
         mStockViewTable.addRow(); 
        
        int lDay = svUtilities.getDay();
        
        // The box starts at today's day of the month, and loadStockData reads it back as the day
        // to query.
        EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
    	lMessageBox.setText(""+lDay);	
    	
        // For type "SBA", case ignored, the box cannot take focus, so those users stay on today's
        // day.
        if (lSharedType.compareToIgnoreCase("SBA")==0)
    		lMessageBox.setFocusable(false);
          else
          	lMessageBox.setFocusable(true);  
    	
        Button gUpdateButton = (Button) findViewById(R.id.btn_stock_update);
        gUpdateButton.setText("Update");
    }   
	
	protected void loadStockData() {
		
		// Any exception, including a day that is not a number, is caught and reported as a
		// connectivity message.
		try {
	    	gHeaderValues.clear();
	    	gValues.clear();
	    	
	    	sendhandlerMessage(1, "Reading Data...");
	    	
	    	EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
	    	String lEnteredDay = lMessageBox.getText().toString();
	    	String lMonth = svUtilities.getMonth();
	    	int lYear = svUtilities.getYear();
	    	
	    	// Day of year is the first of the current month plus the entered day minus one;
	    	// Calendar months are zero based, hence the minus one on lMonth. Example: March 1 in a
	    	// non-leap year is day 60, so entered day 5 gives 60 + 5 - 1 = 64.
	    	Calendar calendar = Calendar.getInstance();
	    	calendar.set(Calendar.YEAR, lYear);
	    	calendar.set(Calendar.MONTH, Integer.parseInt(lMonth) -1);
	    	calendar.set(Calendar.DAY_OF_MONTH, 1);
	    	int lDaysIntoYear = calendar.get(Calendar.DAY_OF_YEAR) + Integer.parseInt(lEnteredDay) -1 ;
	    	
	    	String lCacheFileName ="";
	    	SharedPreferences settings = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
			String lSharedCode =null;
			if (settings != null) {
				lSharedCode= settings.getString("code", lSharedCode); 
				
			}
	    	
	    	String querywhere = "";
	    	// Journey books filter on the day number equal to "Visit", e.g. gQuery + 5="Visit",
	    	// and cache under "jcp" + year + month + day + stored code; other books append the day
	    	// of year to gQuery and pass an empty cache name.
	    	if (gBookname.startsWith("journey")) {
	    		querywhere = gQuery+Integer.parseInt(lEnteredDay) +"=\"Visit\""; 
	    		lCacheFileName = "jcp"+lYear+lMonth+Integer.parseInt(lEnteredDay)+lSharedCode;
	    	}
	    	else
	    		querywhere = gQuery+lDaysIntoYear; 
	    	
	    	
			int status  = svMobileServer.getDatafromServer(mMessenger,
								gBookname,
								gSheetName, 
								querywhere, 
								gHeaderValues, 
								gValues,
								lCacheFileName,
								false);
			// Only status 1 counts as success, and message 2 is posted only then, so the table is
			// built only after a successful load.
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

        // Messages are told apart by arg1: 1 shows the "message" text as status, 2 builds the data
        // rows.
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
                    	// gValues is flat, one record after another, each with
                    	// gHeaderValues.size() cells; lSize is the record count and k the start of
                    	// the current record. Example: 6 headers and 12 values give 2 records, at
                    	// k = 0 and k = 6.
                    	int lSize = gValues.size()/gHeaderValues.size();
                 	   for (int i=0;i<lSize;i++)
                 	    {
                 		  	mStockViewTable.createRow();
  	       		     			  if (gBookname.startsWith("journey")) {
  	       		     				  // Journey records show cells 4 and 5, under the Code and
  	       		     				  // Name headers.
  	       		     				  mStockViewTable.addView(gValues.get(k+4)+" ", Color.BLACK);
                 		    		  mStockViewTable.addView(gValues.get(k+5)+"  ", Color.BLACK);  
                 		    		  
                 		    	  }
  	       		     			  else {
  	       		     				  // Other records show cell 5 as the store, cell 1 as seconds
  	       		     				  // turned into HH:MM text, then cells 2, 3 and 4 under
  	       		     				  // Latitude, Longitude and Accuracy.
  	       		     				  mStockViewTable.addView(gValues.get(k+5)+" ", Color.BLACK);
  	       		     				  mStockViewTable.addView(svUtilities.ConvertSecondToHHMMString(Integer.parseInt(gValues.get(k+1)))+"  ", Color.BLACK);  
  	       		     				  mStockViewTable.addView(gValues.get(k+2)+"  ", Color.BLACK);  
  	       		     				  mStockViewTable.addView(gValues.get(k+3)+"  ", Color.BLACK);  
  	       		     				  mStockViewTable.addView(gValues.get(k+4)+"  ", Color.BLACK);  
  	       		     			  }
                 	 	 			 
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
	 * Only the update button is handled: it removes the cache file "alloutlets.bin" and then
	 * starts loading through the base class.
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
