package com.renlenix.renlenix.svActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;

import java.util.ArrayList;
import java.util.List;

//-----------------------------------------------------------------------------------------------------------------
public class svDataViewerProfile extends com.renlenix.renlenix.svUITemplateBlank 
{
	/**
	 * Holds this activity so the table below can be built with it. It is assigned in onCreate
	 * before the table is created.
	 */
	svDataViewerProfile gUpdateActivity;
	protected svTable mStockViewTable;
	
	/**
	 * Filled by the server call on the background thread and read by handler case 2. Entry j of
	 * this list is the label for entry j of gValues.
	 */
	protected List<String> 	gHeaderValues  = new ArrayList<String>();
	/**
	 * Its size drives the row loop in handler case 2, so gHeaderValues must be at least as long.
	 */
	protected List<String> 	gValues 	 = new ArrayList<String>();

   
	/**
	 * Query prefix from the launch extras or the saved state. The entered code is appended to it,
	 * unquoted when it is all digits and quoted otherwise.
	 */
	String  gQuery;
    String  gBookname;
    String  gSheetName;
    
    //-----------------------------------------------------------------------------------------------------------------------------
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);                                         //Inbuilt call.
        setContentView(R.layout.sv_layout_table_fixed);                        //Set the layout.
        
        // The handler must exist before the messenger wraps it on the next line.
        createMessageHandler();                                                     //Create the message handler.
        mMessenger = new Messenger(gMessageHandler);                                //Create the messenger.
        gUpdateActivity=this;
        // Needs gUpdateActivity, which is set on the line above.
        mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
                
        String				lSharedType=null;                 					//Employee type.
        String				lSharedCode=null;                 						//Employee code.
        String				lSharedOutletCode=null;                 				//Outlet code.
		SharedPreferences	lSharedPref;
		String 				lSelector;
		
		lSharedPref = getSharedPreferences("com.renlenix.renlenix.app",MODE_PRIVATE);                        //Get the shared values.
	    if (lSharedPref!=null)
	    {
	        // Type, code and outlet code fall back to the text "error"; the code then appears in
	        // the code box.
	        lSharedType = lSharedPref.getString("type","error");
	        lSharedCode = lSharedPref.getString("code","error");
	        lSharedOutletCode = lSharedPref.getString("outletcode","error");

	    }
	    Button lButton = (Button)findViewById(R.id.btn_stock_update);   
	    lButton.setText("Get Data");
	    
	    // A fresh launch reads the intent extras. A recreated activity reads the same four keys
	    // that onSaveInstanceState writes.
	    if (savedInstanceState == null)
	    {                                    //If no saved state.
	    	Intent lIntent;
	    	Bundle extras;
	    	
	    	lIntent = getIntent();                                              //Get the intent for the display.
	    	extras = lIntent.getExtras();                                       //Get the extras. 
	        gBookname = extras.getString("Book");                                  //Extracts the bookname.
	    	gSheetName = extras.getString("Sheet");                             //Extracts the sheetname.
	    	gQuery=	extras.getString("Query");
	    	lSelector= extras.getString("Selector");
	    }
        else
        {                               //if saved state present.
        	
	    	gBookname = savedInstanceState.getString("Book");                                  //Extracts the bookname.
	    	gSheetName = savedInstanceState.getString("Sheet");                             //Extracts the sheetname.
	    	gQuery=	savedInstanceState.getString("Query");
	    	lSelector= savedInstanceState.getString("Selector");
        }
	    
	    TextView lViewText = (TextView)findViewById(R.id.TextView01);
	    lViewText.setText(lSelector);
	    EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);              		     	//Code box.
	    // A selector starting with "OUT", in any case, prefills the outlet code. Any other
	    // selector prefills the employee code.
	    if (lSelector.toUpperCase().startsWith("OUT")==true)
	    {
	    	lMessageBox.setText(lSharedOutletCode);                            			//Set the application to the shared value.
	    }
	    else
	    {
	    	lMessageBox.setText(lSharedCode);                            			//Set the application to the shared value.
	    }
		// For an SBA employee the box is not focusable, so the prefilled code cannot be edited.
		if (lSharedType.compareToIgnoreCase("SBA")==0)
		{
			//if current employee is SBA then disable this for changes.
			lMessageBox.setFocusable(false);                              		//Code box.
			
		}
		else
		{
			//otherwise the code can be changed.
			lMessageBox.setFocusable(true);                              		//Code box.
		}
    } 
    //-----------------------------------------------------------------------------------------------------------------------------
    //Load the data on a background thread.
     protected void startLoading()
     {
    		// The server call runs off the UI thread. Its results reach the views only through
    		// sendhandlerMessage. The button is off until they are shown (code 3).
    		findViewById(R.id.btn_stock_update).setEnabled(false);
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
     //Get the data for the entered code from the server.
    private void loadStockData()
    {
    	int 			lStatus;
    	
    	try
    	{
	        // Both lists are emptied first so a repeated load does not append to the previous
	        // result.
	        gHeaderValues.clear();
	        gValues.clear();
	        
	        String          lOutletCode;
	        
	        EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);                  //Code box.
	        lOutletCode = lMessageBox.getText().toString();
	        // An empty box throws here, and the catch below handles it.
	        char lChar = lOutletCode.charAt(0);
	        if (Character.isDigit(lChar)==true && isNumericCode(lOutletCode)==true)
	        {
		        // A status of 1 means the lists were filled. Any other value stops here with a
		        // failure message.
		        lStatus = svMobileServer.getDatafromServer(mMessenger,gBookname,gSheetName,this.gQuery + lOutletCode,gHeaderValues,gValues,"",false);  
		    	if (lStatus!=1)
		    	{
		    		sendhandlerMessage(1,"Unable to get data.");
		    		return;
	    		}
	        	
	        }
	        else
	        {
	        	//Non numeric codes are quoted in the query.
	        	if (lOutletCode.indexOf('"')>=0 || lOutletCode.indexOf('\\')>=0)
	        	{
	        		// A code containing a quote or a backslash is rejected, so it cannot end the
	        		// quoted value early.
	        		sendhandlerMessage(1,"Unable to get data.");
	        		return;
	        	}
	        	// A non-numeric code is wrapped in double quotes. For example AB12 is sent as
	        	// "AB12" after the query prefix.
	        	lStatus = svMobileServer.getDatafromServer(mMessenger,gBookname,gSheetName,this.gQuery +"\""+ lOutletCode+"\"",gHeaderValues,gValues,"",false);
	        	if (lStatus!=1)
		    	{
		    		sendhandlerMessage(1,"Unable to get data.");
		    		return;
	        	}
    		
	        }
	        sendhandlerMessage(1,"Data Extracted..Adding to UI...");
	    	
	    	sendhandlerMessage(1,"Initializing Input Form.");
	    	// Handler messages are processed in order, so the table is built after the lists are
	    	// complete and after the status lines above.
	    	sendhandlerMessage(2,"update");
            }
        	    	
	    	catch (Exception e)
	    	{
	    		// Every exception ends here, including an empty code box.
	    		sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
	    		
	    	}
	    	finally
	    	{
	    		sendhandlerMessage(3,"");
	    	}
    	
    	
    }
    //-----------------------------------------------------------------------------------------------------------------------------
    //Check whether the code consists of digits only.
    private static boolean isNumericCode(String pCode)
    {
    	for (int i=0;i<pCode.length();i++)
    	{
    		if (Character.isDigit(pCode.charAt(i))==false)
    		{
    			return false;
    		}
    	}
    	// The loop alone would accept an empty string. The length check makes "" non-numeric.
    	return pCode.length()>0;
    }
    //-----------------------------------------------------------------------------------------------------------------------------
    //Save the current selection.
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState)
    {
    	  //save the current status.
		String          lOutletCode;
       
        EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);                  //Code box.
        lOutletCode = lMessageBox.getText().toString();
    	
    	savedInstanceState.putString("Book", this.gBookname);
    	savedInstanceState.putString("Sheet", this.gSheetName);
    	savedInstanceState.putString("Query", this.gQuery);
    	// The label is stored under "Selector", and onCreate reads it back as the selector on
    	// recreation; the box keeps its own text.
    	savedInstanceState.putString("Selector", ((TextView)findViewById(R.id.TextView01)).getText().toString());
    	super.onSaveInstanceState(savedInstanceState);
	}
  //-----------------------------------------------------------------------------------------------------------------------------
    //Handle the incoming message.
	private void createMessageHandler()
	{
		
    	// The handler is created in onCreate, so it runs on the UI thread, and building rows there
    	// touches views on that thread.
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
		            	mStockViewTable.clear();                 //The rows of an earlier load go.
		            	int j;
		    	    	for (j=0;j<gValues.size();j++)
		    	    	{  //The second column is not shown.
		    	    		// Index 1 is skipped in both lists, so that pair never becomes a row.
		    	    		if (j==1)
		    	    		{
		    	    			continue;
		    	    		}
		    	    		
		    	    		mStockViewTable.createRow();                 //Creating a new row.
		    	    				    	    			
		    	    		// Each row pairs header j with value j.
		    	    		mStockViewTable.addView(gHeaderValues.get(j),android.graphics.Color.BLACK);    		                                	    		
		    	    		mStockViewTable.addGravityView(gValues.get(j),android.graphics.Color.BLACK,Gravity.LEFT);   // Add a text view.
		    	    		
		    	    		mStockViewTable.addRow();                  				//Add a row.
		    	    	}
		    	    	sendhandlerMessage(1,"Ready....");
		    	    	
		    	    	break;
		            case 3:
		            	findViewById(R.id.btn_stock_update).setEnabled(true);
		            	break;
	            }
	          }
	};	
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Click handler for the activity buttons.
	public void onStockMainClick(View pView)
	{
		int lId;
		super.onAttachedToWindow();
		lId=pView.getId();
   	
	   	switch (lId)
	   	{
	   	case R.id.btn_stock_update:
	   		startLoading();
	   		break;
	   	}
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() 
	{
	  super.onDestroy();
	}
  }
