/*
 * Shows a report as a grid: a background thread fetches a list of column names and a flat list of
 * cell values through svServer, then a handler on the UI thread lays them out as one header row
 * followed by rows of gModellist.size() cells each. The worker talks to the UI only through
 * handler codes: 1 shows a status line, 2 builds the grid from the shared lists, and 3 re-enables
 * the button. The seven report settings come from the launching intent on first create and from
 * saved state after recreation.
 */
package com.renlenix.renlenix.svActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.server.svServer;

import java.util.ArrayList;
import java.util.List;

public class svReportPassport extends svUITemplate {

	svTable										mStockViewInputTable;
	/**
	 * Grid filled by handler code 2; its ids start at 100, and clear() sets them back to 100 on
	 * each reload.
	 */
	svTable										mStockViewTable;
	svReportPassport							gUpdateActivity;
	/**
	 * Column headers, filled by the load thread and read by handler code 2.
	 */
	List<String> 								gModellist = new ArrayList<>();
	/**
	 * Flat cell values in row order: cell k sits in data row k / columns and column k % columns,
	 * so with 3 columns value 4 lands in row 1, column 1.
	 */
	List<String>								gModelQuantity = new ArrayList<>();
	/**
	 * Passed to getCacheListfromServer with the book, sheet and cache file, and saved as
	 * "location".
	 */
	int 										gPosition;
	String 										gCacheFilename;
	String 										gBookName;
	String 										gSheetName;
	String 										gRptBook;
	String 										gRptSheet;
	String 										gRptQuery;
	/**
	 * Header values returned by getDatafromServer; cleared before each fetch and not kept in saved
	 * state.
	 */
	List<String> 								gHeaderValues = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sv_layout_multi_table);


		// The handler must exist before the Messenger that wraps it and before startLoading,
		// because the load thread posts to it straight away.
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
		Intent lIntent;
		// First launch reads the intent extras; after recreation the same keys come from the
		// bundle written by onSaveInstanceState.
		if (savedInstanceState == null)
		{
			lIntent = getIntent();
			Bundle extras = lIntent.getExtras();
			gCacheFilename = extras.getString("cachefile");
			gBookName = extras.getString("book");
			gPosition = extras.getInt("location");
			gSheetName = extras.getString("sheet");
			gRptBook = extras.getString("rptbook");
			gRptSheet = extras.getString("rptsheet");
			gRptQuery = extras.getString("rptquery");
		}
		else
		{
			gCacheFilename = savedInstanceState.getString("cachefile");
			gBookName = savedInstanceState.getString("book");
			gPosition = savedInstanceState.getInt("location");
			gSheetName = savedInstanceState.getString("sheet");
			gRptBook = savedInstanceState.getString("rptbook");
			gRptSheet = savedInstanceState.getString("rptsheet");
			gRptQuery = savedInstanceState.getString("rptquery");

		}

		Button lButton = (Button) findViewById(R.id.btn_stock_update);
		lButton.setText("Get Details");

	    // Runs on every create, including after recreation, so the grid is always fetched again
	    // rather than restored.
	    startLoading();
	}
	private void startLoading()
	{
		// off until the load is shown (code 3), so a second tap starts no second load
		findViewById(R.id.btn_stock_update).setEnabled(false);
		// Network work runs off the UI thread, and results reach the screen only through
		// sendhandlerMessage.
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				loadStockData();
			}
		});
		t.start();
	}
	private void loadStockData()
	{
		try {

			// Cleared first so a reload does not mix with values from an earlier load.
			gModellist.clear();
			gModelQuantity.clear();

			// Any result other than 1 counts as failure: the status line says so, and the finally
			// block still re-enables the button.
			if (svServer.getCacheListfromServer(mMessenger, gModellist, gBookName, gSheetName, gCacheFilename,gPosition) != 1) {
				sendhandlerMessage(1, "Unable to get index data.");
				return;
			}
			gHeaderValues.clear();
			// Runs only after the header list has loaded, and the two lists must agree, since the
			// grid cuts gModelQuantity into rows of gModellist.size() cells.
			if (svServer.getDatafromServer(mMessenger, gModelQuantity, gRptBook, gRptSheet, gRptQuery, "", true, gHeaderValues) != 1) {
				sendhandlerMessage(1, "Unable to get data.");
				return;
			}
			// Handler messages run in the order they are sent, so the status shows the first text,
			// then the grid is built, then the second text appears.
			sendhandlerMessage(1, "Initializing data....");
			sendhandlerMessage(2, "update");
			sendhandlerMessage(1, "Data Extracted.");
		} catch (Exception e) {
			// An exception from either fetch ends up here; the lists may be partly filled, but
			// code 2 is never sent on this path.
			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
		} finally {
			// Sent on every path (success, failure or exception), so the button is never left
			// disabled.
			sendhandlerMessage(3, "");
		}
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Saves the same keys that onCreate reads back; the lists are not saved and are fetched
		// again.
		savedInstanceState.putString("cachefile", gCacheFilename);
		savedInstanceState.putInt("location", gPosition);
		savedInstanceState.putString("book", gBookName);
		savedInstanceState.putString("sheet", gSheetName);
		savedInstanceState.putString("rptbook", gRptBook);
		savedInstanceState.putString("rptsheet", gRptSheet);
		savedInstanceState.putString("rptquery", gRptQuery);
		super.onSaveInstanceState(savedInstanceState);
	}
	private void createMessageHandler()
	{
		// Created on the UI thread inside onCreate, so handleMessage runs there and may touch
		// views.
		gMessageHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				Bundle lData = msg.getData();
				// arg1 holds the code set by sendhandlerMessage, and the Bundle holds the text
				// under "message".
				switch (msg.arg1) {
					case 1:
						sendStatusMessage(lData.getString("message"));
						break;
					case 2:
						int k=0;
						int i;
						int j;
						mStockViewTable.clear(); // the rows of an earlier load go
						// The header row uses svTable's default row color; each data row below it
						// is white.
						mStockViewTable.createRow();
						for (j = 0; j < gModellist.size(); j++) {
							mStockViewTable.addView(gModellist.get(j), Color.BLACK);
						}
						mStockViewTable.addRow();
						// The row count uses integer division, and gModellist must be non-empty:
						// 10 values over 3 columns give 3 rows, and the tenth value is not shown.
						for (i = 0; i < gModelQuantity.size() / gModellist.size(); i++) {
							mStockViewTable.createRow(Color.WHITE);
							// k is never reset between rows, so it walks the flat list in order.
							for (j = 0; j < gModellist.size(); j++, k++) {
								mStockViewTable.addView(gModelQuantity.get(k), Color.BLACK);
							}
							mStockViewTable.addRow();
						}
						break;
					case 3:
						// Ends the disabled state that startLoading set.
						findViewById(R.id.btn_stock_update).setEnabled(true);
						break;
				}
			}
		};
	}
	/**
	 * The button is disabled during a load, so a tap here can start a new load only after the
	 * previous one has sent code 3.
	 */
	public void onStockMainClick(View view)
	{
		 super.onAttachedToWindow();
		 int id = view.getId();
		 switch(id)
		 {
		 	case R.id.btn_stock_update:
		 		 startLoading();
		 		 break;
		 }

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
