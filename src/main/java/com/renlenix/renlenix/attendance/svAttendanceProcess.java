/*
 * Runs a screen that loads the current day's attendance rows for the code stored in shared
 * preferences and lets the user accept, reject or mark each row in turn. Background threads do the
 * server work (login, worksheet lookup, row query, notifications and row updates). They never
 * touch views directly: they post numbered codes through sendhandlerMessage to one Handler, which
 * updates the views on the main thread. The fields mRow, mCurrentIndex, mListFeed and mService
 * carry the session from the loading thread to the click handlers and their threads, and they are
 * set to null once nothing is left to process.
 */
package com.renlenix.renlenix.attendance;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.util.ServiceException;
import com.renlenix.renlenix.R;
import com.renlenix.renlenix.server.svPhotoAttendance;
import com.renlenix.renlenix.server.svServer;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.utilities.svUtilities;

import java.io.IOException;

/**
 * The buttons are disabled with code 12 while a thread works and re-enabled with code 10 when it
 * ends, so only one action runs on the current row at a time.
 */
public class svAttendanceProcess extends Activity {
	/**
	 * It is static, so sendhandlerMessage always posts to the handler made by the latest onCreate.
	 */
	private static Handler gMessageHandler;
	/**
	 * Zero-based position of the row on screen. It advances only after that row's update succeeds,
	 * so a failed action leaves the user on the same row.
	 */
	private int mCurrentIndex;
	/**
	 * The row currently shown, which accept, reject and absent read and write. It is set to null
	 * after the last row.
	 */
	ListEntry mRow;
	Messenger mMessenger;
	/**
	 * Server session from login, reused by the row query. It is set to null when there is nothing
	 * left to do.
	 */
	SpreadsheetService mService;
	/**
	 * Rows returned by the query, which mCurrentIndex indexes into.
	 */
	ListFeed mListFeed;
	/**
	 * Holds this activity so resetMenu can look up the buttons.
	 */
	svAttendanceProcess mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.sv_layout_attendance_processleaves);

		// The handler must exist before the Messenger wraps it and before startLoading's thread
		// posts its first code.
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		startLoading();
	}
	/**************************************************************************
	 * startLoading
	 *
	 * This method loads the pending attendance rows from the server
	 * and starts processing the first one
	 **************************************************************************/	
	private void startLoading(){

		// Network calls run off the main thread, and every result reaches the screen as a handler
		// code.
		Thread t = new Thread(new Runnable() {
			public void run() {

				// log in to the server
				mService =svServer.login(mMessenger);
				// A null session or worksheet stops loading, and only the status line explains
				// why.
				if(mService==null){
					sendhandlerMessage(1, "Error connecting to server.Check Internet connection.");
					return;
				}

				int lDay=svUtilities.getDay();
				String lMonth=svUtilities.getMonth();
				int lYear=svUtilities.getYear();
				
				// The sheet is named from the month and year, and the worksheet inside it is named
				// from the day, both taken at load time.
				WorksheetEntry worksheet =svServer.getWorkSheet(mMessenger, mService,"attendance_"+lMonth+"_"+lYear,lDay+"");
				
				if(worksheet==null){
					sendhandlerMessage(1, "Error connecting to server.Check Internet connection.");
					return;
				}
				
				sendhandlerMessage(1, "Getting Data from server ...");

				String lSharedCode = null;
				SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app",MODE_PRIVATE);

				if(prefs != null)
				{
					// The stored code becomes the sssid filter of the query. If the key is
					// missing, the literal "error" is used, which leaves the query free to return
					// no rows.
					lSharedCode=prefs.getString("code", "error");
				}

				// Create query and submit a request
				
				mListFeed =svServer.getRowData(mService, worksheet, "sssid="+lSharedCode+" and status<15"+" and status >0"+" and statussss=30");

				// A null feed is reported as a connection error, and mService is kept in that
				// case.
				if(mListFeed==null){
					sendhandlerMessage(1, "Error connecting to server.Check Internet connection.");
				}
				else{
					if(mListFeed.getEntries().size()==0){
						sendhandlerMessage(1, "No items to process.");
						mService =null;
						mListFeed =null;
					}
					else{
						// Each row falls into exactly one of three counters. Status 30 is checked
						// first, then statussss 15, and anything else counts as pending. For
						// example, a row with status 10 and statussss 30 adds one to lPending.
						int lCountNoData=0;
						int lCountApproved=0;
						int lPending=0;

						int lSize=mListFeed.getEntries().size();
						for(int i=0 ;i<lSize;i++){
							ListEntry row = mListFeed.getEntries().get(i);

							// Integer.parseInt throws if either column holds a non-number, and
							// nothing in run catches it.
							int lStatusSSS  = Integer.parseInt(row.getCustomElements().getValue("statussss").toString());
							int lStatus  = Integer.parseInt(row.getCustomElements().getValue("status").toString());
							
							if((30==lStatus)){
								lCountNoData++;
							}
							else if(15==lStatusSSS){
								lCountApproved++;
							}
							else{
								lPending++;
							}
						}

						// The counts are sent as strings because every handler message carries its
						// text under the key "message".
						sendhandlerMessage(2, lCountNoData+"");
						sendhandlerMessage(3, lCountApproved+"");
						sendhandlerMessage(4, lPending+"");

						// Nothing is shown for review unless at least one row counted as pending.
						if(lPending>0){
							// Processing starts at the first row of the feed, whatever its
							// category; code 11 shows it on the main thread, which the web view needs.
							mCurrentIndex=0;
							sendhandlerMessage(11, "");
						}else{
							mService =null;
							mListFeed =null;	
						}
						
					}
				}
			}
		});
		// End thread
		t.start();
	}

	/**
	 * Shows the row at mCurrentIndex. It is called from handler code 11, on the main thread, for
	 * every row. Any failure while reading the row shows the connectivity message instead.
	 */
	private void processListItem(){
		try{
			// Reads from the feed that the loading thread or an action thread left in place. Index
			// and size problems are caught below.
			mRow = mListFeed.getEntries().get(mCurrentIndex);
			int lSize=mListFeed.getEntries().size();
			// The shown position is zero-based, so with 3 rows the first one reads "0/3".
			sendhandlerMessage(1, mCurrentIndex +"/"+lSize);

			// This status decides between showing the photo and showing the status label.
			int lStatus = Integer.parseInt(mRow.getCustomElements().getValue("status").toString());

			sendhandlerMessage(5,mRow.getCustomElements().getValue("name").toString()+"("+mRow.getCustomElements().getValue("hoid").toString()+")");
			sendhandlerMessage(6, mRow.getCustomElements().getValue("storename").toString());

			// For rows other than status 10, the photo is hidden and the
			// status label is shown. Status 14 shows no message.
			if(lStatus!=10){
				sendhandlerMessage(9, View.INVISIBLE + "");
				sendhandlerMessage(7, ""+mRow.getCustomElements().getValue("status").toString());
				if(lStatus !=14){
					sendhandlerMessage(8,mRow.getCustomElements().getValue("message").toString() );
				}
			}
			else{
				// The WebView can be loaded directly because this method only runs inside the
				// handler, on the main thread.
				WebView mWebview  = (WebView) findViewById(R.id.webView_photo);

				sendhandlerMessage(9, View.VISIBLE + "");
				String lPath=mRow.getCustomElements().getValue("imageurl").toString();
				// Puts "s240" in as an extra path segment before the file name. For example,
				// "a/b/c.jpg" becomes "a/b/" + "s240" + "/c.jpg" = "a/b/s240/c.jpg". A URL without
				// "/" gives lastIndexOf -1, and the second substring then throws, which lands in
				// the catch below.
				lPath = lPath.substring(0, lPath.lastIndexOf("/") + 1) + "s240" + lPath.substring(lPath.lastIndexOf("/"));
				mWebview.loadUrl(lPath);
			}
		}catch(Exception pEx){
			// Any exception in this method, including a missing column returning null, ends up
			// showing this one message.
			sendhandlerMessage(1,"Unable to load photo.Poor connectivity.");

		}
		// The buttons are re-enabled on both success and failure. Since this runs on the main
		// thread, the queued messages take effect after the method returns.
		sendhandlerMessage(10, "");

	}
	public void onSaveInstanceState(Bundle savedInstanceState) {


		super.onSaveInstanceState(savedInstanceState);
	}
	/**************************************************************************
	 * THis method is used to create the message handler for this class
	 *************************************************************************/		
	private void createMessageHandler() {

		// It is created in onCreate on the main thread, so the Handler binds to the main looper
		// and every case below may touch views.
		gMessageHandler = new Handler(){
			public void handleMessage(Message msg) {

				Bundle lData = msg.getData();

				// The code is in arg1 and the text is in the bundle under "message".
				switch (msg.arg1) {

				case 1:{
					sendStatusMessage(lData.getString("message"));
					break;
				}
				case 2:{
					EditText lEditText = (EditText) findViewById(R.id.txt_processleaves_notreceived);
					lEditText.setText(lData.getString("message"));
					break;
				}
				case 3:{
					EditText lEditText = (EditText) findViewById(R.id.txt_processleaves_processed);
					lEditText.setText(lData.getString("message"));
					break;
				}
				case 4:{
					EditText lEditText = (EditText) findViewById(R.id.txt_processleaves_pending);
					lEditText.setText(lData.getString("message"));
					break;
				}
				case 5:{
					EditText lEditText = (EditText) findViewById(R.id.txt_processleaves_namehoid);
					lEditText.setText(lData.getString("message"));
					break;
				}
				case 6:{
					EditText lEditText = (EditText) findViewById(R.id.txt_processleaves_storename);
					lEditText.setText(lData.getString("message"));
					break;
				}
				case 7:{
					String lAbsent="";
					// The value is the row's status column sent by processListItem, and parseInt
					// throws on a non-number.
					int lAbsentId=Integer.parseInt(lData.getString("message"));
					if( lAbsentId==1){
						lAbsent="Holiday";
					}
					else if( lAbsentId==2){
						lAbsent="Weekly Off";
					}
					else if( lAbsentId==3){
						lAbsent="Half Day";
					}
					else if( lAbsentId==4){
						lAbsent="Market Closed";
					}
					else if( lAbsentId==5){
						lAbsent="Casual Leave";
					}
					else if( lAbsentId==6){
						lAbsent="Priviledge Leave";
					}
					else if( lAbsentId==7){
						lAbsent="Sick Leave";
					}
					else if( lAbsentId==8){
						lAbsent="Paternity Leave";
					}
					else if( lAbsentId==9){
						lAbsent="Maternity Leave";
					}
					else if( lAbsentId==10){
						lAbsent="Photo Sent";
					}
					else if( lAbsentId==11){
						lAbsent="Photo Sent";
					}
					else if( lAbsentId==12){
						lAbsent="Team Meeting";
					}
					else if( lAbsentId==13){
						lAbsent="Training";
					}
					else if( lAbsentId==14){
						lAbsent="SSS Present";
					}
					else if( lAbsentId==15){
						lAbsent="Approved";
					}
					else if( lAbsentId==20){
						lAbsent="Rejected";
					}
					else{
						lAbsent="Unknown";
					}
					
					EditText lEditText = (EditText) findViewById(R.id.txt_processleaves_absenttype);
					lEditText.setText(lAbsent);
					break;
				}
				case 8:{
					EditText lEditText = (EditText) findViewById(R.id.txt_processleaves_sba_message);
					lEditText.setText(lData.getString("message"));
					break;
				}
				case 9:{
					// Turns the text form of View.VISIBLE or View.INVISIBLE back into the int that
					// setVisibility takes.
					int lShow=Integer.parseInt(lData.getString("message"));
					WebView mWebview  = (WebView) findViewById(R.id.webView_photo);
					mWebview.setVisibility(lShow);
					break;
				}
				// Codes 10 and 12 are the only ones that change the button state.
				case 10:{
					resetMenu(true);
					break;
				}
				// Shows the row at mCurrentIndex. Action threads post this code after advancing
				// the index.
				case 11:{
					processListItem();		
					break;
				}
				case 12:{
					resetMenu(false);
					break;
				}
				default:
				}
			}
		};

	}

	/**
	 * Enables or disables all three action buttons together.
	 */
	private void resetMenu(boolean pValue){
		Button lButton = (Button) mContext.findViewById(R.id.btn_processleaves_absent);
		lButton.setEnabled(pValue);
		
		lButton = (Button) mContext.findViewById(R.id.btn_processleaves_accept);
		lButton.setEnabled(pValue);
		
		lButton = (Button) mContext.findViewById(R.id.btn_processleaves_reject);
		lButton.setEnabled(pValue);
	}
	/**
	 * Click handler for the three action buttons. Each branch first disables the buttons with code
	 * 12, and every path ends by re-enabling them or by starting a thread that does so.
	 */
	public void onAttendanceActivityClick(View view) {
		super.onAttachedToWindow();
		final int id = view.getId();
		switch (id) {
		case R.id.btn_processleaves_reject: {
			
			sendhandlerMessage(12, "");
			String lSSSMessage = ((EditText)findViewById(R.id.txt_processleaves_sss_message)).getText().toString();
			// An empty reason stops the action here and re-enables the buttons, so no server call
			// is made.
			if(lSSSMessage.length()<1){
				sendhandlerMessage(1, "Please enter a reason for rejection.");
				sendhandlerMessage(10, "");
			}
			else{
				processReject(lSSSMessage);
			}
			
			break;
		}
		case R.id.btn_processleaves_absent: {
			
			sendhandlerMessage(12, "");
			String lSSSMessage = ((EditText)findViewById(R.id.txt_photo_sss_message)).getText().toString();
			if(lSSSMessage.length()<1){
				sendhandlerMessage(1, "Please enter a reason for rejection.");
				sendhandlerMessage(10, "");
			}
			else{
				processAbsent(lSSSMessage);
			}
			
			break;
		}
		// Accept needs no reason text and starts its thread straight away.
		case R.id.btn_processleaves_accept: {
			sendhandlerMessage(12, "");
			processAccept();
			break;
		}

		default: {
			break;

		}
		}
	}

	
	/**
	 * First sends the person a notification, then marks the row statussss 15 with the time, then
	 * saves the row.
	 */
	private void processAccept(){
		Thread t = new Thread(new Runnable() {
			public void run() {

				// The row's code column identifies the person to notify, and parseInt throws if it
				// is not numeric.
				int lCode = Integer.parseInt(mRow.getCustomElements().getValue("code").toString());

				int lresult=svMobileServer.saveNewMessage(mMessenger, "Your attendance has been accepted.", lCode+"", "");

				// Only a result of 1 counts as success. Any other value leaves the row untouched
				// and re-enables the buttons.
				if(lresult==1){
					mRow.getCustomElements().setValueLocal("statussss", "15");
					mRow.getCustomElements().setValueLocal("timesss", svUtilities.getTime());
					
					try{
						// The notification has already been sent at this point. If the update
						// fails and the user tries again, a second notification is sent.
						mRow.update();
						// The index is advanced only after the update succeeds.
						mCurrentIndex=mCurrentIndex+1;
						
						int lSize=mListFeed.getEntries().size();
						// Past the last row, the buttons stay disabled and the session fields are
						// cleared, so no further action has a row to use.
						if(mCurrentIndex>=lSize){
							sendhandlerMessage(1, "All Items Processed");
							sendhandlerMessage(12, "");
							mRow =null;
							mService =null;
							mListFeed =null;
						}
						else{
							// Code 11 shows the next row, and processListItem itself posts code 10
							// as well.
							sendhandlerMessage(11, "");
							sendhandlerMessage(10, "");
						}
							
					}catch(IOException pException){
						// All three catch blocks do the same thing: keep the index and let the
						// user retry the same row.
						pException.printStackTrace();
						sendhandlerMessage(1, "Unable to process.Please Try Again.");
						sendhandlerMessage(10, "");
					} catch (ServiceException pException) {
						pException.printStackTrace();
						sendhandlerMessage(1, "Unable to process.Please Try Again.");
						sendhandlerMessage(10, "");
					}
					catch(Exception pException){
						pException.printStackTrace();
						sendhandlerMessage(1, "Unable to process.Please Try Again.");
						sendhandlerMessage(10, "");
					}
				}
				else{
					sendhandlerMessage(1, "Error Connecting to Server.Try Again.");
					sendhandlerMessage(10, "");
				}
				
			
			}
		});
		// End thread
		t.start();
	}
	/**
	 * Works in three steps that must all succeed: monthly attendance is set to 16, the person is
	 * notified with the reason, and then the row gets statussss 20, the time and the reason.
	 */
	private void processReject(final String pSSSMessage){
		Thread t = new Thread(new Runnable() {
			public void run() {

				int lCode = Integer.parseInt(mRow.getCustomElements().getValue("code").toString());
				// The notification and the row update are skipped unless this returns 1.
				int lResult=svPhotoAttendance.setMonthlyAttendance(mMessenger, lCode, 16);
				
				if(lResult==1){
					// If this fails after the monthly call succeeded, the row is left unchanged
					// and a retry repeats the monthly call.
					lResult=svMobileServer.saveNewMessage(mMessenger, "Your attendance has been rejected.Reason : "+pSSSMessage, lCode+"", "");
					if(lResult==1){
						mRow.getCustomElements().setValueLocal("statussss", "20");
						mRow.getCustomElements().setValueLocal("timesss", svUtilities.getTime());
						mRow.getCustomElements().setValueLocal("messagesss", pSSSMessage);
						
						try{
							// A failed update keeps the index where it is, so the same row stays
							// on screen.
							mRow.update();
							mCurrentIndex=mCurrentIndex+1;
							int lSize=mListFeed.getEntries().size();
							if(mCurrentIndex>=lSize){
								sendhandlerMessage(1, "All Items Processed");
								sendhandlerMessage(12, "");
								mRow =null;
								mService =null;
								mListFeed =null;
							}
							else{
								sendhandlerMessage(11, "");
								sendhandlerMessage(10, "");
							}
							
						}catch(IOException pException){
							pException.printStackTrace();
							sendhandlerMessage(1, "Unable to process.Please Try Again.");
							sendhandlerMessage(10, "");
						} catch (ServiceException pException) {
							pException.printStackTrace();
							sendhandlerMessage(1, "Unable to process.Please Try Again.");
							sendhandlerMessage(10, "");
						}
						catch(Exception pException){
							pException.printStackTrace();
							sendhandlerMessage(1, "Unable to process.Please Try Again.");
							sendhandlerMessage(10, "");
						}
					}
					else{
						sendhandlerMessage(1, "Error Process attendance.Try Again.");
						sendhandlerMessage(10, "");
					}
				}
				else{
					sendhandlerMessage(1, "Error Process attendance.Try Again.");
					sendhandlerMessage(10, "");
				}
				
			
			}
		});
		// End thread
		t.start();

	}

/**
 * Follows the same steps as processReject, except that monthly attendance is set to 17 and the
 * row's statussss is set to 17 instead of 20.
 */
private void processAbsent(final String pSSSMessage){
		
		Thread t = new Thread(new Runnable() {
			public void run() {

				int lCode = Integer.parseInt(mRow.getCustomElements().getValue("code").toString());
				// The reason text comes from the field the absent branch of the click handler
				// read.
				int lResult=svPhotoAttendance.setMonthlyAttendance(mMessenger, lCode, 17);
				
				if(lResult==1){
					lResult=svMobileServer.saveNewMessage(mMessenger, "Your attendance has been rejected.Reason : "+pSSSMessage, lCode+"", "");
					if(lResult==1){
						// The reason is also stored in messagesss alongside the new status and
						// time.
						mRow.getCustomElements().setValueLocal("statussss", "17");
						mRow.getCustomElements().setValueLocal("timesss", svUtilities.getTime());
						mRow.getCustomElements().setValueLocal("messagesss", pSSSMessage);
						
						try{
							mRow.update();
							mCurrentIndex=mCurrentIndex+1;
							
							int lSize=mListFeed.getEntries().size();
							if(mCurrentIndex>=lSize){
								sendhandlerMessage(1, "All Items Processed");
								sendhandlerMessage(12, "");
								mRow =null;
								mService =null;
								mListFeed =null;
							}
							else{
								sendhandlerMessage(11, "");
								sendhandlerMessage(10, "");
							}
								
						}catch(IOException pException){
							pException.printStackTrace();
							sendhandlerMessage(1, "Unable to process.Please Try Again.");
							sendhandlerMessage(10, "");
						} catch (ServiceException pException) {
							pException.printStackTrace();
							sendhandlerMessage(1, "Unable to process.Please Try Again.");
							sendhandlerMessage(10, "");
						}
						catch(Exception pException){
							pException.printStackTrace();
							sendhandlerMessage(1, "Unable to process.Please Try Again.");
							sendhandlerMessage(10, "");
						}
					}
					else{
						sendhandlerMessage(1, "Error Process attendance.Try Again.");
						sendhandlerMessage(10, "");
					}
				}
				else{
					sendhandlerMessage(1, "Error Process attendance.Try Again.");
					sendhandlerMessage(10, "");
				}
				
			
			}
		});
		// End thread
		t.start();
	}
	
	void sendMessage(final String pMessage,final String pTo){
	
		Thread t = new Thread(new Runnable() {
			public void run() {
			}
		});
		// End thread
		t.start();
	}
	
	/**************************************************************************
	 * This method is used to send a message to the UI Handler
	 * @param pId
	 * @param pMessage
	 **************************************************************************/
	public void sendhandlerMessage(int pId, String pMessage){

		// A new Message and Bundle are built for every call, so several codes can be queued back
		// to back.
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString("message", pMessage);
		m.setData(b);
		m.arg1 = pId;

		// Safe to call from any thread because delivery happens on the handler's looper. It needs
		// createMessageHandler to have run first, or gMessageHandler is null.
		gMessageHandler.sendMessage(m);

	}


	/**************************************************************************
	 * onDestroy 
	 * 
	 * This method releases the messenger when the activity is destroyed
	 **************************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Threads that start after this point pass a null messenger to the server helpers.
		mMessenger=null; 
	}
	

	/**************************************************************************
	 * SendStatusMessage 
	 * 
	 * This method is used to display status messages to the
	 * user
	 **************************************************************************/
	public void sendStatusMessage(String pMessage){

		// Replaces the status line text rather than adding to it, so only the latest message stays
		// visible.
		EditText lMessageBox = (EditText) findViewById(R.id.txtAPAStatus);
		lMessageBox.setText(pMessage);

	}

}
