/*
 * Shows one labelled edit row per entry of gParams, with the outlet code box filled from shared
 * preferences, and on Update sends the filled rows to svMobileServer.saveVMParams. onCreate builds
 * the table and wires gMessageHandler and mMessenger. startDataupdate reads the edits on the UI
 * thread by the view ids the table gives each row. It then hands the names and values to a
 * background thread. Progress and results come back as arg1 1 messages that the handler passes to
 * sendStatusMessage.
 */
package com.renlenix.renlenix.vm;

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

/**
 * This month's VM parameters of one outlet: one edit row per parameter column of the vmparam
 * sheet; Update sends the filled ones with svMobileServer.saveVMParams.
 */
public class svVMParamsMenu extends svUITemplateBlank {

	// the parameter columns saveVMParams creates, in its order
	static final String[] gParams = { "manact", "manper", "manscore",
			"demoact", "demoout", "demoper", "demoscore",
			"dummiesact", "dummiesoutlet", "dummiesper", "dummiesscore",
			"shelfact", "shelfoutlet", "shelfper", "shelfscore",
			"inshopact", "inshopoutlet", "inshopper", "inshopscore",
			"sisact", "sisoutlet", "sisper", "sisscore",
			"gsbact", "gsboutlet", "gsbposition", "gsbscore",
			"fixtureact", "fixtureoutlet", "fixtureper", "fixturescore",
			"finalscore" };

	svTable mStockViewTable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only arg1 1 is shown, and its text is the "message" entry of the data bundle;
				// any other arg1 is dropped.
				if (msg.arg1 == 1)
					sendStatusMessage(msg.getData().getString("message"));
			}
		};
		// The same messenger is passed to saveVMParams, so the server call can report through this
		// handler as well.
		mMessenger = new Messenger(gMessageHandler);

		((TextView) findViewById(R.id.TextView01)).setText("Outlet Code ");
		((EditText) findViewById(R.id.txt_outlet_code)).setText(getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE).getString("outletcode", "error"));

		// row i: label 101 + 3i, edit 102 + 3i
		mStockViewTable = new svTable(this, 100, R.id.layout_stock_table);
		// A parameter's position in gParams is its row index i, which startDataupdate turns back
		// into the edit id 102 + 3i; reordering the array changes which value goes under which
		// name.
		for (String lParam : gParams) {
			mStockViewTable.createRow();
			mStockViewTable.addView(lParam, Color.WHITE);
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
		// Everything is read from the views here, before the thread starts, and kept in finals
		// that the Runnable captures.
		final String lOutletCode = ((EditText) findViewById(R.id.txt_outlet_code)).getText().toString();
		final List<String> lHeaders = new ArrayList<String>();
		final List<String> lValues = new ArrayList<String>();
		for (int i = 0; i < gParams.length; i++) {
			// For example, row 0 (manact) is read from id 102 and row 31 (finalscore) from 102 +
			// 93 = 195.
			String lValue = ((EditText) findViewById(102 + 3 * i)).getText().toString();
			// Empty edits are skipped, so the two lists stay paired and equal in length; if
			// nothing is filled, both are empty and are still sent.
			if (lValue.length() > 0) {
				lHeaders.add(gParams[i]);
				lValues.add(lValue);
			}
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					sendhandlerMessage(1, "Extracting data....");
					// "Data Updated on server" appears only when the call returns 1; any other
					// return adds no message here, and a thrown exception shows the failure text
					// instead.
					if (svMobileServer.saveVMParams(svVMParamsMenu.this, mMessenger, lOutletCode, lHeaders, lValues) == 1)
						sendhandlerMessage(1, "Data Updated on server");
				} catch (Exception e) {
					sendhandlerMessage(1, "Unable to update data.");
				}
			}
		});
		t.start();
	}
}
