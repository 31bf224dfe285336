/*
 * Shows the fields of one outlet as label and value rows. onCreate fills the input with the stored
 * outlet code, relabels it and names the button "Get Data". On message 2 the handler pairs each
 * entry of gHeaderValues with the entry of gValues at the same index. Latitude and longitude are
 * folded into one row holding a web view. Status texts arrive as message 1.
 */
package com.renlenix.renlenix.outlets;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svDataViewerCustom;

public class svOutletList extends  svDataViewerCustom {
	String gColumnValues;
	svOutletList  gUpdateActivity;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
		createMessageHandler( );
        mMessenger = new Messenger(gMessageHandler);
        
        gUpdateActivity = this;
        
        mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
        if (savedInstanceState == null) 
        	 gColumnValues= this.getIntent().getExtras().getString("Columnvalues");
        else
        	gColumnValues = savedInstanceState.getString("Columnvalues"); 
        
        // The stored outlet code, or "error" when absent, becomes the box's starting text.
        SharedPreferences settings = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
		String lOutletCode =null;
		if (settings != null) {
			lOutletCode = settings.getString("outletcode", "error"); 
			
		}
	    	
	      EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
	      lMessageBox.setText(lOutletCode);
	    
	        
	    Button gUpdateButton = (Button) findViewById(R.id.btn_stock_update);
	    gUpdateButton.setText("Get Data");
	    
	    // Relabels the shared input layout for an outlet code instead of a day.
	    TextView lLabel = (TextView)findViewById(R.id.TextView01);
	    lLabel.setText("Outlet Code  ");
	    
    }   
	
	/**
	 * Keeps gColumnValues across recreation; onCreate reads it back under the same key.
	 */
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
                	gColumnValues.split(",");
                	// index 8 holds the latitude; it is shown together with the longitude at index 9
                 	for (int i=0;i<gValues.size();i++)
                 	{
                 		// Here gValues is a single record, so index i gives both the label
                 		// gHeaderValues[i] and its value. Index 8 gets no row of its own, since
                 		// its value is used in the row for index 9.
                 		if (i!=8) {
                 			mStockViewTable.createRow();
               			   mStockViewTable.addView(gHeaderValues.get(i), Color.BLACK);
               			   // The row for index 9 carries header 9 as its label. If the value at
               			   // index 8 is "na" it shows "0,0"; otherwise values 8 and 9 are parsed
               			   // as doubles for the web view, so "12.9" and "77.6" give one row
               			   // viewing (12.9, 77.6).
               			   if ( i==9) {
               				   if ("na".equals(gValues.get(i - 1)))
                				   mStockViewTable.addView("0,0", Color.BLACK);
                				 else
                					   mStockViewTable.addWebView(Double.parseDouble(gValues.get(i - 1)), Double.parseDouble(gValues.get(i)));  
               			   } 
               			   else {
                			   	  mStockViewTable.addView(gValues.get(i), Color.BLACK);  
                			    }
               			   mStockViewTable.addRow();
                 		}
    			   	
                 	}
      			          
      			       
                	    
    	          		// Sent after every field row has been added.
    	          		sendhandlerMessage(1, "Ready....");		
                    }
                    break;

                default: // should never happen
                    break;
                }
            }
        };
	}
	
}
