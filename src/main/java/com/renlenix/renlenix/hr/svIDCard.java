/*
 * Uploads an employee ID card image. The file chooser supplies a path, and the update button
 * starts a background thread that checks the path and image size, then sends the code from
 * txt_outlet_code and the file through svMobileServer.setIDCardOnServer. Progress and results
 * travel as numbered messages through sendhandlerMessage and mMessenger instead of touching views
 * from the worker thread.
 */
package com.renlenix.renlenix.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.template.svPhotograph;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.List;

public class svIDCard extends svPhotograph {

    /**
     * Holds this activity so the anonymous Runnable can hand it to setIDCardOnServer.
     */
    svIDCard gUpdateActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gUpdateActivity=this;

    }

    private void startDataupdate() {



        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Message 4 opens the job and message 5 closes it. Each early return sends 5
                    // itself, and the catch falls through to the final 5, so every run that starts
                    // ends with exactly one.
                    sendhandlerMessage(4, "");

                    long lheight;
                    List<String> lDataUpdate = new ArrayList<String>();
                    sendhandlerMessage(1, "Extracting data....");

                    String lPath = gGlobalFilePath;
                    // A path shorter than four characters, including an empty one, counts as no
                    // file chosen.
                    if (lPath.length() < 4) {
                        sendhandlerMessage(1, "Enter Path.");
                        sendhandlerMessage(5, "");
                        return;
                    }

                    EditText lText = (EditText) findViewById(R.id.txt_outlet_code);
                    String lEmpID = lText.getText().toString();

                    lheight = svUtilities.decodeFile(lPath, 2);

                    // A result of 0 from decodeFile stops the upload and asks for a smaller camera
                    // resolution.
                    if (0 == lheight) {
                        sendhandlerMessage(1, "Big Image.Change Camera resolution manually to 640X480");
                        sendhandlerMessage(5, "");
                        return;
                    }


                    if (svMobileServer.setIDCardOnServer(gUpdateActivity, mMessenger, lEmpID, lPath) == 1) {
                        sendhandlerMessage(1, "Document Added");
                    }


                } catch (Exception e) {

                    sendhandlerMessage(1, "Unable to update data.");

                }
                sendhandlerMessage(5, "");
            }
        });

        thread.start();
    }


    public void onStockMainClick(View v) {

        super.onAttachedToWindow();
        int id = v.getId();
        switch (id) {

            // id assigned at runtime to the file chooser button
            case 113:

                showFileChooser();
                break;
            case R.id.btn_stock_update:
                startDataupdate();
                break;


        }

    }
}
