/*
 * Collects per-model stock quantities for an outlet and sends them to the server. On create it
 * reads the user type and outlet code from shared preferences, then loads the model list in the
 * background. It appends "Total" and "Remarks" before the handler builds one label-plus-edit-field
 * row per entry. On Update a background thread reads the fields back by view id and normalises
 * each to a number, except the remark. It then sends model names and quantities as two parallel
 * lists under the "stockdata_current" book.
 */
package com.renlenix.renlenix.stock;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svUITemplateBlank;

import java.util.ArrayList;
import java.util.List;

public class svStockUpdate extends svUITemplateBlank{

	String gSheetName,gFilename;

	List<String> gModellist = new ArrayList<String>(),gHeaderlist = new ArrayList<String>();
	svTable mStockViewTable;
	svStockUpdate gUpdateActivity;

	int gPosition;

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
		mStockViewTable.addView("Quantity", Color.WHITE);
		mStockViewTable.addRow();

		SharedPreferences lPrefs = this.getSharedPreferences(
				"com.renlenix.renlenix.app", MODE_PRIVATE);
		String lSharedType = null,lSharedOutletCode = null;

		if (lPrefs != null) {
			
			// Missing keys come back as "error", so a user with no stored type falls into the
			// editable branch below.
			lSharedType = lPrefs.getString("type", "error");
			lSharedOutletCode = lPrefs.getString("outletcode", "error");

		}
		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);

		// For type SBA, in any letter case, the outlet code is set to the stored one and made
		// unfocusable. For any other type it stays editable.
		if(lSharedType.compareToIgnoreCase("SBA")==0)
		{
			lMessageBox.setText(lSharedOutletCode);
			lMessageBox.setFocusable(false);
		}
		else
		{
			lMessageBox.setFocusable(true);
		}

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

			if(svMobileServer.getDatafromServer(mMessenger,"stockmodels","models","",gHeaderlist,gModellist,"stockmodels.bin",false)!=1)
			{
				sendhandlerMessage(1, "Unable to get bank list.");
			}
			else
			{
				// Appended after a successful fetch, so they become the last two rows. That keeps
				// gModellist in the same order as the quantities collected on update.
				gModellist.add("Total");
				gModellist.add("Remarks");
				sendhandlerMessage(1, "Initializing Input Form.");
				sendhandlerMessage(2, "update");
				sendhandlerMessage(1, "Please enter the stock and press update.");
			}

		} catch (Exception e) {

			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");

		}

	}

	@Override 
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);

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
						// Each quantity field starts at "0".
						mStockViewTable.addEditView("0", Color.BLACK);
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

			startDataupdate();
			break;

		}

	}

	private void startDataupdate()
	{

		Thread lThread =  new Thread(new Runnable() {
			public void run() {

				try{

					List<String> lQuantityList = new ArrayList<String>();

					sendhandlerMessage(1, "Extracting quantity....");

					// Label and field ids are read in pairs starting at 104 and 105, and the
					// counter then steps by three, giving (104,105), (107,108) and so on. Each
					// pass adds exactly one entry to lQuantityList, in table row order.
					for(int i=0;i<mStockViewTable.getGlobalID()-104;i++)
					{

						String lLabel = ((TextView) findViewById(i+104)).getText().toString();
						String lQuantity = ((EditText) findViewById(i+105)).getText().toString();
						
						if(lQuantity.length()<1)
						{
						  // An empty field is treated as zero.
						  lQuantity="0";
						}
						

						i++;
						i++;
						try
						{
							// Parsing normalises the text, so "007" is sent as "7". Anything that
							// is not an int, such as "1.5" or "abc", is sent as "0", but for the
							// remark, which is sent as typed.
							int lValue = Integer.parseInt(lQuantity);
							lQuantityList.add(""+lValue);
						}
						catch(Exception ex)
						{
							lQuantityList.add("Remarks".equals(lLabel) ? lQuantity : "0");
						}

					}

					String lOutletCode = ((EditText) findViewById(R.id.txt_outlet_code)).getText().toString();
					String lBook = "stockdata_current";

					// Model names and quantities go as parallel lists matched by position. A
					// result of 1 means success.
					if(svMobileServer.updateModelListForStock(gUpdateActivity,mMessenger,gModellist,lQuantityList,lOutletCode,lBook)!=1)
					{

						sendhandlerMessage(1, "Unable to update.");

					}
					else
					{
						sendhandlerMessage(1, "Data Updated on server");
					}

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
