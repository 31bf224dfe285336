/*
 * Lets the user pick one file and upload it for the code in the box. onCreate builds the labelled
 * code box, the file button and a path row, and the file button opens the system chooser.
 * onActivityResult turns the returned Uri into a path in gGlobalFilePath and shows it. Update then
 * sends that path on a worker thread, saves the returned URL as a document and reports through the
 * handler. gGlobalFilePath is the state the picker and the upload share, and it stays empty until
 * a file is picked.
 */
package com.renlenix.renlenix.template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.hr.svBankDetails;
import com.renlenix.renlenix.hr.svDocumentsActivity;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svUITemplateBlank;

/**
 * Picks one file for an upload. The extras: Title (the screen's title), Selector (the label of the
 * code box; one starting with "OUT" prefills the outlet code, any other the employee code) and
 * ButtonName (the file button). Update sends gGlobalFilePath, or the subclass's onStockMainClick
 * uploads it.
 * Handler: 1 shows status, 4 disables Update, 5 enables it.
 */
public class svPhotograph extends svUITemplateBlank {

	/**
	 * Request code that ties startActivityForResult to the check in onActivityResult.
	 */
	private static final int FILE_SELECT_CODE = 0;

	protected String gGlobalFilePath = "";
	svTable mStockViewTable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);
		createMessageHandler();
		// Comes after createMessageHandler, so the Messenger wraps a live handler.
		mMessenger = new Messenger(gMessageHandler);

		// The asset and reports menus open this screen without extras.
		Intent lIntent = getIntent();
		String lSelector = lIntent.getStringExtra("Selector");
		if (lSelector == null)
			lSelector = "Emp Id ";
		String lButtonName = lIntent.getStringExtra("ButtonName");
		if (lButtonName == null)
			lButtonName = "Select File";
		if (lIntent.getStringExtra("Title") != null)
			setTitle(lIntent.getStringExtra("Title"));

		SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
		((TextView) findViewById(R.id.TextView01)).setText(lSelector);
		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		// Case is ignored: a label such as "Outlet Code" upper-cases to "OUTLET CODE" and fills
		// the stored outlet code, and a missing key shows "error".
		if (lSelector.toUpperCase().startsWith("OUT"))
			lMessageBox.setText(prefs.getString("outletcode", "error"));
		else
			lMessageBox.setText(prefs.getString("code", "error"));
		// For type "SBA" the code is read-only, as in the other forms.
		lMessageBox.setFocusable(prefs.getString("type", "error").compareToIgnoreCase("SBA") != 0);

		// Starting at 112 gives the file button the id 113 the subclasses' click handlers name;
		// the chosen path is shown in the view 115 of the row below it.
		mStockViewTable = new svTable(this, 112, R.id.layout_stock_table);
		mStockViewTable.createRow();
		mStockViewTable.addButton(lButtonName, Color.WHITE);
		mStockViewTable.addRow();
		mStockViewTable.createRow();
		mStockViewTable.addView("", Color.BLACK);
		mStockViewTable.addRow();

		((Button) findViewById(113)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFileChooser();
			}
		});
	}

	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 1:
					sendStatusMessage(msg.getData().getString("message"));
					break;
				case 4:
					findViewById(R.id.btn_stock_update).setEnabled(false);
					break;
				case 5:
					findViewById(R.id.btn_stock_update).setEnabled(true);
					break;
				}
			}
		};
	}

	/**
	 * Update sends the picked file as a document (type 0, no remarks) of the code in the box, the
	 * documents screen's path (svDocumentsActivity); the subclasses upload their own way.
	 */
	public void onStockMainClick(View v) {
		// The file button reaches the chooser both here and through its own listener.
		if (v.getId() == 113)
			showFileChooser();
		else if (v.getId() == R.id.btn_stock_update) {
			// The code is read on the UI thread before the worker starts, and the worker then uses
			// only this copy.
			final String lCode = ((EditText) findViewById(R.id.txt_outlet_code)).getText().toString();
			new Thread(new Runnable() {
				public void run() {
					sendhandlerMessage(1, "Sending Photograph.Kindly wait...");
					String lURLPath = svDocumentsActivity.sendDocument(gGlobalFilePath);
					// A null URL from sendDocument means the upload failed, and nothing is saved.
					if (lURLPath == null)
						sendhandlerMessage(1, "Unable to send photo.Please Try Again.");
					else
						svDocumentsActivity.saveDocument(svPhotograph.this, mMessenger, lURLPath, 0, lCode, "");
				}
			}).start();
		}
	}

	protected void showFileChooser() {
		// Any type is accepted, but only openable content, so the chooser lists sources that can
		// be read as a stream.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick skips this block and keeps any earlier path.
		if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
			try {
				gGlobalFilePath = svBankDetails.getPath(this, data.getData());
			} catch (Exception e) {
				// If getPath throws, gGlobalFilePath keeps its earlier value.
				e.printStackTrace();
			}
			// Keeps gGlobalFilePath non-null for the text view and the upload.
			if (gGlobalFilePath == null)
				gGlobalFilePath = "";
			((TextView) findViewById(115)).setText(gGlobalFilePath);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
