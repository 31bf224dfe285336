package com.renlenix.renlenix.hr;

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
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain entry form of svAddReference and svShuffling: the Emp Id box (column uin), one
 * label/edit row per field, and Update appending them as one row of pBook/data with addedby,
 * date and modifiedtime. Column keys are the labels in lower case without spaces.
 */
class svEntryForm extends svUITemplateBlank {

	private final String mBook;
	private final String[] mLabels;
	svTable mStockViewTable;

	svEntryForm(String pBook, String... pLabels) {
		mBook = pBook;
		mLabels = pLabels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1)
					sendStatusMessage(msg.getData().getString("message"));
			}
		};
		mMessenger = new Messenger(gMessageHandler);

		SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
		((TextView) findViewById(R.id.TextView01)).setText("Emp Id  ");
		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		lMessageBox.setText(prefs.getString("code", "error"));
		// For type "SBA" the employee id is read-only, as in svBankDetails.
		lMessageBox.setFocusable(prefs.getString("type", "error").compareToIgnoreCase("SBA") != 0);

		// row i: label 101 + 3i, edit 102 + 3i
		mStockViewTable = new svTable(this, 100, R.id.layout_stock_table);
		for (String lLabel : mLabels) {
			mStockViewTable.createRow();
			mStockViewTable.addView(lLabel + " : ", Color.WHITE);
			mStockViewTable.addEditView("", Color.BLACK);
			mStockViewTable.addRow();
		}
	}

	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		if (view.getId() == R.id.btn_stock_update)
			startDataupdate();
	}

	private void startDataupdate() {
		final List<String> lHeaders = new ArrayList<String>();
		final List<String> lValues = new ArrayList<String>();
		lHeaders.add("uin");
		lValues.add(((EditText) findViewById(R.id.txt_outlet_code)).getText().toString());
		for (int i = 0; i < mLabels.length; i++) {
			String lValue = ((EditText) findViewById(102 + 3 * i)).getText().toString();
			if (lValue.length() < 1) {
				sendhandlerMessage(1, "Enter " + mLabels[i] + ".");
				return;
			}
			lHeaders.add(mLabels[i].replace(" ", "").toLowerCase());
			lValues.add(lValue);
		}
		lHeaders.add("addedby");
		lValues.add(getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE).getString("code", "error"));
		lHeaders.add("date");
		lValues.add(svUtilities.getDate());
		lHeaders.add("modifiedtime");
		lValues.add("0");
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					sendhandlerMessage(1, "Extracting data....");
					svMobileServer.addToServer(mMessenger, mBook, "data", "", lHeaders, lValues);
				} catch (Exception e) {
					sendhandlerMessage(1, "Unable to update data.");
				}
			}
		});
		t.start();
	}
}
