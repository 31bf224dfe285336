package com.renlenix.renlenix.server;

import android.os.Messenger;

import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;

import java.util.List;

public class svServer {

	public static SpreadsheetService login(Messenger pMessenger) {
		return null;
	}

	public static WorksheetEntry getWorkSheet(Messenger pMessenger, SpreadsheetService pService, String pWorkbook, String pSheet) {
		return null;
	}

	public static ListFeed getRowData(SpreadsheetService pService, WorksheetEntry pSheet, String pQuery) {
		return null;
	}

	public static ListFeed getRowsfromWorkbook(Messenger pMessenger, SpreadsheetService pService, String pWorkbook, String pSheet, String pQuery) {
		return null;
	}

	public static int getCacheListromServer(Messenger pMessenger, List<String> pList, String pWorkbook, String pSheet, String pCacheFile, int pColumn) {
		return 0;
	}

	public static int getDatafromServer(Messenger pMessenger, List<String> pValues, String pWorkbook, String pSheet, String pQuery, String pCacheFile, Boolean pLookForCache, List<String> pHeaders) {
		return 0;
	}
}
