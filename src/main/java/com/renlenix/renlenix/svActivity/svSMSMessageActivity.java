/*
 * Shows one text message as an HTML page in a WebView. On first create the text comes from the
 * "Message" intent extra and the notification is removed. After recreation the text comes from
 * saved state, which onSaveInstanceState always fills from the intent extras.
 */
package com.renlenix.renlenix.svActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.utilities.svUtilities;

public class svSMSMessageActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_layout_sms_message);
        if (savedInstanceState == null)
        {
            Intent lIntent = getIntent();
            Bundle extras = lIntent.getExtras();
            String lMessage = extras.getString("Message");
            svUtilities.removeNotification(this);
            startLoading(lMessage);
        }
        else
            startLoading(savedInstanceState.getString("Message"));
    }
    protected void startLoading(final String pMessage)
    {

        // on the UI thread, the only one a web view takes
        runOnUiThread(new Runnable()
        {
            public void run() {

                // The message goes into the body as it is, so any markup inside it is rendered.
                String html = "<html><body>"+pMessage+"</Body></HTML>";
                System.out.println("html " + html);
                // Sending base64 data stops characters such as # and % in the text from being read
                // as URL syntax by loadData.
                String base64 = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
                WebView mWebview = (WebView) findViewById(R.id.webView_photo);
                mWebview.loadData(base64, "text/html; charset=utf-8", "base64");

            }
        });
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Reads the intent rather than a field, so the saved text is always the one the activity
        // was started with.
        savedInstanceState.putString("Message", getIntent().getExtras().getString("Message"));
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
