/*
 * The same message routing as svUITemplate, in the app's root package: a subclass must assign
 * gMessageHandler before sendhandlerMessage runs, since that method posts there with the code in
 * arg1 and the text under "message". The static handler is shared by all subclasses, and
 * sendStatusMessage needs a layout that contains txtMessageStatus.
 */
package com.renlenix.renlenix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

public class svUITemplateBlank extends Activity
{
	protected Messenger mMessenger;
	protected static Handler gMessageHandler;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	void sendMessage(String pMessage,String pTo)
	{
		Thread t = new Thread(new Runnable()
		{
			public void run() {  
			}  
			});  
		t.start();
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}
	public void sendhandlerMessage(int pId,String pMessage)
	{
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString("message", pMessage);
		m.setData(b);
		m.arg1	 =	pId;
		gMessageHandler.sendMessage(m);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mMessenger = null;
	}

	public void sendStatusMessage(String pMessage)
	{
		EditText lMessageBox = (EditText) findViewById(R.id.txtMessageStatus);
		lMessageBox.setText(pMessage);
	}

}
