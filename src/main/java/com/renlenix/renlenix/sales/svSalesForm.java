package com.renlenix.renlenix.sales;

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
import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svUITemplateBlank;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry form shared by the sales screens: the outlet code box, one edit row per label and Update,
 * which appends one row to "<book>_<month>_<year>" sheet "data".
 */
public class svSalesForm extends svUITemplateBlank {

	String gBookName;
	String[] gLabels;
	svTable mStockViewTable;
	svSalesForm gUpdateActivity;

	svSalesForm(String pBookName, String... pLabels) {
		gBookName = pBookName;
		gLabels = pLabels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sv_layout_stock_update);

		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100, R.id.layout_stock_table);

		SharedPreferences lPrefs = this.getSharedPreferences(
				"com.renlenix.renlenix.app", 0);

		((TextView) findViewById(R.id.TextView01)).setText("Outlet Code ");
		((EditText) findViewById(R.id.txt_outlet_code)).setText(lPrefs.getString("outletcode", "error"));

		// The edit view of label i gets the id 102 + 3 * i.
		for (int i = 0; i < gLabels.length; i++) {
			mStockViewTable.createRow();
			mStockViewTable.addView(gLabels[i], Color.WHITE);
			mStockViewTable.addEditView("", Color.BLACK);
			mStockViewTable.addRow();
		}

	}

	/** The query that finds an earlier entry of the same data; "" checks none. */
	String getDuplicateQuery(List<String> pValues) {
		return "";
	}

	private void createMessageHandler() {

		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1)
					sendStatusMessage(msg.getData().getString("message"));
			}
		};

	}

	public void onStockMainClick(View view) {

		super.onAttachedToWindow();

		switch (view.getId()) {
		case R.id.btn_stock_update:
			startDataupdate();
			break;
		}

	}

	private void startDataupdate() {

		Thread lThread = new Thread(new Runnable() {
			public void run() {

				try {

					List<String> lHeaders = new ArrayList<String>();
					List<String> lValues = new ArrayList<String>();
					List<String> lFields = new ArrayList<String>();

					sendhandlerMessage(1, "Extracting data....");

					for (int i = 0; i < gLabels.length; i++) {
						String lValue = ((EditText) findViewById(102 + 3 * i)).getText().toString();
						if (lValue.length() < 1) {
							sendhandlerMessage(1, "Enter " + gLabels[i] + ".");
							return;
						}
						lFields.add(lValue);
					}

					SharedPreferences lPrefs = getSharedPreferences("com.renlenix.renlenix.app", 0);

					lHeaders.add("outletcode");
					lValues.add(((EditText) findViewById(R.id.txt_outlet_code)).getText().toString());
					for (int i = 0; i < gLabels.length; i++) {
						lHeaders.add(svClaimTravelAdd.getListFeedKey(gLabels[i]));
						lValues.add(lFields.get(i));
					}
					lHeaders.add("uin");
					lValues.add(lPrefs.getString("code", "error"));
					lHeaders.add("date");
					lValues.add(svUtilities.getDate());
					lHeaders.add("time");
					lValues.add(svUtilities.getTime());
					lHeaders.add("modifiedtime");
					lValues.add("0");

					// addToServer shows its own result: "Duplicate Entry" or "Data Updated.Thanks."
					svMobileServer.addToServer(mMessenger, gBookName + "_" + svUtilities.getMonth() + "_" + svUtilities.getYear(),
							"data", getDuplicateQuery(lFields), lHeaders, lValues);

				}
				catch (Exception ex) {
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
