/*
 * Sales report screen that lets the user pick the day. onCreate relabels the update button Get
 * Data and adds an editable date field set to yesterday as day-month-year. startLoading, run on a
 * new thread, turns that field into the book name and then calls the inherited loadStockData.
 */
package com.renlenix.renlenix.reports;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svReportCustom;

import java.util.Calendar;

public class svReportsSalesOutlet extends svReportCustom {

	svReportsSalesOutlet gSalesUpdateActivity;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gSalesUpdateActivity = this;
		
		mStockViewTable = new svTable(gSalesUpdateActivity, 100, R.id.layout_stock_table);

		Button btn = (Button) findViewById(R.id.btn_stock_update);
		btn.setText("Get Data");
		
		// Default to the previous day
		Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);

        int lDate = c.get(Calendar.DATE);
        String lMonth = ""+(c.get(Calendar.MONTH)+1);
        int lYear = c.get(Calendar.YEAR);
		
	    mStockViewTable.createRow();
	    mStockViewTable.addView("Date : ", Color.BLACK);
	    mStockViewTable.addEditView(lDate +"-"+lMonth+"-"+lYear, Color.WHITE);
	    mStockViewTable.addRow();
	}

	@Override
	protected void startLoading() {
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				// Date field created by addEditView in onCreate
				TextView lDate = (TextView) findViewById(102);
	
	        	// Splitting on hyphens maps 9-3-2024 to sales_9_3_2024, and any parts past the
	        	// third are ignored. Text with fewer than three parts, such as 9/3, makes an index
	        	// throw, which is caught to post an invalid-date status and stop without loading.
	        	String[] lDateSplit = lDate.getText().toString().split("-");
	        	try {
	        		gBookname = "sales_" + lDateSplit[0] + "_" + lDateSplit[1] + "_" + lDateSplit[2];
	        	}
	        	catch (Exception e)
	        	{
	        		sendhandlerMessage(1, "Invalid date....");
	        		return;
	        	}
	        	
				loadStockData ();
			}
		});
		t.start();
	}	
}
