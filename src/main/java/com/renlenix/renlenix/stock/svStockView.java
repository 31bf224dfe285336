/*
 * Shows one record as label/value rows. Labels come from the comma-separated "Columnvalues" intent
 * extra and are kept across recreation through the saved state. Values are the inherited gValues
 * list. When the handler gets arg1 2 it pairs labels and values by index and formats some indices
 * specially. The outlet code box is filled from shared preferences.
 */
package com.renlenix.renlenix.stock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svDataViewerCustom;
import com.renlenix.renlenix.utilities.svUtilities;
import com.renlenix.renlenix.utils.svUtils;

public class svStockView extends svDataViewerCustom{

	String gColumnValues;

	svStockView gUpdateActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100,R.id.layout_stock_table);

		if (savedInstanceState == null) {

			Intent lIntent = getIntent();
			gColumnValues = lIntent.getExtras().getString("Columnvalues");

		} else {

			// On recreation the labels come from the state saved in onSaveInstanceState, not from
			// the intent.
			gColumnValues = savedInstanceState.getString("Columnvalues");

		}

		SharedPreferences lPrefs = this.getSharedPreferences(
				"com.renlenix.renlenix.app", MODE_PRIVATE);
		String lSharedOutletCode = null;

		if (lPrefs != null) {

			// "error" is shown in the box when no outlet code is stored.
			lSharedOutletCode = lPrefs.getString("outletcode", "error");

		}
		
		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		lMessageBox.setText(lSharedOutletCode);

	}

	@Override 
	public void onSaveInstanceState(Bundle savedInstanceState) {

		savedInstanceState.putString("Columnvalues", gColumnValues);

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
				case 2:    // update table data

					// Labels are matched to gValues by index, so every value needs a label. The limit
					// -1 keeps trailing empty labels.
					String[] lHeadValues = gColumnValues.split(",", -1);

					for(int i=0;i<gValues.size();i++)
					{

						// Indices with an empty label get no row at all, whatever their value.
						if(lHeadValues[i].length()<1)
						{
							continue;
						}
						mStockViewTable.createRow();
						mStockViewTable.addView(lHeadValues[i], Color.BLACK);
						// Indices 3 and 4 are parsed as ints for getAttendanceString, and 5 and 6
						// as seconds for ConvertSecondToHHMMString, so those values must be
						// integer text.
						if(i==3 || i==4)
						{
							mStockViewTable.addView(svUtils.getAttendanceString(Integer.parseInt(gValues.get(i))), Color.BLACK);
						}
						else
							if(i==5 || i==6)
							{
								mStockViewTable.addView(svUtilities.ConvertSecondToHHMMString(Integer.parseInt(gValues.get(i))), Color.BLACK);
							}
							else
								if(i==13)
								{
									// Index 13 gets no finished row: the loop continues before
									// addRow, and its value is used again at index 14.
									continue;
								}
								else
									if(i==14)
									{

										// A value of "0" at index 13 shows the text "0,0".
										// Otherwise both values are parsed as doubles and passed
										// to addWebView, so each must be numeric text.
										if("0".equals(gValues.get(i-1)))
										{
											mStockViewTable.addView("0,0",Color.BLACK);
										}
										else
										{
											mStockViewTable.addWebView(Double.parseDouble(gValues.get(i-1)),Double.parseDouble(gValues.get(i)));

										}
									}
									else
									{
										mStockViewTable.addView(gValues.get(i), Color.BLACK);
									}
						mStockViewTable.addRow();
					}

					sendhandlerMessage(1, "Ready....");

					break;

				default:
					break;
				}

			}

		};

	}

}
