package com.renlenix.renlenix.servers;

import android.os.Messenger;

import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.renlenix.renlenix.userdata.svMediaData;

import java.util.List;

public class svGoogleServer {

	public static int mLastError;
	private static svGoogleServer mInstance = new svGoogleServer();

	public static svGoogleServer getInstance() {
		return mInstance;
	}

	public ListFeed getListFeed(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery) {
		return null;
	}

	public CellFeed getCellFeed(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery) {
		return null;
	}

	public int getDatafromServer(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery, List<String> pHeaders, List<String> pValues, String pCacheFile, Boolean pLookForCache) {
		return 0;
	}

	public int updateDataOnServer(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery, List<String> pHeaders, List<String> pValues, List<String> pDoNotDuplicate) {
		return 0;
	}

	public int insertDataInServer(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery, List<String> pHeaders, List<String> pValues) {
		return 0;
	}

	public static svMediaData saveMediaOnServer(String pPath, String pAlbum, String pTag, String pMimeType, boolean pFlag) {
		return null;
	}

	public static void removeMediaOnServer(Messenger pMessenger, String pTag, String pUser, String pAlbumId) {
	}
}
