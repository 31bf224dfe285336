/*
 * Base activity for a screen of numbered image buttons that subclasses label and handle. onCreate
 * inflates the shared option layout and then builds the message handler and its Messenger.
 * Subclasses must therefore call super.onCreate before setButtonText, whose view lookups need that
 * layout. sendhandlerMessage packs a string into a Message, and the handler passes it on to
 * sendStatusMessage, which writes it into the status text box. The two setButtonText overloads map
 * a position number to a template button and set its caption and enabled state; the longer form
 * also sets visibility and a top icon.
 */
package com.renlenix.renlenix.menus;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlenix.renlenix.R;

public class svOptionTemplateImage extends Activity {

    /**
     * Messenger wrapping gMessageHandler; it is set in onCreate and cleared in onDestroy.
     */
    Messenger mMessenger;

    /**
     * Static, so all instances and subclasses share it. Each onCreate replaces it, and
     * sendhandlerMessage from any instance posts to the handler built by the most recent onCreate,
     * which updates that activity's status box.
     */
    protected static Handler gMessageHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sv_layout_option_template);

        // Must run before the next line, which wraps gMessageHandler; on the first creation that
        // field is still null.
        createMessageHandler();
        mMessenger = new Messenger(gMessageHandler);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        super.onSaveInstanceState(savedInstanceState);
    }


    private void createMessageHandler() {
        gMessageHandler = new Handler() {
            /*
             * handleMessage() defines the operations to perform when the
             * Handler receives a new Message to process.
             */

            public void handleMessage(Message msg) {
                // Get the message bundle
                Bundle lData = msg.getData();

                // arg1 carries the id set by sendhandlerMessage. Only id 1 acts, copying the
                // bundle's "message" string to the status box; other ids are dropped, so arg1 2
                // does nothing.
                switch (msg.arg1) {

                    case 1:
                        sendStatusMessage(lData.getString("message"));
                        break;

                    default:
                        break;

                }

            }
        };
    }

    void sendMessage(final String pMessage, final String pTo) {
        Thread t = new Thread(new Runnable() {
            public void run() {

            }
        });
        t.start();

    }

    /**
     * Posts to the static handler rather than calling sendStatusMessage directly, with the text
     * stored under the "message" key that the handler reads. For example, sendhandlerMessage(1,
     * "Saved") ends with the status box showing "Saved".
     */
    public void sendhandlerMessage(int pId, String pMessage) {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putString("message", pMessage);
        m.setData(b);
        m.arg1 = pId;
        gMessageHandler.sendMessage(m);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessenger = null;
    }

    public void sendStatusMessage(String pMessage) {
        EditText lMessageBox = (EditText)
                findViewById(R.id.txtMessageStatus);
        // The lookup returns null when the current layout has no txtMessageStatus view, and then
        // nothing is written.
        if (lMessageBox != null) {
            lMessageBox.setText(pMessage);
        }
    }

    /**
     * Positions 1 to 9 are the only values mapped here, so callers pass one of them. Visibility
     * and icon are left unchanged.
     */
    public void setButtonText(int pNumber, String ptext, boolean pEnabled) {
        Button lButton = null;
        if (1 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_1);
        }
        else if (2 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_2);
        }
        else if (3 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_3);
        }
        else if (4 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_4);
        }
        else if (5 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_5);
        }
        else if (6 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_6);
        }
        else if (7 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_7);
        }
        else if (8 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_8);
        }
        else if (9 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_9);
        }

        lButton.setText(ptext);
        lButton.setEnabled(pEnabled);

    }

    /**
     * Accepts positions 1 to 12. A disabled button is also set GONE, so it takes no space in the
     * layout, while an enabled one is made VISIBLE again.
     */
    public void setButtonText(int pNumber, String ptext, boolean pEnabled, int pResID) {
        Button lButton = null;
        if (1 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_1);
        }
        else if (2 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_2);
        }
        else if (3 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_3);
        }
        else if (4 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_4);
        }
        else if (5 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_5);
        }
        else if (6 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_6);
        }
        else if (7 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_7);
        }
        else if (8 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_8);
        }
        else if (9 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_9);
        }
        else if (10 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_10);
        }
        else if (11 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_11);
        }
        else if (12 == pNumber) {
            lButton = (Button) findViewById(R.id.btn_option_template_12);
        }
        lButton.setText(ptext);
        if (!pEnabled) {
            lButton.setVisibility(View.GONE);
        }
        else {
            lButton.setVisibility(View.VISIBLE);
        }
        lButton.setEnabled(pEnabled);

        // Loads the resource id and places it above the caption at its intrinsic size, replacing
        // the button's existing compound drawables.
        Drawable top = getResources().getDrawable
                (pResID);
        lButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }


}
