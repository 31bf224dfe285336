/*
 * Shows an employee survey form about the Alpha phone and uploads the answers as one record.
 * onCreate fills the Emp Id box from saved preferences, then starts a background thread whose
 * messages reach gMessageHandler on the UI thread: arg1 1 shows status text, and arg1 2 builds the
 * form rows in mStockViewTable. The update button runs startDataupdate on another thread. It reads
 * each field back by a fixed numeric id, checks that the demo count is filled, and sends parallel
 * header and value lists to svMobileServer. The ids read back depend on the exact row order built
 * in the handler, so the two must change together.
 */
package com.renlenix.renlenix.survey;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;
import com.renlenix.renlenix.svActivity.svUITemplate;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on svUITemplate for mMessenger, gMessageHandler, sendhandlerMessage and
 * sendStatusMessage, none of which is declared here.
 */
public class svAlphaSurvey  extends svUITemplate{
//inherits mMessenger;




    svAlphaSurvey gUpdateActivity;
    /**
     * Form table whose rows are appended by handler case 2; its base id of 100 fixes every id that
     * startDataupdate reads.
     */
    svTable mStockViewTable;
    List<String> gModellist = new ArrayList<String>();



    /**
     * called at the beginning of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the findViewById calls below and the table's
        // R.id.layout_stock_table container both come from it.
        setContentView(R.layout.sv_layout_stock_update);

        //Message handler to communicate from thread to UI thread
        createMessageHandler();

        // The handler has to exist before this line because the Messenger wraps it; the same
        // Messenger is later handed to svMobileServer.updateDataOnServer.
        mMessenger = new Messenger(gMessageHandler);
        //get Any shared preferences from the previous session.
        SharedPreferences prefs = this.getSharedPreferences(
                "com.renlenix.renlenix.app",Context.MODE_PRIVATE);
        // A missing "code" shows as "error" in the Emp Id box, and a missing "type" reads "error".
        String lSharedType=null, lSharedCode=null;
        if (prefs !=null) {
        lSharedType = prefs.getString("type", "error");
        lSharedCode = prefs.getString("code", "error");
        }
        //create the table view

        gUpdateActivity=this;
        // The 100 passed here is the base of the fixed ids read back in startDataupdate. Those ids
        // step by three per row, and the field sits in the second cell after createRow: the demos
        // edit in row 0 is 102, the strengths edit in row 22 is 100 + 3*22 + 2 = 168.
        mStockViewTable = 	new svTable(gUpdateActivity, 100, R.id.layout_stock_table);		
        TextView lTemp= (TextView) findViewById(R.id.TextView01);
        lTemp.setText("Emp Id");
        EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
        // Pre-fills the code that startDataupdate later reads back and sends as the uin value.
        lMessageBox.setText(""+lSharedCode);
        // For an SBA user the box cannot take focus, so the saved code is sent unchanged; any
        // other type may edit it. The comparison ignores case, so "sba" also locks the box.
        if (lSharedType.compareToIgnoreCase("SBA") == 0 ){
            lMessageBox.setFocusable(false);
        } else {
            lMessageBox.setFocusable(true);
        }


        // The form appears only once the handler processes message 2, which happens after onCreate
        // has returned to the UI thread's message loop.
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
     * Posts three messages to the same handler in order: a status, the build request, then the
     * prompt. They are handled in that order, so the prompt shows after the rows exist. The catch
     * is reached only if posting itself throws.
     */
    private void loadStockData() {
        try {
            sendhandlerMessage(1 ,
                    "Initializing Input Form.");
            sendhandlerMessage(2,"update");
            sendhandlerMessage(1 ,
                    "Please enter the answers and press update.");
        } catch (Exception e) {
            sendhandlerMessage(1 ,
                    "Unable to load data.Poor connectivity.");
        }

    }

    /**
     * called prior to onDestroy so can be used to save the state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }


    /**
     * create a message handler for handling messages from thread
     * messages can also be posted to UI thread
     * messages can set messages on the UI
     * they can also create tables
     *
     */
    private void createMessageHandler() {
        // A Handler made with no arguments binds to the looper of the thread creating it; onCreate
        // calls this on the UI thread, so handleMessage may touch views.
        gMessageHandler=new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle lData =msg.getData();
                // Dispatches on arg1; any other value is ignored by the default branch.
                switch(msg.arg1) {
                    //show a status message
                    case 1:
                        sendStatusMessage(lData.getString("message"));
                        break;
                    //build the survey form
                    case 2: {
                        // Each row is createRow, two cells, addRow, and rows count from 0. This
                        // demos row is row 0, and its edit is read back as 102. Each message 2
                        // appends another full set of rows, but only loadStockData sends it, once
                        // per onCreate.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("No of Alpha Demo's Given", Color.WHITE);
                        mStockViewTable.addEditView("",Color.BLACK);
                        mStockViewTable.addRow();


                        String[] lYesNo = {"Yes", "No"};
                        // Rows 1 and 2 hold Yes/No spinners that share lYesNo; their second-cell
                        // ids are 100 + 3 + 2 = 105 and 100 + 6 + 2 = 108.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("Is there Increase in Alpha queries after TV advertisement", Color.WHITE);
                        mStockViewTable.addComboBox(lYesNo, Color.WHITE);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addView("Is Customer liking the Alpha TV advertisement?", Color.WHITE);
                        mStockViewTable.addComboBox(lYesNo, Color.WHITE);
                        mStockViewTable.addRow();

                        // Row 3 is a header with an empty second cell, so nothing in it is read
                        // back.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("Key reasons why customer is buying Alpha",Color.WHITE);
                        mStockViewTable.addView("",Color.WHITE);
                        mStockViewTable.addRow();

                        // Rows 4 to 9 put the checkbox in the first cell, so its id is 100 + 3r +
                        // 1: premium design in row 4 is 113, and newly launched in row 9 is 128.
                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Premium Design / Looks",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("HD Super Amoled Screen", Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Powerful Camera",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Finger Scan",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("UPS Mode",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Because it is a newly launched phone", Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        // Row 10's free-text edit is in the second cell: 100 + 30 + 2 = 132.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("Any other reason for buying Alpha",Color.WHITE);
                        mStockViewTable.addEditView("",Color.BLACK);
                        mStockViewTable.addRow();

                        // Blank spacer row 11 still takes a row's ids, so removing it would shift
                        // every id startDataupdate reads after 132.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        // Row 12 is the second header; its reasons follow from row 13.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("Key reasons why customer is NOT buying Alpha",Color.WHITE);
                        mStockViewTable.addView("",Color.WHITE);
                        mStockViewTable.addRow();

                        // Rows 13 to 17 are checkboxes in the first cell, read as 140, 143, 146,
                        // 149 and 152.
                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Price",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Battery Backup", Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Expandable Memory",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Competition Product - IPhone 5S",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Competition Product - IPhone 6",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        // Row 18 is the only row with two inputs: the checkbox at 155 and the
                        // brand-name edit beside it at 156.
                        mStockViewTable.createRow();
                        mStockViewTable.addCheckBox("Other Competition Phone",Color.WHITE);
                        mStockViewTable.addEditView("",Color.BLACK);
                        mStockViewTable.addRow();

                        // Row 19's edit is read as 159; spacer row 20 and header row 21 follow
                        // with nothing to read.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("Any other reason for NOT buying Alpha",Color.WHITE);
                        mStockViewTable.addEditView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addView("",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addView("Pls provide any other feed back provided by the customer on Alpha",Color.WHITE);
                        mStockViewTable.addView("",Color.BLACK);
                        mStockViewTable.addRow();

                        // Rows 22 and 23 end the form, with edits read as 168 and 171.
                        mStockViewTable.createRow();
                        mStockViewTable.addView("Strengths",Color.WHITE);
                        mStockViewTable.addEditView("",Color.BLACK);
                        mStockViewTable.addRow();

                        mStockViewTable.createRow();
                        mStockViewTable.addView("Weakness",Color.WHITE);
                        mStockViewTable.addEditView("",Color.BLACK);
                        mStockViewTable.addRow();



                    }

                    break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Button onclick events.
     * @param view
     */
    public void onStockMainClick(View view) {
        super.onAttachedToWindow();
        int id=view.getId();
        // Only the update button is handled; clicks from any other view do nothing.
        switch(id) {
            //upload the survey answers
            case R.id.btn_stock_update: {
                startDataupdate();
            }
        }
    }





    /**
     * Collects answers into two lists kept index-aligned: every header add is followed by its
     * value, so header i always names value i. Adding a field means adding both, in the same
     * position.
     */
    private void startDataupdate() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    List<String> lHeaders = new ArrayList<String>();
                    List<String> lValues = new ArrayList<String>();
                    List<String> lNoCheck = new ArrayList<String>();

                    //get the uin first

                    lHeaders.add("uin");
                    // Reads the box as it is now, so a non-SBA user's edit replaces the saved code
                    // as the uin.
                    EditText lET=(EditText) findViewById(R.id.txt_outlet_code);
                    String lEmpCode = lET.getText().toString();
                    lValues.add(""+lEmpCode);




                    //get the number of demos given
                    lET=(EditText) findViewById(102);
                    String lDemoGiven =lET.getText().toString();
                    // An empty demo count stops the upload with a prompt. No other field is
                    // checked, and the count is sent as the text typed.
                    if (lDemoGiven.length() <1) {
                        sendhandlerMessage(1,	"Enter the Number of Demo's Given.");
                        return;
                    }
                    lHeaders.add("demosgiven");
                    lValues.add(lDemoGiven);

                    Spinner lSpinner =(Spinner) findViewById(105);
                    // The spinner's chosen entry is the text "Yes" or "No" from lYesNo.
                    String lIncreaseAfterAd =lSpinner.getSelectedItem().toString();
                    lHeaders.add("increaseafterAd");
                    lValues.add(lIncreaseAfterAd);

                    lSpinner =(Spinner) findViewById(108);
                    String lLiking =lSpinner.getSelectedItem().toString();
                    lHeaders.add("likingad");
                    lValues.add(lLiking);

                    CheckBox lCheckBox=(CheckBox) findViewById(113);
                    // Each checkbox is sent as the text "Yes" or "No" rather than as a boolean.
                    String lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("lpremiumdesign");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(116);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("superscreen");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(119);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("camera");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(122);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("finger");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(125);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("upsmode");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(128);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("newlylaunched");
                    lValues.add(lAnswer);

                    lET=(EditText)findViewById(132);
                    // Free-text fields are sent as typed, and may be empty.
                    String lString =lET.getText().toString();
                    lHeaders.add("otherbuyreason");
                    lValues.add(""+lString);


                    lCheckBox=(CheckBox) findViewById(140);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("nprice");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(143);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("nbattery");
                    lValues.add(lAnswer);


                    lCheckBox=(CheckBox) findViewById(146);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("nexpandable");
                    lValues.add(lAnswer);


                    lCheckBox=(CheckBox) findViewById(149);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("ncip5s");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(152);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("ncip6");
                    lValues.add(lAnswer);

                    lCheckBox=(CheckBox) findViewById(155);
                    lAnswer= "No";
                    if (lCheckBox.isChecked()) {
                        lAnswer = "Yes";
                    }
                    lHeaders.add("ncother");
                    lValues.add(lAnswer);


                    // 156 is the edit beside the "Other Competition Phone" checkbox at 155, so a
                    // brand can be sent whether or not that box is ticked.
                    lET=(EditText)findViewById(156);
                    lString =lET.getText().toString();
                    lHeaders.add("notherbrand");
                    lValues.add(""+lString);

                    lET=(EditText)findViewById(159);
                    lString =lET.getText().toString();
                    lHeaders.add("notherreason");
                    lValues.add(""+lString);

                    lET=(EditText)findViewById(168);
                    lString =lET.getText().toString();
                    lHeaders.add("strength");
                    lValues.add(""+lString);

                    lET=(EditText)findViewById(171);
                    lString =lET.getText().toString();
                    lHeaders.add("weakness");
                    lValues.add(""+lString);




                    //modified time
                    lHeaders.add("modifiedtime");
                    lValues.add("0");

                    // The target name is built from today's day, month and year, so answers from
                    // different days go to differently named targets; day 7, for example, gives a
                    // name starting "alphasurvey_7_".
                    int lDay =svUtilities.getDay();
                    String lMonth =svUtilities.getMonth();
                    int lYear = svUtilities.getYear();


                    // The Emp Id goes both into the uin value and into the "uin=" string; lNoCheck
                    // is passed empty.
                    svMobileServer.updateDataOnServer(mMessenger,
                            "alphasurvey_"+lDay+"_"+lMonth+"_"+lYear,
                            "data",
                            "uin="+lEmpCode,
                            lHeaders,
                            lValues,
                            lNoCheck);
                    // Shown whenever updateDataOnServer returns without throwing.
                    sendhandlerMessage(1,
                            "Data Updated on server");
                } catch (Exception e) {
                    // Any exception from a lookup, cast or the upload ends here with one generic
                    // status. For example, pressing update before the rows exist gives a null
                    // view.
                    sendhandlerMessage(1 ,
                            "Unable to update data.");
                }
            }

        });
        t.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the activity's field no longer refers to the handler's
        // Messenger.
        mMessenger=null;
    }


}
