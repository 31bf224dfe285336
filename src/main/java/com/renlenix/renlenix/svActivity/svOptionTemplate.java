/*
 * A screen template with six numbered option buttons and a status box, driven through one message
 * handler. Code on any thread calls sendhandlerMessage, which puts an id in arg1 and text under
 * "message" and posts it to the handler. The handler runs on the thread that created it in
 * onCreate and writes the text of id 1 messages to the status box. setButtonText lets callers
 * relabel a button by number and set whether it is enabled. createMessageHandler has to run before
 * any sendhandlerMessage call, and onCreate does it first.
 */
package com.renlenix.renlenix.svActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.Button;
import android.widget.EditText;

import com.renlenix.renlenix.R;

//-----------------------------------------------------------------------------------------------------------------
public class svOptionTemplate extends Activity 
{
	/**
	 * Static, so every instance of this class shares it; each onCreate replaces it, and
	 * sendhandlerMessage from any instance posts to the handler created most recently.
	 */
	private static 		Handler gMessageHandler;
		
    Messenger mMessenger;                                                               //Message messnger for the handler.
    
    //-----------------------------------------------------------------------------------------------------------------------------
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);                                         //Inbuilt call.
        setContentView(R.layout.sv_layout_option_template);                        	//Set the layout.
        
        createMessageHandler();                                                     //Create the message handler.
        // The messenger wraps the handler just created, so this line must come after
        // createMessageHandler.
        mMessenger = new Messenger(gMessageHandler);                                //Create the messenger.
       
         
    } 
    //-----------------------------------------------------------------------------------------------------------------------------
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState)
    {
    	
         
        super.onSaveInstanceState(savedInstanceState);


	}
    
    //-----------------------------------------------------------------------------------------------------------------------------
    //Handle the incoming message.
	private void createMessageHandler()
	{
		
    	// Created on the UI thread during onCreate, so handleMessage runs there and may change
    	// views.
    	gMessageHandler  = new Handler() 
	 	{
	        @Override
	        public void handleMessage(Message msg) 
	        {
	        	Bundle lData = msg.getData();
	            // arg1 selects the action: 1 shows the bundle's "message" text in the status box,
	            // 2 is accepted and does nothing, and any other id is dropped.
	            switch (msg.arg1)
	            {
		            case 1:
		            	sendStatusMessage(lData.getString("message"));
		            	break;
		            	
		            case 2:
		            	break;
	            }
	          }
	};	
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	void sendMessage(String pMessage, String pTo) 
	{
		
		final Thread t = new Thread(new Runnable()
        {
	        public void run() 
	        {
	        }
	        
	    });
		t.start(); 
	} 
	//-----------------------------------------------------------------------------------------------------------------------------
	public void sendhandlerMessage(int pId,String pMessage) 
	{
		//handler messages.
		
		Message m = new Message();
        Bundle  b = new Bundle();
        b.putString("message", pMessage);
        m.setData(b);
        m.arg1 = pId;
        // Posting rather than calling sendStatusMessage directly lets worker threads update the
        // status box, because the handler delivers the message on the UI thread.
        gMessageHandler.sendMessage(m);
	} 
	//-----------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() 
	{
	  super.onDestroy();
	  mMessenger=null;
	  
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//send status message to the UI.
	public void sendStatusMessage(String pMessage)
	{
		EditText lMessageBox;
		
		lMessageBox = (EditText)findViewById(R.id.txtMessageStatus);                    //Get the status box.
		lMessageBox.setText(pMessage);
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	public void setButtonText(int pNumber,String ptext,boolean pEnabled)
	{
		Button lButton = null;
		
		// pNumber picks one of the six template buttons and must be 1 to 6, since any other number
		// leaves lButton null for the two calls at the end.
		if (1==pNumber)
		{
			lButton = (Button)findViewById(R.id.btn_option_template_1); 
        
		}
		else if (2==pNumber)
		{
			lButton = (Button)findViewById(R.id.btn_option_template_2); 
        
		}
		else if (3==pNumber)
		{
			lButton = (Button)findViewById(R.id.btn_option_template_3); 
        
		}
		else if (4==pNumber)
		{
			lButton = (Button)findViewById(R.id.btn_option_template_4); 
        
		}
		else if (5==pNumber)
		{
			lButton = (Button)findViewById(R.id.btn_option_template_5); 
        
		}
		else if (6==pNumber)
		{
			lButton = (Button)findViewById(R.id.btn_option_template_6); 
		}
		
       
        lButton.setText(ptext);
        lButton.setEnabled(pEnabled);
	}
  }
