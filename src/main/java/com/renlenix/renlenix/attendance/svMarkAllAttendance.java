package com.renlenix.renlenix.attendance;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svDataViewerCustom;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists records for one outlet and lets each be given a status, then writes them back one row at a
 * time.
 */
public class svMarkAllAttendance extends svDataViewerCustom {

	svMarkAllAttendance gMarkAllActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding layout for user interface
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		gMarkAllActivity = this;
		mStockViewTable = new svTable(gMarkAllActivity, 100,R.id.layout_stock_table);
		// Adding table heading to customizeletable
		mStockViewTable.createRow();
		mStockViewTable.addView("Code", Color.BLACK);
		mStockViewTable.addView("Name", Color.BLACK);
		mStockViewTable.addView("Status", Color.BLACK);
		mStockViewTable.addRow();
		Button btn_stock_update = (Button) findViewById(R.id.btn_stock_update);
		btn_stock_update.setText("Mark");
		// Stays disabled until message 2 has built the rows, so Mark never reads a partly built
		// table.
		btn_stock_update.setEnabled(false);
		startLoading();

	}

	@Override // override to query by sssid
	protected void loadStockData(){
		try {
			gHeaderValues.clear();
			gValues.clear();
			String lOutletCode = ((EditText) findViewById(R.id.txt_outlet_code)).getText().toString();
			// A non-numeric code throws, and the catch reports it as poor connectivity.
			int lOutletId = Integer.parseInt(lOutletCode.trim());
			// e.g. outlet 12 queries "sssid=12 and status=30".
			String lQuery = "sssid=" + lOutletId+ " and status=30";
			if (svMobileServer.getDatafromServer(mMessenger,gBookname, gSheetName, lQuery,gHeaderValues, gValues,"",false) != 1)
				sendhandlerMessage(1, "Unable to get data.");
			else {		
				sendhandlerMessage(1, "Data Extracted..Adding to UI...");
				sendhandlerMessage(1, "Initializing Input Form.");
				sendhandlerMessage(2, "update");			 
			}
		} catch (Exception e) {
			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
		}
	}

	// Messege Handler ID=1 string messeges displayed to user
	// Messege Handler ID=2 Add Row values in Table
	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				switch (msg.arg1) {
				case 1: // 1 for display operation status in message box
					sendStatusMessage(b.getString("message"));
					break;
				case 2: // 2 for updating table with data						
					int k = 0;
					// Order matters: startDataupdate turns a spinner position into a status code
					// by its index in this list.
					final String[] lStatusTypes={"Holiday","Weekly off","HalfDay","Market Closed","Casual Leave","Priviledge Leave","Sick Leave","Paternity Leave","Maternity Leave","Present","Present Without Photo","Team Meeting","Training","Absent"};					
					ArrayList<String> lStatusList= new ArrayList<String>(); 
					lStatusList.addAll( Arrays.asList(lStatusTypes) );
					// gValues is flat, with 16 columns per record; column 0 is the code and column
					// 10 the name. A trailing partial record is dropped, e.g. 35 values give 2
					// rows.
					int lSize = gValues.size() / 16;
					for (int i = 0; i < lSize; i++) {
						mStockViewTable.createRow();
						mStockViewTable.addView(gValues.get(k + 0),Color.BLACK);
					    mStockViewTable.addView(gValues.get(k +10),Color.BLACK);
					    mStockViewTable.addComboBox(lStatusTypes,Color.WHITE);
						mStockViewTable.addRow();
					    k = k + 16;
					}
					Button btn_stock_update = (Button) findViewById(R.id.btn_stock_update);
					btn_stock_update.setEnabled(true);
					break;
				}
			}
		};
	}

	@Override
	// Event handler for button press
	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		int id = view.getId();
		switch (id) {
		case R.id.btn_stock_update:
			// Mark attendance for listed rows
			startDataupdate();
			break;
		}
	}

	private void startDataupdate() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// get all values
					sendhandlerMessage(1,"Processing information....be patient");
					// Writing attendance to server					
					String lOutletCode=((EditText) findViewById(R.id.txt_outlet_code)).getText().toString();					
					int i = 0;
					// Reads each row by view id, four ids per row (the row, then its three cells)
					// after the heading's four: the first pass reads the code at 105 and the
					// spinner at 107, the next pass 109 and 111.
					while (i < mStockViewTable.getGlobalID()-104) {
						i++;
						String lID = ( (TextView) findViewById(i +104)).getText().toString();
						i = i + 2;
						Spinner spinnerStatus = (Spinner) findViewById(i +104);
						i++;
						int lStatusIndex = spinnerStatus.getSelectedItemPosition();
						// Converting spinner index to status code
						lStatusIndex = lStatusIndex +1;
						if (lStatusIndex==11)  lStatusIndex=18; //Present Without Photo
						if (lStatusIndex==14)  lStatusIndex=17; //Absent
						String lMessage="Marked from Mobile ";
						int lCode=Integer.parseInt(lID);
						// A failed row is reported and the loop moves on. An exception, such as a
						// non-numeric code, stops all remaining rows.
						if (svMobileServer.setAttendancebyUser( mMessenger,"",lStatusIndex,lMessage,gMarkAllActivity,null,lID,lOutletCode)==1)
						{
							sendhandlerMessage(1,"Marked for : "+lCode);										
						} else {									
							sendhandlerMessage(1,"Unable to process.Please Try Again.");
						}	
					}
					sendhandlerMessage(1,"Data Updated on server");					
				} catch (Exception e) {					

						sendhandlerMessage(1, "Unable to update data.");					
				}
			}
		});
		t.start();
	}
}
