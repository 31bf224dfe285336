/*
 * Collects an employee's bank details and the path of a chosen file, then sends them with the
 * employee id to the server. onCreate fills the id box from shared preferences and starts a thread
 * that fetches the bank names. Handler case 2 then builds the form, with a spinner of those names.
 * The file chooser's result passes through onActivityResult and getPath, and handler case 3 places
 * it in the path view. The update button runs startDataupdate on another thread, which checks the
 * fields in order and stops at the first failure.
 */
package com.renlenix.renlenix.hr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svUITemplateBlank;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class svBankDetails extends svUITemplateBlank {

	svTable mStockViewTable;
	svBankDetails gUpdateActivity;
	/**
	 * Both lists are passed to getDatafromServer; on success gModellist is read as the bank names,
	 * both for the spinner and when the selection is mapped back.
	 */
	List<String> gHeaderlist = new ArrayList<String>();
	List<String> gModellist = new ArrayList<String>();
	
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int FILE_SELECT_CODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);
		createMessageHandler();

		mMessenger = new Messenger(gMessageHandler);
		// On recreation both lists are emptied; loadStockData clears them again before refilling.
		if (savedInstanceState != null) {
			gModellist.clear();
			gHeaderlist.clear();
		}

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100,
						R.id.layout_stock_table);

		SharedPreferences prefs = this.getSharedPreferences(
				"com.renlenix.renlenix.app", MODE_PRIVATE);
		String lSharedType = null, lSharedCode = null;
		if (prefs != null) {
			// Missing keys give the default "error", which then shows in the id box.
			lSharedType = prefs.getString("type", "error");
			lSharedCode = prefs.getString("code", "error");
		}
		
		((TextView) findViewById(R.id.TextView01)).setText("Emp Id  ");
		
		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		lMessageBox.setText("" + lSharedCode);
		// Type SBA, compared ignoring case, locks the id box against editing; any other type
		// leaves it editable.
		if (lSharedType.compareToIgnoreCase("SBA") == 0) {
			lMessageBox.setFocusable(false);
		} else {
			lMessageBox.setFocusable(true);
		}
		startLoading();
	}

	private void startLoading() {

		Thread t = new Thread(new Runnable() {
			public void run() {
				loadStockData();
			}
		});
		t.start();
	}

	/**
	 * Loads the bank list from the server and builds the entry form.
	 */
	private void loadStockData() {

		try {

			gModellist.clear();
			gHeaderlist.clear();
			// A return value of 1 counts as success; any other value reports that the bank list
			// could not be fetched.
			if (svMobileServer.getDatafromServer(mMessenger, "salarymaster",
					"banknames", "", gHeaderlist, gModellist, "banknames.bin",
					false) != 1) {
				sendhandlerMessage(1,
						"Unable to get bank list.");
			} else {
				// The form-building message is queued before the prompt, so the rows exist before
				// the user is told to fill them.
				sendhandlerMessage(2, "");
				sendhandlerMessage(1,
						"Please enter details and press update.");
			}
		} catch (Exception e) {
			// Any exception, including a network failure inside the fetch, ends here with a single
			// status message.
			sendhandlerMessage(1,
					"Unable to load data.Poor connectivity.");
		}
	}

	/********* onsaveInstanceState Methode *******************/
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**************************************** Message Handler *******/
	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle lData = msg.getData();
				// arg1 selects the action: 1 shows status text, 2 builds the form, 3 shows the
				// chosen file path.
				switch (msg.arg1) {
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;

				case 2:

					mStockViewTable.createRow();
					mStockViewTable.addView("Name : ", Color.WHITE);
					mStockViewTable.addEditView("", Color.BLACK);
					mStockViewTable.addRow();
					
					mStockViewTable.createRow();
					mStockViewTable.addView("Account Number : ", Color.WHITE);
					mStockViewTable.addEditView("", Color.BLACK);
					mStockViewTable.addRow();
					
					mStockViewTable.createRow();
					mStockViewTable.addView("IFSC Code : ", Color.WHITE);
					mStockViewTable.addEditView("", Color.BLACK);
					mStockViewTable.addRow();
					
					mStockViewTable.createRow();
					mStockViewTable.addView("Bank Name : ", Color.WHITE);

					int j;
					// The array follows gModellist's order, so a spinner position later indexes
					// the same list; an empty list gives a combo box with no options.
					String[] lOptions = new String[gModellist.size()];
					for (j = 0; j < gModellist.size(); j++) {
						lOptions[j] = "";
					}
					for (j = 0; j < gModellist.size(); j++) {
						lOptions[j] = gModellist.get(j);
					}
					mStockViewTable.addComboBox(lOptions, Color.WHITE);
					mStockViewTable.addRow();

					mStockViewTable.createRow();
					mStockViewTable.addButton("Scanned Check", Color.WHITE);
					mStockViewTable.addView("", Color.BLACK);
					mStockViewTable.addRow();

					// The view with id 113 is looked up as a Button and given the browse listener,
					// so pressing it opens the file chooser.
					Button lBrowse = (Button) findViewById(113);
					lBrowse.setOnClickListener(getOnBrowseClick(lBrowse));

					break;
				case 3:

					// Handler case 3 writes the path into the view with id 114; startDataupdate
					// reads its path back from the same view.
					TextView lPath = (TextView) findViewById(114);
					lPath.setText(lData.getString("message"));

					break;
				}
			}
		};
	}

	/**************************************** Browse Click *******/
	View.OnClickListener getOnBrowseClick(final Button button) {
		return new View.OnClickListener() {
			public void onClick(View v) {

				showFileChooser();
			}
		};
	}

	/**************************************** Button Click ******/
	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		int id;
		id = view.getId();

		// The update button starts the upload, and id 113 opens the file chooser, the same action
		// as the browse listener.
		switch (id) {
		case R.id.btn_stock_update:
			startDataupdate();
			break;

		case 113:
			showFileChooser();
			break;
		}
	}

	/**************************************** DataUpdate ********/
	private void startDataupdate() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					String lValue;
					// Values are stored in the order name, account, IFSC, bank; the message below
					// uses indexes 1 to 3, so the name is checked but not sent.
					List<String> lDetails = new ArrayList<String>();
					EditText lEmpIdBox;
					sendhandlerMessage(1, "Extracting data....");

					lValue = ((EditText) findViewById(102)).getText().toString();
					lDetails.add(lValue);
					// Fewer than 2 characters is rejected, for example "A".
					if (lValue.length() < 2) {
						sendhandlerMessage(1, "Enter Name.");
						return;
					}

					lValue = ((EditText) findViewById(105)).getText().toString();
					lDetails.add(lValue);
					if (lValue.length() < 2) {
						sendhandlerMessage(1, "Enter Acc No.");
						return;
					}

					lValue = ((EditText) findViewById(108)).getText().toString();
					lDetails.add(lValue);
					// The IFSC value must be exactly 11 characters, and substring(4, 5) is its
					// fifth character, which must be "0". For example, "ABCD0123456" passes, but
					// "ABCD1123456" fails.
					if (lValue.length() != 11) {
						sendhandlerMessage(1, "Enter IFSC Code (Length =11).");
						return;
					}
					if(lValue.substring(4, 5).compareToIgnoreCase("0")!=0){
						sendhandlerMessage(1, "Fifth character in IFSC Code is zer0.");
						return;
					}

					int lBankIndex;
					Spinner spinnerBank = (Spinner) findViewById(111);
					// With no selection the position is -1, and gModellist.get throws; the catch
					// below reports "Unable to update data."
					lBankIndex = spinnerBank.getSelectedItemPosition();
					lValue = gModellist.get(lBankIndex);
					lDetails.add(lValue);

					// Path of the scanned cheque
					lValue = ((TextView) findViewById(114)).getText().toString();
					
					// A path shorter than 4 characters is rejected, including an empty one when no
					// file was chosen.
					if (lValue.length() < 4) {
						sendhandlerMessage(1, "Enter Path.");
						return;
					}
					
					
					lEmpIdBox = (EditText) findViewById(R.id.txt_outlet_code);
					String lEmpID = lEmpIdBox.getText().toString();
					
					
					// Builds text such as "Acc No : 123,IFSC : ABCD0123456,Bank : X".
					String lMessage = "Acc No : "+lDetails.get(1);
					lMessage = lMessage+",IFSC : "+lDetails.get(2);
					lMessage = lMessage+",Bank : "+lDetails.get(3);
					
					// Only a return of 1 is treated as success.
					if (svMobileServer
							.setScannedCheckOnServer(gUpdateActivity,
									mMessenger, lEmpID, lValue, lMessage) == 1) {
						sendhandlerMessage(1,
								"Document Added");
					} else {
						sendhandlerMessage(1,
								"Unable to mark Attendance.Please Try Again.");
					}
	

				} catch (Exception e) {
					sendhandlerMessage(1, "Unable to update data.");
				}
			}
		});
		t.start();
	}

	/******************************** On Destroy ************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMessenger = null;
	}

	/**************************************** File Selector *******/
	private void showFileChooser() {
		// Accepts any MIME type but only openable content; with no app to handle the chooser, a
		// toast is shown instead.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(Intent.createChooser(intent,
					"Select a File to Upload"), FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FILE_SELECT_CODE:
			// Cancelled or failed picks are ignored, and the path view keeps its previous text.
			if (resultCode == RESULT_OK) {
				// Get the Uri of the selected file
				Uri uri = data.getData();
				try {
					// Get the file path from the URI

					final String path = getPath(gUpdateActivity, uri);
					sendhandlerMessage(3, path);
				} catch (URISyntaxException e) {

					e.printStackTrace();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static String getPath(Context context, Uri uri)
			throws URISyntaxException {
		// For content URIs, the "_data" column of the first row is returned. Any exception,
		// including a missing column, is swallowed and the method falls through to return null.
		// The cursor is closed in finally in every case.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(uri, projection,
						null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");

				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
				// Eat it
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// For file URIs, the URI's own path is returned; any other scheme gives null.
			return uri.getPath();
		}

		return null;
	}
}
