/*
 * Builds one month's salary slip as an HTML page and shows it in a web view. onCreate puts month
 * and year fields above the result table and takes the sheet name from the intent or the saved
 * state. The update button runs startLoading, which disables the button and runs loadStockData on
 * a worker thread. That thread fetches the month's sheet row, the payslip template and the
 * employee profile in that order, stopping at the first fetch that does not return 1. It then
 * posts code 2, and the handler fills the template's placeholders from the three lists, saves
 * payslip.html and loads it. Code 3, posted when every load ends, re-enables the button.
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
import com.renlenix.renlenix.utilities.svFileSystem;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class svSalarySlip extends svUITemplateBlank {

    svSalarySlip gUpdateActivity;

    String mSheetName;

    /**
     * All six lists are filled on the worker thread by loadStockData and read on the UI thread by
     * the handler's code 2. The disabled button keeps a second load from clearing them while the
     * first is still running. gHeaderlist and gModellist hold the template, the gProfile lists the
     * employee row, and gHeaderValues and gValues the month's sheet row.
     */
    List<String> gModellist=new ArrayList<String>();
    List<String> gHeaderlist=new ArrayList<String>();

    List<String> gProfileValues=new ArrayList<String>();
    List<String> gProfileHeader=new ArrayList<String>();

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
        // The result table fills layout_stock_table and the month and year fields go into
        // layout_stock_input_table.
        mStockViewTable  =new svTable(gUpdateActivity,100,R.id.layout_stock_table);
        mStockViewInputTable=new svTable(gUpdateActivity,1000,R.id.layout_stock_input_table);

        mStockViewInputTable.createRow(Color.LTGRAY);
        mStockViewInputTable.addView("Month : ",Color.WHITE);
        // The default is last month: getMonth() "5" gives "4", and "1" gives "12" of last year.
        mStockViewInputTable.addEditView(""+((Integer.parseInt(svUtilities.getMonth())+10)%12+1),Color.WHITE);
        mStockViewInputTable.addRow();
        mStockViewInputTable.createRow(Color.LTGRAY);
        mStockViewInputTable.addView("Year  :",Color.WHITE);
        // The year matches the month default: it drops by one only when getMonth() is "1", so year
        // Y gives Y-1. getMonth() must return the month with no leading zero for this equals check
        // to match.
        mStockViewInputTable.addEditView(""+(svUtilities.getYear()-(svUtilities.getMonth().equals("1")?1:0)),Color.WHITE);
        mStockViewInputTable.addRow();


        if (savedInstanceState == null) {
            Intent lIntent=getIntent();
            // The launching intent must carry a SheetName extra. It labels the button and is the
            // prefix of the sheet key sent to the server.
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
            String lSharedCode=null;
            SharedPreferences sharedPrefs = getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
            if (sharedPrefs != null) {
                // With no stored code the filter becomes uin=error.
                lSharedCode = sharedPrefs.getString("code", "error");
            }

            // Month and year are sent as typed, so sheet S with month 4 and year Y asks for S_4_Y.
            // The handler parses the same text again, so both must be whole numbers, with the
            // month from 1 to 12, for code 2 to index its month arrays.
            String lMonth = ((EditText) findViewById(1002)).getText().toString();
            String lYear = ((EditText) findViewById(1005)).getText().toString();

            gHeaderValues.clear();
            if (svMobileServer.getDatafromServer(mMessenger, mSheetName + "_" + lMonth + "_" + lYear, "data", "uin=" + lSharedCode, gHeaderValues, gValues, "", false) != 1)
            {
                sendhandlerMessage(1, "Unable to get data.");
                return;
            }

            gHeaderlist.clear();
            gModellist.clear();
            // The template fetch depends on neither the employee nor the month.
            if (svMobileServer.getDatafromServer(mMessenger, "payslip_template", "data", "", gHeaderlist, gModellist,"paysliptemplate.bin", false) != 1)
            {
                sendhandlerMessage(1, "Unable to get template.");
                return;
            }


            gProfileHeader.clear();
            gProfileValues.clear();
            if (svMobileServer.getDatafromServer(mMessenger, "employeedatabase", "data", "uin=" + lSharedCode,gProfileHeader, gProfileValues, "", false) != 1)
            {
                sendhandlerMessage(1, "Unable to get profile data.");
                return;
            }

            // Code 2 is posted only after all three fetches return 1, so the handler finds all
            // three lists filled.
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
            // Runs after success, an early return and an exception alike, so each load, however it
            // ends, re-enables the button.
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


    /**
     * The Handler is created in onCreate on the UI thread, so the view changes made in its cases
     * happen on that thread.
     */
    private  void createMessageHandler() {
        gMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                switch (msg.arg1) {
                    case 1: {
                        sendStatusMessage(data.getString("message"));
                    }break;
                    case 2: {

                        String[] lMonthNames=new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"};
                        String[] lDays=new String[]{"31","28","31","30","31","30","31","31","30","31","30","31"};

                        String lMonth = ((EditText) findViewById(1002)).getText().toString();
                        String lYear = ((EditText) findViewById(1005)).getText().toString();
                        // In a leap year February's entry becomes 29. The table needs no other
                        // change.
                        if (new GregorianCalendar().isLeapYear(Integer.parseInt(lYear)))
                            lDays[1] = "29";

                        // The payslip template arrives split over the first three values.
                        String lcHtml=gModellist.get(0)+gModellist.get(1)+gModellist.get(2);

                        // The month text picks both the name and the day count, so "4" gives
                        // "April" here and "30" for REP_DAYS below.
                        lcHtml=lcHtml.replace("REP_MOMTHNAME",lMonthNames[Integer.parseInt(lMonth)-1]).replace("REP_YEAR",lYear);

                        // Placeholders are filled from fixed positions, so the profile row needs
                        // at least 43 values (up to index 42). The sheet row needs at least 24 (up
                        // to index 23) and the template at least 3. Each replace swaps every
                        // occurrence of its placeholder.
                        lcHtml=lcHtml.replace("EMP_NO",gProfileValues.get(13)+" (" +
                                " SSPL"+gValues.get(0)+" )");
                        lcHtml=lcHtml.replace("EMP_NAME",gProfileValues.get(10));
                        lcHtml=lcHtml.replace("EMP_BANK",gProfileValues.get(41));
                        lcHtml=lcHtml.replace("EMP_ACNO",gProfileValues.get(42));
                        lcHtml=lcHtml.replace("EMP_PF",gProfileValues.get(39));
                        lcHtml=lcHtml.replace("EMP_ESI",gProfileValues.get(38)).replace("EMP_PAN","na");
                        lcHtml=lcHtml.replace("EMP_LOC",gProfileValues.get(4)).replace("EMP_DEP","-");
                        lcHtml=lcHtml.replace("EMP_DESI",svUtilities.getType(gProfileValues.get(1)));

                        lcHtml=lcHtml.replace("REP_DAYS",lDays[Integer.parseInt(lMonth)-1]).replace("REP_LOP","-");
                        lcHtml=lcHtml.replace("REP_WORKD",gValues.get(8));
                        lcHtml=lcHtml.replace("REP_BASIC",gValues.get(9));
                        lcHtml=lcHtml.replace("REP_HRA",gValues.get(10));
                        lcHtml=lcHtml.replace("REP_CON",gValues.get(11));
                        lcHtml=lcHtml.replace("REP_SPL",gValues.get(12));
                        lcHtml=lcHtml.replace("REP_MEDICAL",gValues.get(13));



                        lcHtml=lcHtml.replace("REP_ARREAR",gValues.get(20));
                        // Gross is sheet values 14 and 20 added as doubles, so "25000" and "500"
                        // give "25500.0", with the trailing .0 that Double's string form adds.
                        lcHtml=lcHtml.replace("REP_GROSS",""+(Double.parseDouble(gValues.get(14))+Double.parseDouble((gValues.get(20)))));
                        lcHtml=lcHtml.replace("REP_PF",gValues.get(15));
                        lcHtml=lcHtml.replace("REP_ESI",gValues.get(16));
                        lcHtml=lcHtml.replace("REP_WF",gValues.get(17));
                        lcHtml=lcHtml.replace("REP_PT",gValues.get(18));

                        lcHtml=lcHtml.replace("REP_DEMO",gValues.get(22));
                        // Deductions add values 19 and 22 the same way, so "1800" and "0" give
                        // "1800.0". NET_PAY below is copied as the text it arrives as.
                        lcHtml=lcHtml.replace("REP_DED",""+(Double.parseDouble(gValues.get(19))+Double.parseDouble((gValues.get(22)))));
                        lcHtml=lcHtml.replace("NET_PAY",gValues.get(23));

                        svFileSystem.saveFile("payslip.html", lcHtml);
                        String lFullPath=svFileSystem.getFullPath("payslip.html");
                        // The row of an earlier load goes first.
                        mStockViewTable.clear();
                        mStockViewTable.createRow();
                        mStockViewTable.addWebView("file://"+lFullPath);
                        mStockViewTable.addRow();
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
