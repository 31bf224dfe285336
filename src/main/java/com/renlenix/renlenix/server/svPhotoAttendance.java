/*
 * Reads and writes attendance and document rows in remote spreadsheets through the GData
 * spreadsheet client, and uploads image files to photo albums through the Picasa Web client. Each
 * spreadsheet method first logs in through svServer and then finds a workbook and worksheet,
 * mostly named from today's date (workbook attendance_<month>_<year>, worksheet <day>). It then
 * selects rows with a structured query and reads or edits cells by column name. Progress text goes
 * to the caller's Messenger through sendMessage as the work proceeds. Failures come back as 0,
 * null or false, and caught exceptions end in these values instead of propagating.
 */
package com.renlenix.renlenix.server;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.media.MediaFileSource;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;
import com.renlenix.renlenix.userdata.svAttendanceEntry;
import com.renlenix.renlenix.utilities.svUtilities;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state; every method is static and the constructor does nothing.
 */
public class svPhotoAttendance {
    public svPhotoAttendance() {
    }


	/**
	 * Appends one row to the "data" worksheet of pWorkbookName. Returns 0 if login fails, if the
	 * worksheet is missing, or if the insert throws.
	 */
	public static int setDocumentOnServer(Messenger pMessenger,String pPath,int pDocType,String pCode,String pRemarks,
										  String pWorkbookName,String pName)
	{
		// A null service means login failed, so the caller gets 0 before any worksheet lookup or
		// progress message from this method.
		SpreadsheetService lService = svServer.login(pMessenger);
		if(lService==null)
		{
			return 0;
		}

		int lDay = svUtilities.getDay();
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();


		// The caller picks the workbook, but the worksheet name is always data.
		WorksheetEntry lWorkSheetAttendanceEntry = svServer.getWorkSheet(pMessenger,lService,pWorkbookName,"data");
		if(lWorkSheetAttendanceEntry==null)
		{
			return 0;
		}
		sendMessage(pMessenger,1,"Setting Data in server ...");
		URL listFeedUrl = lWorkSheetAttendanceEntry.getListFeedUrl();
		sendMessage(pMessenger,1,"Sending message to server...");
		try {
			ListEntry row = new ListEntry();
			sendMessage(pMessenger,1,"Adding image information ...");
			row.getCustomElements().setValueLocal("uin",""+pCode);
			// The date is joined with slashes in day, month, year order, with the month as
			// whatever text getMonth returns.
			row.getCustomElements().setValueLocal("dateadded",""+lDay+"/"+lMonth+"/"+lYear);
			row.getCustomElements().setValueLocal("remarks",pRemarks);
			row.getCustomElements().setValueLocal("type",""+pDocType);
			row.getCustomElements().setValueLocal("url",pPath);
			// New rows always start with approvedby set to none; this method never sets another
			// approver.
			row.getCustomElements().setValueLocal("approvedby","none");
			// Any exception from the insert returns 0, so the success messages below only follow a
			// completed insert.
			lService.insert(listFeedUrl, row);
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} catch (ServiceException e) {
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		sendMessage(pMessenger,1,"Data set successfully in server ...");
		sendMessage(pMessenger,1,"Sending Message...");
		return 1;
	}



	/**
	 * Updates today's attendance row for employee pCode with a supervisor status, time and
	 * message. pStatusSSS is always written; lStatusSBA of -1 leaves the status and time columns
	 * unchanged, and any other value overwrites them too. Returns 1 after the update, or 0 on
	 * login or worksheet failure, when no row matches, or on any exception.
	 */
	public static int setAttendancebyBoss(Messenger pMessenger, int pStatusSSS, String pMessage, int pCode,int lStatusSBA)
	{
		SpreadsheetService lService = svServer.login(pMessenger);
		if(lService==null)
		{
			return 0;
		}

		int lDay = svUtilities.getDay();
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();
		// The row must already exist in the worksheet named by today's day number inside the
		// current month's workbook.
		WorksheetEntry lWorkSheetAttendanceEntry = svServer.getWorkSheet(pMessenger,lService,"attendance_"+lMonth+"_"+lYear,""+lDay);
		if(lWorkSheetAttendanceEntry==null)
		{
			return 0;
		}
		sendMessage(pMessenger,1,"Setting Data in server ...");
		ListFeed lListFeed = svServer.getRowData(lService,lWorkSheetAttendanceEntry,"code="+pCode);
		if(lListFeed==null || lListFeed.getEntries().size()<1)
			return 0;
		try {

			sendMessage(pMessenger,1,"Marking Attendance in server ...");
			// Only the first matching row is edited, even if the code query returns several.
			ListEntry row = lListFeed.getEntries().get(0);
			row.getCustomElements().setValueLocal("statussss",""+pStatusSSS);
			if(-1!=lStatusSBA)
			{
				row.getCustomElements().setValueLocal("status",""+lStatusSBA);
				row.getCustomElements().setValueLocal("time",svUtilities.getTime());
			}
			row.getCustomElements().setValueLocal("timesss",svUtilities.getTime());
			row.getCustomElements().setValueLocal("messagesss",pMessage);
			int lCount=0;
			ListEntry lRowUpdate;
			boolean bSuccess=false;
			// bSuccess is set to true before the first update, so the loop leaves at the top of
			// its second pass. update therefore runs once, or twice when the returned statussss
			// differs, and the lCount limit of 3 is not reached.
			do {
				if (bSuccess)
					break;
				if (lCount>=3)
					break;
				bSuccess = true;
				lRowUpdate = row.update();
				// Send the update once more when the server returned a different status
				if (lRowUpdate.getCustomElements().getValue("statussss").compareToIgnoreCase(row.getCustomElements().getValue("statussss")) != 0) {
					row.update();
					break;
				}
				lCount++;
			}
			while (true);

		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} catch (ServiceException e) {
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		sendMessage(pMessenger,1,"Data set successfully in server ...");
		return 1;
	}

	/**
	 * Writes pStatus into today's day column of employee pCode's row in the monthly summary
	 * workbook. Returns 1 only when the value read back from the server is not -1, and 0
	 * otherwise, including on any exception.
	 */
	public static int setMonthlyAttendance(Messenger pMessenger, int pCode, int pStatus)
	{
		SpreadsheetService lService = svServer.login(pMessenger);
		if(lService==null)
		{
			return 0;
		}
		// One Calendar snapshot supplies both the month and the day, so the worksheet and the
		// column stay consistent with each other.
		Calendar lCal = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so +1 gives worksheet names 1 to 12; for example, March
		// maps to worksheet 3.
		WorksheetEntry lWorkSheetAttendanceEntry = svServer.getWorkSheet(pMessenger,lService,"attendance_main",(lCal.get(Calendar.MONTH)+1)+"");
		if(lWorkSheetAttendanceEntry==null)
		{
			return 0;
		}
		sendMessage(pMessenger,1,"Setting Data in server ...");
		ListFeed lListFeed = svServer.getRowData(lService,lWorkSheetAttendanceEntry,"code="+pCode);
		if(lListFeed==null || lListFeed.getEntries().size()<1)
			return 0;
		try {

			sendMessage(pMessenger,1,"Marking Attendance in server ...");
			ListEntry row = lListFeed.getEntries().get(0);
			// Day columns are named s plus the day of month, so the 5th writes column s5.
			row.getCustomElements().setValueLocal("s"+lCal.get(Calendar.DAY_OF_MONTH),""+pStatus);
			ListEntry updatedRow = row.update();
			// Passing a pStatus of -1 therefore returns 0 even after a successful write, and a
			// null cell in the response throws and also ends in 0.
			if(updatedRow.getCustomElements().getValue("s"+lCal.get(Calendar.DAY_OF_MONTH)).toString().compareToIgnoreCase("-1")!=0) {
				sendMessage(pMessenger, 1, "Data set successfully in server ...");
				return 1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}



	/**
	 * Lists today's rows under supervisor pCode whose status is 1 to 14 and whose statussss is 30,
	 * joined with employee details from the setup workbook. Returns null on login, worksheet,
	 * query or setup lookup failure. Returns an empty list when no attendance row matches, and in
	 * that case the setup workbook is never read.
	 */
	public static List<svAttendanceEntry>  getPhotoInformation(Messenger pMessenger, boolean pIsSSS, int pCode)
	{
		SpreadsheetService lService = svServer.login(pMessenger);
		if(lService==null)
		{
			return null;
		}

		int lDay = svUtilities.getDay();
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();
		WorksheetEntry lWorkSheetAttendanceEntry = svServer.getWorkSheet(pMessenger,lService,"attendance_"+lMonth+"_"+lYear,lDay+"");
		if(lWorkSheetAttendanceEntry==null)
		{
			return null;
		}
		sendMessage(pMessenger,1,"Getting Data from server ...");
		// For pCode 7 the query is sssid=7 and status<15 and status >0 and statussss=30.
		ListFeed lListFeed = svServer.getRowData(lService,lWorkSheetAttendanceEntry,"sssid="+pCode+" and status<15"+" and status >0"+" and statussss=30");
		if(lListFeed==null)
			return null;
		List<svAttendanceEntry> mDataList = new ArrayList<>();
		int lSize = lListFeed.getEntries().size();
		if(lSize<1)
		{
			return mDataList;
		}

		WorksheetEntry lWorkSheetSetupEntry = svServer.getWorkSheet(pMessenger, lService, "setup", "imei");
		if(lWorkSheetSetupEntry==null)
		{
			return null;
		}
		sendMessage(pMessenger,1,"Validating IMEI...");
		// Setup rows are filtered by the same sssid; if none exist, the whole result is null even
		// though attendance rows were found.
		ListFeed lListFeedIMEI = svServer.getRowData(lService, lWorkSheetSetupEntry,"sssid=" + pCode+"");
		if(lListFeedIMEI==null || lListFeedIMEI.getEntries().size()<1)
			return null;
		for (int i=0;i<lSize;i++) {
			svAttendanceEntry lData = new svAttendanceEntry();
			ListEntry row = lListFeed.getEntries().get(i);
			String lEmpCode="";
			try {
				lEmpCode=row.getCustomElements().getValue("code").toString();
				lData.setCode(Integer.parseInt(lEmpCode));
				int lSizeIMEi = lListFeedIMEI.getEntries().size();
				// Linear join on the code column, compared ignoring case. The first match wins;
				// with no match, the employee code, name and store code stay unset.
				for(int j=0;j<lSizeIMEi;j++)
				{
					ListEntry rowIMEI = lListFeedIMEI.getEntries().get(j);
					if(rowIMEI.getCustomElements().getValue("code").toString().compareToIgnoreCase(lEmpCode)==0)
					{
						lData.setEmployeeCode(rowIMEI.getCustomElements().getValue("employeeid").toString());
						lData.setName(rowIMEI.getCustomElements().getValue("name").toString());
						lData.setStoreCode(rowIMEI.getCustomElements().getValue("storecode").toString());
						break;
					}
				}
				String lMessage = row.getCustomElements().getValue("message");
				// A missing message cell becomes an empty string instead of null.
				if (null == lMessage)
					lMessage = "";
				lData.setMessage(lMessage);
				lData.setProcessed(false);
				lData.setStatus(Integer.parseInt(row.getCustomElements().getValue("status").toString()));
				String lUrl = row.getCustomElements().getValue("imageurl");
				if(null ==lUrl)
				{
					lData.setURL("");
				}
				else
				{
					lData.setURL(lUrl);
				}
			}
			catch(Exception e)
			{

			}
			// A row that throws, for example on a non-numeric code or status, is still added with
			// whatever fields were set before the failure.
			mDataList.add(lData);
		}
		sendMessage(pMessenger,1,"Data extracted successfully from server ...");
		return mDataList;
	}






	/**
	 * Same queries and join as getPhotoInformation, but a failure on any row discards the whole
	 * list and returns null instead of keeping partly filled entries.
	 */
	public static List<svAttendanceEntry>  getAttendanceInformation(Messenger pMessenger, int pCode)
	{
		SpreadsheetService lService = svServer.login(pMessenger);
		if(lService==null)
		{
			return null;
		}

		int lDay = svUtilities.getDay();
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();
		WorksheetEntry lWorkSheetAttendanceEntry = svServer.getWorkSheet(pMessenger,lService,"attendance_"+lMonth+"_"+lYear,lDay+"");
		if(lWorkSheetAttendanceEntry==null)
		{
			return null;
		}
		sendMessage(pMessenger,1,"Getting Data from server ...");
		ListFeed lListFeed = svServer.getRowData(lService,lWorkSheetAttendanceEntry,"sssid="+pCode+" and status<15"+" and status >0"+" and statussss=30");
		if(lListFeed==null)
			return null;
		List<svAttendanceEntry> mDataList = new ArrayList<>();
		int lSize = lListFeed.getEntries().size();
		if(lSize<1)
		{
			return mDataList;
		}

		WorksheetEntry lWorkSheetSetupEntry = svServer.getWorkSheet(pMessenger, lService, "setup", "imei");
		if(lWorkSheetSetupEntry==null)
		{
			return null;
		}
		sendMessage(pMessenger,1,"Validating IMEI...");
		ListFeed lListFeedIMEI = svServer.getRowData(lService, lWorkSheetSetupEntry,"sssid=" + pCode+"");
		if(lListFeedIMEI==null || lListFeedIMEI.getEntries().size()<1)
			return null;
		try {

			for (int i = 0; i < lSize; i++) {
				svAttendanceEntry lData = new svAttendanceEntry();
				ListEntry row = lListFeed.getEntries().get(i);
				String lEmpCode = "";

				lEmpCode = row.getCustomElements().getValue("code").toString();
				lData.setCode(Integer.parseInt(lEmpCode));
				int lSizeIMEi = lListFeedIMEI.getEntries().size();
				for (int j = 0; j < lSizeIMEi; j++) {
					ListEntry rowIMEI = lListFeedIMEI.getEntries().get(j);
					if (rowIMEI.getCustomElements().getValue("code").toString().compareToIgnoreCase(lEmpCode) == 0) {
						lData.setEmployeeCode(rowIMEI.getCustomElements().getValue("employeeid").toString());
						lData.setName(rowIMEI.getCustomElements().getValue("name").toString());
						lData.setStoreCode(rowIMEI.getCustomElements().getValue("storecode").toString());
						break;
					}
				}
				String lMessage = row.getCustomElements().getValue("message");
				if (null == lMessage)
					lMessage = "";
				lData.setMessage(lMessage);
				lData.setProcessed(false);
				lData.setStatus(Integer.parseInt(row.getCustomElements().getValue("status").toString()));
				String lUrl = row.getCustomElements().getValue("imageurl");
				if (null == lUrl) {
					lData.setURL("");
				} else {
					lData.setURL(lUrl);
				}
				mDataList.add(lData);
			}
		}
		catch (Exception e)
		{
			// Nothing is printed here, so the caller cannot tell this null apart from a login or
			// lookup failure.
			return null;
		}
		sendMessage(pMessenger,1,"Data extracted successfully from server ...");
		return mDataList;
	}



	/**
	 * Uploads the image at pPath to a per-day album and returns the URL of the stored media, or
	 * null when login, URL building or the upload fails.
	 */
	public static String savePhoto(String pPath, int pCode)
	{
		PicasawebService lService=null;
		lService = new PicasawebService("picasae");
		lService.setProtocolVersion(PicasawebService.Versions.V3);
		try {
			lService.setUserCredentials("photouploader@mail.example", "YOUR_APP_PASSWORD");
		} catch (AuthenticationException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();
		int lDay = svUtilities.getDay();
		// pCode%4 maps a remainder of 1, 2 or 3 to a, b or c, and 0 or a negative remainder to no
		// letter. The following comparison is between two different constants, so it is never zero
		// and the suffix is always cleared.
		int lCode = pCode%4;
		String lCodeString="";
		if (lCode==1)
			lCodeString="a";
		if (lCode==2)
			lCodeString="b";
		if (lCode==3)
			lCodeString="c";
		if("SAMSUNG".compareToIgnoreCase("MICROMAX")!=0)
		{
			lCodeString="";
		}

		// Because the suffix is cleared, the album name is album_<day>_<month>_<year>.
		String lAlbumName = "album_"+lDay+lCodeString+"_"+lMonth+"_"+lYear;
		URL albumPostUrl=null;
		try {
			albumPostUrl = new URL("https://picasaweb.google.com/data/feed/api/user/photouploader/album/" + lAlbumName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// The title holds only the upload date as yyyyMMdd; the code goes into both the
		// description and the media etag.
		String timeStamp = new SimpleDateFormat("yyyyMMdd",Locale.US).format(new Date());
		PhotoEntry myPhoto = new PhotoEntry();
		myPhoto.setTitle(new PlainTextConstruct(timeStamp));
		myPhoto.setDescription(new PlainTextConstruct(pCode + ""));
		// The file is sent as image/jpeg whatever its real format, and it is read when insert
		// runs, so pPath must still exist then.
		MediaFileSource myMedia = new MediaFileSource(new File(pPath), "image/jpeg");
		myMedia.setEtag(pCode+"");
		myPhoto.setMediaSource(myMedia);
		PhotoEntry returnedPhoto = null;
		try {
			returnedPhoto = lService.insert(albumPostUrl, myPhoto);
			// Only the first media content URL is returned; an empty list throws and yields null.
			return returnedPhoto.getMediaContents().get(0).getUrl();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (ServiceException e) {
			e.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Uploads a document image into an album chosen by document type instead of by date, with the
	 * same return rules as the two-argument overload.
	 */
	public static String savePhoto(String pPath, int pCode, int pDocumentType)
	{
		PicasawebService lService=null;
		lService = new PicasawebService("picasae");
		lService.setProtocolVersion(PicasawebService.Versions.V3);
		try {
			lService.setUserCredentials("photouploader@mail.example", "YOUR_APP_PASSWORD");
		} catch (AuthenticationException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();
		int lDay = svUtilities.getDay();


		String lAlbumName = "album_"+lDay+"_"+lMonth+"_"+lYear;
		URL albumPostUrl=null;
		try {
			 // This replaces the date-based name built above, so the album is
			 // documentserver_<type>; for example, type 2 gives documentserver_2.
			 lAlbumName = "documentserver_"+pDocumentType;
			albumPostUrl = new URL("https://picasaweb.google.com/data/feed/api/user/photouploader/album/" + lAlbumName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd",Locale.US).format(new Date());
		PhotoEntry myPhoto = new PhotoEntry();
		myPhoto.setTitle(new PlainTextConstruct(timeStamp));
		myPhoto.setDescription(new PlainTextConstruct(pCode + ""));
		MediaFileSource myMedia = new MediaFileSource(new File(pPath), "image/jpeg");
		myMedia.setEtag(pCode+"");
		myPhoto.setMediaSource(myMedia);
		PhotoEntry returnedPhoto = null;
		try {
			returnedPhoto = lService.insert(albumPostUrl, myPhoto);
			return returnedPhoto.getMediaContents().get(0).getUrl();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (ServiceException e) {
			e.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Uploads a check image into one of the subfolders of pFolderName picked by the last digit of
	 * the code, sending progress messages as it goes. Returns the media URL, or null on any
	 * failure.
	 */
	public static String saveCheck(String pPath, int pCode,Messenger pMessenger,String pFolderName)
	{
		sendMessage(pMessenger,1,"Connecting to Document server...");
		PicasawebService lService=null;
		lService = new PicasawebService("picasae");
		lService.setProtocolVersion(PicasawebService.Versions.V3);
		try {
			lService.setUserCredentials("photouploader@mail.example","YOUR_APP_PASSWORD");
		} catch (AuthenticationException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}


		// For pCode 123 and pFolderName checks, the steps give 3, then 3a, then the folder
		// checks_a3a. A negative code keeps its minus sign, so -7 gives checks_a-7a.
		String lAlbumName = ""+pCode%10;
		lAlbumName= ""+lAlbumName+"a";
		URL albumPostUrl=null;
		try {
			String FolderName = pFolderName+"_a"+lAlbumName;
			albumPostUrl = new URL("https://picasaweb.google.com/data/feed/api/user/photouploader/album/" + FolderName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		sendMessage(pMessenger,1,"Entering Folder...");
		String timeStamp = new SimpleDateFormat("yyyyMMdd",Locale.US).format(new Date());
		PhotoEntry myPhoto = new PhotoEntry();
		myPhoto.setTitle(new PlainTextConstruct(timeStamp));
		myPhoto.setDescription(new PlainTextConstruct(pCode + ""));
		MediaFileSource myMedia = new MediaFileSource(new File(pPath), "image/jpeg");
		myMedia.setEtag(pCode+"");
		myPhoto.setMediaSource(myMedia);
		PhotoEntry returnedPhoto = null;
		try {
			sendMessage(pMessenger,1,"Uploading...wait..");
			returnedPhoto = lService.insert(albumPostUrl, myPhoto);
			return returnedPhoto.getMediaContents().get(0).getUrl();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (ServiceException e) {
			e.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	/**
	 * Puts pMessage under the bundle key message and pId in arg1; every call in this class passes
	 * 1. A RemoteException is printed and ignored, so the server work continues.
	 */
	static void sendMessage(Messenger pMessenger,int pId,String pMessage)
	{
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString("message", pMessage);
		m.setData(b);
		m.arg1 = pId;
		try {
			pMessenger.send(m);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Appends a code---name string for each of today's rows under supervisor pSSSCode whose status
	 * is 30. Returns true only when at least one row was found. Returns false, after sending a
	 * message to pMessenger, on connection failure or when there are no rows.
	 */
	public static boolean getUnmarkedMSSNameList(Messenger pMessenger, List<String> pStringValues, int pSSSCode)
	{
		sendMessage(pMessenger, 1, "Connecting to location server...");
		SpreadsheetService lService = svServer.login(pMessenger);
		if(lService==null)
		{
			sendMessage(pMessenger,1,"Error connecting to server.Check Internet Connection.");
			return false;
		}
		int lDay = svUtilities.getDay();
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();
		ListFeed lListFeed = svServer.getRowsfromWorkbook(pMessenger,lService, "attendance_"+lMonth+"_"+lYear, lDay + "", "sssid="+pSSSCode+" and status=30");
		if(null==lListFeed)
		{
			sendMessage(pMessenger,1,"Error connecting to server.Check Internet Connection.");
			return false;
		}
		int lSize = lListFeed.getEntries().size();
		if(lSize==0)
		{
			sendMessage(pMessenger,1,"No Items To Process");
			return false;
		}
		for (int i=0;i<lSize;i++) {
			ListEntry row = lListFeed.getEntries().get(i);
			// A missing cell appears as the text null through string concatenation.
			String lMSSName = row.getCustomElements().getValue("code")+"---"+row.getCustomElements().getValue("name");
			// Entries are appended, so anything already in pStringValues is kept.
			pStringValues.add(lMSSName);
		}
		return true;
	}



}
