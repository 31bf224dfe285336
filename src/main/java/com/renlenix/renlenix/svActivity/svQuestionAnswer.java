/*
 * Builds an answer form from field definitions fetched from the server, checks the user's answers
 * and sends them back as one row. onCreate adds a Field/Value header row and starts a worker that
 * fills gModellist. The handler's id 2 then adds one table row per definition: a label, plus an
 * edit box or a combo box. The update button starts a second worker that walks the form rows in
 * the same order as gModellist and checks each answer against its definition. Only when every row
 * passes does it post the labels and values, with the code from the code box first.
 */
package com.renlenix.renlenix.svActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.server.svServer;
import com.renlenix.renlenix.servers.svMobileServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//-----------------------------------------------------------------------------------------------------------------
public class svQuestionAnswer extends svUITemplate
{
	svQuestionAnswer gUpdateActivity;                                               //This instance.
	svTable mStockViewTable;
	
	/**
	 * Each entry is a "##"-separated definition that is read both when the form is built and when
	 * answers are checked, so the list must not change between the two.
	 */
	List<String> gModellist = new ArrayList<String>();						          //Question Answer.
	
    //-----------------------------------------------------------------------------------------------------------------------------
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);                                         //inbuilt call.
        setContentView(R.layout.sv_layout_stock_update);                        //Set the layout.
        
        createMessageHandler();                                                     //Create the message handler.
        mMessenger = new Messenger(gMessageHandler);                                //Create the messenger.
        gUpdateActivity=this;                						                //Use this as the reference.
        mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
        
        // Header row for the label and value columns; the definition rows are added below it later
        // by the handler.
        mStockViewTable.createRow();                 //Creating a new row.
        mStockViewTable.addView("Field",Color.WHITE);                                         // Add a text view.
        mStockViewTable.addView("Value",Color.WHITE);                                         // Add a text view.
        mStockViewTable.addRow();                  //Add a row.
        
        
	    	
	    TextView lViewText;                                                         //Set up default address.
	    lViewText = (TextView)findViewById(R.id.TextView01);                        //Get the application text box.
	    lViewText.setText("Emp Id");                                                //Set the label.
	    EditText lMessageBox;                                                       //Messaging box.
	    lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);
	   
        // Loading starts at once, and the definition rows appear under the header when the handler
        // receives id 2.
        startLoading();
    } 
    //-----------------------------------------------------------------------------------------------------------------------------
    //Load the question list on a background thread.
     private void startLoading()
     {
    		Thread t = new Thread(new Runnable()
            {
    	        public void run() 
    	        {
    	        	loadStockData();
    	        }
    	    });
     		t.start(); 
     }
    //-----------------------------------------------------------------------------------------------------------------------------
      private void loadStockData()
    {
        int lStatus;
    	
    	try
    	{
	        // Cleared first so that a repeated load does not add definitions to an older list.
	        gModellist.clear();
	     
	        lStatus=svServer.getCacheListfromServer(mMessenger,gModellist,"questionanswer","questionlist","",0);
	    	// Status 1 means the list was fetched; on any other status the form keeps only its
	    	// header row.
	    	if (lStatus!=1)
	    	{
	    		sendhandlerMessage(1,"Unable to get question list.");
	    		return;
	    	}
	    	
	    	sendhandlerMessage(1,"Initializing Input Form.");
	    	// The table is built on the UI thread by the handler, not on this worker thread.
	    	sendhandlerMessage(2,"update");
	    	
	    	sendhandlerMessage(1,"Please enter the answers and press update.");
	    	
        }  
    	    	
	    catch (Exception e)
	    {
	    		sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
	    		
	    }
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
	            Bundle lData = msg.getData();
	            switch (msg.arg1)
	            {
		            	case 1:
		            		sendStatusMessage(lData.getString("message"));
		            		break;
		            	case 2:
		            		
		            		for (int i=0;i<gModellist.size();i++)
		            		{
		            			mStockViewTable.createRow();                 //Creating a new row.
		            			
		            			//Each entry is label##type followed by the type's parameters.
			    	    		String[] lSingleRow = gModellist.get(i).split("##");
		    			    	mStockViewTable.addView(lSingleRow[0],Color.WHITE);                   //Create a Textview with a color.
		    			    	// Types other than Edit and Combo get only the label cell in their
		    			    	// row.
		    			    	if (lSingleRow[1].compareToIgnoreCase("Edit")==0)
		    			    	{
		    			    		mStockViewTable.addEditView("",Color.BLACK);
		    			    	}
		    			    	else if (lSingleRow[1].compareToIgnoreCase("Combo")==0)
		    			    	{
		    			    		// The options are the fields after the type. For example,
		    			    		// "Gender##Combo##Male##Female" gives the two options Male and
		    			    		// Female in that order, and startDataupdate relies on this
		    			    		// order to map a spinner position back to its text.
		    			    		String[] lOptions = new String[lSingleRow.length-2];

		    			    		for (int j=0;j<(lSingleRow.length-2);j++)
		    			    		{
		    			    			lOptions[j]="";
		    			    		}
		    			    		for (int j=2;j<lSingleRow.length;j++)
		    			    		{
		    			    			lOptions[j-2]=lSingleRow[j];
		    			    		}
		    			    		mStockViewTable.addComboBox(lOptions,Color.WHITE);
		    			    	}
			    	    		
			    	    		mStockViewTable.addRow();                  //Add a row
		    		    	}
		            		
		            		break;
	            }
	          }
	};	
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Click handler for the update button.
	public void onStockMainClick(View pView)
	{
		int lId;
		super.onAttachedToWindow();
		lId=pView.getId();
   	
	   	switch (lId)
	   	{
	   	case R.id.btn_stock_update:
	   		startDataupdate();
	   		break;
	   	}
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//validate and collect the entered answers.
	private void startDataupdate()
    {
    		Thread t = new Thread(new Runnable()
            {
    	        public void run() 
    	        {
    	        	
	    	    	try
	    	    	{
			    	    List<String> lValues  = new ArrayList<String>();                //Field values.
			    	    List<String> lHeader  = new ArrayList<String>();                //Field names.
			    	            
			    	    sendhandlerMessage(1,"Extracting quantity....");
			    	    
			    	    TextView lTextView;
			    	    String 	lAnswer;
			    	    int	   lCount;
		    	  
			    	    lCount=0;
			    	    // Reads the rows through fixed view ids: the label at i+104 and the input
			    	    // at i+105, with three ids per row, up to the table's current global id.
			    	    // Rows at offsets 0, 3 and 6 therefore use ids 104/105, 107/108 and
			    	    // 110/111. lCount moves through gModellist in step, so the nth row is
			    	    // checked against the nth definition.
			    	    for (int i=0;i<mStockViewTable.getGlobalID()-104;i=i+3)  //each row takes three ids
			    	    {
			    	    	lTextView = (TextView)findViewById(i+104);
			    	    	String lLabel = lTextView.getText().toString();           //Field label.
			    	    
			    	    	String[] lSingleRow = gModellist.get(lCount).split("##");
			    	    	String lStringData;
			    	    	
			    	    	lStringData="";
			    	    	// An Edit answer must not be empty. The definition's third field names
			    	    	// a check (Contain, Length or Date) and its fourth field holds that
			    	    	// check's argument; any other third field keeps the answer as typed.
			    	    	if (lSingleRow[1].compareToIgnoreCase("Edit")==0)
	    			    	{
			    	    		lTextView = (TextView)findViewById(i+105);
			    	    		lAnswer = lTextView.getText().toString();
					    	    if (lAnswer.length()<1)
								{
									// Each failing check shows a message and returns, so nothing
									// is sent unless every row passes.
									sendhandlerMessage(1,"Cannot Leave " + lLabel + " blank.");
									return;
								}
								else
								{
									lStringData = lAnswer;
									
									if (lSingleRow[2].compareToIgnoreCase("Contain")==0)
									{
										if (lAnswer.contains(lSingleRow[3])==false)
										{
											sendhandlerMessage(1,lLabel + " must contain " +lSingleRow[3]);
											return;
										}
									}
									else if (lSingleRow[2].compareToIgnoreCase("Length")==0)
									{
										// For example, "PIN##Edit##Length##4" with the answer
										// "123" fails, because 3 is less than 4.
										if (lAnswer.length()<Integer.parseInt(lSingleRow[3]))
										{
											sendhandlerMessage(1,lLabel + " must be atleast  " +lSingleRow[3] + " in length");
											return;
										}
									}
									else if (lSingleRow[2].compareToIgnoreCase("Date")==0)
									{
										// The pattern expects a month abbreviation such as JAN.
										// The value sent is the parsed Date's toString text, not
										// the text the user typed.
										SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
										Date expiry;
										try
										{
											expiry = formatter.parse(lAnswer);
										}
										catch(Exception e)
										{
											sendhandlerMessage(1,"Format for Date is dd-MMM-yyyy.eg 04-JAN-1982.");
											return;
										}
										lStringData = expiry.toString();
										
								   }
								}
							}
							else if (lSingleRow[1].compareToIgnoreCase("Combo")==0)
	    			    	{
								Spinner  lSpinner;
								lSpinner = (Spinner)findViewById(i+105);               //Get the spinner.
								int lStatusIndex=lSpinner.getSelectedItemPosition();	
								
								// The spinner position maps back to the definition's fields:
								// position 1 in "Gender##Combo##Male##Female" reads field 3, which
								// is Female.
								lStringData = lSingleRow[lStatusIndex+2];
							}
								
							// Labels are lower-cased and used as the column names sent with the
							// values.
							lHeader.add(lLabel.toLowerCase());
							lValues.add(lStringData);	//Data.
							lCount++;
			    	    }
			    	    
			    	    EditText lMessageBox;                                                       //Messaging box.
			    	    lMessageBox= (EditText)findViewById(R.id.txt_outlet_code);
			    	    	String 	lEmpCode = lMessageBox.getText().toString(); 				//Get the value.
			    	    	
			    	    	// The code box value goes first under "uin", so the sent row starts
			    	    	// with the user's code, followed by one column for each field.
			    	    	lHeader.add(0,"uin");
			    	    	lValues.add(0,lEmpCode);
			    	    	svMobileServer.addToServer(mMessenger,"questionanswer","answers","",lHeader,lValues);	//shows its result
	    			    }
	    	    	catch (Exception e)
	    	    	{
	    	    		// Any exception in the update, such as a Length argument that is not a
	    	    		// number, ends it with this status message.
	    	    		sendhandlerMessage(1,"Unable to update data.");
	    	    		
	    	    	}
	    	    	
    	        }
    	      });
    		t.start(); 
     }
	//-----------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() 
	{
	  super.onDestroy(); 
	  mMessenger=null;
	  
	}
  }
