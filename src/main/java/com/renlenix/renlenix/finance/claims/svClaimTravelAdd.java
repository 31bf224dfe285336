package com.renlenix.renlenix.finance.claims;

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
 * Entry form built from the extras: Selector labels the box (prefilled with the user's code), one
 * edit row per Columnvalues label, Title as the screen's title. Update appends one row to
 * "claims_<year>" sheet "data".
 */
public class svClaimTravelAdd extends svUITemplateBlank {

	protected String gBookName = "claims_" + svUtilities.getYear(), gSheetName = "data";
	String gSelector;
	List<String> gLabels = new ArrayList<String>();
	svTable mStockViewTable;
	svClaimTravelAdd gUpdateActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);

		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100, R.id.layout_stock_table);

		Bundle lExtras = getIntent().getExtras();
		setTitle(lExtras.getString("Title"));
		gSelector = lExtras.getString("Selector");

		SharedPreferences lPrefs = this.getSharedPreferences(
				"com.renlenix.renlenix.app", 0);

		((TextView) findViewById(R.id.TextView01)).setText(gSelector);
		((EditText) findViewById(R.id.txt_outlet_code)).setText(lPrefs.getString("code", "error"));

		// A label given twice ("Total") is one field. The edit view of label i gets the id
		// 102 + 3 * i.
		for (String lLabel : lExtras.getString("Columnvalues").split(",")) {
			if (lLabel.length() > 0 && !gLabels.contains(lLabel))
				gLabels.add(lLabel);
		}
		for (String lLabel : gLabels) {
			mStockViewTable.createRow();
			mStockViewTable.addView(lLabel, Color.WHITE);
			mStockViewTable.addEditView("", Color.BLACK);
			mStockViewTable.addRow();
		}

	}

	/**
	 * The column key the spreadsheet server's list feed gives a header: lower-case letters and
	 * digits only, e.g. "Claim Date " gives "claimdate".
	 */
	public static String getListFeedKey(String pLabel) {
		return pLabel.toLowerCase().replaceAll("[^a-z0-9]", "");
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

					sendhandlerMessage(1, "Extracting data....");

					lHeaders.add(getListFeedKey(gSelector));
					lValues.add(((EditText) findViewById(R.id.txt_outlet_code)).getText().toString());

					for (int i = 0; i < gLabels.size(); i++) {
						String lValue = ((EditText) findViewById(102 + 3 * i)).getText().toString();
						if (lValue.length() < 1) {
							sendhandlerMessage(1, "Enter " + gLabels.get(i).trim() + ".");
							return;
						}
						lHeaders.add(getListFeedKey(gLabels.get(i)));
						lValues.add(lValue);
					}

					SharedPreferences lPrefs = getSharedPreferences("com.renlenix.renlenix.app", 0);
					lHeaders.add("name");
					lValues.add(lPrefs.getString("name", "error"));
					lHeaders.add("status");
					lValues.add("pending");
					lHeaders.add("modifiedtime");
					lValues.add("0");

					// addToServer shows its own result text.
					svMobileServer.addToServer(mMessenger, gBookName, gSheetName, "", lHeaders, lValues);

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
