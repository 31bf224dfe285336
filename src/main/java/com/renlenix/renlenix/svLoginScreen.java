/*
 * Runs the login screen. onCreate builds the form, then re-checks a stored employee code from
 * preferences on a worker thread; the Login button checks the typed Emp Id and password the same
 * way. Both checks call svMobileServer.checkLogin, treat an empty result as a refusal, and
 * otherwise call logSuccess, which opens the admin main menu and closes this screen. The workers
 * send status text with sendhandlerMessage under arg1 1, which the handler here shows with
 * sendStatusMessage. Change Password hands the typed values to svChangePassword.
 */
package com.renlenix.renlenix;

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

import com.renlenix.renlenix.hr.svChangePassword;
import com.renlenix.renlenix.menus.svMainMenuAdmin;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svActivity.svUITemplate;

/**
 * The start screen: Emp Id box, a password row, Login and Change Password. A user already logged
 * in (preference "code" not "error") is re-checked without the password and goes straight to the
 * admin main menu.
 */
public class svLoginScreen extends svUITemplate {

	svTable mStockViewTable;
	svLoginScreen gLoginActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);
		// Must run before the Messenger below is built, since that Messenger wraps
		// gMessageHandler.
		createMessageHandler();

		mMessenger = new Messenger(gMessageHandler);
		// Kept so the anonymous listeners and threads can pass this activity to Intents and to
		// checkLogin.
		gLoginActivity = this;

		((TextView) findViewById(R.id.TextView01)).setText("Emp Id  ");

		// Rows start at id 100: the password box is 102, the Change Password button 104.
		mStockViewTable = new svTable(gLoginActivity, 100,
								R.id.layout_stock_table);
		mStockViewTable.createRow();
		mStockViewTable.addView("Password : ", Color.WHITE);
		mStockViewTable.addEditView("", Color.BLACK);
		mStockViewTable.addRow();

		mStockViewTable.createRow();
		mStockViewTable.addButton("Change Password", Color.WHITE);
		mStockViewTable.addRow();

		Button lChange = (Button) findViewById(104);
		lChange.setOnClickListener(getOnChangePasswordClick(lChange));

		Button lButton = (Button) findViewById(R.id.btn_stock_update);
		lButton.setText("Login");

		// A missing "code" reads as "error", the value that means nobody is logged in. lSharedCode
		// stays null only if no preferences object comes back, and both cases skip the re-check.
		SharedPreferences lPrefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
		String lSharedCode = null;
		if (lPrefs != null) {
			lSharedCode = lPrefs.getString("code", "error");
		}
		startLoginCheck(lSharedCode);
	}

	/**
	 * Re-checks the stored user on a worker thread; without one, or when the check fails, the
	 * form stays.
	 */
	private void startLoginCheck(final String pCode) {

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					if (pCode != null && pCode.compareTo("error") != 0) {
						sendhandlerMessage(1, "Checking login....");
						// Here the password is empty and the last flag is true, against the typed
						// password and false in startLogin; a non-empty name counts as a valid
						// login.
						String lUser = svMobileServer.checkLogin(mMessenger,
								pCode, "", false, gLoginActivity, "", true);
						if (lUser.length() != 0) {
							logSuccess();
							return;
						}
					}
					sendhandlerMessage(1,
							"Please enter details and press login.");
				} catch (Exception e) {
					sendhandlerMessage(1,
							"Unable to load data.Poor connectivity.");
				}
			}
		});
		t.start();
	}

	/**************************************** Message Handler *******/
	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle lData = msg.getData();
				// Only arg1 1 is handled; other messages are dropped.
				switch (msg.arg1) {
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;
				}
			}
		};
	}

	/**************************************** Change Password Click *******/
	View.OnClickListener getOnChangePasswordClick(final Button button) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				Intent lIntent = new Intent(gLoginActivity, svChangePassword.class);
				lIntent.putExtra("user", getEmpId());
				lIntent.putExtra("password", getPassword());
				startActivity(lIntent);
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
			sendhandlerMessage(1, "Checking login....");
			startLogin();
			break;
		}
	}

	String getEmpId() {
		return ((EditText) findViewById(R.id.txt_outlet_code)).getText().toString();
	}

	String getPassword() {
		return ((EditText) findViewById(102)).getText().toString();
	}

	public void logSuccess() {
		Intent intentPresent = new Intent(this, svMainMenuAdmin.class);
		startActivity(intentPresent);
		// Finishing removes the login screen, so Back from the menu does not return to it.
		finish();
	}

	/**************************************** Login ********/
	private void startLogin() {
		// Both fields are read here on the UI thread before the worker starts, so the thread uses
		// these copies and touches no views.
		final String lCode = getEmpId();
		final String lPassword = getPassword();
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					String lUser = svMobileServer.checkLogin(mMessenger,
							lCode, lPassword, false, gLoginActivity,
							lPassword, false);
					// An empty result is a refused login, and the form stays for another try.
					if (lUser.length() == 0) {
						sendhandlerMessage(1,
								"Check Username & Password");
					}
					else {
						logSuccess();
					}
				} catch (Exception e) {
					sendhandlerMessage(1, "Unable to login.");
				}
			}
		});
		t.start();
	}
}
