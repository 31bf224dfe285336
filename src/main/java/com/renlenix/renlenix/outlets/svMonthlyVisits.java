/*
 * Shows one table row per day of a month and year the user enters, with Validated, Marked, PJP and
 * Total in PJP values fetched from the server for the user's code. onCreate builds month and year
 * fields prefilled from the current date, and the update button starts loadStockData on a worker
 * thread. The worker checks the inputs and fills gHeaderValues and gValues, then posts message 2
 * so the handler builds the rows on the UI thread. Message 3 enables the button again after every
 * attempt. The handler, Messenger and status helpers used here are inherited from
 * svUITemplateBlank.
 */
package com.renlenix.renlenix.outlets;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class svMonthlyVisits extends svUITemplateBlank {

	svMonthlyVisits gUpdateActivity;
	String mSheetName;

	svTable mStockViewTable;
	svTable mStockViewInputTable;
	/**
	 * Filled by the worker thread and read by the handler after message 2; cleared at the start of
	 * each load.
	 */
	List<String> gHeaderValues = new ArrayList<String>();
	List<String> gValues = new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_multi_table);

		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;

		mStockViewTable = new svTable(gUpdateActivity, 100,
				R.id.layout_stock_table);
		mStockViewInputTable = new svTable(gUpdateActivity, 1000,
				R.id.layout_stock_input_table);

		mStockViewInputTable.createRow(Color.LTGRAY);
		mStockViewInputTable.addView("Month : ", Color.BLACK);
		// Parsing and then appending drops any leading zero, so a month of "03" shows as 3, which
		// still passes the one-or-two digit check in loadStockData.
		mStockViewInputTable.addEditView(Integer
				.parseInt(svUtilities.getMonth())
				+ "", Color.BLACK);
		mStockViewInputTable.addRow();

		mStockViewInputTable.createRow(Color.LTGRAY);
		mStockViewInputTable.addView("Year  :", Color.BLACK);
		mStockViewInputTable.addEditView(svUtilities.getYear() + "", Color.BLACK);
		mStockViewInputTable.addRow();

		Button lUpdate = (Button) findViewById(R.id.btn_stock_update);
		lUpdate.setText("Get Monthly Data");
	}

	private void startLoading() {
		// off until the load is shown (code 3), so a second tap starts no second load
		findViewById(R.id.btn_stock_update).setEnabled(false);
		Thread t = new Thread(new Runnable() {
			public void run() {

				loadStockData();
			}
		});
		t.start();

	}

	/**
	 * Runs on the worker thread started by startLoading.
	 */
	private void loadStockData() {

		try {

			gHeaderValues.clear();
			gValues.clear();

			// The user's code from shared preferences filters the rows; a missing code becomes
			// "error".
			SharedPreferences prefs = getSharedPreferences(
					"com.renlenix.renlenix.app", Activity.MODE_PRIVATE);

			String lSharedCode = null;

			if (prefs != null) {
				lSharedCode = prefs.getString("code", "error");
			}

			EditText lMonthInput = (EditText) findViewById(1002);
			String lMonth = lMonthInput.getText().toString();
			// the handler counts the days of this month and year
			String lYear = ((EditText) findViewById(1005)).getText().toString();
			// The handler parses both values as integers, so only digit strings may get past this
			// point.
			if (!lMonth.matches("\\d{1,2}") || !lYear.matches("\\d{1,4}")) {
				sendhandlerMessage(1, "Enter Month and Year.");
				return;
			}

			gHeaderValues.clear();
			// The month is passed as the second argument; a result other than 1 ends the load with
			// a status message.
			if (svMobileServer.getDatafromServer(mMessenger,
					"storelocation_main", lMonth, "code=" + lSharedCode,
					gHeaderValues, gValues, "", false)!=1) {
				sendhandlerMessage(1, "Unable to get data.");
				return;
			}

			sendhandlerMessage(1, "Initializing data....");
			sendhandlerMessage(2, "update");
			sendhandlerMessage(1, "Data Extracted.");

		} catch (Exception e) {
			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
		} finally {
			// Runs on every path, including the early returns, so the update button is always
			// enabled again.
			sendhandlerMessage(3, "");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString("SheetName", mSheetName);
		super.onSaveInstanceState(outState);
	}

	/** Handle message sent from other threads to handle UI */

	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			public void handleMessage(Message msg) {

				Bundle lData = msg.getData();

				switch (msg.arg1) {
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;

				case 2:

					EditText lMonthInput = (EditText) findViewById(1002);
					String lMonth = lMonthInput.getText().toString();

					EditText lYearInput = (EditText) findViewById(1005);
					String lYear = lYearInput.getText().toString();

					Calendar calendar = Calendar.getInstance();
					// Day is set to 1 first so a current day such as 31 cannot roll the date into
					// the next month when a shorter month is set; month 2 of 2024 gives 29 days.
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					calendar.set(Calendar.YEAR, Integer.parseInt(lYear));
					calendar.set(Calendar.MONTH, Integer.parseInt(lMonth) - 1); // 1 is January
					int numDays = calendar.getActualMaximum(Calendar.DATE);

					// Initalize stock table; the rows of an earlier load go: its days, and its
					// header under month and year
					mStockViewTable.clear();
					TableLayout lInput = (TableLayout) findViewById(R.id.layout_stock_input_table);
					lInput.removeViews(2, lInput.getChildCount() - 2);
					mStockViewInputTable.createRow(Color.LTGRAY);
					mStockViewInputTable.addView("Day", Color.WHITE);
					mStockViewInputTable.addView("Validated", Color.WHITE);
					mStockViewInputTable.addView("Marked", Color.WHITE);
					mStockViewInputTable.addView("PJP", Color.WHITE);
					mStockViewInputTable.addView(
							"Total in PJP", Color.WHITE);
					mStockViewInputTable.addRow();

					// Day i reads gValues at i + 1, so the first two entries are skipped and day 1
					// uses entry 2; an entry "3,2,5,40" gives Validated 3, Marked 2, PJP 5, Total
					// in PJP 40.
					for (int i = 1; i <= numDays; i++) {
						mStockViewTable.createRow();
						mStockViewTable.addView(i+"  ", Color.BLACK);
						String[] lValues = gValues.get(i+1).split(",");
						mStockViewTable.addView(lValues[0]
								 , Color.BLACK);
						mStockViewTable.addView(lValues[1]
								 , Color.BLACK);
						mStockViewTable.addView(lValues[2]
								 , Color.BLACK);
						mStockViewTable.addView(lValues[3]
								 , Color.BLACK);
						mStockViewTable.addRow();
					}

					break;

				case 3:
					findViewById(R.id.btn_stock_update).setEnabled(true);
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Click handler for the update button; clicks from any other view are ignored.
	 */
	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		int id = view.getId();

		switch (id) {

		case R.id.btn_stock_update:
			startLoading();
			break;

		default:
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
