/*
 * Lets a user record their current GPS position against an outlet chosen from a spinner. It also
 * shows the fix accuracy, a static map of the fix and the distance to the outlet's stored
 * coordinates. onCreate starts the GPS manager and, when GPS is on, draws the map and starts a
 * background thread that fetches the user's active outlets from the server. Background threads
 * never touch views directly: they post numbered messages through sendhandlerMessage to the
 * handler, which runs on the UI thread. The spinner's items and gLocationValues are filled in
 * step, so a spinner position also indexes that outlet's coordinates.
 */
package com.renlenix.renlenix.outlets;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svgps.svGPSManager;
import com.renlenix.renlenix.userdata.svGPSData;
import com.renlenix.renlenix.utilities.svGPSUtilities;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class svMarkStoreLocationActivity extends Activity {

	/**
	 * Static, so it is shared by every instance; each onCreate replaces it with a handler that
	 * looks up views in that instance.
	 */
	private static Handler gMessageHandler = null;
	svGPSManager gGPSTracker;
	/**
	 * One "latitude,longitude" string per outlet, in the same order as the spinner items; an entry
	 * starting with "na" marks an outlet with no stored position.
	 */
	List<String> gLocationValues = new ArrayList<String>();
	svMarkStoreLocationActivity mMarkActivity;
	Messenger mMessenger;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_mark_location);
		
		// The handler must exist before the Messenger wraps it and before any sendhandlerMessage
		// call below.
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		mMarkActivity = this;
		sendStatusMessage("Initializing GPS...");
		gGPSTracker = new svGPSManager(this, 0, 0);
		gGPSTracker.getLocation();
		gLocationValues.clear();
		// Without GPS the spinner is never given an adapter and no outlets are loaded, and message
		// 7 leaves the mark button disabled.
		if (!gGPSTracker.getGPSEnabled()) {
			svUtilities.sendSMS(this, "Head office",
					"Please switch on your GPS n Try Again.");
			sendhandlerMessage(7, "ShowGPSAlert");
			sendStatusMessage("Please switch on your GPS n Try Again");
		} else {
			svGPSData lGPSdata = new svGPSData();
			gGPSTracker.getGPSLocation(lGPSdata);

			EditText lMessageBox = (EditText) findViewById(R.id.txt_attendance_report_present);
			lMessageBox.setText("" + lGPSdata.getAccuracy());
			gGPSTracker.getGPSLocation(lGPSdata);
			// Truncates accuracy to two decimals: 12.3456 becomes 1234 and then 12.34.
			int lAcc = (int) (lGPSdata.getAccuracy() * 100);
			double lAccuracy = lAcc / 100.0;
			lMessageBox.setText("" + lAccuracy);

			loadGPSData();

			Spinner spinnerStoreName = (Spinner) findViewById(R.id.spin_asset_assetname);

			String[] lMovementTypes = new String[] { "Received", "Deployed",
					"Lost", "Lost Replacement", "Absconding",
					"Resignation - Retrival of Items",
					"Service Center for Repair"

			};

			ArrayList<String> lMovementList = new ArrayList<String>();
			lMovementList.addAll(Arrays.asList(lMovementTypes));

			ArrayList<String> lStoreList = new ArrayList<String>();
			ArrayAdapter<String> lOptionsAdapter = new ArrayAdapter<String>(
					this, R.layout.sv_layout_attendance_report_listview_row,
					lMovementList);
			// Starts empty; InitializeStoreList adds each outlet to this adapter through message
			// 2, and message 3 then selects the first item.
			ArrayAdapter<String> mStoreNameAdapter = new ArrayAdapter<String>(
					this, R.layout.sv_layout_attendance_report_listview_row,
					lStoreList);
			try {
				spinnerStoreName.setAdapter(mStoreNameAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Choosing an item shows its distance and enables the mark button.
			spinnerStoreName
					.setOnItemSelectedListener(new svCustomItemSelector());
			InitializeStoreList();
		}
	}

	public void loadGPSData() {

		// Reads the current fix, shows its accuracy truncated to two decimals, and loads a static
		// map image centred on the fix into the WebView.
		svGPSData lGPSdata = new svGPSData();

		EditText lMessageBox = (EditText) findViewById(R.id.txt_attendance_report_present);
		lMessageBox.setText("" + lGPSdata.getAccuracy());
		gGPSTracker.getGPSLocation(lGPSdata);
		int lAcc = (int) (lGPSdata.getAccuracy() * 100);
		double lAccuracy = lAcc / 100.0;
		lMessageBox.setText("" + lAccuracy);

		WebView mWebview;

		mWebview = (WebView) findViewById(R.id.webView_photo);
		mWebview.getSettings().setBuiltInZoomControls(true);
		mWebview.getSettings().setLoadWithOverviewMode(true);
		mWebview.getSettings().setUseWideViewPort(true);
		mWebview.getSettings().setSupportZoom(true);
		
		// On a load failure, such as no network, the map is replaced by the page built in
		// loadError.
		mWebview.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        super.onReceivedError(view, errorCode, description, failingUrl);
		        loadError();
		    }
		});
		
		String lNavigate = "";
		
		lNavigate += "http://maps.google.co.in/?q=";
		lNavigate += lGPSdata.getLatitude() + "," + lGPSdata.getLongitude();
		
		String latitude = "" + lGPSdata.getLatitude();
		String longitude = "" + lGPSdata.getLongitude();
		
		String url="";
		
		// The map request asks for zoom 14, a 400x400 image and a red marker labelled C at the
		// fix; %7C is the URL-encoded '|' that separates the marker options.
		url = "http://maps.google.com/maps/api/staticmap?center="
				+ latitude + "," + longitude;
		url += "&zoom=14&size=400x400";
		url += "&markers=color:red%7Clabel:C%7C" + latitude + ","
				+ longitude + "&sensor=false";
        
		mWebview.setVisibility(View.VISIBLE);
		mWebview.loadUrl(url);

	}

	private void loadError() {
				
		String html="<html><body><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td><div align=\"center\"><font color=\"red\" size=\"20pt\">Your device don't have active internet connection</font></div></td></tr></table><html><body>";
		System.out.println("html "+html);
		WebView mWebview = (WebView) findViewById(R.id.webView_photo);
		// The HTML is passed base64-encoded so that characters such as '%' or '#' are not read as
		// URL syntax by loadData.
		String base64 = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
		
		mWebview.loadData(base64, "text/html; charset=utf-8", "base64");
		System.out.println("loaded html");
		
	}
	

	/**
	 * Fetches the user's active outlets on a background thread, filtered by the name saved in
	 * shared preferences, and feeds them to the spinner and to gLocationValues.
	 */
	private void InitializeStoreList() {
		// Do network action in this function
		Thread t = new Thread(new Runnable() {
			public void run() {

				
                WifiManager wifi;
                wifi = (WifiManager) mMarkActivity.getSystemService(Context.WIFI_SERVICE);
                if (wifi.isWifiEnabled() == false)
                {
                  wifi.setWifiEnabled(true);  
                }
				SharedPreferences prefs = getSharedPreferences(
						"com.renlenix.renlenix.app", Activity.MODE_PRIVATE);

				String lSharedName = null;

				if (prefs != null) {
					// A missing name becomes "error", which is then used in the query as it is.
					lSharedName = prefs.getString("name", "error");
				}

				List<String> lStringValues = new ArrayList<String>();
				List<String> lHeaderValues = new ArrayList<String>();

				// The filter matches the lowercased column name against the saved name with active
				// set to yes; any return value other than 1 counts as failure.
				if (svMobileServer
						.getDatafromServer(
								mMessenger,
								"outletmaster",
								"data",
								"SSS".toLowerCase()+"=\"" + lSharedName
										+ "\" AND active=\"yes\"", lHeaderValues,
										lStringValues, "allactiveoutlets.bin", false)!=1) {
					sendhandlerMessage(1, "Unable to get data.");
				} else {
					int k = 0;

					// Values arrive as one flat row-major list, so rows = values / headers: 30
					// values with 10 headers give 3 rows, and row i starts at k = i * 10.
					int lSize = lStringValues.size() / lHeaderValues.size();
					for (int i = 0; i < lSize; i++) {
						// Columns 8 and 9 hold the outlet's latitude and longitude; stored before
						// the store is offered, as choosing it reads them
						gLocationValues.add(lStringValues.get(k
								+ 8) + ","
								+ lStringValues.get(k + 9));
						// Columns 0 and 1 joined with "-" form the item label, such as
						// "A12-Central"; the part before the first "-" is later sent as the outlet
						// code when tagging.
						sendhandlerMessage(2, lStringValues.get(k) + "-"
								+ lStringValues.get(k + 1));

						k += lHeaderValues.size();
					}
					// Sent after every row has been posted, so position 0 is selected only once
					// the adapter is filled.
					sendhandlerMessage(3, "");
					sendhandlerMessage(1, "Store list retrieved successfully.");

				}
			}

		});
		t.start();
	}

	/**
	 * One button refreshes the accuracy and the map; the other saves the fix for the selected
	 * outlet on a background thread.
	 */
	public void OnMarkStoreOptions(View view) {
		super.onAttachedToWindow();
		int id = view.getId();

		switch (id) {

		case (R.id.btn_present_processrequest):

			svGPSData lGPSdata = new svGPSData();
			gGPSTracker.getGPSLocation(lGPSdata);
			EditText lMessageBox = (EditText) findViewById(R.id.txt_attendance_report_present);
			int lAcc = (int) (lGPSdata.getAccuracy() * 100);
			double lAccuracy = lAcc / 100.0;
			lMessageBox.setText("" + lAccuracy);
			loadGPSData();
			break;
		case (R.id.btn_processleaves_accept):
			if (gGPSTracker != null) {
				if (!gGPSTracker.getGPSEnabled()) {
					svUtilities.sendSMS(mMarkActivity, "Head office",
							"Please switch on your GPS.");
				}
				// Do network action in this function
				Thread t1 = new Thread(new Runnable() {
					public void run() {

						try {
							svGPSData lGPSdata = new svGPSData();
							gGPSTracker.getGPSLocation(lGPSdata);

							Spinner spinnerStoreName = (Spinner) findViewById(R.id.spin_asset_assetname);
							String lStoreName = spinnerStoreName
									.getSelectedItem().toString();
							// The spinner position indexes gLocationValues, which was filled in
							// the same order as the spinner items.
							int lPosition = spinnerStoreName.getSelectedItemPosition();
							
							// Zero accuracy is taken as no usable fix; returning here skips
							// message 6, but message 7 has not been sent yet either, so the button
							// keeps its state.
							if (lGPSdata.getAccuracy() ==0) {
								sendhandlerMessage(1, "Accuracy is zero.Check GPS and try again.");
								return;
							}

							// Disables the mark button while the requests run; message 6 at the
							// end enables it again.
							sendhandlerMessage(7, "");

							// The location is saved for every outlet; a result other than 1 only
							// skips the success status.
							if (svMobileServer.saveStoreLocation(mMarkActivity,
									mMessenger, lGPSdata, lStoreName) == 1) {
								sendhandlerMessage(1, "Location marked on Server.");
							}

							// Outlets without stored coordinates are also tagged with this fix,
							// using the code before the first "-" in the label.
							if (gLocationValues.get(lPosition).startsWith("na")) {

								sendhandlerMessage(1, "Tagging Store...");
								
								String[] lCode = lStoreName.split("-");
								
								if (svMobileServer.tagOutlet(mMarkActivity,
										mMessenger, lGPSdata, lCode[0]) == 1) {
									sendhandlerMessage(1, "Location Tagged on Server.");
								}
															
								sendhandlerMessage(1, "Tagging Done...");
							}

						} catch (Exception e) {
							// Any exception, including a null selected item, ends up here and is
							// shown in the status box; message 6 still follows.
							sendhandlerMessage(1, "Unable to mark location." + e.getMessage());
						}

						sendhandlerMessage(6, "");

					}

				});
				t1.start();
			}
			break;
		default:
			break;
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    // Replaces the view's content with an empty page when errorCode is 2; any other code
	    // leaves it unchanged.
	    if (errorCode == 2){
	        // Hide error message
	        hideErrorPage(view);
	    }
	}
	    
	private void hideErrorPage(WebView view) {
	    // hide error page
	    String customErrorPageHtml = "<html></html>";
	    view.loadData(customErrorPageHtml, "text/html", null);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** Handle message sent from other threads to handle UI */

	private void createMessageHandler() {
		// Created in onCreate without a looper argument, so it runs on the UI thread. arg1 picks
		// the action: 1 status text, 2 append a spinner item, 3 select the first item, 4 and 5
		// label and enable option buttons, 6 enable and 7 disable the mark button.
		gMessageHandler = new Handler() {
			public void handleMessage(Message msg) {

				Bundle lData = msg.getData();

				switch (msg.arg1) {
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;
				case 2:
					Spinner spinner = (Spinner) findViewById(R.id.spin_asset_assetname);
					ArrayAdapter lArrayAdapter = (ArrayAdapter) spinner
							.getAdapter();
					lArrayAdapter.add(lData.getString("message"));
					break;
				case 3:
					Spinner spinnerStoreName = (Spinner) findViewById(R.id.spin_asset_assetname);
					spinnerStoreName.setSelection(0);
					break;
				case 4:
					Button lOption2 = (Button) findViewById(R.id.btn_question_option2);
					lOption2.setText(lData.getString("message"));
					lOption2.setEnabled(true);
					break;
				case 5:
					Button lOption3 = (Button) findViewById(R.id.btn_question_option3);
					lOption3.setText(lData.getString("message"));
					lOption3.setEnabled(true);
					break;

				case 6:
					Button lMark = (Button) findViewById(R.id.btn_processleaves_accept);
					lMark.setEnabled(true);

					break;
				case 7:
					Button lMarkOff = (Button) findViewById(R.id.btn_processleaves_accept);
					lMarkOff.setEnabled(false);
					break;
				default:
					break;
				}
			}
		};
	}

	void sendMessage(String pMessage, String pTo) {
		Thread t = new Thread(new Runnable() {
			public void run() {
			}
		});
		t.start();
	}

	/**
	 * Puts the text in a Bundle under "message" with the action code in arg1; callable from any
	 * thread, since the handler handles it on the UI thread.
	 */
	public void sendhandlerMessage(int pId, String pMessage) {
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString("message", pMessage);
		m.setData(b);
		m.arg1 = pId;
		gMessageHandler.sendMessage(m);

	}

	protected void onDestroy() {
		// Stops the GPS updates started in onCreate before the activity is torn down.
		gGPSTracker.stopUsingGPS();
		super.onDestroy();
		mMessenger = null;
	}

	/**
	 * Writes straight to the view, so it must run on the UI thread; worker threads use message 1
	 * instead.
	 */
	public void sendStatusMessage(String pMessage) {
		EditText lMessageBox = (EditText) findViewById(R.id.txt_attendance_report_status);
		lMessageBox.setText(pMessage);
	}

	/**
	 * Shows the distance in metres from the current fix to the selected outlet, or nothing if the
	 * outlet has no stored coordinates, and enables the mark button. With no selection the button
	 * is disabled.
	 */
	public class svCustomItemSelector implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			Button lMark = (Button) findViewById(R.id.btn_processleaves_accept);
			lMark.setEnabled(true);

			// pos is in range because each location entry is added before its spinner item is
			// posted.
			String lLocation = gLocationValues.get(pos);

			TextView lMarkDistance = (TextView) findViewById(R.id.txt_Mark_Distance);
			if (lLocation.startsWith("na")) {
				lMarkDistance.setText("");
			} else {
				svGPSData lGPSdata = new svGPSData();
				gGPSTracker.getGPSLocation(lGPSdata);

				// Splits "latitude,longitude" into the two numbers passed as the target point.
				String[] lLongs = lLocation.split(",");

				double lDistance = svGPSUtilities.distanceBetweenTwoGPSPoints(
						lGPSdata.getLatitude(), lGPSdata.getLongitude(),
						Double.parseDouble(lLongs[0]),
						Double.parseDouble(lLongs[1]));

				lMarkDistance.setText("Distance : " + lDistance + " metres");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			Button lMark = (Button) findViewById(R.id.btn_processleaves_accept);
			lMark.setEnabled(false);
		}
	}

}
