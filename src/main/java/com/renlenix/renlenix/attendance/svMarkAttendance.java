/*
 * Lets a user mark attendance for one entry picked from a list that is loaded from the server for
 * today's date, with a chosen status and a typed message. Loading and submitting each run on a new
 * worker thread. Those threads change the screen only through sendhandlerMessage, which sends an
 * int code in arg1 and a text under "message" to gMessageHandler on the main thread. The codes
 * are: 1 shows status text, 2 appends a list entry, 3 selects the first entry, 4 removes an entry,
 * and 5 and 6 enable or disable the update button. createMessageHandler must run before the
 * Messenger is built and before any worker sends a message.
 */
package com.renlenix.renlenix.attendance;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class svMarkAttendance extends Activity{
        	
	 /**
	  * Static, so it is shared by every instance and replaced on each onCreate; messages from any
	  * instance go to the handler made by the most recent creation.
	  */
	 private static Handler gMessageHandler = null;
	 Messenger mMessenger;
	 svMarkAttendance gMarkActivity;
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.sv_layout_mark_attendance_all);
	 	
	 	// Must come before the Messenger is built, so that the Messenger wraps this handler rather
	 	// than the earlier or null one.
	 	createMessageHandler();
	 	mMessenger = new Messenger(gMessageHandler);
	 	
	 	
	 	gMarkActivity=this;
	 	Spinner spinnerStatus = (Spinner) findViewById(R.id.spin_mss_status);
	 	Spinner spinnerMssList = (Spinner) findViewById(R.id.spin_mss_list);
	 	 // The order of these labels matters: processAccept sends the selected position, not the
	 	 // label, so reordering or inserting labels changes the codes that are submitted.
	 	 String lStatusTypes[] = { "Holiday", "Weekly off", 
	 			"HalfDay", "Market Closed", 
	 			"Casual Leave", "Priviledge Leave", 
	 			"Sick Leave", "Paternity Leave",
	 			"Maternity Leave", "Present",
	 			"Present Without Photo", "Team Meeting",
	 			"Training", "Absent"
	             };  
	 	 
	 	 ArrayList<String> lStatusList = new ArrayList<String>();  
	 	lStatusList.addAll(Arrays.asList(lStatusTypes));
	 	 // Starts empty and is filled one entry at a time by code 2 messages from
	 	 // InitializeMSSList.
	 	 ArrayList<String> lMSSList = new ArrayList<String>();  
	 	 ArrayAdapter<String> mStatusAdapter = new ArrayAdapter<String>(this,R.layout.sv_layout_attendance_report_listview_row, lStatusList);
	    
	 		ArrayAdapter<String> mMSSAdapter = new ArrayAdapter<String>(this,R.layout.sv_layout_attendance_report_listview_row,lMSSList);
	 		
	 		
	        try
	        {
		        spinnerStatus.setAdapter(mStatusAdapter);
		        spinnerMssList.setAdapter(mMSSAdapter);
	        }
	        catch(Exception pEx)
	        {
	        	pEx.printStackTrace();
	        }
	        
	        // The listener has empty bodies, so choosing an entry triggers no action.
	        spinnerMssList.setOnItemSelectedListener(new svCustomItemSelector());

	        // Returns at once after starting the load thread, so the status selection on the next
	        // line does not wait for the list to arrive.
	        InitializeMSSList();
	        spinnerStatus.setSelection(0);
	 }

	 
	 
	 public class svCustomItemSelector implements AdapterView.OnItemSelectedListener 
	 {
	        //Called when an item in the list is selected
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
	        {
	        }
	        
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	        
	    }
	 
	 	//Click Handler
	    public void onMarkAttendanceActivityClick(View  pView)
	    {
	    	super.onAttachedToWindow();
	    
	    	int id = pView.getId();
		    switch ( id )
		    {
		    	   case R.id.btnUpdateAttendance:
		    		  processAccept();
		    		   break;

		        default:
		            break;
		    }
	    
	    }

	    /**
	     * Reads the spinners and message box on a worker thread, converts the status position to a
	     * code, and calls the server. It reports the outcome through code 1 messages.
	     */
	    private void processAccept()
	    {
	    	Thread t =new Thread (new Runnable()
	    	{
				
				@Override
				public void run()
				{					
					Spinner spinnerStatus = (Spinner) findViewById(R.id.spin_mss_status);
					Spinner spinnerMssList = (Spinner) findViewById(R.id.spin_mss_list);
					String lName = spinnerMssList.getSelectedItem().toString();
					int lStatusIndex = spinnerStatus.getSelectedItemPosition();
					// Turns the 0-based position into a 1-based code, then remaps two values:
					// "Present Without Photo" at position 10 becomes 11 and then 18, and "Absent"
					// at position 13 becomes 14 and then 17. "Present" at position 9 is sent as
					// 10.
					++lStatusIndex;
					if(lStatusIndex == 11)
					{
						lStatusIndex = 18;
					}
					
					if(lStatusIndex == 14)
					{
						lStatusIndex = 17;
					}
					
					String lMessage = ((EditText)findViewById(R.id.txtAttendanceMessage)).getText().toString();
					// Rejects text that equals "Message" in any case, or is shorter than two
					// characters; for example "ok" passes and "x" does not.
					if((lMessage.compareToIgnoreCase("Message") == 0) || (lMessage.length()<2))
					{
						sendhandlerMessage(1, "Please enter details in message.");
						return ;
					}
					lMessage = "Mobile :" + lMessage +"";
					
					
					
					//Shared Prefs
					// entries are code-name, and a name may hold digits
					int lCode = Integer.parseInt(lName.split("-")[0]);
					// When no "code" is stored, the string "error" is passed to the server
					// unchanged.
					SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
					String lSharedCode = null;
					if (prefs != null)
					{
						lSharedCode = prefs.getString("code", "error");
					}
					
					// Only a return value of 1 counts as success; any other value reports failure.
					// The selected entry's numeric prefix is sent as a string.
					if(svMobileServer.setAttendancebyUser(mMessenger, "", lStatusIndex, lMessage, gMarkActivity, null, "" + lCode, lSharedCode)== 1)

					{
						sendhandlerMessage(1, "Marked for : " + lCode );
					}
					else
					{
						sendhandlerMessage(1, "Unable to process.Please Try Again.");
					}
					
				}
			});
	    	
	    	t.start();
	    }
		 
		/**
		 * Queries the table attendance_<month>_<year> for today's day, filtered by the stored code
		 * and status=30. It receives the column names in gHeaderValues and all cells as one flat
		 * list, row after row.
		 */
		private void InitializeMSSList()
		{
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					List<String> lStringValues = new ArrayList<String>();
					int lDay = svUtilities.getDay();
					String lMonth = svUtilities.getMonth();
					int lYear  = svUtilities.getYear();
				
					SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
					String lSharedCode = null;
					if (prefs != null) {
						lSharedCode = prefs.getString("code", "error");
					}
					
					List<String> gHeaderValues = new ArrayList<String>();
					
					int lResult  = svMobileServer.getDatafromServer(mMessenger,"attendance_" + lMonth+"_"+lYear,""+lDay, "sssid="+lSharedCode +" and status=30", gHeaderValues, lStringValues, "", false);

					if (lResult != 1)
					{
						sendhandlerMessage(1, "Unable to get data.");
						return;
					}
					
					// The row count is the total number of cells divided by the number of columns.
					// For example, 24 cells with 12 columns gives 2 rows; k steps through 0 and
					// 12, and each entry joins column 0 and column 10 of its row with "-".
					int lSize = (lStringValues.size()) / (gHeaderValues.size());
					for (int i = 0,k=0; i < lSize; i++,k=k+gHeaderValues.size())
					{
						sendhandlerMessage(2, lStringValues.get(k) +"-"+lStringValues.get(k+10));
					}
					
					// Messages are handled in the order they are sent, so code 3 selects the first
					// entry only after every code 2 append has run. Code 5 then enables the update
					// button.
					sendhandlerMessage(3, "");
					
					sendhandlerMessage(1, "List extracted successfully.");
					sendhandlerMessage(5, "");
				}
			});
			t.start();
		}
		
		 @Override
		  public void onSaveInstanceState(Bundle savedInstanceState)
		    {
			  super.onSaveInstanceState(savedInstanceState);
		    }
	 
	    private void createMessageHandler()
	    {
	        // Create the Handler object (on the main thread by default)
	        gMessageHandler = new Handler() 
	        {
	            // Define the code block to be executed
	            @Override
	            public void handleMessage(Message msg) 
	            {
	            	Bundle lData = msg.getData();
	            	// Dispatches on the code that sendhandlerMessage put in arg1; codes with no
	            	// case are ignored.
	            	switch(msg.arg1)
	            	{
	            	case 1:
	            		sendStatusMessage(lData.getString("message"));
	            	break;
		            		
	            	case 2:
	            	{
	            		Spinner spinner = (Spinner) findViewById(R.id.spin_mss_list);

	            		@SuppressWarnings("unchecked")
						ArrayAdapter<String> lMSSAdapter = (ArrayAdapter<String>) spinner.getAdapter();
	            		// Adding through the adapter updates the spinner that owns it, so no new
	            		// setAdapter call is needed.
	            		lMSSAdapter.add(lData.getString("message"));
	            	break;
	            	}
		            		
	            	case 3:
	            	{
						Spinner spinnerMssList = (Spinner) findViewById(R.id.spin_mss_list);

						spinnerMssList.setSelection(0);
						
						
	            	break;
	            	}
	            	
	            	case 4:
	            	{
	            		Spinner lMSSspinner = (Spinner) findViewById(R.id.spin_mss_list);
	            		@SuppressWarnings("unchecked")
						ArrayAdapter<String> lMSSAdapter = (ArrayAdapter<String>) lMSSspinner.getAdapter();
	            		// Removes the entry whose text matches the message, then disables the
	            		// update button if the list is empty, or otherwise selects the first
	            		// entry.
	            		lMSSAdapter.remove(lData.getString("message"));
	            		lMSSspinner.setAdapter(lMSSAdapter);
	            		
	            		if(lMSSAdapter.getCount()<1)
	            		{
	            			Button lAttendance = (Button)findViewById(R.id.btnUpdateAttendance);
	     				   lAttendance.setEnabled(false);
	            		}
	            		else
	            			lMSSspinner.setSelection(0);
	            		break;
	            	}
	            	
	            	case 5:
	            	{
	            		Button lAttendance = (Button)findViewById(R.id.btnUpdateAttendance);
	     				   lAttendance.setEnabled(true);
	     				   break;
	            	}
	            	case 6:
	            	{
	            		Button lAttendance = (Button)findViewById(R.id.btnUpdateAttendance);
	     				   lAttendance.setEnabled(false);
	     				   break;
	            	}
		            	
	            	}
	            }
	            
	        };
	    }
	    
	    void sendMessage(String pMessage,String pTo)
		{
			 Thread t =new Thread (new Runnable()
				{
					@Override						
					public void run()
					{
					}
				});
				
				t.start();
		}
	    
		/**
		 * Can be called from worker threads. The Handler was created with no Looper argument
		 * inside onCreate, so it delivers each message on the main thread, where the views may be
		 * touched.
		 */
		public void sendhandlerMessage(int pId,String  pMessage)
		{
			Message m=new Message();
			Bundle b =new Bundle();
			b.putString("message", pMessage);
			m.setData(b);
			m.arg1 = pId;
			
			gMessageHandler.sendMessage(m);
		}
		
	    @Override 
	    protected void onDestroy() 
	    {
	    	super.onDestroy();
	    	
	    	// Worker threads still running read mMessenger when they call the server, so a call
	    	// made after this point receives null.
	    	mMessenger = null;
	    }
		/**
		 * Touches a view, so it must run on the main thread; in this class it is reached only
		 * through handler code 1.
		 */
		public void sendStatusMessage(String pMessage)
		{
			EditText lMessageBox = (EditText) findViewById(R.id.txtMessageStatus);
			lMessageBox.setText(pMessage);
		}
	
	 
	 
}
