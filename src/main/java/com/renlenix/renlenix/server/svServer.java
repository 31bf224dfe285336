/*
 * Static wrappers over svGoogleServer. login, getWorkSheet and getRowData forward to its static
 * helpers with the service the caller passes. The two data calls go through the shared
 * svGoogleServer instance and its own service.
 */
package com.renlenix.renlenix.server;

import android.os.Messenger;

import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.renlenix.renlenix.servers.svGoogleServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The spreadsheet server in the older static form; the connection itself is svGoogleServer's.
 * Methods give null, or a number other than 1, on failure.
 */
public class svServer {

	/**
	 * Each call returns a separate service object.
	 */
	public static SpreadsheetService login(Messenger pMessenger) {
		return svGoogleServer.newSpreadsheetService();
	}

	public static WorksheetEntry getWorkSheet(Messenger pMessenger, SpreadsheetService pService, String pWorkbook, String pSheet) {
		return svGoogleServer.getWorksheet(pMessenger, pService, pWorkbook, pSheet);
	}

	public static ListFeed getRowData(SpreadsheetService pService, WorksheetEntry pSheet, String pQuery) {
		return svGoogleServer.getRows(pService, pSheet, pQuery);
	}

	public static ListFeed getRowsfromWorkbook(Messenger pMessenger, SpreadsheetService pService, String pWorkbook, String pSheet, String pQuery) {
		WorksheetEntry lSheet = svGoogleServer.getWorksheet(pMessenger, pService, pWorkbook, pSheet);
		return lSheet == null ? null : svGoogleServer.getRows(pService, lSheet, pQuery);
	}

	/** Adds every row's cell at position pColumn to pList (kept in pCacheFile like getDatafromServer). */
	public static int getCacheListfromServer(Messenger pMessenger, List<String> pList, String pWorkbook, String pSheet, String pCacheFile, int pColumn) {
		List<String> lHeaders = new ArrayList<String>();
		List<String> lValues = new ArrayList<String>();
		// Always asks for the cache first (Boolean.TRUE) and sends no query.
		int lStatus = svGoogleServer.getInstance().getDatafromServer(pMessenger, pWorkbook, pSheet, "", lHeaders, lValues, pCacheFile, Boolean.TRUE);
		if (lStatus != 1)
			return lStatus;
		// A column out of range gives 0, the same code as no rows.
		if (pColumn < 0 || pColumn >= lHeaders.size())
			return 0;
		// The stride is the header count: with 3 headers and pColumn 1, indexes 1, 4, 7 and so on
		// are taken.
		for (int i = pColumn; i < lValues.size(); i += lHeaders.size())
			pList.add(lValues.get(i));
		return 1;
	}

	public static int getDatafromServer(Messenger pMessenger, List<String> pValues, String pWorkbook, String pSheet, String pQuery, String pCacheFile, Boolean pLookForCache, List<String> pHeaders) {
		// Same arguments in another order: headers and values come after the query.
		return svGoogleServer.getInstance().getDatafromServer(pMessenger, pWorkbook, pSheet, pQuery, pHeaders, pValues, pCacheFile, pLookForCache);
	}
}
