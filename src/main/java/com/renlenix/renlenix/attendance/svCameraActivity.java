package com.renlenix.renlenix.attendance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svUITemplateBlank;
import com.renlenix.renlenix.svgps.svGPSManager;
import com.renlenix.renlenix.userdata.svGPSData;
import com.renlenix.renlenix.utilities.svUtilities;

import java.io.File;

/**
 * Runs three steps, each on a worker thread: upload photo, mark attendance, send an approval
 * request. mCurrentState records the last completed step (0 none, 1 photo, 2 attendance, 3
 * message), so Try Again resumes from there.
 */
public class svCameraActivity extends svUITemplateBlank{
	String mPath;
	String mURLPath;
	int mCurrentState;
	svGPSManager gGPSTracker;
	svCameraActivity gCameraActivity;
	   		
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.sv_layout_cameraactivity);
	    createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		gCameraActivity=this;
        if (savedInstanceState == null) {
			Intent lIntent = getIntent();
			mPath = lIntent.getExtras().getString("CameraPath");
			mCurrentState=0;
			mURLPath="";
		} else {
			mPath = savedInstanceState.getString("CameraPath");
			// Restored so a retry after rotation resumes at the unfinished step instead of
			// uploading again.
			mCurrentState=savedInstanceState.getInt("CurrentState");
			mURLPath=savedInstanceState.getString("URLPath");
		}
        
	    //Start getting GPS location of user
		gGPSTracker = new svGPSManager(this,0L,0L);		    		    		   
	    gGPSTracker.getLocation();
	    int lDay=svUtilities.getDay();
	    String lMonth=svUtilities.getMonth();
	    int lYear=svUtilities.getYear();
		TextView lViewText = (TextView) findViewById(R.id.txtDateCamera);
		lViewText.setText("Date :"+ lDay+"/"+lMonth+"/"+lYear);		
	    //Task-1 :: Get current location			 		
		if (!gGPSTracker.getGPSEnabled()){
			// With GPS off, message 7 still runs processAttendance. Before any photo is uploaded,
			// mURLPath is empty, so that only shows the GPS prompt and re-enables Try Again.
			svUtilities.sendSMS(this,"Head office","Please switch on your GPS & Try Again.");					
			sendhandlerMessage(7,"ShowGPSAlert");
	    	sendhandlerMessage(1,"Switch on your GPS and try again.");											
		} else if (mCurrentState==0) // restored after a step, Try Again goes on from it
			processCamera();
}		
	
	void processCamera() {
		Thread t = new Thread(new Runnable() {
			public void run() {
								
				svGPSData lGPSdata = new svGPSData();						
				gGPSTracker.getGPSLocation(lGPSdata);
				// The button is locked first so Try Again cannot start a second run while this one
				// is active. Every failure path sends 6 to unlock it.
				sendhandlerMessage(5,"Disable"); //Lock button					
				//Task-2 :: Sending Camera Image to server [returns imagepath]
				sendhandlerMessage(1,"Sending Photograph.Kindly wait...");
				// null and empty both count as failure. The local photo is deleted only once it
				// is on the server, so Try Again can send it again.
				mURLPath=svMobileServer.savePhotoForAttendance(gCameraActivity,mPath);
				if (mURLPath==null){
					sendhandlerMessage(1,"Unable to send photo.Please Try Again.");
					sendhandlerMessage(6,"Enable");
				} else{ 
					sendhandlerMessage(1,"Photograph Sent.Saving on Server...");
					if (mURLPath.length()<1) {
						sendhandlerMessage(1,"Unable to send photo.Please Try Again.");
						sendhandlerMessage(6,"Enable");
					} else {									
						try {
						    File file = new File(mPath);
						    file.delete();
						} catch (Exception e) {}

						//Photo uploaded to server mark camera done in UI
						mCurrentState=1;										
						// Message 7 chains straight into processAttendance.
						sendhandlerMessage(2,"Camera");
						sendhandlerMessage(7,"");							
					}
				}
			}			
		});
		t.start();
	}

		
	void processAttendance( ) {
		Thread t = new Thread(new Runnable() {
			public void run() {
						sendhandlerMessage(5,"Disable"); //Lock button
						// An empty path, or none after a failed upload, means no photo was
						// uploaded, so attendance is refused.
						if (mURLPath==null || mURLPath.length()<1 ) {
							sendhandlerMessage(1,"Switch on GPS and try again.Please Try Again.");
							sendhandlerMessage(6,"Enable");
						} else {
							//Task-3 :: Sending attendance to server
							// ALL OK continuing with attendance marking
							svGPSData lGPSdata = new svGPSData();						
							gGPSTracker.getGPSLocation(lGPSdata);	
							String lSharedCode=null;
							// "code" falls back to "error" if never stored. It fills both the
							// positions where svMarkAllAttendance passes the row code and the
							// outlet code.
							SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
							if (prefs != null) {
									lSharedCode =prefs.getString("code","error");			    				
							}
								
							// 10 is the code svMarkAllAttendance sends for "Present" (spinner
							// index 9 plus one).
							int lPresent=10;
							if (svMobileServer.setAttendancebyUser(mMessenger,mURLPath,lPresent, "Photograph Sent",gCameraActivity,lGPSdata,lSharedCode,lSharedCode)==1) {						
								mCurrentState=2;
								sendhandlerMessage(3,"Attendance");
								sendhandlerMessage(8,"");
																								
							} else{
								sendhandlerMessage(1,"Unable to mark Attendance.Check date & Try Again.");
								sendhandlerMessage(6,"Enable");
							}
						}
			}
				
		});
		t.start();
	}

	void sendMessagetoSSS( ) {
		Thread t = new Thread(new Runnable() {
			public void run() {
						sendhandlerMessage(5,"Disable"); //Lock button					
						String lSharedName=null;
						int lSharedSSSId=0;
						SharedPreferences prefs = getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
						if (prefs != null) {
							lSharedName=prefs.getString("name","error");
							lSharedSSSId=prefs.getInt("sssid",-1);
						}
						// Missing preferences give "error" as the name and -1 as the recipient id.
						if (svMobileServer.saveNewMessage(mMessenger, "Please approve attendance for "+lSharedName,""+lSharedSSSId, lSharedName)==1){
							sendhandlerMessage(1,"Attendance Completed.");
							mCurrentState=3;
							sendhandlerMessage(4,"Message");																												
						} else{						
							// A failed request also ends the flow at state 3, so it is never
							// retried and only the status text differs.
							mCurrentState=3;
							sendhandlerMessage(4,"Message");
						}							
			}				
		});
		t.start();
	}



		@Override
	    public void onSaveInstanceState( Bundle  savedInstanceState) { 
	    	savedInstanceState.putString("CameraPath", mPath);
	    	savedInstanceState.putString("URLPath", mURLPath);
	    	savedInstanceState.putInt("CurrentState", mCurrentState);	    	
	        super.onSaveInstanceState(savedInstanceState);
	    }
		
	
	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				// Worker threads only post here, so views are touched on the UI thread. Cases 7
				// and 8 start the next step, which is how the flow chains.
				switch (msg.arg1) {
				case 1:  //Messge Handler ID=1 : string messeges displayed to user
					sendStatusMessage(b.getString("message"));
					break;	
				case 2:  //Messge Handler ID=2 : Update Camera Image Status to User					
					CheckBox bCameraBox = (CheckBox)findViewById(R.id.chk_camera_sending_photograph);
					bCameraBox.setChecked(true);
					break;
				case 3:  //Messge Handler ID=3 : Update Attendance Status to User
					CheckBox bAttendance = (CheckBox)findViewById(R.id.chk_camera_attendance);
					bAttendance.setChecked(true);
					break;
				case 4:  //Messge Handler ID=4 : Update Message Status to User
					CheckBox bMessage = (CheckBox)findViewById(R.id.chk_camera_message);
					bMessage.setChecked(true);
					break;				
				case 5:  //Messge Handler ID=5 : Disable Try Again Button during active transaction
					Button btn_retry = (Button) findViewById(R.id.btn_camera_retry);
					btn_retry.setEnabled(false);
					break;
				case 6:  //Messge Handler ID=6 : Enable Try Again Button on transaction error
					Button bTryAgainEnable= (Button) findViewById(R.id.btn_camera_retry);
					bTryAgainEnable.setEnabled(true);
					break;
				case 7:  //Messge Handler ID=7 : Process attendance
					processAttendance( );
					break;
				case 8:  //Messge Handler ID=8 : If Attendance done process 
					sendMessagetoSSS();
					break;
				}
			}
		};
	}

	public void onRetryClick(View view) {
		super.onAttachedToWindow();
		int id = view.getId();
		switch (id) {
		case R.id.btn_camera_retry:			
			// State 3 matches no branch, so Try Again does nothing once the message step has run.
			if (mCurrentState==0) {
				if (!gGPSTracker.getGPSEnabled()){					
					svUtilities.sendSMS(this,"Head office","Please switch on your GPS & Try Again.");					
					sendhandlerMessage(7,"ShowGPSAlert");
			    	sendhandlerMessage(1,"Switch on your GPS and try again.");										
				}	else
					processCamera();				
			} else
				if (mCurrentState==1) {
					processAttendance( );
				} else
					if (mCurrentState==2) {
						sendMessagetoSSS();						
				}
		}
	}
	
	@Override
	protected void onDestroy() {
		//Stop using GPS
		gGPSTracker.stopUsingGPS();
		super.onDestroy();
		mMessenger = null;
	}

	@Override
	public void sendStatusMessage(String pMessage) {
		EditText lMessageBox = (EditText) findViewById(R.id.txtMessageStatus);
		lMessageBox.setText(pMessage);
	}	
}
