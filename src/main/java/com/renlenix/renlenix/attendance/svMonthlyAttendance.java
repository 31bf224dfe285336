/*
 * Shows one person's attendance for a chosen month, with one row per day of the month. The user
 * types a month and a year into a small input table and taps the update button. startLoading
 * disables the button and runs loadStockData on a worker thread. That method fills gHeaderValues
 * and gValues from the "attendance_main" query, keyed by month and filtered by the stored code.
 * The worker then posts code 2, which makes the main-thread handler rebuild the tables from
 * gValues. Code 3 is always sent last and re-enables the button.
 */
package com.renlenix.renlenix.attendance;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svUITemplateBlank;
import com.renlenix.renlenix.utilities.svUtilities;
import com.renlenix.renlenix.utils.svUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class svMonthlyAttendance extends svUITemplateBlank
{
      
      String mSheetName;
      
      svTable mStockViewTable;
      svTable mStockViewInputTable;
      
       /**
        * Written by the worker thread in loadStockData and read by handler code 2. Both lists are
        * cleared at the start of every load.
        */
       List<String> gHeaderValues = new ArrayList<String>();
       List<String> gValues = new ArrayList<String>();
       svMonthlyAttendance gUpdateActivity ;
      
      @Override
      public void onCreate(Bundle savedInstanceState) 
      {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sv_layout_multi_table);

            createMessageHandler();
            mMessenger = new Messenger(gMessageHandler);
            gUpdateActivity=this;
            // Results go into the table in layout_stock_table; the month and year fields go into
            // the table in layout_stock_input_table.
            mStockViewTable = new svTable(gUpdateActivity, 100, R.id.layout_stock_table);
            mStockViewInputTable = new svTable(gUpdateActivity, 1000, R.id.layout_stock_input_table);
            mStockViewInputTable.createRow(Color.BLACK);
         	mStockViewInputTable.addView("Month : ",Color.WHITE);
         	// The month is parsed to an int and back to text, which drops a leading zero, so "03"
         	// is shown as "3".
         	mStockViewInputTable.addEditView(""+( Integer.parseInt(svUtilities.getMonth())),Color.WHITE);
			mStockViewInputTable.addRow();			
     		mStockViewInputTable.createRow(Color.BLACK);
         	mStockViewInputTable.addView("Year  :",Color.WHITE);
         	mStockViewInputTable.addEditView(""+svUtilities.getYear(),Color.WHITE);
         	// The input table now holds exactly two rows, month and year; handler code 2 keeps
         	// these two and removes anything after them.
         	mStockViewInputTable.addRow();
         	 Button lButton = ((Button) findViewById(R.id.btn_stock_update));
 		   lButton.setText("Get Monthly Data");
      }
      
	private void startLoading() {
		// off until the load is shown (code 3), so a second tap starts no second load
		findViewById(R.id.btn_stock_update).setEnabled(false);
		Thread t =new Thread (new Runnable()
		{
			
			@Override
			public void run()
			{
				loadStockData();
			}
		});
		
		t.start();
	}
	
	/**
	 * Runs on the worker thread. The early return for invalid input still passes through the
	 * finally block, so the button is always re-enabled.
	 */
	private void loadStockData()
	{
		try
		{
			
			gHeaderValues.clear();
			gValues.clear();
			
			//Shared Prefs
			SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
			String lSharedCode = null;
			if (prefs != null)
			{
				lSharedCode = prefs.getString("code", "error");
			}
			
			String lMonth = ((EditText) findViewById(1002)).getText().toString();
			// the handler counts the days of this month and year
			String lYear = ((EditText) findViewById(1005)).getText().toString();
			// Accepts one or two digits for the month and one to four digits for the year; for
			// example "7" and "2024" pass, while "July" or an empty field fails.
			if (!lMonth.matches("\\d{1,2}") || !lYear.matches("\\d{1,4}"))
			{
				sendhandlerMessage(1, "Enter Month and Year.");
				return;
			}
			
			//Set up the Values here
			gHeaderValues.clear();
			
			// The typed month is the lookup key, and the stored code, or "error" if none is
			// stored, is the filter. The year is not sent.
			int lResult  = svMobileServer.getDatafromServer
			(
					mMessenger,
					"attendance_main", 
					lMonth, 
					"code="+lSharedCode, 
					gHeaderValues,
					gValues,
					"",false);

			if (lResult != 1)
			{
				sendhandlerMessage(1, "Unable to get data.");
			}
			else
			{
				sendhandlerMessage(1, "Initializing data....");
				// The three messages are handled in order, so "Data Extracted." replaces
				// "Initializing data...." only after the table has been rebuilt.
				sendhandlerMessage(2, "update");
				sendhandlerMessage(1, "Data Extracted.");
			}
		} 
		catch (Exception lEx)
		{
			// Any exception in the load reaches this branch, including a parse failure, and is
			// reported with the same connectivity text.
			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
		}
		finally
		{
			// Code 3 re-enables the button on every path: success, server failure, invalid input
			// or exception.
			sendhandlerMessage(3, "");
		}
	}

      
      
      
    
      @Override
      public void onSaveInstanceState(Bundle savedInstanceState )
      {
         savedInstanceState.putString("SheetName", mSheetName);
         super.onSaveInstanceState(savedInstanceState);
      }
 
      private void createMessageHandler()
       {
           // Create the Handler object (on the main thread by default)
           gMessageHandler = new Handler() 
           {
               // Define the code block to be executed
               @Override
               public void handleMessage(Message msg) 
               {
               	Bundle lData = msg.getData();
               	
               	switch(msg.arg1)
               	{
               	case 1:
               		sendStatusMessage(lData.getString("message"));
               		
               		break;
               	case 2:
               		
               		//Table Headers
               		String lMonth = ((EditText) findViewById(1002)).getText().toString();
                    String lYear = ((EditText) findViewById(1005)).getText().toString();
                    
               		Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.YEAR, Integer.parseInt(lYear));
                    // Calendar months are zero-based, the entered month is not
                    calendar.set(Calendar.MONTH, Integer.parseInt(lMonth) - 1);
                    // Gives the length of the entered month; for example, month 4 gives 30, and
                    // month 2 in a leap year gives 29.
                    int numDays = calendar.getActualMaximum(Calendar.DATE);
                    
               		// the rows of an earlier load go: its days, and its header under month and year
               		mStockViewTable.clear();
               		TableLayout lInput = (TableLayout) findViewById(R.id.layout_stock_input_table);
               		// Keeps the first two rows, month and year, and removes the header from an
               		// earlier load. On the first load the row count is 2, so nothing is removed.
               		lInput.removeViews(2, lInput.getChildCount() - 2);
               		mStockViewInputTable.createRow(Color.BLACK);
	     			mStockViewInputTable.addView("Day : ",Color.WHITE);
	     			mStockViewInputTable.addView("Status",Color.WHITE);
	    			mStockViewInputTable.addRow();			
               		
	       			// Day i reads gValues at index i+1, so day 1 uses index 2 and day 30 uses
	       			// index 31. The status code is parsed as an int before it is turned into text.
	       			for(int i=1;i<=numDays;i++)
	                {
	       			 mStockViewTable.createRow();
	       	     			mStockViewTable.addView(""+i,Color.BLACK);
							mStockViewTable.addView(svUtils.getAttendanceString(Integer.parseInt(gValues.get(i+1))),Color.BLACK);
	        					mStockViewTable.addRow();
	                 }  
            	   break;		            		
               	case 3:
               		findViewById(R.id.btn_stock_update).setEnabled(true);
               		break;
               	}
               }
 
               
           };
       }
     
     
      /**
       * Only the update button starts a load; clicks from any other view fall through without
       * effect.
       */
      public void onStockMainClick(View  pView)
      {
         super.onAttachedToWindow();
         
         //Get Info
                int id = pView.getId();
               
                   switch ( id )
                   {
                        case R.id.btn_stock_update:
                        {
                       	 //Load
                        	startLoading();
                        	break;
                        }

                         
                       default:
                          break;
                    }
      }
 
      
      
      @Override
      protected void onDestroy() 
      {
            super.onDestroy();
 
      }
 
}
