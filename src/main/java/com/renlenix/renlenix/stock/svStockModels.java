/*
 * Lists stock model names in a one-column table under a "Model" header. A background thread
 * fetches the list into gModellist. It posts status text (arg1 1) and a rebuild request (arg1 2)
 * to the UI handler. The Update button deletes the cache file and runs the same load again, so the
 * rebuild step clears earlier rows before adding new ones.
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
import android.widget.TableLayout;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svUITemplateBlank;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.List;

public class svStockModels extends svUITemplateBlank{

	List<String> gModellist = new ArrayList<String>(),gHeaderlist = new ArrayList<String>();
	svTable mStockViewTable;
	svStockModels gUpdateActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		setContentView(R.layout.sv_layout_stock_update);

		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100,R.id.layout_stock_table);

		mStockViewTable.createRow();
		mStockViewTable.addView("Model", Color.WHITE);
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

			// Same "stockmodels"/"models" request and cache file name as in svStockUpdate. A
			// result of 1 means success, and anything else only posts a status message.
			if(svMobileServer.getDatafromServer(mMessenger,"stockmodels","models","",gHeaderlist,gModellist,"stockmodels.bin",false)!=1)
			{
				sendhandlerMessage(1, "Unable to get bank list.");
			}
			else
			{
				sendhandlerMessage(2, "update");
				sendhandlerMessage(1, "Stock Models extracted.");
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
					TableLayout lTable = (TableLayout) findViewById(R.id.layout_stock_table);
					// Keeps child 0, the header row, and removes the rest, so a reload replaces
					// rows instead of appending. With only the header present it removes zero
					// views.
					lTable.removeViews(1, lTable.getChildCount() - 1);
					for(int i=0;i<gModellist.size();i++)
					{
						mStockViewTable.createRow();
						// One gModellist entry per row, unlike the three-per-row layout in
						// svStockDP.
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
	public void onStockMainClick(View view) {

		super.onAttachedToWindow();

		int lId =view.getId();


		switch(lId) {

		case R.id.btn_stock_update:

			// Removes the cache file named in loadStockData before the reload, which calls the
			// same loadStockData again.
			svUtilities.removeCacheFile("stockmodels.bin");
			startDataupdate();
			break;

		}

	}

	private void startDataupdate()
	{

		Thread lThread =  new Thread(new Runnable() {
			public void run() {

				loadStockData();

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
