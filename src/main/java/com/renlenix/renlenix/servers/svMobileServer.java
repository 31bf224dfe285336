/*
 * Static operations that read and write rows in named spreadsheet workbooks and media albums
 * through the svGoogleServer singleton, covering login, attendance, messages, stock, grievances,
 * outlet media, documents and monthly parameters. checkLogin has to run first, because it fills
 * the private shared preferences file with the user's code, name, type, sssid and demo flag. Most
 * other methods read the stored code or type back, falling back to "error", to fill added-by
 * columns, choose sheets and build album names. Workbook, sheet and album names are built from the
 * current day, month or year, or from a numeric code, which spreads data across many sheets.
 * Progress text goes to the caller's Messenger through sendMessage. Most methods return 1 for
 * success, 2 when the server could not be read or input was rejected, and 0 for a failed write.
 */
package com.renlenix.renlenix.servers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gdata.data.spreadsheet.CellEntry;
import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.data.spreadsheet.CustomElementCollection;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.util.ServiceException;
import com.renlenix.renlenix.userdata.svGPSData;
import com.renlenix.renlenix.userdata.svMediaData;
import com.renlenix.renlenix.utilities.svGCMUtilities;
import com.renlenix.renlenix.utilities.svUtilities;
import com.renlenix.renlenix.utils.svUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no state of its own. Methods share data only through the shared preferences file and the
 * static fields of svGoogleServer and svUtilities.
 */
public class svMobileServer {

	/**
	 * Package-private constructor. Nothing in this class creates an instance; every method is
	 * static.
	 */
	svMobileServer() {
	}
	
	// <><><><><><><><><><><><><><><><><><><> PUBLIC OPERATIONS <><><><><><><><><><><><><><><><><><><><><><>
	public static String checkLogin(Messenger mMessenger,String pUserName,String pPassword,boolean pisIMEI,Context mContext,String pNewPassword,boolean pByPassPassword)
	{
		// The empty string is the failure result for every path, and the user's name is the
		// success result, so callers test for an empty return.
		String lUserName = "";
		//Get the IMEI
		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
    	// The device IMEI drives the IMEI query and the demo check below. It is also left in the
    	// static svUtilities.mIMEI for other code to read.
    	String lIMEIOfDevice = telephonyManager.getDeviceId().toString();
    	svUtilities.mIMEI = lIMEIOfDevice;
    	//user codes are numeric and the password is quoted, reject input that could alter the query
    	if ((!pisIMEI || pByPassPassword) && (pUserName == null || !pUserName.matches("\\d+")))
    		return lUserName;
    	// In plain password mode, a password containing a double quote is rejected, because the
    	// password is wrapped in double quotes inside the query.
    	if (!pisIMEI && !pByPassPassword && pPassword != null && pPassword.indexOf('"') >= 0)
    		return lUserName;
    	//build the query
		String lQuery = "";
		// There are three query forms: imei=<device id> for IMEI login, code plus quoted password
		// otherwise, and code alone when pByPassPassword is set, which overrides both.
		if (pisIMEI)
			lQuery = "imei="+lIMEIOfDevice;
		else
			lQuery = "code=" + pUserName + " AND password=\""+pPassword+"\"";
		
		if (pByPassPassword)
		{
			lQuery="code="+pUserName;
		}
		
		// Looks up the matching row in the imei sheet of the setup workbook. Null means the server
		// could not be queried.
		ListFeed mFeed = svGoogleServer.getInstance().getListFeed(mMessenger,"setup", "imei",lQuery);
		if (mFeed == null)		
			return lUserName;
		
		// Zero rows means unknown credentials and two or more means an ambiguous match; both fail
		// the login.
		if (mFeed.getEntries().size() != 1 )
			return lUserName; //  ERROR Unable to get data or more then 1 user for same imei

		ListEntry lRow = mFeed.getEntries().get(0); // get the row
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// Edits stay pending until the commit near the end. Any early return after this point,
		// including a failed row update, therefore leaves the stored preferences as they were.
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("name",lRow.getCustomElements().getValue("name").toString());
		try
		{
		// A missing employeeid value is stored as "na". Any exception while reading it is ignored,
		// which leaves the previously stored employeeid in place.
		if (null == lRow.getCustomElements().getValue("employeeid"))
			editor.putString("employeeid","na");
		else
		{
			editor.putString("employeeid",lRow.getCustomElements().getValue("employeeid").toString());
		}
		}
		catch (Exception e)
		{
		}
		try
		{
			// sssid must parse as an integer; a missing or non-numeric value stores 0.
			int lSSSID = Integer.parseInt(lRow.getCustomElements().getValue("sssid").toString());		
			editor.putInt("sssid", lSSSID);
		}
		catch (Exception e)
		{
			editor.putInt("sssid",0);
		}
				
		// The outletname preference is filled from the storecode column.
		editor.putString("outletname", lRow.getCustomElements().getValue("storecode").toString());		
		editor.putString("type",lRow.getCustomElements().getValue("type").toString());
		editor.putString("outletcode",lRow.getCustomElements().getValue("outletcode").toString());	
		editor.putString("demo1", lRow.getCustomElements().getValue("demo1").toString());
		editor.putString("demo2", lRow.getCustomElements().getValue("demo2").toString());
		
		//track whether the server row has to be updated
		boolean lDataChanged = false;
		// check for device name to update
		String lDeviceDetails = svUtilities.getDeviceName()+" on "+svUtilities.getAndroidVersion()+"-"+svUtilities.getDeviceUserName(mContext);
		// The server row is rewritten whenever its device description differs, ignoring case, from
		// the current device name, Android version and device user name.
		String lServerDeviceDetails = lRow.getCustomElements().getValue("devicename").toString();		
		if (lServerDeviceDetails.compareToIgnoreCase(lDeviceDetails) != 0)
			lDataChanged = true;
		//Chekc for demo condition. if true set reset date
		String lDate = "";
		String lDemo1 = lRow.getCustomElements().getValue("demo1").toString();
		String lDemo2 = lRow.getCustomElements().getValue("demo2").toString();
		// Demo devices are those whose IMEI equals the row's demo1 or demo2 value. Only they get
		// isdemo 1 and the dateused check.
		if ( (lIMEIOfDevice.compareToIgnoreCase(lDemo1) == 0) || (lIMEIOfDevice.compareToIgnoreCase(lDemo2) == 0))
		{
			Calendar now = Calendar.getInstance();
			// Builds an unpadded day/month/year string. Calendar.MONTH counts from zero, so the
			// fifth day of the third month gives "5/3/" followed by the year.
			lDate = now.get(Calendar.DATE)+"/"+(now.get(Calendar.MONTH) + 1)+"/"+now.get(Calendar.YEAR);
			String lDateUsed = lRow.getCustomElements().getValue("dateused").toString();
			// On a demo device this forces an update on each new day, once dateused no longer
			// matches today.
			if (lDateUsed.compareToIgnoreCase(lDate) != 0  )
				lDataChanged = true;		
			editor.putInt("isdemo",1);
		}		
		else
			editor.putInt("isdemo",0);
		//for update version
		String vName ="na";
	  	try {
	  	    // The installed versionName is compared with the row's version column. If the package
	  	    // lookup fails, the value stays "na".
	  	    PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
	  	    vName = pInfo.versionName;
	  	} catch (PackageManager.NameNotFoundException e1) {
	  	    e1.printStackTrace();
	  	}		
		String lServerVersion = lRow.getCustomElements().getValue("version").toString();	
		if (lServerVersion.compareToIgnoreCase(vName+"") != 0)
			lDataChanged = true;

		// A new password that differs from the one given also forces the update.
		if ( pPassword.compareTo(pNewPassword) != 0 )
			lDataChanged = true;

		// update in database
		if (lDataChanged)
		{
			// The version and device name preferences are refreshed only when the row is being
			// updated.
			editor.putString("version",vName+"");
			editor.putString("devicename",lDeviceDetails);
			// lDate is filled only on demo devices, so dateused is written only for them.
			if (lDate.length() > 1)
				lRow.getCustomElements().setValueLocal("dateused", lDate);
			lRow.getCustomElements().setValueLocal("version", vName);
			lRow.getCustomElements().setValueLocal("devicename",lDeviceDetails);
			// A new password shorter than two characters is never written, so an empty value keeps
			// the current password.
			if (pNewPassword.length() > 1)
				lRow.getCustomElements().setValueLocal("password",pNewPassword);
			try
			{
				// Sends the locally changed values back to the sheet. Any failure returns the
				// empty string, which fails the whole login even though the credentials matched.
				lRow.update();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return "";
			}
			catch (ServiceException e)
			{
				e.printStackTrace();
				return "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return "";
			}			
		}
		//Update Other Data
		editor.putString("code",lRow.getCustomElements().getValue("code").toString());		
		// Commits every preference set above in one step.
		editor.commit();
		//Return the name
		lUserName = lRow.getCustomElements().getValue("name").toString();		
		return lUserName;
	}
	
	/**
	 * @param mMessenger 	---  	the messenger object to pass messages
	 * @param pURLForPhoto	--- 	URL for the photo
	 * @param pStatus	 	--- 	status when the data is marked
	 * @param pMessage 		---		2nd message to be entered
	 * @param mContext 		--- 	an object of context
	 * @param pGPSdata 		---     an object of the GPS data	 	
	 * @param pTargetCode 	--- 	Code for the user for who the attendance is to be marked 	
	 * @param pMarkedBy 	--- 	Code for the user who has marked the attendance	 
	 * @return 				---		status returned by the server update
	 */
	public static int setAttendancebyUser(Messenger mMessenger,String pURLForPhoto,int pStatus,String pMessage,Context mContext,svGPSData pGPSdata,String pTargetCode,String pMarkedBy)
	{
		// The date parts choose the target: one workbook per month and year, and one sheet per day
		// of the month.
		int lCurrentDay = svUtilities.getDay();
		String lCurrentMonth = svUtilities.getMonth();
		int lCurrentYear = svUtilities.getYear();
		// Collects the header names passed as the last argument of updateDataOnServer.
		List<String> pNoDuplicateValues = new ArrayList<String>();
		
		SharedPreferences lSharedPreferences = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		String lSharedType =null; 
		int lisDemo = 0;
		// Type and demo flag come from the values checkLogin stored. Type falls back to "error",
		// which counts as neither APM nor ADMIN.
		if (lSharedPreferences != null)
		{
			lSharedType = lSharedPreferences.getString("type","error");
			lisDemo = lSharedPreferences.getInt("isdemo",0);
		}
		sendMessage(mMessenger,1, "Marking Attendance in server ...");
		//Adjust the path for selfmarking
		String lPhotoUrl = "";
		// An empty photo URL is stored as "none", so the imageurl column is never blank.
		if (pURLForPhoto.length() == 0)
			lPhotoUrl = "none";
		else
			lPhotoUrl = pURLForPhoto;
		String lModifiedMessage = "";
		// The message column carries a Demo or NoDemo prefix, so rows from demo devices can be
		// told apart.
		if (lisDemo == 1)
			lModifiedMessage = "Demo :"+pMessage;
		else
			lModifiedMessage = "NoDemo :"+pMessage;
		
		// pHeaders and pData are parallel lists: each value belongs to the header at the same
		// index, so every add to one is paired with an add to the other.
		List<String>pHeaders = new ArrayList<String>();
		List<String>pData = new ArrayList<String>();
		
		pHeaders.add("imageurl");
		pData.add(lPhotoUrl);
		
		pHeaders.add("status");
		pData.add(pStatus+"");
		pHeaders.add("statussss");
		// statussss is 15 for APM or ADMIN users and for anyone marking another user. It is 30
		// only when some other type of user marks themselves: a user with code 12 marking target
		// 12 gets 30, and marking target 40 gets 15.
		String lApmOrAdmin = "30";
		if ( (lSharedType.compareToIgnoreCase("APM") == 0) || (lSharedType.compareToIgnoreCase("ADMIN") == 0))
		{
			lApmOrAdmin = "15";
		}
		else
		{
			// TextUtils.equals treats two nulls as equal and a single null as unequal.
			if (TextUtils.equals(pMarkedBy, pTargetCode))
				lApmOrAdmin = "30";
			else
				lApmOrAdmin = "15";			
		}
		pData.add(lApmOrAdmin);
		
		pHeaders.add("time");
		// time and timesss both receive the current time, from separate calls.
		pData.add(svUtilities.getTime());
		pHeaders.add("timesss");
		pData.add(svUtilities.getTime());
		
		
		pHeaders.add("message");
		pData.add(lModifiedMessage);
		
		// GPS columns are sent only when a fix is supplied. The int cast drops the fraction of the
		// accuracy, so 12.7 becomes 12.
		if (pGPSdata != null)
		{
			pHeaders.add("latitude");
			pData.add(pGPSdata.getLatitude()+"");
			pHeaders.add("longitude");
			pData.add(pGPSdata.getLongitude()+"");
			pHeaders.add("accuracy");
			pData.add((int)pGPSdata.getAccuracy()+"");
		}
		//put them in do not update field
		pNoDuplicateValues.add("time");
		// These header names are listed for updateDataOnServer as fields not to update.
		pNoDuplicateValues.add("timesss");
		pNoDuplicateValues.add("longitude");
		pNoDuplicateValues.add("latitude");
		pNoDuplicateValues.add("accuracy");
				
		// For month "4", year Y and day 9, this targets workbook attendance_4_Y, sheet 9, in the
		// row whose code is the target user.
		String lWorkbookName = "attendance_"+lCurrentMonth+"_"+lCurrentYear;
		String lSheetName = lCurrentDay+"";
		String lQuery = "code="+pTargetCode;
		
		// Only status 1 is reported as success. Every other value gets the same failure message
		// and is returned unchanged.
		int lStatus = svGoogleServer.getInstance().updateDataOnServer(mMessenger,lWorkbookName,lSheetName,lQuery,pHeaders,pData,pNoDuplicateValues);
		if (lStatus == 1)
			sendMessage(mMessenger,1, "Data set successfully in server ...");
		else
			sendMessage(mMessenger,1, "Unable to set data");
		return lStatus;
	}
	//getDatafromServer
	public static int getDatafromServer(Messenger mMessenger,String pWorkbookName,String pSheetName,String pQuery,List<String>pHeaderValues,List<String>pStringValues,String pCacheFileName,Boolean pLookForCache)
	{
		// Forwards everything to svGoogleServer. Results come back through the caller's
		// pHeaderValues and pStringValues lists, as saveNewMessage reads them.
		return svGoogleServer.getInstance().getDatafromServer(mMessenger,pWorkbookName,pSheetName,pQuery,pHeaderValues,pStringValues,pCacheFileName,pLookForCache);
	}
	/**
	 * @param mMessenger
	 * @param pCode
	 * @param pMessage	
	 */
	static void sendMessage(Messenger mMessenger,int pCode, String pMessage)
	{
		// The text travels in the bundle under the key "message" and the code in arg1. Every call
		// in this file passes code 1.
		Message mMessage = new Message();
		Bundle messageGoogleBundle = new Bundle();
		messageGoogleBundle.putString("message", pMessage);		
		mMessage.setData(messageGoogleBundle);
		mMessage.arg1 = pCode;
		// Delivery failures are printed and swallowed. A null messenger throws
		// NullPointerException, which the generic catch absorbs.
		try
		{
			mMessenger.send(mMessage);
		}
		catch (RemoteException e1)
		{
			e1.printStackTrace();
		}	
		catch	(Exception e)
		{
			e.printStackTrace();
		}		
	}

	public static int addToServer(Messenger mMessenger,String pWorkbookName,String pSheetName,String pQuery,List<String>pHeaderNames,List<String>pValues)
	{
		// Insert status 3 is reported as a duplicate and 1 as success. Any other status is
		// returned without a message.
		int lStatus = svGoogleServer.getInstance().insertDataInServer(mMessenger,pWorkbookName,pSheetName,pQuery,pHeaderNames,pValues);
		if(3 == lStatus)
		{
			sendMessage(mMessenger,1, "Duplicate Entry");
		}
		else if(1 == lStatus)
		{
			sendMessage(mMessenger,1, "Data Updated.Thanks.");
		}
		return lStatus;
	}
	
	
	public static int saveNewMessage(Messenger mMessenger ,String pMessageToPass, String pUIN, String pTitle)
	{
		sendMessage(mMessenger,1, "Connecting to message server...");
		//get the gcm id
		List<String>pHeaderValues = new ArrayList<String>();
		List<String>pStringValues = new ArrayList<String>();		
		// Reads the gcmiddata row for this uin with no cache file and without looking for a cache.
		int lResult = svGoogleServer.getInstance().getDatafromServer(mMessenger, "gcmiddata", "data", "uin="+pUIN, pHeaderValues, pStringValues, "",false);
		//check if there is any data
		if (pStringValues.size() != 0)
		{
			// The second returned value is taken as the registration id; "na" marks a user without
			// one.
			String lGCMID = pStringValues.get(1);
			if (lGCMID.compareToIgnoreCase("na") != 0)
			{
				// send message to this device
				svGCMUtilities.sendGCMMessage(lGCMID, "Attendance "+pMessageToPass);
			}
			
		}
		// The result reflects only the lookup; whether the push message went out does not change
		// it.
		return lResult;
	}
	
	public static int checkNewMessages(Messenger mMessenger ,Context pContext, String pCode)
	{
		{
			// pCode must be numeric; this parse is outside the try below, so a bad code throws to
			// the caller.
			int lCode = Integer.parseInt(pCode);
			// Codes are spread 200 per workbook. Code 450 gives workbook index 450/200+1 = 3 and
			// sheet index 450-400 = 50, so sms_3_a and a50a. Code 199 maps to sms_1_a and a199a,
			// and code 400 to sms_3_a with sheet a0a.
			int lWorkbookIndex = (lCode / 200) + 1;
			int lSheetIndex = lCode - (lWorkbookIndex - 1)*200;
			String lWorkbookName = "sms_"+lWorkbookIndex+"_a";
			String lSheetName = "a"+lSheetIndex+"a";
			//get the List
			ListFeed mFeed = svGoogleServer.getInstance().getListFeed(mMessenger,lWorkbookName, lSheetName,"");
			// Return 2 means nothing to process: either the sheet could not be read or it is
			// empty.
			if( mFeed == null)
			{
				return 2;
			}
			if ( mFeed.getEntries().size() < 1)
				return 2;
			
	    	int lSize=mFeed.getEntries().size();
	    	// Rows are handled in feed order. The loop stops at the first ordinary message or
	    	// RESET, so each call delivers at most one message.
	    	for (int i=0; i<lSize; i++)
	    	{
    			ListEntry lRow = mFeed.getEntries().get(i);
    			String lMessage = "";
    			// A missing message or from value is treated as an empty string.
    			if (lRow.getCustomElements().getValue("message") != null)
    				lMessage = lRow.getCustomElements().getValue("message").toString();
    			String lFrom = "";	    			
	    		try
	    		{
	    			if (lRow.getCustomElements().getValue("from") != null)
	    				lFrom = lRow.getCustomElements().getValue("from").toString();

				    // Any sender other than SYSTEMCOMMAND, including an empty one, is shown as a
				    // local SMS. Its row is then deleted from the server so it is not delivered
				    // again.
				    if (!"SYSTEMCOMMAND".equals(lFrom))
				    {
				    	svUtilities.sendSMS(pContext,"Messenger :"+lFrom, lMessage);
				    	lRow.delete(); //delete the data from server
				    	return 1; // simple message
				    }
				    else //system command
				    {
				    	// RESET overwrites the stored code with "error", the value other methods
				    	// read when no login is stored, and then deletes the command row.
				    	if ("RESET".equals(lMessage))
				    	{
				    		SharedPreferences prefs = pContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
				    		SharedPreferences.Editor editor = prefs.edit();
				    		editor.putString("code", "error");
					    	editor.commit();
					    	lRow.delete(); //delete the data from server
					    	return 1;
				    	}
				    	// DELETE expects a file name after the first space; without one, the index
				    	// throws inside the try and 0 is returned. The DELETE row itself is kept
				    	// and the loop moves to the next row.
				    	if (lMessage.startsWith("DELETE"))
				    	{
				    		String lCacheFileName = lMessage.split(" ")[1];
				    		// Only a bare file name reaches removeCacheFile; anything with path
				    		// separators or dot segments is ignored.
				    		if (isPlainFileName(lCacheFileName))
				    			svUtilities.removeCacheFile(lCacheFileName);
				    	}
				    }
				}	
	    		catch (IOException e1)
	    		{
	    			e1.printStackTrace();
	    			// Any failure, including a failed delete, returns 0 and leaves the remaining
	    			// rows for the next call.
	    			return 0;
	    		} 
	    		catch (ServiceException e1)
	    		{
	    			e1.printStackTrace();
	    			return 0;
	    		} 
	    		catch	(Exception e)
	    		{
	    			e.printStackTrace();
	    			return 0;
	    		}
	    	}
			// Reached when every row was a system command other than RESET.
			return 1;
		}
		
	}
	
	private static boolean isPlainFileName(String pName)
	{
		// Accepts a non-empty name that is not "." or ".." and contains no slash, backslash or
		// NUL. For example "cache1.dat" passes and "../x" fails; a null name throws
		// NullPointerException.
		return pName.length() > 0 && !".".equals(pName) && !"..".equals(pName)
				&& pName.indexOf('/') < 0 && pName.indexOf('\\') < 0 && pName.indexOf('\0') < 0;
	}
	
	public static int setMonthlyAttendance(Messenger mMessenger ,int pUIN, int pStatusIndex)
	{
		Calendar now = Calendar.getInstance();
		String lWorkbookName = "attendance_main";
		// One workbook holds the whole year, with sheets named by month number 1 to 12 and a
		// column per day named s plus the day. The ninth gives column s9 in the row whose code is
		// pUIN.
		String lSheetName = (now.get(Calendar.MONTH) + 1)+"";
		String lQuery = "code="+pUIN;
		List<String>pHeaders = new ArrayList<String>();
		List<String>pData = new ArrayList<String>();
		List<String>pNonDuplicateData = new ArrayList<String>();		
		//
		pHeaders.add("s"+now.get(Calendar.DATE));
		pData.add(pStatusIndex+"");
		//update the data;
		int lStatus = svGoogleServer.getInstance().updateDataOnServer(mMessenger,lWorkbookName, lSheetName, lQuery, pHeaders, pData, pNonDuplicateData);
		if (lStatus == 1)
			sendMessage(mMessenger,1, "Data set successfully in server ...");
		else
			sendMessage(mMessenger,1, "Unable to set data");
		return lStatus;
	}
	
	public static int updateModelListForStock(Context mContext,Messenger mMessenger, List<String> pModelList, List<String> pModelQtyList,  String pOutletCode,String pBook)
	{
		try 
		{
			//<><><><><><> get owner details
			SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
			// -- for type
			String lSharedType =null;	
			String lSharedCode =null;
			String lSharedName = null;
			if (prefs != null)
			{
				 // Type, code and name come from the values checkLogin stored, each falling back
				 // to "error".
				 lSharedType = prefs.getString("type","error");	
				lSharedCode = prefs.getString("code","error");
				lSharedName = prefs.getString("name","error");
			}
			
			// The outlet code is quoted in this query, unlike the unquoted codes used elsewhere in
			// this file.
			String lQuery = "outletcode=\""+pOutletCode+"\"";
			ListFeed lFeed = svGoogleServer.getInstance().getListFeed(mMessenger, pBook,"data", lQuery);			
			if(null == lFeed)
			{
				sendMessage(mMessenger,1, "Unable to connect.");
				return(2);
			}
			else
			{
				//get OWNER
				ListEntry lOwnerRow = lFeed.getEntries().get(0);
				// The first matching row is taken as the outlet's row. An empty feed throws at
				// get(0), and the outer catch turns that into 0.
				String lszSSSName=lOwnerRow.getCustomElements().getValue("SSS".toLowerCase());
				
				//check if allowed
				if ( (lSharedType.compareToIgnoreCase("SSS") == 0) && (lszSSSName.compareToIgnoreCase(lSharedName) != 0)	)
				{
					sendMessage(mMessenger,1, "This outlet is not under you.");
					return(2);
				}		
				// Changes go into the fetched row's own element collection, so the later update
				// sends them with that row.
				CustomElementCollection lNewData = lOwnerRow.getCustomElements();
				int lSize = pModelList.size();
				// Each lowercased model name is a column key. pModelQtyList must hold a quantity
				// at every index of pModelList.
				for (int i=0; i<lSize; i++)
				{
					String lModelName = pModelList.get(i).toLowerCase();
					String lModelQty = pModelQtyList.get(i);
					lNewData.setValueLocal(lModelName, lModelQty);							
				}
				// uin records which user made this change.
				lNewData.setValueLocal("uin", lSharedCode+"");
				//format yyyymmdd
				  int lCurrentDay = svUtilities.getDay();
				  String lMonth = svUtilities.getMonth();
				  int lCurrentYear = svUtilities.getYear();
				  // Builds entrytime as year, two-digit month and two-digit day: month "3" and day
				  // 7 give the year followed by 0307.
				  String lEntryTime = lCurrentYear+"";
				  if (Integer.parseInt(lMonth) < 10)
				  {
						lEntryTime = lEntryTime+'0'+lMonth;
				  }
				  else
				  {
						lEntryTime = lEntryTime+lMonth;	  
				  }
				  //
				  if (lCurrentDay < 10)
				  {
						lEntryTime = lEntryTime+'0'+lCurrentDay;
				  }
				  else
				  {
						lEntryTime = lEntryTime+lCurrentDay;	  
				  }
				  
				  lNewData.setValueLocal("entrytime", lEntryTime);
				  
				  //and update
				  boolean lSuccess = false;
				  // lTries counts failed checks; the loop ends on success or after the third
				  // failed check.
				  int lTries = 0;
				  //try up to 3 times
				  while ( !lSuccess && (lTries < 3) )
				  {
					  lSuccess = true;
					  // Each round sends the row and then compares every model quantity in the
					  // returned row with the value sent, ignoring case.
					  ListEntry mNewRow = lOwnerRow.update();
					  for (int i=0; i<lSize; i++)
					  {
						  String lModelName = pModelList.get(i).toLowerCase();
						  String lModelQty = pModelQtyList.get(i);
						  String lServerQty = mNewRow.getCustomElements().getValue(lModelName);
						  if (lServerQty.compareToIgnoreCase(lModelQty) != 0)
						  {
							  // On the first mismatch the row is sent once more before the round
							  // ends, so a failed round makes two update calls.
							  mNewRow = lOwnerRow.update();
							  lSuccess = false;
							  lTries = lTries +1;
							  break;
						  }							
					  }		
				  }
				  // Returns 1 when all quantities matched in some round, and 0 after three failed
				  // rounds.
				  return lSuccess ? 1 : 0;
				}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ServiceException e1) {
			e1.printStackTrace();
		}	
		catch (Exception e1) {					
			e1.printStackTrace();
		}			
		// Reached after any caught exception above, such as a missing column value or an empty
		// feed.
		return 0;
	}
	
	/**
	 * @param mContext
	 * @param mMessenger
	 * @param pMessage
	 * @param pType
	 */
	public static int saveNewGrievance(Context mContext,Messenger mMessenger, String pMessage, String pType)
	{
		//get the whole details
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;
		// sssid defaults to -1 here when absent, unlike the 0 that checkLogin stores for a bad
		// value.
		int lSharedSSSId = 0;
		if (prefs != null)
		{	lSharedCode = prefs.getString("code","error");	
			lSharedSSSId = prefs.getInt("sssid",-1);
		}
		//Workbook format is too complicated use year
		String lWorkbookName = "grievance";
		String lSheetName = svUtilities.getYear()+"";  
		//
		List<String>pHeaderValues = new ArrayList<String>();
		List<String>pNameValues = new ArrayList<String>();
		
		
		// Ten headers paired by index with the ten values below. apm starts as "na", status as
		// "localhr", and the three action columns as "none".
		pHeaderValues.add("uin");
		pHeaderValues.add("sss");
		pHeaderValues.add("apm");
		pHeaderValues.add("type");
		pHeaderValues.add("message");
		pHeaderValues.add("date");
		pHeaderValues.add("status");
		pHeaderValues.add("actiontaken");
		pHeaderValues.add("hoaction");
		pHeaderValues.add("actionby");
		
		pNameValues.add(lSharedCode);
		pNameValues.add(lSharedSSSId+"");
		pNameValues.add("na");
		pNameValues.add(pType);
		pNameValues.add(pMessage);
		pNameValues.add(svUtilities.getDate());
		pNameValues.add("localhr");
		pNameValues.add("none");
		pNameValues.add("none");
		pNameValues.add("none");
		
		
		// Appended as a new row; addToServer reports duplicates and success to the messenger.
		return addToServer(mMessenger,lWorkbookName,lSheetName,"",pHeaderValues,pNameValues);
	}
	
	
	/**
	 * @param mContext
	 * @param mPath
	 * @return
	 */
	public static String  savePhotoForAttendance(Context mContext, String mPath)
	{
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;
		if (prefs != null)
		{	lSharedCode = prefs.getString("code","error");	
		}
		//get month
		String lCurrentMonth = svUtilities.getMonth();
		// The stored code must be numeric, because the modulo below parses it and throws on the
		// "error" default.
		int lCurrentYear = svUtilities.getYear();
		int lCurrentDay = svUtilities.getDay();
		//folder suffix "", a, b or c
		int lIndex = (Integer.parseInt(lSharedCode))%4;
		//
		String pAlbumType = "";
		// The user code modulo 4 selects a suffix: remainder 1 gives a, 2 gives b, 3 gives c and 0
		// none. For example, code 14 gives b.
		if (lIndex == 1)
			pAlbumType = "a";
		if (lIndex == 2)
			pAlbumType = "b";
		if (lIndex == 3)
			pAlbumType = "c";		
		//the album suffix is currently always cleared
		if ("SAMSUNG".compareToIgnoreCase("MICROMAX") != 0)
			pAlbumType = "";														
		//upload and return the URL
		String lAlbumName = "album_"+lCurrentDay+pAlbumType+"_"+lCurrentMonth+"_"+lCurrentYear;
		// The album name is album_<day><suffix>_<month>_<year>, which groups photos by day. The
		// photo is tagged with the user code, and the uploaded media's URL is the result.
		return svGoogleServer.saveMediaOnServer(mPath,lAlbumName,lSharedCode,"image/jpeg",false).mURL;
	}
	
	/**<=====================================stor location ================================> 
	 * @param mContext
	 * @param mMessenger
	 * @param pGPSdata
	 * @param pStoreName
	 * @return
	 */
	public static int saveStoreLocation(Context mContext,Messenger mMessenger,svGPSData pGPSdata, String pStoreName)
	{
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;
		if (prefs != null)
		{	lSharedCode = prefs.getString("code","error");	
		}
		//get month
		String lCurrentMonth = svUtilities.getMonth();
		int lCurrentYear = svUtilities.getYear();
				
		// Each month and year gets its own workbook and each user a sheet named by code, so every
		// call appends a row to the caller's own sheet.
		String lWorkBookName = "storelocation_"+lCurrentMonth+"_"+lCurrentYear;
		String lSheetName = lSharedCode+"";
		
		List<String> pNames = new ArrayList<String>();
		List<String> pValues = new ArrayList<String>();
				
		
		pNames.add("date");
		pNames.add("time");
		pNames.add("latitude");
		pNames.add("longitude");
		pNames.add("accuracy");
		pNames.add("storename");
		
		pValues.add(svUtilities.getDate());
		pValues.add(svUtilities.getTime()+"");

		// pGPSdata must not be null here, unlike in setAttendancebyUser.
		pValues.add(pGPSdata.getLatitude()+"");
		pValues.add(pGPSdata.getLongitude()+"");
		// Accuracy is stored with its fraction, unlike the whole-number value in
		// setAttendancebyUser.
		pValues.add(pGPSdata.getAccuracy()+"");
		pValues.add(pStoreName);
		
		return addToServer(mMessenger,lWorkBookName, lSheetName, "", pNames, pValues);		
	}
	
	/**<==============   GCM ================================>
	 * 
	 * @param mContext
	 * @param mRegistrationId
	 */
	public static void saveGCMRegistrationID(Context mContext,String mRegistrationId) 
	{
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;
		if (prefs != null)
		{	lSharedCode = prefs.getString("code","error");	
		}
		String lWorkBookName = "gcmiddata";
		String lSheetName = "data";
		// Targets the gcmiddata row for the stored code, the same row that saveNewMessage reads
		// the id from.
		String lQuery = "uin="+lSharedCode;
		//create header and value
		List<String> pNames = new ArrayList<String>();
		List<String> pValues = new ArrayList<String>();
		List<String> pDoNotDuplicate = new ArrayList<String>();
		
		pNames.add("gcmid");
		pNames.add("modifiedtime");
		pValues.add(mRegistrationId);
		// modifiedtime is reset to "0" on every registration.
		pValues.add("0");
		
		// No messenger is passed and the returned status is discarded.
		svGoogleServer.getInstance().updateDataOnServer(null,lWorkBookName, lSheetName, lQuery, pNames, pValues, pDoNotDuplicate);
	}
	
	public static int getLastError(){
		// Reads the static error value kept by svGoogleServer; it reflects whichever server call
		// last set it.
		return svGoogleServer.mLastError;
	}
	
	/**	<=======================================  gcmid test ======================================>
	 *
	 */
	public static int getGCMID(Messenger mMessenger)
	{
		// Reads the imei sheet of setup as cells, filtered to code=4, and prints each cell.
		// Returns 2 when the feed is unavailable and 1 otherwise; the values themselves are not
		// used.
		CellFeed cellFeed = svGoogleServer.getInstance().getCellFeed(mMessenger, "setup", "imei", "code=4");
		if( cellFeed == null)
		{
			// not found
			return 2;
		}
		for (CellEntry cell : cellFeed.getEntries()) 
		{
			// The short id is the part of the cell id after its last slash.
			String shortId = cell.getId().substring( cell.getId().lastIndexOf('/') + 1 );
			System.out.println(" -- Cell(" + shortId + "/" + cell.getTitle().getPlainText() + ") formula(" +
			cell.getCell().getInputValue() + ") numeric(" + cell.getCell().getNumericValue() +") value(" +  cell.getCell().getValue() + ")");
		}
		return 1;
	}
	
	/**<=======================================  ID Card ====================================>
	 * @param mContext
	 * @param mMessenger
	 * @param lEmpID
	 * @param pPath
	 * @return
	 */
	public static int setIDCardOnServer(Context mContext,Messenger mMessenger,String lEmpID,String pPath)
	{
		//get the whole details
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;

		// The stored code fills the addedby column.
		if (prefs != null)
			lSharedCode = prefs.getString("code","error");	

		
		//===================== first check for duplicate entries==============================
		sendMessage(mMessenger,1, "Checking Duplicates..");
		//prepare the query string for checking duplicates
		String pQueryString = "uin="+lEmpID;
		// If a passport row already exists for this employee id, its photo is replaced instead of
		// a new row being added.
		ListFeed mFeed = svGoogleServer.getInstance().getListFeed(mMessenger,"passport", "finaldata",pQueryString);
		if (mFeed == null)
		{
			sendMessage(mMessenger,1, "Unable to connect.");
			return 2;
		}
		//for duplicates atach the same file with the same tag
		int pCode = Integer.parseInt(lEmpID);
		// lEmpID must be numeric. Its value modulo 3 picks one of three albums, so id 1234 gives
		// passport_a1a, and the tag embeds the id, here pass1234port.
		int pAlbumType = pCode % 3;
		String pAlbumName = "passport_a"+pAlbumType+"a";
		String pTag = "pass"+pCode+"port";
		//<><><><><><><><><><><><><><><><>DUPLICATE ENTRIES<><><><><><><><><><><><><>
		if (mFeed.getEntries().size() > 0)
		{
			sendMessage(mMessenger,1, "Duplicate Detected..");
			//get the URL
	    	ListEntry lRow = mFeed.getEntries().get(0);
	    	// The url column holds the media URL, user and album id joined by ##. The parts at
	    	// positions 1 and 2 locate the old photo to remove.
	    	String lURL = lRow.getCustomElements().getValue("url").toString();
			String[] lInfo = lURL.split("##");
			sendMessage(mMessenger,1, "Removing Duplicate ..");
			svGoogleServer.removeMediaOnServer(mMessenger,pTag, lInfo[1], lInfo[2]);
			sendMessage(mMessenger,1, "Adding New Data ..");
			// then upload the photo
			svMediaData lUploadedMedia = svGoogleServer.saveMediaOnServer(pPath,pAlbumName,pTag,"image/jpeg",false);
			//then add the data
			lRow.getCustomElements().setValueLocal("dateadded",svUtilities.getDate());// Date
			// The user and album id are cut from the new media id: an id containing
			// user/u1/albumid/42/ yields u1 and 42. They are stored with the URL in the same ##
			// form that removal reads back.
			String lUser = lUploadedMedia.mID.split("user/")[1].split("/")[0];
			String lAlbumId = lUploadedMedia.mID.split("albumid/")[1].split("/")[0];
			lRow.getCustomElements().setValueLocal("url", lUploadedMedia.mURL+"##"+lUser+"##"+lAlbumId);
			lRow.getCustomElements().setValueLocal("addedby",lSharedCode);
			//finally save it
			try 
			{
				lRow.update();
				// Only IO and service exceptions from the update lead to the failure message and
				// 0; other exceptions propagate to the caller.
				return 1;
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			} catch (ServiceException e1) 
			{
				e1.printStackTrace();
			}
			sendMessage(mMessenger,1, "Unable to set data");
			return 0;
		}
		
		//<=============== no previous enteries for this error==========>
		sendMessage(mMessenger,1, "Adding Photo TO Server ..");
		// then upload the photo
		svMediaData lUploadedMedia = svGoogleServer.saveMediaOnServer(pPath,pAlbumName,pTag,"image/jpeg",false);
		// New rows have eight columns matched by index to the values below. type is fixed to
		// PASSPORT and approvedby starts as "na".
		List<String>pHeaderValues = new ArrayList<String>();
		List<String>pNameValues = new ArrayList<String>();
		
		
		pHeaderValues.add("uin");
		pHeaderValues.add("dateadded");
		pHeaderValues.add("remarks");
		pHeaderValues.add("type");
		pHeaderValues.add("url");
		pHeaderValues.add("addedby");
		pHeaderValues.add("approvedby");
		pHeaderValues.add("modifiedtime");
		
		pNameValues.add(lEmpID);
		pNameValues.add(svUtilities.getDate());
		pNameValues.add("na");
		pNameValues.add("PASSPORT");
		String lUser = lUploadedMedia.mID.split("user/")[1].split("/")[0];
		String lAlbumId = lUploadedMedia.mID.split("albumid/")[1].split("/")[0];		
		pNameValues.add(lUploadedMedia.mURL+"##"+lUser+"##"+lAlbumId);
		pNameValues.add(lSharedCode);
		pNameValues.add("na");//approved by
		pNameValues.add("0");//modified time
		sendMessage(mMessenger,1, "Adding Data To Server ..");
		return addToServer(mMessenger,"passport","finaldata","",pHeaderValues,pNameValues);
		
	}
	/**<=======================================  GSB setting on server ====================================>
	 * @param mContext
	 * @param mMessenger
	 * @param pOutletCode
	 * @param pPath
	 * @param pIndexTOSet
	 * @return
	 */
	public static int setGSBOnServer(Context mContext,Messenger mMessenger,String pOutletCode,String pPath, int pIndexTOSet)
	{
		//get the whole details
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;
		if (prefs != null)
			lSharedCode = prefs.getString("code","error");	

		
		//===================== first check for duplicate entries==============================
		sendMessage(mMessenger,1, "Checking Duplicates..");
		//prepare the query string for checking duplicates
		int pCode;
		try
		{
			 // The first character of the outlet code is skipped and the rest must parse as an
			 // integer, so X123 gives 123. Any failure returns 2.
			 pCode = Integer.parseInt(pOutletCode.substring(1));
		}
		catch(Exception e )
		{
			sendMessage(mMessenger,1, "Check Outlet Code");
			return 2;
		}
		// A path shorter than two characters counts as no file selected.
		if( pPath.length() < 2)
		{
			sendMessage(mMessenger,1, "Select file again...");
			return 2;
		}
		String pQueryString = "outletcode="+pOutletCode;
		ListFeed mFeed = svGoogleServer.getInstance().getListFeed(mMessenger,"visual_mer_data", "data",pQueryString);
		if (mFeed == null)
		{
			sendMessage(mMessenger,1, "Unable to connect.");
			return 2;
		}
		//for duplicates atach the same file with the same tag		
		int pAlbumType = pCode % 5;
		String lAlbumNameModifier = ""; 
		// pIndexTOSet selects the media kind: 2 gsb, 3 sis left, 4 sis right, 5 sis centre, 6
		// video. Any other value leaves the modifier empty.
		if ( 2 == pIndexTOSet)
		{
			lAlbumNameModifier = "gsb";
		}
		else if ( 3 == pIndexTOSet)
		{
			lAlbumNameModifier = "sisl";
		}
		else if ( 4 == pIndexTOSet)
		{
			lAlbumNameModifier = "sisr";
		}
		else if ( 5 == pIndexTOSet)
		{
			lAlbumNameModifier = "sisc";
		}
		else if ( 6 == pIndexTOSet)
		{
			lAlbumNameModifier = "gsbv";
		}
		
		// The same index picks the row column. Indices 2 to 6 name a column, 0 and 1 give an empty
		// name, and values above 6 throw ArrayIndexOutOfBoundsException.
		String lColumn = new String[] {"", "", "gsb", "sisleft", "sisright", "siscentre", "videolink"}[pIndexTOSet];
		// For outlet X123 and index 2, remainder 3 gives album gsb3gsb and tag gsbX123gsb.
		String pAlbumName = ""+lAlbumNameModifier+pAlbumType+lAlbumNameModifier;
		String pTag = ""+lAlbumNameModifier+pOutletCode+lAlbumNameModifier;

		// The MIME type is derived from the file path, not fixed to image/jpeg as in the passport
		// and check uploads.
		String lMimeType = svUtils.getMimeType(pPath);
		//<><><><><><><><><><><><><><><><>DUPLICATE ENTRIES<><><><><><><><><><><><><>
		if (mFeed.getEntries().size() > 0)
		{
			sendMessage(mMessenger,1, "Duplicate Detected..");
			//get the URL
	    	ListEntry lRow = mFeed.getEntries().get(0);
	    	//---
	    	String lPathof = lRow.getCustomElements().getValue(lColumn);
	    	// Old media is removed only when the column already holds a link. A null or "na" value
	    	// means nothing was uploaded for this kind.
	    	if (lPathof !=null && lPathof.compareToIgnoreCase("na") != 0)
	    	{
	    		//okay check it
		    	String lURL = lRow.getCustomElements().getValue(lColumn).toString();
				String[] lInfo = lURL.split("##");
				sendMessage(mMessenger,1, "Removing Duplicate ..");
				svGoogleServer.removeMediaOnServer(mMessenger,pTag, lInfo[1], lInfo[2]);
	    	}
	    	//---
			sendMessage(mMessenger,1, "Adding New Data ..");
			// then upload the photo
			svMediaData lUploadedMedia = svGoogleServer.saveMediaOnServer(pPath,pAlbumName,pTag,lMimeType,false);
			//then add the data
			lRow.getCustomElements().setValueLocal("dateadded",svUtilities.getDate());// Date
			String lUser = lUploadedMedia.mID.split("user/")[1].split("/")[0];
			String lAlbumId = lUploadedMedia.mID.split("albumid/")[1].split("/")[0];
			// Links in these columns carry the thumbnail as a fourth ## part.
			lRow.getCustomElements().setValueLocal(lColumn, lUploadedMedia.mURL+"##"+lUser+"##"+lAlbumId+"##"+lUploadedMedia.mThumbnail);
			lRow.getCustomElements().setValueLocal("addedby",lSharedCode);
			//finally save it
			try 
			{
				lRow.update();
				return 1;
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			} catch (ServiceException e1) 
			{
				e1.printStackTrace();
			}
			sendMessage(mMessenger,1, "Unable to set data");
			return 0;
		}
		
		//<=============== no previous enteries for this error==========>
		sendMessage(mMessenger,1, "Adding Photo TO Server ..");
		// then upload the photo
		svMediaData lUploadedMedia = svGoogleServer.saveMediaOnServer(pPath,pAlbumName,pTag,lMimeType,false);
		List<String>pHeaderValues = new ArrayList<String>();
		List<String>pNameValues = new ArrayList<String>();
		
		
		pHeaderValues.add("outletcode");
		pHeaderValues.add("SSS".toLowerCase());
		pHeaderValues.add("gsb");
		pHeaderValues.add("sisleft");
		pHeaderValues.add("sisright");
		pHeaderValues.add("siscentre");
		pHeaderValues.add("videolink");
		pHeaderValues.add("remarks");
		pHeaderValues.add("updatedate");
		pHeaderValues.add("addedby");
		pHeaderValues.add("active");
		
		pHeaderValues.add("modifiedtime");
		
		pNameValues.add(pOutletCode);
		pNameValues.add("na");//means currently the outlet is not under any SSS			
		String lUser = lUploadedMedia.mID.split("user/")[1].split("/")[0];
		String lAlbumId = lUploadedMedia.mID.split("albumid/")[1].split("/")[0];		
		String lLink = lUploadedMedia.mURL+"##"+lUser+"##"+lAlbumId+"##"+lUploadedMedia.mThumbnail;
		pNameValues.add("na");
		pNameValues.add("na");
		pNameValues.add("na");
		pNameValues.add("na");
		pNameValues.add("na");
		pNameValues.add("na");
		pNameValues.add(svUtilities.getDate());
		pNameValues.add(lSharedCode);
		pNameValues.add("yes");//active 
		pNameValues.add("0");//modified time
		// Header positions 2 to 6 are the five media columns, so replacing the value at
		// pIndexTOSet puts the link in its matching column and leaves the other four as "na". The
		// twelve values line up with the twelve headers.
		pNameValues.set(pIndexTOSet, lLink);
		sendMessage(mMessenger,1, "Adding Data To Server ..");
		return addToServer(mMessenger,"visual_mer_data","data","",pHeaderValues,pNameValues);
		
	}
	/**<=======================================   Monthly VM parameters ====================================>
	 * @param mContext
	 * @param mMessenger
	 * @param pOutletCode
	 * @param pHeaderValues
	 * @param pData
	 * @return
	 */
	public static int saveVMParams(Context mContext, Messenger mMessenger, String pOutletCode, List<String> pHeaderValues, List<String> pData)
	{
		//<><><><><><><><><><><> get year and .month ><><><><><><><><><>
		String lCurrentMonth = svUtilities.getMonth();
		int lCurrentYear = svUtilities.getYear();
		try{
		 // Only checks that the outlet code after its first character is numeric; the parsed value
		 // is discarded.
		 Integer.parseInt(pOutletCode.substring(1));
		}
		catch(Exception e )
		{
			sendMessage(mMessenger,1, "Check Outlet Code");
			return 2;
		}
		String lQuery = "outletcode="+pOutletCode;
		//get the List
		ListFeed listFeed = svGoogleServer.getInstance().getListFeed(mMessenger,"vmparam_"+lCurrentYear, "a"+lCurrentMonth+"a",lQuery);
		if(null == listFeed)
		{
			sendMessage(mMessenger,1, "Unable to connect.");			
			return(2);
		}
		List<String> pDoNotDuplicate = new ArrayList<String>();
		
		// An existing row is updated directly with the caller's headers and values.
		if (listFeed.getEntries().size() > 0)
		{			
			return svGoogleServer.getInstance().updateDataOnServer(mMessenger, "vmparam_"+lCurrentYear, "a"+lCurrentMonth+"a",lQuery, pHeaderValues, pData, pDoNotDuplicate);
		}
		else
		{
			//<><><><><><><><><><><><><><><> link not present so ><><><><><><><><><><><><><><>
			List<String> pHeaderNames = new ArrayList<String>();
			List<String> pValues = new ArrayList<String>();
			// A new row needs all 36 columns: outletcode and dateadded, then 34 placeholders. This
			// header list and the loop count below must change together.
			pHeaderNames.add("outletcode");
			pHeaderNames.add("dateadded");
			pHeaderNames.add("SSS".toLowerCase());
			pHeaderNames.add("APM".toLowerCase());
			
			pHeaderNames.add("manact");
			pHeaderNames.add("manper");
			pHeaderNames.add("manscore");
			
			pHeaderNames.add("demoact");
			pHeaderNames.add("demoout");
			pHeaderNames.add("demoper");
			pHeaderNames.add("demoscore");
			
			pHeaderNames.add("dummiesact");
			pHeaderNames.add("dummiesoutlet");
			pHeaderNames.add("dummiesper");
			pHeaderNames.add("dummiesscore");
			
			pHeaderNames.add("shelfact");
			pHeaderNames.add("shelfoutlet");
			pHeaderNames.add("shelfper");
			pHeaderNames.add("shelfscore");
			
			pHeaderNames.add("inshopact");
			pHeaderNames.add("inshopoutlet");
			pHeaderNames.add("inshopper");
			pHeaderNames.add("inshopscore");
			
			pHeaderNames.add("sisact");
			pHeaderNames.add("sisoutlet");
			pHeaderNames.add("sisper");
			pHeaderNames.add("sisscore");
			
			pHeaderNames.add("gsbact");
			pHeaderNames.add("gsboutlet");
			pHeaderNames.add("gsbposition");
			pHeaderNames.add("gsbscore");
			
			pHeaderNames.add("fixtureact");
			pHeaderNames.add("fixtureoutlet");
			pHeaderNames.add("fixtureper");
			pHeaderNames.add("fixturescore");
			
			pHeaderNames.add("finalscore");			
			
			pValues.add(pOutletCode);
			pValues.add(svUtilities.getDate());
			
			// add na for all values
			for(int i=0; i<34; i++)
				pValues.add("na");
			// The row is first created with placeholders and then filled by a second call with the
			// caller's values. If creation fails, including a duplicate status of 3, 2 is
			// returned.
			int lStatus = addToServer(mMessenger, "vmparam_"+lCurrentYear, "a"+lCurrentMonth+"a",lQuery, pHeaderNames, pValues);
			if ( 1 == lStatus)
			{								
				return svGoogleServer.getInstance().updateDataOnServer(mMessenger, "vmparam_"+lCurrentYear, "a"+lCurrentMonth+"a",lQuery, pHeaderValues, pData, pDoNotDuplicate);
			}
			else
			{
				sendMessage(mMessenger,1, "Unable to connect.");
				return 2;
			}
		}
	}
	/** <================================================= TaG Outlet on server===================>
	 * @param pMarkActivity
	 * @param pMessenger
	 * @param pGPSdata
	 * @param pOutletCode
	 */
	public static int tagOutlet(Context pMarkActivity, Messenger pMessenger, svGPSData pGPSdata, String pOutletCode) 
	{
		String pWorkBookName = "outletmaster";
		String pSheetName = "data";
		// Writes only latitude and longitude into the outletmaster row whose quoted outletcode
		// matches. pGPSdata must not be null.
		String pQuery = "outletcode=\""+pOutletCode+"\"";
		
		List<String> pHeaderValues = new ArrayList<String>();
		List<String> pOutletData = new ArrayList<String>();
		List<String> pNoCheck = new ArrayList<String>();
		pHeaderValues.add("latitude");
		pHeaderValues.add("longitude");
		
		pOutletData.add(pGPSdata.getLatitude()+"");
		pOutletData.add(pGPSdata.getLongitude()+"");
		
		return svGoogleServer.getInstance().updateDataOnServer(null,pWorkBookName, pSheetName, pQuery, pHeaderValues, pOutletData, pNoCheck);
	}

	public static int setDocumentOnServer(Context mContext,Messenger mMessenger,String pPath,int pDocType, String pCode, String pRemarks,String pWorkbookName,String pSheetName)
	{
		//<><><><><><><><><><><> get year and .month ><><><><><><><><><>
		int lCurrentDay = svUtilities.getDay();
		String lCurrentMonth = svUtilities.getMonth();
		int lCurrentYear = svUtilities.getYear();
		
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;

		if (prefs != null)
			lSharedCode = prefs.getString("code","error");	

		sendMessage(mMessenger,1, "Setting Data in server ...");
		
		List<String>pHeaderValues = new ArrayList<String>();
		List<String>pNameValues = new ArrayList<String>();
		
		pHeaderValues.add("uin");
		pHeaderValues.add("dateadded");
		pHeaderValues.add("remarks");
		pHeaderValues.add("type");
		pHeaderValues.add("url");
		pHeaderValues.add("addedby");
		pHeaderValues.add("approvedby");
		pHeaderValues.add("modifiedtime");
		
		pNameValues.add(pCode);
		// The date here is built as day/month/year from the separate parts rather than taken from
		// svUtilities.getDate.
		pNameValues.add(lCurrentDay+"/"+lCurrentMonth+"/"+lCurrentYear);
		pNameValues.add(pRemarks);
		pNameValues.add(pDocType+"");
		// The url column receives pPath as given; this method uploads nothing.
		pNameValues.add(pPath);			
		pNameValues.add(lSharedCode);
		pNameValues.add("none");
		pNameValues.add("0");//modified time
		
		sendMessage(mMessenger,1, "Adding Data To Server ..");
		// Rows always go to the data sheet of the given workbook.
		return addToServer(mMessenger,pWorkbookName,"data","",pHeaderValues,pNameValues);

	}
	
	/**<=======================================  Scanned Cancel Check  ====================================>
	 * @param mContext
	 * @param mMessenger
	 * @param lEmpID
	 * @param pPath
	 * @param pMessage
	 * @return
	 */
	public static int setScannedCheckOnServer(Context mContext,Messenger mMessenger,String lEmpID,String pPath,String pMessage)
	{
		//get the whole details
		SharedPreferences prefs = mContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		// -- for type
		String lSharedCode =null;

		if (prefs != null)
			lSharedCode = prefs.getString("code","error");	

		
		//===================== first check for duplicate entries==============================
		sendMessage(mMessenger,1, "Checking Duplicates..");
		//prepare the query string for checking duplicates
		String pQueryString = "uin="+lEmpID;
		ListFeed mFeed = svGoogleServer.getInstance().getListFeed(mMessenger,"scanned_check", "finaldata",pQueryString);
		if (mFeed == null)
		{
			sendMessage(mMessenger,1, "Unable to connect.");
			return 2;
		}
		//for duplicates atach the same file with the same tag
		int pCode = Integer.parseInt(lEmpID);
		// The id modulo 10 picks one of ten albums: 1234 gives cancelcheck_a4a, with tag
		// cancel1234check.
		int pAlbumType = pCode % 10;
		String pAlbumName = "cancelcheck_a"+pAlbumType+"a";
		String pTag = "cancel"+pCode+"check";
		//<><><><><><><><><><><><><><><><>DUPLICATE ENTRIES<><><><><><><><><><><><><>
		if (mFeed.getEntries().size() > 0)
		{
			sendMessage(mMessenger,1, "Duplicate Detected..");
			//get the URL
	    	ListEntry lRow = mFeed.getEntries().get(0);
	    	// Same ## layout as the passport rows: positions 1 and 2 locate the old photo for
	    	// removal.
	    	String lURL = lRow.getCustomElements().getValue("url").toString();
			String[] lInfo = lURL.split("##");
			sendMessage(mMessenger,1, "Removing Duplicate ..");
			svGoogleServer.removeMediaOnServer(mMessenger,pTag, lInfo[1], lInfo[2]);
			sendMessage(mMessenger,1, "Adding New Data ..");
			// then upload the photo
			svMediaData lUploadedMedia = svGoogleServer.saveMediaOnServer(pPath,pAlbumName,pTag,"image/jpeg",false);
			//then add the data
			lRow.getCustomElements().setValueLocal("dateadded",svUtilities.getDate());// Date
			String lUser = lUploadedMedia.mID.split("user/")[1].split("/")[0];
			String lAlbumId = lUploadedMedia.mID.split("albumid/")[1].split("/")[0];
			lRow.getCustomElements().setValueLocal("url", lUploadedMedia.mURL+"##"+lUser+"##"+lAlbumId);
			lRow.getCustomElements().setValueLocal("addedby",lSharedCode);
			//finally save it
			try 
			{
				lRow.update();
				return 1;
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			} catch (ServiceException e1) 
			{
				e1.printStackTrace();
			}
			sendMessage(mMessenger,1, "Unable to set data");
			return 0;
		}
		
		//<=============== no previous enteries for this error==========>
		sendMessage(mMessenger,1, "Adding Photo TO Server ..");
		// then upload the photo
		svMediaData lUploadedMedia = svGoogleServer.saveMediaOnServer(pPath,pAlbumName,pTag,"image/jpeg",false);
		List<String>pHeaderValues = new ArrayList<String>();
		List<String>pNameValues = new ArrayList<String>();
		
		
		pHeaderValues.add("uin");
		pHeaderValues.add("dateadded");
		pHeaderValues.add("remarks");
		pHeaderValues.add("type");
		pHeaderValues.add("url");
		pHeaderValues.add("addedby");
		pHeaderValues.add("approvedby");
		pHeaderValues.add("modifiedtime");
		
		pNameValues.add(lEmpID);
		pNameValues.add(svUtilities.getDate());
		// pMessage fills remarks, and the type is fixed to SCANNEDCHECK.
		pNameValues.add(pMessage);
		pNameValues.add("SCANNEDCHECK");
		String lUser = lUploadedMedia.mID.split("user/")[1].split("/")[0];
		String lAlbumId = lUploadedMedia.mID.split("albumid/")[1].split("/")[0];		
		pNameValues.add(lUploadedMedia.mURL+"##"+lUser+"##"+lAlbumId);
		pNameValues.add(lSharedCode);
		pNameValues.add("na");//approved by
		pNameValues.add("0");//modified time
		sendMessage(mMessenger,1, "Adding Data To Server ..");
		return addToServer(mMessenger,"scanned_check","finaldata","",pHeaderValues,pNameValues);
		
	}
	/**
	 * @param mMessenger
	 * @param pWorkbookName
	 * @param pSheetname
	 * @param pQuery
	 * @param pHeaders
	 * @param pValues
	 * @param pDoNotDuplicate
	 * @return
	 */
	public static int updateDataOnServer(Messenger mMessenger,String pWorkbookName,String pSheetname,String pQuery, List<String> pHeaders, List<String> pValues, List<String> pDoNotDuplicate)
	{
		// Forwards all arguments unchanged to the svGoogleServer singleton and returns its status.
		return svGoogleServer.getInstance().updateDataOnServer(mMessenger, pWorkbookName, pSheetname, pQuery, pHeaders, pValues, pDoNotDuplicate);
	}
}
