/*
 * Lets a logged-in user set a new password. The user name and current password arrive as intent
 * extras on first start, and afterwards come from the saved state, which onSaveInstanceState
 * writes under the same keys. onCreate builds one edit row, hides the id box and relabels the
 * update button. Pressing the button runs startDataupdate on a background thread, which sends the
 * cleaned new password to svMobileServer.checkLogin. A non-empty result opens the admin main menu
 * and closes this screen.
 */
package com.renlenix.renlenix.hr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.menus.svMainMenuAdmin;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svActivity.svUITemplate;

import java.util.ArrayList;
import java.util.List;

public class svChangePassword extends svUITemplate {

	svTable mStockViewTable;
	svChangePassword gUpdateActivity;
	List<String> gModellist = new ArrayList<String>();
	String gUserName;
	String gPassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);
		createMessageHandler();

		mMessenger = new Messenger(gMessageHandler);
		// On a first start, the extras are expected to carry "user" and "password".
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			gUserName = extras.getString("user");
			gPassword = extras.getString("password");

		} else {
			gUserName = savedInstanceState.getString("user");
			gPassword = savedInstanceState.getString("password");
		}

		gUpdateActivity = this;
		mStockViewTable = new svTable(gUpdateActivity, 100,
								R.id.layout_stock_table);
		mStockViewTable.createRow();
		mStockViewTable.addView("New Passwood : ", Color.WHITE);
		mStockViewTable.addEditView("", Color.BLACK);
		mStockViewTable.addRow();
		
		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		lMessageBox.setVisibility(View.GONE);
		
		Button lButton = (Button) findViewById(R.id.btn_stock_update);
		lButton.setText("Change Password");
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
	 * Shows the initial status message.
	 */
	private void loadStockData() {

		// Nothing is fetched; this only posts the opening prompt.
		try {

			sendhandlerMessage(1,
					"Please enter details and press login.");
		} catch (Exception e) {
			sendhandlerMessage(1,
					"Unable to load data.Poor connectivity.");
		}
	}

	/********* onsaveInstanceState Methode *******************/
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Keys match the ones onCreate reads when restoring.
		savedInstanceState.putString("user", gUserName);
		savedInstanceState.putString("password", gPassword);
		
		super.onSaveInstanceState(savedInstanceState);
	}

	/**************************************** Message Handler *******/
	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle lData = msg.getData();
				// Only arg1 1 is handled; any other id is ignored.
				switch (msg.arg1) {
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;

				
				}
			}
		};
	}

	/**************************************** Button Click ******/
	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		int id;
		id = view.getId();

		switch (id) {
		case R.id.btn_stock_update:
			sendhandlerMessage(1, "Extracting data....");
			startDataupdate();
			break;
		}
	}
	
	public void logSuccess() {
		Intent intentPresent = new Intent(this, svMainMenuAdmin.class);
		startActivity(intentPresent);
		// Finishing removes this screen, so going back from the menu does not return to it.
		finish();
	}
	
	/**************************************** DataUpdate ********/
	private void startDataupdate() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					
					// Reads the view with id 102 as the new password.
					String lNewPassword = ((EditText) findViewById(102)).getText()
							.toString();
					// Trims outer whitespace, then strips every newline: "  ab\ncd \n" becomes
					// "abcd".
					lNewPassword = lNewPassword.trim().replace("\n", "");

					
					// An empty result means failure; a null result makes length() throw, which the
					// catch below reports as "Unable to Change password."
					String lUser = svMobileServer.checkLogin(mMessenger,
							gUserName, gPassword, false, gUpdateActivity,
							lNewPassword, false);
					
					if(lUser.length()==0){
						sendhandlerMessage(1,
								"Check Username & Password");
					}
					else{
						logSuccess();
					}
				

				} catch (Exception e) {
					sendhandlerMessage(1, "Unable to Change password.");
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
}
