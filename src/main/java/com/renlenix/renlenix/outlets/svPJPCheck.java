/*
 * Checks a day's planned outlets against the outlets recorded for that day and lists the result in
 * colour. loadStockData first loads the plan into gHeaderValues and gValues. Only if that works
 * does it load the recorded rows into gOutletHeaderValues and gOutletValues, and message 2 is
 * posted only when both loads succeed. The handler then matches the two: green rows are recorded
 * stores found in the plan, yellow rows recorded stores not in it, red rows planned entries with
 * no match.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class svPJPCheck extends  svDataViewerCustom {
	String gColumnValues;
	svPJPCheck  gUpdateActivity;
	/**
	 * A second pair of flat lists for the recorded rows, kept apart from the inherited plan lists
	 * so both results are present when the handler runs.
	 */
	protected List <String>  gOutletHeaderValues = new ArrayList<String>();
	protected List <String>  gOutletValues = new ArrayList<String>();
	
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
			// A missing type falls back to "error", so only a stored "SBA" locks the day box.
			lSharedType = settings.getString("type", "error"); 
		}
		
        if (savedInstanceState == null) 
        	 gColumnValues= this.getIntent().getExtras().getString("Columnvalues");
        else
        	gColumnValues = savedInstanceState.getString("Columnvalues"); 
        	
          // Two columns; every green, yellow or red row below adds exactly two cells.
          mStockViewTable.createRow();
        	  mStockViewTable.addView("Name",Color.BLACK);
              mStockViewTable.addView("Status",Color.BLACK);
          
         mStockViewTable.addRow(); 
        
        int lDay = svUtilities.getDay();
        
        EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
    	lMessageBox.setText(""+lDay);	
    	
        if (lSharedType.compareToIgnoreCase("SBA")==0)
    		lMessageBox.setFocusable(false);
          else
          	lMessageBox.setFocusable(true);  
    	
        Button gUpdateButton = (Button) findViewById(R.id.btn_stock_update);
        gUpdateButton.setText("Update");
    }   
	
	protected void loadStockData() {
		
		try {
	    	gHeaderValues.clear();
	    	gValues.clear();
	    	
	    	sendhandlerMessage(1, "Reading Data...");
	    	
	    	EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
	    	String lEnteredDay = lMessageBox.getText().toString();
	    	String lMonth = svUtilities.getMonth();
	    	int lYear = svUtilities.getYear();
	    	
	    	// Day of year is the first of the current month plus the entered day minus one.
	    	// Example: in January the first is day 1, so entered day 15 gives 15. It feeds both
	    	// the plan filter and the "date=" filter of the second query.
	    	Calendar calendar = Calendar.getInstance();
	    	calendar.set(Calendar.YEAR, lYear);
	    	calendar.set(Calendar.MONTH, Integer.parseInt(lMonth) -1);
	    	calendar.set(Calendar.DAY_OF_MONTH, 1);
	    	int lDaysIntoYear = calendar.get(Calendar.DAY_OF_YEAR) + Integer.parseInt(lEnteredDay) -1 ;
	    	
	    	String lCacheFileName ="";
	    	SharedPreferences settings = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
			String lSharedCode =null;
			if (settings != null) {
				// lSharedCode is the "code" entry, or "error" when it is missing. It names
				// both the journey cache file and the sheet of the attendance query.
				lSharedCode= settings.getString("code", "error"); 
			}
	    	
	    	String querywhere = "";
	    	// Journey books filter the plan on the day number equal to "Visit" and use a cache
	    	// named from year, month, day and code; other books append the day of year and use no
	    	// cache.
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
			if(status!=1){
				sendhandlerMessage(1, "Unable to get data.");
			}
			else{
				
				// Cleared first because these lists keep their contents from earlier loads. The
				// recorded rows come from book "storelocation_" + month + "_" + year, sheet
				// lSharedCode, filtered by "date=" plus the day of year.
				gOutletValues.clear();
		    	gOutletHeaderValues.clear();
		    	// get attendance values
				status  = svMobileServer.getDatafromServer(mMessenger, "storelocation_"+lMonth+"_"+lYear, lSharedCode, "date="+lDaysIntoYear,gOutletHeaderValues, gOutletValues ,"",false);
				// Message 2 is posted only when both fetches return status 1.
				if(status!=1){
					sendhandlerMessage(1, "Unable to get data.");
				}
		    	else{
			    	sendhandlerMessage(1, "Data Extracted..Adding to UI...");
			    	//  initialize screen ..
					sendhandlerMessage(1, "Initializing Input Form.");
					sendhandlerMessage(2, "update");
		    	}
				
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
                    	// lPJPSize is the number of plan records; lVisited holds one flag per plan
                    	// record, all false until a recorded store matches it.
                    	int lPJPSize = gValues.size() / gHeaderValues.size();
                    	List<Boolean> lVisited = new ArrayList<Boolean>();
                    	int i ;
                    	// marks which PJP entries have been visited
                 		for(i=0;i<lPJPSize;i++)
           	       		{
                 			lVisited.add(false);
           	       		}
                 		 
                 		// compare store values from pjp to attendance
                 		// for each store -- determine if pjp is completed
                 		int lSize = gOutletValues.size()/gOutletHeaderValues.size();
           	       	  
                 		// lLastStore is the last store printed, so consecutive recorded rows for
                 		// the same store, compared ignoring case, produce one table row.
                 		String lLastStore ="";
                 		for (i=0;i<lSize;i++)
           	       		{
           	       		int l,m;
           	       		int lState=0;
           	       		l=0;
           	       		m=0;
           	       		// Linear scan of the plan: l is the plan record index and m its start in
           	       		// gValues. The first plan record whose cell 4 is a prefix of the recorded
           	       		// store name (cell 5) is marked visited and sets lState to 2. Example: a
           	       		// recorded store "X1 Main" matches a plan code "X1".
           	       		while ( l< lPJPSize)
           	       		{
           	       			if (gOutletValues.get(k+5).startsWith(gValues.get(m+4))) {
           	       				if (lVisited.get(l)) {
           	       				}
           	       				lVisited.set(l, true);
           	       				lState = 2;
           	       				break;
           	       			}
           	       			m += gHeaderValues.size();
           	       			l++;
           	       		}
           	     		
           	     		// A repeat of the previous store adds no row, but k still advances so it
           	     		// stays on the start of the next recorded record.
           	     		if (lState==1||(lLastStore.compareToIgnoreCase(gOutletValues.get(k+5))==0))
           	     		{
           	     			k += gOutletHeaderValues.size();
  	      			      		continue;// already printed once.. dont print again
           	     		}
           	     		
           	     		// Green for a matched store, yellow for one outside the plan.
           	     		if (lState==2) 
  	       		     			mStockViewTable.createRow(Color.GREEN);
           	     		else 
               	  	       		mStockViewTable.createRow(Color.YELLOW);
           	     		
           	     		lLastStore = gOutletValues.get(k+5);
           	     		
               	  	 	mStockViewTable.addView(lLastStore+" ", Color.BLACK);
               	  	 	if (lState==2) 
               	  	 	  mStockViewTable.addView("As per PJP", Color.BLACK);
               	  	 	else 
               	  	 		mStockViewTable.addView("Not In PJP", Color.BLACK);
               	  	 	k += gOutletHeaderValues.size();
  	      			          mStockViewTable.addRow();
           	       		}
                 		
                 		// k restarts at 0 to walk the plan records; it advances for every record,
                 		// visited or not, so it stays aligned with l.
                 		k=0;
                 		for ( int l=0;l<lPJPSize;l++)
       	       			{
       	       			if (lVisited.get(l) == false) {
       	       				mStockViewTable.createRow(Color.RED);
                  	  		// Unvisited plan records show cells 4 and 5 joined by "-".
                  	  		mStockViewTable.addView(gValues.get(k+4)+"-"+gValues.get(k+5), Color.BLACK);
                  	  		mStockViewTable.addView("Pending as per plan", Color.BLACK);
                     		mStockViewTable.addRow();
       	       			}
       	       			k += gHeaderValues.size();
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
