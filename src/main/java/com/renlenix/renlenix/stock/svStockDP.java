/*
 * Shows a dealer price table. On create it builds a three-column header (Model, Type, DP), and a
 * background thread then fetches the list from the server. Results reach the UI only through
 * sendhandlerMessage. The handler switches on arg1: 1 shows the bundle's "message" text as status,
 * and 2 adds rows from gModellist. gModellist is shared: the loader thread clears and fills it,
 * and the handler reads it. The Update button deletes the cache file and starts startDataupdate,
 * which reads values back out of the table by view id.
 */
package com.renlenix.renlenix.stock;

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
import com.renlenix.renlenix.svUITemplateBlank;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.List;

public class svStockDP extends svUITemplateBlank{

	/**
	 * Flat list filled by getDatafromServer. Case 2 reads it three entries per row, in the order
	 * model, type, DP.
	 */
	List<String> gModellist = new ArrayList<String>(),gHeaderlist = new ArrayList<String>();
	svTable mStockViewTable;
	svStockDP gUpdateActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sv_layout_stock_update);

		createMessageHandler();
		// The handler is created first because this Messenger wraps it, and mMessenger is what
		// loadStockData hands to the server call.
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100,R.id.layout_stock_table);

		mStockViewTable.createRow();
		mStockViewTable.addView("Model", Color.WHITE);
		mStockViewTable.addView("Type", Color.WHITE);
		mStockViewTable.addView("DP", Color.WHITE);
		mStockViewTable.addRow();

		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		lMessageBox.setVisibility(EditText.GONE);
		Button lButton = (Button) findViewById(R.id.btn_stock_update);
		lButton.setText("Update");

		startLoading();

	}

	private void startLoading()
	{

		Thread lThread =  new Thread(new Runnable() {
			public void run() {
				loadStockData();
			}
		});
		lThread.start();

	}

	private void loadStockData() {

		try {

			gModellist.clear();
			gHeaderlist.clear();

			sendhandlerMessage(1, "Reading Data...");

			// A return of 1 counts as success. Any other value, or an exception, shows a failure
			// status and leaves the table at its header row.
			if(svMobileServer.getDatafromServer(mMessenger,"stockmodels","dplist","",gHeaderlist,gModellist,"Stockdplist.bin",false)!=1)
			{
				sendhandlerMessage(1, "Unable to get bank list.");
			}
			else
			{
				sendhandlerMessage(2, "update");
				sendhandlerMessage(1, "Dealer Pricelist extracted.");
			}
		} catch (Exception e) {

			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");

		}

	}

	private void createMessageHandler()
	{

		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				Bundle lData = msg.getData();

				switch(msg.arg1)
				{
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;
				case 2:
					for(int i=0;i<gModellist.size();i++)
					{
						mStockViewTable.createRow();
						mStockViewTable.addView(gModellist.get(i), Color.WHITE);
						// Each pass consumes three entries, two explicit increments plus the
						// loop's own, so six entries give two rows.
						i++;
						mStockViewTable.addView(gModellist.get(i), Color.WHITE);
						i++;
						mStockViewTable.addView(gModellist.get(i), Color.WHITE);
						mStockViewTable.addRow();
					}

				default:
					break;
				}

			}

		};

	}

	/**
	 * This method will handle the click of  Main Screen buttons 
	 * @param view: This is the reference of view, on which Button Click Event has occurred  
	 */
	public void onStockMainClick(View view)
	{

		super.onAttachedToWindow();

		int lId =view.getId();


		switch(lId)
		{

		case R.id.btn_stock_update:

			// This is the same file name loadStockData passes as the cache argument to
			// getDatafromServer.
			svUtilities.removeCacheFile("Stockdplist.bin");
			startDataupdate();
			break;

		}

	}

	private void startDataupdate()
	{

		Thread lThread =  new Thread(new Runnable() {
			public void run() {

				try{

					List<String> lModellist = new ArrayList<String>();

					sendhandlerMessage(1, "Extracting quantity....");

					// The counter advances by three before each lookup, so it reads ids 103, 106
					// and so on while i is below getGlobalID() minus 100.
					for(int i=0;i<mStockViewTable.getGlobalID()-100;)
					{
						i++;
						i++;
						i++;
						String lMessage = ((EditText) findViewById(i+100)).getText().toString();
						lModellist.add(lMessage);
					}

					sendhandlerMessage(1, "Data Updated on server");

				}
				catch(Exception ex)
				{
					sendhandlerMessage(1, "Unable to update data.");
				}

			}
		});
		lThread.start();

	}

	@Override 
	protected void onDestroy() {

		super.onDestroy();
		mMessenger = null;

	}

}
