/*
 * Shows one question with up to three answer buttons and records the answer the user picks.
 * onCreate starts a worker that fetches the question from the message server. The worker passes
 * the question and each option to the UI thread through sendhandlerMessage, and the handler's ids
 * 2 to 5 fill the question box and the three buttons. A click on an option button starts a second
 * worker, which sends the user's code, the question text and that button's text to the server. The
 * static handler and mMessenger are the state these workers share with the UI thread.
 */
package com.renlenix.renlenix.svActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.server.svMessageServer;
import com.renlenix.renlenix.servers.svMobileServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//-----------------------------------------------------------------------------------------------------------------
public class svQuestionActivity extends Activity 
{
	/**
	 * Static and shared by every instance; each onCreate replaces it, so messages always go to the
	 * handler created most recently.
	 */
	private static 		Handler gMessageHandler;
		
    Messenger mMessenger;                                                               //Message messnger for the handler.
    
    //-----------------------------------------------------------------------------------------------------------------------------
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);                                         //Inbuilt call.
        setContentView(R.layout.sv_layout_question);                        		//Set the layout.
        
        createMessageHandler();                                                     //Create the message handler.
        mMessenger = new Messenger(gMessageHandler);                                //Create the messenger.
        
        // Runs after the handler and messenger exist, because the worker it starts posts to the
        // handler and passes mMessenger to the server call.
        InitializeQuestion();
       
         
    } 
    //-----------------------------------------------------------------------------------------------------------------------------
    //query the server for the current question.
    private void InitializeQuestion()
    {
		Thread t = new Thread(new Runnable()
        {
	        public void run() 
	        {
	        
	        	List<String> lStringValues  = new ArrayList<String>(); 
	        	boolean lStatus;
	        	//now here we extract the contents.
	        	lStatus = svMessageServer.getQuestion(mMessenger,lStringValues);
	        	// When the call fails nothing is posted, and the question box, buttons and status
	        	// line stay as the layout set them.
	        	if (true==lStatus)
	        	{
	        		sendhandlerMessage(2,lStringValues.get(0));
	        		// An option whose text is "none", in any letter case, is skipped, so this code
	        		// neither relabels nor enables its button; for example, values [q, Yes, No,
	        		// none] enable only the first two buttons.
	        		if (lStringValues.get(1).compareToIgnoreCase("none")!=0)
	        		{
	        			sendhandlerMessage(3,lStringValues.get(1));
	        		}
	        		if (lStringValues.get(2).compareToIgnoreCase("none")!=0)
	        		{
	        			sendhandlerMessage(4,lStringValues.get(2));
	        		}
	        		if (lStringValues.get(3).compareToIgnoreCase("none")!=0)
	        		{
	        			sendhandlerMessage(5,lStringValues.get(3));
	        		}
	        		
	        		// Sent last, so the prompt appears after the question and options, because the
	        		// handler handles messages in the order they were posted.
	        		sendhandlerMessage(1,"Please answer.");
	        		
	        	}
	        	
	        }
	    });
		t.start();  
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
    	gMessageHandler  = new Handler() 
	 	{
	        @Override
	        public void handleMessage(Message msg) 
	        {
	            EditText 	lMessageBox;
	            
	        	Bundle lData = msg.getData();
	            // arg1 ids: 1 is status text, 2 is the question text, and 3 to 5 are the first to
	            // third option buttons, each of which gets the text and is enabled.
	            switch (msg.arg1)
	            {
		            case 1:
		            	sendStatusMessage(lData.getString("message"));
		            	break;
		            	
		            case 2:
		            	lMessageBox = (EditText)findViewById(R.id.txt_question_question);                    //Get the question box.
		        		lMessageBox.setText(lData.getString("message"));
		        		break;
		            	
		            case 3:
			        	Button lOption1 = (Button)findViewById(R.id.btn_question_option1);                    //Get the option button.
			        	lOption1.setText(lData.getString("message"));
			        	lOption1.setEnabled(true);
			        	break;
		            	
		            case 4:
			        	Button lOption2 = (Button)findViewById(R.id.btn_question_option2);                    //Get the option button.
			        	lOption2.setText(lData.getString("message"));
			        	lOption2.setEnabled(true);
			        	break;
		            	
		            case 5:
			        	Button lOption3 = (Button)findViewById(R.id.btn_question_option3);                    //Get the option button.
			        	lOption3.setText(lData.getString("message"));
			        	lOption3.setEnabled(true);
			        	break;
		            	
	            }
	          }
	};	
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Click handler for the option buttons.
	public void onQuestionActivityClick(View pView)
	{
		int lId;
		super.onAttachedToWindow();
		lId=pView.getId();
   	
	   	// Each option button passes its own id on, so processAnswer can read the label of the
	   	// button that was clicked.
	   	switch (lId)
	   	{
	   	case R.id.btn_question_option1:
	   		processAnswer(R.id.btn_question_option1);
	   		break;
	   	case R.id.btn_question_option2:
	   		processAnswer(R.id.btn_question_option2);
	   		break;
	   	case R.id.btn_question_option3:
	   		processAnswer(R.id.btn_question_option3);
	   		break;
	   	}
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//handle the selected answer.
	private void processAnswer(final int pOption)
    {
		Thread t = new Thread(new Runnable()
        {
	        public void run() 
	        {
	        
	        	// pOption is the view id of the clicked button; its current label is used as the
	        	// answer.
	        	Button lSelectedOption = (Button)findViewById(pOption);                    //Get the selected button.
	        	// The user's code, the question and the chosen option, appended as the Q&A screen's answers are.
	        	List<String> lValues = Arrays.asList(getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE).getString("code", "error"),
	        			((EditText)findViewById(R.id.txt_question_question)).getText().toString(), lSelectedOption.getText().toString());
	        	// Sends one row under "questionanswer" and "answers" whose columns uin, question
	        	// and answer pair by position with lValues.
	        	svMobileServer.addToServer(mMessenger,"questionanswer","answers","",Arrays.asList("uin","question","answer"),lValues);	//shows its result
	        }
	    });
		t.start();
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
		
		Message m = new Message();
        Bundle  b = new Bundle();
        b.putString("message", pMessage);
        m.setData(b);
        m.arg1 = pId;
        // The handler delivers the message on the UI thread that created it, so worker threads may
        // call this method.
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
  }
