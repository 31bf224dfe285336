/*
 * Shows one month's salary sheet row for the signed-in employee as a two-column table of headers
 * and values. onCreate builds the month and year fields and takes the sheet name from the intent
 * or the saved state. The update button runs startLoading, which disables the button and runs
 * loadStockData on a worker thread. That thread makes a single svMobileServer fetch keyed by
 * sheet, month and year and filtered by the stored code, then posts code 2 to fill the table. Code
 * 3 always follows and re-enables the button.
 */
package com.renlenix.renlenix.finance;

import android.content.Context;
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

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svUITemplateBlank;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.List;

public class svSalaryView extends svUITemplateBlank {

    svSalaryView gUpdateActivity;

    String mSheetName;

    /**
     * Filled on the worker thread by loadStockData and read on the UI thread by the handler's code
     * 2. The disabled button keeps a second load from clearing them mid-read.
     */
    List<String> gHeaderValues=new ArrayList<String>();
    List<String> gValues=new ArrayList<String>();

    svTable mStockViewTable;
    svTable mStockViewInputTable;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_layout_multi_table);
        createMessageHandler();
        mMessenger   = new Messenger(gMessageHandler);

        gUpdateActivity = this;
        mStockViewTable  =new svTable(gUpdateActivity,100,R.id.layout_stock_table);
        mStockViewInputTable=new svTable(gUpdateActivity,1000,R.id.layout_stock_input_table);

        mStockViewInputTable.createRow(Color.LTGRAY);
        mStockViewInputTable.addView("Month : ",Color.WHITE);
        // The default is last month: getMonth() "5" gives "4", and "1" gives "12" of last year.
        mStockViewInputTable.addEditView(""+((Integer.parseInt(svUtilities.getMonth())+10)%12+1),Color.WHITE);
        mStockViewInputTable.addRow();
        mStockViewInputTable.createRow(Color.LTGRAY);
        mStockViewInputTable.addView("Year  :",Color.WHITE);
        // Drops the year by one only when getMonth() is "1", matching the month default above, so
        // year Y gives Y-1.
        mStockViewInputTable.addEditView(""+(svUtilities.getYear()-(svUtilities.getMonth().equals("1")?1:0)),Color.WHITE);
        mStockViewInputTable.addRow();


        if (savedInstanceState == null) {
            Intent lIntent=getIntent();
            // The launching intent must carry a SheetName extra. It labels the button and prefixes
            // the key sent to the server.
            mSheetName =lIntent.getExtras().getString("SheetName");
        }
        else {
            // Restore data from the saved state.
            mSheetName= savedInstanceState.getString("SheetName");
        }
        Button btn_stock_update=( Button)findViewById(R.id.btn_stock_update);
        btn_stock_update.setText("Get "+mSheetName+" Data");


    }




    private void startLoading()
    {
        // off until the load is shown (code 3), so a second tap starts no second load
        findViewById(R.id.btn_stock_update).setEnabled(false);
        Thread t = new Thread(new Runnable(){
            public void run()
            {
                loadStockData();
            }
        });
        t.start();
    }

    private void loadStockData()
    {
        try {

            gHeaderValues.clear();
            gValues.clear();
            // Server need these two parameters.
            String lSharedCode = null;
            SharedPreferences sharedPrefs = getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
            if (sharedPrefs != null) {
                lSharedCode = sharedPrefs.getString("code", "error");
            }

            // Month and year are sent as typed, so sheet S with month 4 and year Y asks for S_4_Y.
            // With no stored code the filter is uin=error.
            String lMonth = ((EditText) findViewById(1002)).getText().toString();
            String lYear = ((EditText) findViewById(1005)).getText().toString();

            gHeaderValues.clear();
            // Any result other than 1 ends the load with a status line, and the table keeps its
            // earlier rows.
            if (svMobileServer.getDatafromServer(mMessenger, mSheetName + "_" + lMonth + "_" + lYear, "data", "uin=" + lSharedCode, gHeaderValues, gValues, "", false) != 1)
            {
                sendhandlerMessage(1, "Unable to get data.");
                return;
            }

            // Code 2 is posted only after the fetch returns 1, so the handler sees the freshly
            // filled lists.
            sendhandlerMessage(1, "Initializing data....");
            sendhandlerMessage(2, "update");

            sendhandlerMessage(1, "Data Extracted.");
        }

        catch(Exception e)
        {
            sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
        }
        finally
        {
            // Runs after success, the early return and an exception alike, so each load ends with
            // the button enabled again.
            sendhandlerMessage(3, "");
        }


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        savedInstanceState.putString("SheetName", mSheetName);
        super.onSaveInstanceState(savedInstanceState);
    }


    private  void createMessageHandler() {
        // The Handler is created in onCreate on the UI thread, so the table is changed on that
        // thread.
        gMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                switch (msg.arg1) {
                    case 1: {
                        sendStatusMessage(data.getString("message"));
                    }break;
                    case 2: {
                        // gHeaderValues must have at least as many entries as gValues. The rows of
                        // an earlier load go first.
                        mStockViewTable.clear();
                        // Builds one row per value, so three values give three rows of header and
                        // value. Headers past the number of values are not shown.
                        for (int i = 0; i < gValues.size(); i++) {
                            mStockViewTable.createRow();
                            mStockViewTable.addView(gHeaderValues.get(i), Color.BLACK);
                            mStockViewTable.addView(gValues.get(i),Color.BLACK);
                            mStockViewTable.addRow();
                        }
                    }
                    break;
                    case 3:
                        findViewById(R.id.btn_stock_update).setEnabled(true);
                        break;
                }



            }




        };
    }


    /**
     * Only the update button has a case; any other id does nothing.
     */
    public void onStockMainClick(View v) {
        super.onAttachedToWindow();


        int id = v.getId();
        switch (id) {
            case R.id.btn_stock_update:
                startLoading();
                break;
        }



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }}
