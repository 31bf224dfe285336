/*
 * Lets a user pick an employee from today's attendance records and give that employee a new random
 * password. onCreate hides the code box, relabels the update button and runs loadStockData on a
 * worker thread, which fills gHeaderlist and gValueslist from the server. Handler case 2 turns
 * those lists into a combo box in the svTable, and the update button reads the selected entry and
 * writes the new password to the setup book. Worker threads report back only through
 * sendhandlerMessage, so views change on the UI thread.
 */
package com.renlenix.renlenix.hr;

import android.content.SharedPreferences;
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
import com.renlenix.renlenix.svUITemplateBlank;
import com.renlenix.renlenix.utilities.svUtilities;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class svResetPassword extends svUITemplateBlank {

    svResetPassword gUpdateActivity;
    /**
     * Table built into layout_stock_table. Its combo box is the view that startDataupdate looks up
     * by id 102.
     */
    svTable mStockViewTable;
    /**
     * Column headers and flat row-after-row values from getDatafromServer. Handler case 2 relies
     * on the values forming a whole number of rows.
     */
    List<String> gHeaderlist = new ArrayList<String>();
    List<String> gValueslist = new ArrayList<String>();
    List<String> gStoreHeaderlist = new ArrayList<String>();
    List<String> gStoreValueslist = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_layout_table_fixed);
        createMessageHandler();
        // Create a new Messenger for the communication back
        mMessenger = new Messenger(gMessageHandler);
        gUpdateActivity = this;


        if (null != savedInstanceState) {

            gValueslist.clear();
            gHeaderlist.clear();

        }


        mStockViewTable = new svTable(gUpdateActivity, 100, R.id.layout_stock_table);


        SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
        String lSharedType = null;
        String lSharedCode = null;
        if (prefs != null) {

            // The key "error" stands in when a key is missing. The code is later used as the sssid
            // filter when loading attendance.
            lSharedType = prefs.getString("type", "error");
            lSharedCode = prefs.getString("code", "error");

        }

        TextView lViewText = (TextView) findViewById(R.id.TextView01);
        lViewText.setText("Emp Id  ");
        lViewText.setVisibility(View.GONE);


        EditText lMessageBox = (EditText) (findViewById(R.id.txt_outlet_code));
        lMessageBox.setText("" + lSharedCode);
        lMessageBox.setVisibility(View.GONE);

        // An SBA user gets a non-focusable code box, while any other type can focus it, though the
        // box is hidden either way.
        if (lSharedType.compareToIgnoreCase("SBA") == 0) {

            lMessageBox.setFocusable(false);
        } else {


            lMessageBox.setFocusable(true);

        }

        Button lButton = (Button) findViewById(R.id.btn_stock_update);
        lButton.setText("Reset Password");


        startLoading();


    }


    private void startLoading() {

        Thread lthread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadStockData();

            }
        });

        lthread.start();


    }

    private void loadStockData() {
        try {
            int lDay = 0;
            String lMonth;
            int lYear = 0;
            lDay = svUtilities.getDay();
            lMonth = svUtilities.getMonth();
            lYear = svUtilities.getYear();


            SharedPreferences prefs = null;

            prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);

            // The workbook is per month and the sheet per day. With getDay returning 7, the sheet
            // is "7" and the cache name passed below is "allatten_7_" followed by the month and
            // year.
            String lBook = "attendance_" + lMonth + "_"+lYear;


            String lSheet="" + lDay;
            String lSharedCode = null;

            if (prefs != null)
                {
                    lSharedCode = prefs.getString("code", "error");


            }
            sendhandlerMessage(1, "Extracting data...");


            // get all attendance records for today
            if (svMobileServer.getDatafromServer(mMessenger, lBook, lSheet, "sssid=" + lSharedCode, gHeaderlist, gValueslist, "allatten_" + lDay + "_" + lMonth + "_" + lYear, false) != 1) {
                sendhandlerMessage(1, "Unable to get data.");
            } else {

                // Case 2 builds the employee list from the freshly filled lists, and case 1 shows
                // the same prompt in the status area. Both run on the UI thread in posting order.
                sendhandlerMessage(2, "Please enter details and press update.");
                sendhandlerMessage(1, "Please enter details and press update.");


            }

        } catch (Exception e) {

            sendhandlerMessage(1, "Unable to load data.Poor connectivity.");

        }


    }


    @Override
    public void onSaveInstanceState(
            Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    private void createMessageHandler() {

        gMessageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle lData = msg.getData();


                switch (msg.arg1) {
                    case 1:

                        sendStatusMessage(lData.getString("message"));

                        break;
                    case 2:

                            int k = 0;

                    // The row count is values divided by columns. Each row needs at least 13
                    // columns for k + 12 to stay in range.
                    int lSize = gValueslist.size()/gHeaderlist.size();

                    String[] lEmployees;
                    lEmployees = new String[lSize];
                    // one combo entry per row: columns 0, 10 and 12
                    for (int i = 0; i < lSize; i++) {


                        // With 14 columns and 28 values, the loop makes two entries, from indices
                        // 0, 10 and 12, then 14, 24 and 26.
                        lEmployees[i] = gValueslist.get(k) + "," + gValueslist.get(k + 10) + "," + gValueslist.get(k + 12);

                        k = k + gHeaderlist.size();

                    }


                        mStockViewTable.createRow();


                        mStockViewTable.addView("Emp : ", Color.WHITE);
                        mStockViewTable.addComboBox(lEmployees, Color.WHITE);
                        mStockViewTable.addRow();

                        break;
                    case 3:

                        // Shows a path text sent with message 3 in the view with runtime id 114.
                        TextView lPath=(TextView)findViewById(114);
                        lPath.setText(lData.getString("message"));
                        break;


                }
            }
        };


    }


    public void onStockMainClick(View v) {

        super.onAttachedToWindow();
        int id = v.getId();
        switch (id) {

            case R.id.btn_stock_update:
                startDataupdate();
                break;



        }

    }

    private void startDataupdate() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    String lBook;
                    String lSheet;
                    String lQuery;


                    SharedPreferences prefs = null;
                    prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
                    String lSharedCode = null;
                    if (prefs != null) {

                        lSharedCode = prefs.getString("code", "error");


                    }


                    List<String> lDataUpdateList = new ArrayList<String>();
                    List<String> lDataCheckList = new ArrayList<String>();
                    List<String> lDataUpdateName = new ArrayList<String>();


                    // combo box created by svTable; first field of the entry is the employee code
                    Spinner mySpinner=(Spinner)findViewById(102);
                        // The employee code is the text before the first comma of the selected
                        // entry, which is column 0 of that row. With nothing selected,
                        // getSelectedItem returns null and the resulting exception lands in the
                        // catch.
                        String lID=mySpinner.getSelectedItem().toString().split(",")[0];

                        // a new random password for each reset, shown only to the one who reset it
                        String lPassword = "";
                        SecureRandom lRandom = new SecureRandom();
                        // nextInt(31) matches the 31 characters of the alphabet string, so every
                        // index is valid and each character is equally likely across the eight
                        // picks.
                        for (int i = 0; i < 8; i++)
                            lPassword += "abcdefghjkmnpqrstuvwxyz23456789".charAt(lRandom.nextInt(31));
                        lDataUpdateList.add(lPassword);
                    lDataUpdateName.add("password");

                    lBook = "setup";
                    lSheet = "imei";
                    lQuery = "code="+lID;
                        // Sets the password field of the row in setup/imei whose code matches the
                        // chosen employee. The check list stays empty.
                        int lRet = svMobileServer.updateDataOnServer(mMessenger, lBook, lSheet, lQuery, lDataUpdateName, lDataUpdateList, lDataCheckList);

                        // Only a return of 1 counts as success, and only then is the new password
                        // shown in the status box.
                        if (lRet == 1)
                            sendhandlerMessage(1, "Password reset to " + lPassword);
                        else
                            sendhandlerMessage(1, "Unable to update data.");




                } catch (Exception e) {

                    sendhandlerMessage(1, "Unable to update data.");

                }


            }
        });

        thread.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessenger = null;
    }


}
