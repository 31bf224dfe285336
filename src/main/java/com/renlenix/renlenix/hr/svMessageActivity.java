/*
 * Lets the user write a message about one grievance category and sends it to the server on a
 * worker thread. The category arrives as the "Grievance" extra, or from saved state after
 * recreation, and is kept in the text_message_grievance view, which onSaveInstanceState writes
 * back under the same key. Results come back through mMessenger to gMessageHandler, whose case 1
 * puts the text into the txtMessageStatus box.
 */
package com.renlenix.renlenix.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;

public class svMessageActivity extends Activity {

    Messenger mMessenger;
    private Handler gMessageHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmmessage_layout);
        // The handler must exist before the Messenger that wraps it. Because it is created here on
        // the main thread, handleMessage runs there, so text posted from worker threads reaches
        // the views on the UI thread.
        createMessageHandler();
        mMessenger = new Messenger(gMessageHandler);

        String lType = "";
        if (null == savedInstanceState) {
            Intent lIntent = getIntent();
            lType = lIntent.getExtras().getString("Grievance");

        } else
            lType = savedInstanceState.getString("Grievance");

        TextView lGType = (TextView) findViewById(R.id.text_message_grievance);
        lGType.setText(lType);


    }

    @Override
    public void onSaveInstanceState(
            Bundle savedInstanceState) {
        // Saving the displayed label keeps the category when the activity is recreated and
        // onCreate takes the savedInstanceState branch.
        savedInstanceState.putString("Grievance", ((TextView) findViewById(R.id.text_message_grievance)).getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }


    public void onMessageActivityClick(View v) {

        super.onAttachedToWindow();
        int id = v.getId();
        switch (id) {
            case R.id.btnSend:
                EditText lMessageBox = (EditText) (findViewById(R.id.txtMessageMessage));
                // An empty message box shows a prompt in the status box and sends nothing.
                if (lMessageBox.length() < 1) {
                   sendhandlerMessage(1, "Enter details in message box.");
                    break;
                }

                TextView lGType = (TextView) findViewById(R.id.text_message_grievance);


                sendMessage(lMessageBox.getText().toString(), lGType.getText().toString());
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessenger = null;
    }

    void sendMessage(final String pMessage,final String pType) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // saveNewGrievance shows its own result ("Data Updated.Thanks.") through mMessenger
                svMobileServer.saveNewGrievance(svMessageActivity.this, mMessenger, pMessage, pType);
            }

        });

        thread.start();
    }


    private void createMessageHandler() {

        gMessageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle lmsgData = msg.getData();


                switch (msg.arg1) {
                    case 1:

                        sendStatusMessage(lmsgData.getString("message"));

                        break;



                }
            }
        };


    }

    /**
     * Wraps the text in a Bundle under "message" with pId in arg1, matching what handleMessage
     * reads. It only posts to the handler, so any thread can call it.
     */
    public void sendhandlerMessage(int pId, String pMessage) {

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("message", pMessage);
        message.setData(bundle);
        message.arg1 = pId;

        gMessageHandler.sendMessage(message);
    }

    public void sendStatusMessage(String pMessage) {

        EditText lMessageBox = (EditText) (findViewById(R.id.txtMessageStatus));
        lMessageBox.setText(pMessage);
    }


}
