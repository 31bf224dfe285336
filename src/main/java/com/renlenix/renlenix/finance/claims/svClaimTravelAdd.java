/*
 * Builds a label/edit form and appends its contents as one spreadsheet row. Subclass constructors
 * set gBookName and gLabels before onCreate, which calls the setupForm hook, prefills the box from
 * a preference and adds one edit row per label. The Update button starts a thread that reads the
 * box and the edit views by id and checks each field is filled. It then adds the hook's extra
 * cells and modifiedtime and hands the row to saveRow.
 */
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
 * "claims_<year>" sheet "data". The other entry forms (sales.svSalesForm, hr.svEntryForm) extend
 * it and give their own box and labels (setupForm, getRowLabel), cells (addExtraCells) and book
 * (saveRow).
 */
public class svClaimTravelAdd extends svUITemplateBlank {

	/**
	 * The year is taken when the object is built; subclass constructors overwrite the book name
	 * afterwards.
	 */
	protected String gBookName = "claims_" + svUtilities.getYear(), gSheetName = "data";
	/**
	 * gBoxPreference is the preference that prefills the box; gBoxKey is the column the box's
	 * value is saved under, always the first cell of the row.
	 */
	protected String gBoxLabel, gBoxPreference = "code", gBoxKey;
	/**
	 * The order here fixes both the edit view ids and the column order of the saved row.
	 * Subclasses replace the list with a fixed-size Arrays.asList.
	 */
	protected List<String> gLabels = new ArrayList<String>();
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

		// Runs after setContentView and before the box label and preference are read, so the hook
		// must set gBoxLabel, gBoxPreference and gBoxKey here.
		setupForm();

		SharedPreferences lPrefs = this.getSharedPreferences(
				"com.renlenix.renlenix.app", MODE_PRIVATE);

		((TextView) findViewById(R.id.TextView01)).setText(gBoxLabel);
		((EditText) findViewById(R.id.txt_outlet_code)).setText(lPrefs.getString(gBoxPreference, "error"));

		// The edit view of label i gets the id 102 + 3 * i.
		for (String lLabel : gLabels) {
			mStockViewTable.createRow();
			mStockViewTable.addView(getRowLabel(lLabel), Color.WHITE);
			mStockViewTable.addEditView("", Color.BLACK);
			mStockViewTable.addRow();
		}

	}

	/** Sets the box label, its column key and the labels: here from the extras. */
	protected void setupForm() {

		// Requires launch extras holding Title, Selector and Columnvalues; without Selector or
		// Columnvalues the key conversion or split throws.
		Bundle lExtras = getIntent().getExtras();
		setTitle(lExtras.getString("Title"));
		gBoxLabel = lExtras.getString("Selector");
		gBoxKey = getListFeedKey(gBoxLabel);

		// A label given twice ("Total") is one field.
		for (String lLabel : lExtras.getString("Columnvalues").split(",")) {
			// Empty pieces and repeats are skipped: "Date,,Total,Total" gives Date and Total,
			// while "Date, Total" keeps " Total" with its space.
			if (lLabel.length() > 0 && !gLabels.contains(lLabel))
				gLabels.add(lLabel);
		}

	}

	/** The text shown beside the edit view of a label. */
	protected String getRowLabel(String pLabel) {
		return pLabel;
	}

	/** The cells after the labels' cells, before modifiedtime "0". */
	protected void addExtraCells(List<String> pHeaders, List<String> pValues, SharedPreferences pPrefs) {
		pHeaders.add("name");
		pValues.add(pPrefs.getString("name", "error"));
		pHeaders.add("status");
		pValues.add("pending");
	}

	/** Appends the row; addToServer shows its own result text. */
	protected void saveRow(List<String> pHeaders, List<String> pValues) {
		svMobileServer.addToServer(mMessenger, gBookName, gSheetName, "", pHeaders, pValues);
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

		// The network call runs off the UI thread; results reach the screen only as handler
		// messages.
		Thread lThread = new Thread(new Runnable() {
			public void run() {

				try {

					List<String> lHeaders = new ArrayList<String>();
					List<String> lValues = new ArrayList<String>();

					sendhandlerMessage(1, "Extracting data....");

					lHeaders.add(gBoxKey);
					// The box value is sent even when empty; only the label fields are checked.
					lValues.add(((EditText) findViewById(R.id.txt_outlet_code)).getText().toString());

					for (int i = 0; i < gLabels.size(); i++) {
						// The ids follow the label order used in onCreate, so the third label, i =
						// 2, is read from id 108.
						String lValue = ((EditText) findViewById(102 + 3 * i)).getText().toString();
						if (lValue.length() < 1) {
							sendhandlerMessage(1, "Enter " + gLabels.get(i).trim() + ".");
							// The first empty field stops the save, so nothing is sent for a
							// partly filled form.
							return;
						}
						lHeaders.add(getListFeedKey(gLabels.get(i)));
						lValues.add(lValue);
					}

					addExtraCells(lHeaders, lValues, getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE));
					lHeaders.add("modifiedtime");
					// Every new row gets modifiedtime "0" as its last cell.
					lValues.add("0");

					saveRow(lHeaders, lValues);

				}
				catch (Exception ex) {
					// Any exception while building or sending the row, such as a missing view,
					// ends here without a retry.
					sendhandlerMessage(1, "Unable to update data.");
				}

			}
		});
		lThread.start();

	}

}
