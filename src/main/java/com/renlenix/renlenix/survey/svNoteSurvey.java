/*
 * Shows a survey form for staff, with the employee code filled in from saved preferences, and
 * sends the answers to the server on request. onCreate sets up a message handler and its
 * Messenger, then a background thread posts status texts and a build request back to that handler,
 * which lays out the form's rows in a table. When the update button is pressed, another background
 * thread reads each answer back by fixed view ids and sends the header and value lists through
 * svMobileServer. Status texts reach the screen through the same handler.
 */
package com.renlenix.renlenix.survey;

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

public class svNoteSurvey extends svUITemplate{

	/**
	 * Holds this activity itself; it is set in onCreate and passed to svTable as its owner.
	 */
	svNoteSurvey 		gUpdateActivity ;
	List<String> 		gModellist = new ArrayList<String>();
	
	/**
	 * Table that receives every question row built in the handler's case 2; it is created in
	 * onCreate before any loading starts.
	 */
	svTable				mStockViewTable ;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);		
		// The handler must exist before the Messenger on the next line wraps it, because
		// startDataupdate passes that Messenger to the server call.
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		
		SharedPreferences	lSharedPref ;
		String				lSharedType=null;
		String				lSharedCode=null;
		// Reads the employee code and type saved under this preferences name; a missing type reads
		// "error".
		lSharedPref = getSharedPreferences("com.renlenix.renlenix.app",MODE_PRIVATE);
		if(lSharedPref != null)
		{
			lSharedType = lSharedPref.getString("type", "error");
			lSharedCode = lSharedPref.getString("code", "error");
		}
		
		// Set before the table is created, because the table is built with this reference.
		gUpdateActivity=this;
		mStockViewTable = new svTable(gUpdateActivity, 100, R.id.layout_stock_table);
		
		TextView lTextView = (TextView)findViewById(R.id.TextView01) ;
		lTextView.setText("Emp Id");
		
		// The employee code box is filled from preferences, and its text later becomes the "uin"
		// value and the row condition of the update.
		EditText	lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);
		lMessageBox.setText("" + lSharedCode);
		// For type "SBA", compared ignoring case, the box cannot take focus, so the saved code
		// stays as the employee id; for other types it can be edited.
		if(lSharedType.compareToIgnoreCase("SBA") == 0)
			lMessageBox.setFocusable(false);
		else
			lMessageBox.setFocusable(true);
			
		// Loading runs last, so the table and the handler it posts to already exist.
		startLoading();
	}
	
	
	/**
	 * Runs loadStockData off the calling thread; the form itself is built by the handler, not by
	 * this thread.
	 */
	private void startLoading()
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run() 
			{
				loadStockData();								
			}
		});
		thread.start();
	}
	
	private void loadStockData()
	{
		try
		{
			// Code 1 carries a status text for the handler's case 1, and code 2 asks the handler
			// to build the form rows.
			sendhandlerMessage(1, "Initializing Input Form.");		
			sendhandlerMessage(2, "update");
			sendhandlerMessage(1, "Please enter the answers and press update.");		
		}
		catch(Exception e)
		{
			sendhandlerMessage(1, "Unable to load data.Poor connectivity.");
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}
    
	
	private void createMessageHandler()
	{		 
		
		gMessageHandler = new Handler()
		{		 
			@Override
		    public void handleMessage(Message msg) 
			{
		    	Bundle data = msg.getData();	    	
		    	// arg1 picks the action; only codes 1 and 2 do anything, and any other code is
		    	// ignored.
		    	switch(msg.arg1)
		    	{
		    		case 1: //Status change
		    			sendStatusMessage(data.getString("message"));
		    			break;
		    			
			    	// Builds the form in a fixed order. The ids read back in startDataupdate
			    	// depend on this exact sequence of calls, so adding, removing or reordering
			    	// any row or cell here means changing those ids as well.
			    	case 2: 
			    			{	
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("No of Note 4 Demo's Given", Color.WHITE);
			    				mStockViewTable.addEditView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				// Both yes/no questions share this one array for their combo
			    				// boxes.
			    				String[]	lYesNo	= {"Yes", "No"};
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Is there Increase in Note 4 queries after TV advertisement", Color.WHITE);
			    				mStockViewTable.addComboBox(lYesNo, Color.WHITE);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Is Customer liking the Note 4 TV advertisement?", Color.WHITE);
			    				mStockViewTable.addComboBox(lYesNo, Color.WHITE);
			    				mStockViewTable.addRow();
			    				
				    			// A heading row whose second cell is left empty; the check box
				    			// rows that follow are the answers under it.
				    			mStockViewTable.createRow();
			    				mStockViewTable.addView("Key reasons why customer is buying Note 4", Color.WHITE);
			    				mStockViewTable.addView("", Color.WHITE);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("S Pen", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Large & Quard HD Super Amoled Screen", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Fast Charging", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Camera & Selfie features", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Because it is a newly launched phone ", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				// Rows with two empty cells give a blank spacer line between
			    				// groups of questions.
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Any other reason for buying Note 4", Color.WHITE);
			    				mStockViewTable.addEditView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Key reasons why customer is NOT buying Note 4", Color.WHITE);
			    				mStockViewTable.addView("", Color.WHITE);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Price", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Competition Product - IPhone 6", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Competition Product - IPhone 6 Plus", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Competition Product - LG G3", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				// The only row that pairs a check box with a text field, so the
			    				// competitor phone's name can be typed next to the tick.
			    				mStockViewTable.createRow();
			    				mStockViewTable.addCheckBox("Other Competition Phone", Color.WHITE);
			    				mStockViewTable.addEditView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();

			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Any other reason for NOT buying Note 4", Color.WHITE);
			    				mStockViewTable.addEditView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				// A heading row for the two text answers below it; it has no field
			    				// of its own.
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Pls provide any other feed back provided by the customer on Note 4", Color.WHITE);
			    				mStockViewTable.addView("", Color.BLACK);
			    				mStockViewTable.addRow();

			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Strengths", Color.WHITE);
			    				mStockViewTable.addEditView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    				
			    				mStockViewTable.createRow();
			    				mStockViewTable.addView("Weakness", Color.WHITE);
			    				mStockViewTable.addEditView("", Color.BLACK);
			    				mStockViewTable.addRow();
			    			}
			    			break ;
			    			
			    	default:
			    			break ;
			    			
		    	}
		    } 
		};
	}		
		
	
	/**
	 * Click handler for the form's buttons; only btn_stock_update starts an action.
	 */
	public void onStockMainClick(View v) 
    {
		super.onAttachedToWindow();
		int lId = v.getId() ;
		
		switch (lId) 
		{
			case R.id.btn_stock_update:
				{
					startDataupdate();
				}
				break ;
		}
    }
	
	
	/**
	 * Collects the answers on a new thread and sends them as two parallel lists, where the header
	 * at each index names the value at the same index.
	 */
	private void startDataupdate()
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run() 
			{
				try
				{	            	
					final List<String> lHeaders = new ArrayList<String>();
					final List<String> lValues = new ArrayList<String>();
					// Passed to the server call empty; no field is added to it here.
					final List<String> lNoCheck = new ArrayList<String>();
									
					String	lString ;
					// "uin" is the first pair, holding the employee code from the top text box.
					lHeaders.add("uin");
					String lEmpCode = ((EditText)findViewById(R.id.txt_outlet_code)).getText().toString() ;
					lValues.add(lEmpCode + "");
					
					// View ids below are the ones assigned by svTable while building the form
					lString =  ((EditText)findViewById(102)).getText().toString();
					// The demo count is the only required answer; if it is empty, only a status
					// message is sent, nothing goes to the server, and every other answer is left
					// unread.
					if(lString.length() < 1)
						sendhandlerMessage(1, "Enter the Number of Demo's Given.");
					else
					{
						lHeaders.add("demosgiven");
						lValues.add(lString);
						
						// Each combo box answer is sent as the text of its selected item, "Yes" or
						// "No".
						lString =  ((Spinner)findViewById(105)).getSelectedItem().toString();
						lHeaders.add("increaseafterAd");
						lValues.add(lString);
						
						lString =  ((Spinner)findViewById(108)).getSelectedItem().toString();
						lHeaders.add("likingad");
						lValues.add(lString);
						
						// Each check box is sent as "Yes" when ticked and "No" otherwise, so every
						// check box field always has a value.
						lString =  "No";
						if(((CheckBox) findViewById(113)).isChecked())
							lString = "Yes";
						lHeaders.add("lspen");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(116)).isChecked())
							lString = "Yes";
						lHeaders.add("superscreen");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(119)).isChecked())
							lString = "Yes";
						lHeaders.add("fastcharging");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(122)).isChecked())
							lString = "Yes";
						lHeaders.add("lCamera");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(125)).isChecked())
							lString = "Yes";
						lHeaders.add("newlylaunched");
						lValues.add(lString);
						
						// Free-text answers are sent as typed, including an empty string when the
						// field is left blank.
						lString =  ((EditText)findViewById(132)).getText().toString();
						lHeaders.add("otherbuyreason");
						lValues.add(lString + "");
						
						lString =  "No";
						if(((CheckBox) findViewById(140)).isChecked())
							lString = "Yes";
						lHeaders.add("nprice");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(143)).isChecked())
							lString = "Yes";
						lHeaders.add("ncip6");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(146)).isChecked())
							lString = "Yes";
						lHeaders.add("ncip6plus");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(149)).isChecked())
							lString = "Yes";
						lHeaders.add("nclg3");
						lValues.add(lString);
						
						lString =  "No";
						if(((CheckBox) findViewById(152)).isChecked())
							lString = "Yes";
						lHeaders.add("ncother");
						lValues.add(lString);
						
						lString =  ((EditText)findViewById(153)).getText().toString();
						lHeaders.add("notherbrand");
						lValues.add(lString + "");
						
						lString =  ((EditText)findViewById(159)).getText().toString();
						lHeaders.add("notherreason");
						lValues.add(lString + "");
					   
						lString =  ((EditText)findViewById(168)).getText().toString();
						lHeaders.add("strength");
						lValues.add(lString + "");
					
						lString =  ((EditText)findViewById(171)).getText().toString();
						lHeaders.add("weakness");
						lValues.add(lString + "");
						
						// modifiedtime is sent as the fixed text "0".
						lHeaders.add("modifiedtime");
						lValues.add("0");	
						
						// The target name joins "note4survey" with the current day, month and
						// year, separated by underscores, so each day's answers go to their own
						// table. The "uin=" condition selects the employee's row within it.
						int lDay = svUtilities.getDay();
						String lMonth = svUtilities.getMonth();
						int lYear = svUtilities.getYear();
						svMobileServer.updateDataOnServer(mMessenger,"note4survey_" + lDay + "_" + lMonth + "_" + lYear, "data", "uin=" + lEmpCode, lHeaders, lValues, lNoCheck);
						
						// Sent once updateDataOnServer returns without throwing.
						sendhandlerMessage(1, "Data Updated on server");			
					}
						
				}
				catch(Exception e)
				{
					sendhandlerMessage(1, "Unable to update data.");			
				}
         
			}
		});
		
		thread.start();		
	}
	
	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    // Drops the reference to the Messenger once the activity is destroyed.
	    mMessenger = null ;
	}
	
}
