/*
 * Talks to the spreadsheet and photo services through the gdata client. getWorksheet finds a sheet
 * by exact title. getRows, getListFeed and getDatafromServer read it, the last optionally through
 * a day cache in the app folder, and updateDataOnServer and insertDataInServer change rows.
 * Failures go both to the caller's Messenger as text with arg1 1 and into the static mLastError,
 * which is set but never cleared here. The instance methods share one SpreadsheetService, made
 * when the singleton is created.
 */
package com.renlenix.renlenix.servers;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.client.spreadsheet.ListQuery;
import com.google.gdata.client.spreadsheet.SpreadsheetQuery;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.client.spreadsheet.WorksheetQuery;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.media.MediaFileSource;
import com.google.gdata.data.media.mediarss.MediaKeywords;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.GphotoEntry;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.data.spreadsheet.CustomElementCollection;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.google.gdata.data.spreadsheet.SpreadsheetFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetFeed;
import com.google.gdata.util.ServiceException;
import com.renlenix.renlenix.userdata.svListStrings;
import com.renlenix.renlenix.userdata.svMediaData;
import com.renlenix.renlenix.utilities.svFileSystem;
import com.renlenix.renlenix.utilities.svUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The spreadsheet and photo servers through the gdata client: workbooks and sheets are found by
 * title, rows are read, inserted and updated through the list feed (structured query "sq"), photos
 * go to albums by name. The servers' addresses are the system properties renlenix.feeds and
 * renlenix.photos, read for every request.
 */
public class svGoogleServer {

	/** the last failure: 0 none, 2 workbook or sheet not found, 3 no connection, 4 refused by the server */
	public static int mLastError = 0;

	/**
	 * Created lazily by getInstance; mService is made with it and reused by every instance call.
	 */
	private static svGoogleServer gInstance;
	private final SpreadsheetService mService = newSpreadsheetService();

	private svGoogleServer() {
	}

	/**
	 * synchronized, so two threads calling first at the same moment still get one instance.
	 */
	public static synchronized svGoogleServer getInstance() {
		if (gInstance == null)
			gInstance = new svGoogleServer();
		return gInstance;
	}

	// <><><><><><><><><><><><><><><><> connection, shared with server.svServer <><><><><><><><><><><><><><><><>
	public static SpreadsheetService newSpreadsheetService() {
		// Each call returns a separate service object.
		return new SpreadsheetService("renlenix-renlenix-1");
	}

	/** The sheet pSheet of the workbook pWorkbook, or null (with the reason sent) when either can't be had. */
	public static WorksheetEntry getWorksheet(Messenger pMessenger, SpreadsheetService pService, String pWorkbook, String pSheet) {
		// Sent before the queries, so the screen shows progress while the feeds load.
		sendMessage(pMessenger, "Connecting to server...");
		try {
			String lFeeds = System.getProperty("renlenix.feeds", "https://spreadsheets.google.com/feeds/");
			SpreadsheetQuery lBookQuery = new SpreadsheetQuery(new URL(lFeeds + "spreadsheets/private/full"));
			lBookQuery.setTitleQuery(pWorkbook);
			// The server narrows by title; the equalsIgnoreCase checks below still skip any entry
			// whose title differs in more than case.
			lBookQuery.setTitleExact(true);
			// The first workbook that holds the sheet wins; a same-titled workbook without the
			// sheet is passed over.
			for (SpreadsheetEntry lBook : pService.getFeed(lBookQuery, SpreadsheetFeed.class).getEntries()) {
				if (!pWorkbook.equalsIgnoreCase(lBook.getTitle().getPlainText()))
					continue;
				WorksheetQuery lSheetQuery = new WorksheetQuery(lBook.getWorksheetFeedUrl());
				lSheetQuery.setTitleQuery(pSheet);
				lSheetQuery.setTitleExact(true);
				for (WorksheetEntry lSheet : pService.getFeed(lSheetQuery, WorksheetFeed.class).getEntries())
					if (pSheet.equalsIgnoreCase(lSheet.getTitle().getPlainText()))
						return lSheet;
			}
			// Reached only when no workbook holding the sheet was found.
			fail(pMessenger, 2, "Unable to find " + pWorkbook + "/" + pSheet + " on server.");
		}
		catch (IOException | ServiceException e) {
			fail(pMessenger, e, false);
		}
		return null;
	}

	/** The sheet's rows matching pQuery (all for ""), or null when they can't be read. */
	public static ListFeed getRows(SpreadsheetService pService, WorksheetEntry pSheet, String pQuery) {
		// No message is sent here, only mLastError is set; getListFeed and the other callers
		// report.
		try {
			ListQuery lQuery = new ListQuery(pSheet.getListFeedUrl());
			// A null or empty query reads all rows; otherwise it is sent as the structured query,
			// such as imei="123".
			if (pQuery != null && pQuery.length() > 0)
				lQuery.setSpreadsheetQuery(pQuery);
			return pService.getFeed(lQuery, ListFeed.class);
		}
		catch (IOException e) {
			e.printStackTrace();
			mLastError = 3;
		}
		catch (ServiceException e) {
			e.printStackTrace();
			mLastError = 4;
		}
		return null;
	}

	// <><><><><><><><><><><><><><><><><><><><> rows <><><><><><><><><><><><><><><><><><><><><><><><><>
	public ListFeed getListFeed(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery) {
		WorksheetEntry lSheet = getWorksheet(pMessenger, mService, pWorkbook, pSheet);
		if (lSheet == null)
			return null;
		ListFeed lFeed = getRows(mService, lSheet, pQuery);
		// The sheet was found but its rows could not be read; mLastError already holds 3 or 4.
		if (lFeed == null)
			sendMessage(pMessenger, "Unable to read " + pWorkbook + "/" + pSheet + ".");
		return lFeed;
	}

	/** The sheet's cells; the cells feed has no row query, so pQuery does not narrow it. */
	public CellFeed getCellFeed(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery) {
		WorksheetEntry lSheet = getWorksheet(pMessenger, mService, pWorkbook, pSheet);
		if (lSheet == null)
			return null;
		try {
			return mService.getFeed(lSheet.getCellFeedUrl(), CellFeed.class);
		}
		catch (IOException | ServiceException e) {
			fail(pMessenger, e, false);
		}
		return null;
	}

	/**
	 * Fills pHeaders with the sheet's column keys and pValues with the matching rows' cells, row after
	 * row. A non-empty pCacheFile in the app folder keeps the result; with pLookForCache it is read
	 * instead of the server while it is today's. 1 when rows came back, 0 for none, 2 when unreachable.
	 */
	public int getDatafromServer(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery, List<String> pHeaders, List<String> pValues, String pCacheFile, Boolean pLookForCache) {
		// A null or empty cache name turns off both reading and writing the cache.
		boolean lUseCache = pCacheFile != null && pCacheFile.length() > 0;
		if (lUseCache && Boolean.TRUE.equals(pLookForCache)) {
			svListStrings lCache = null;
			try {
				lCache = svUtilities.isStringUpdateneeded(pMessenger, pCacheFile, true);
			}
			catch (Exception e) {
				// an unreadable cache is fetched again
			}
			// A null result, like an exception, falls through to the server; a cache hit contacts
			// no server at all.
			if (lCache != null) {
				pHeaders.clear();
				pHeaders.addAll(lCache.getHeaders());
				pValues.clear();
				pValues.addAll(lCache.getValues());
				return 1;
			}
		}
		ListFeed lFeed = getListFeed(pMessenger, pWorkbook, pSheet, pQuery);
		if (lFeed == null)
			return 2;
		pHeaders.clear();
		pValues.clear();
		for (ListEntry lRow : lFeed.getEntries()) {
			CustomElementCollection lCells = lRow.getCustomElements();
			// Headers come from the first row's tags and every later row is read under those keys,
			// so each row adds exactly pHeaders.size() values and a missing cell becomes "".
			if (pHeaders.isEmpty())
				pHeaders.addAll(lCells.getTags());
			for (String lHeader : pHeaders) {
				String lValue = lCells.getValue(lHeader);
				pValues.add(lValue == null ? "" : lValue);
			}
		}
		// No matching rows gives 0, and no cache is written.
		if (pValues.isEmpty()) {
			sendMessage(pMessenger, "No data found.");
			return 0;
		}
		if (lUseCache)
			writeCache(pCacheFile, pHeaders, pValues);
		return 1;
	}

	/**
	 * On the rows matching pQuery sets each header's cell to its value and saves them. A column in
	 * pDoNotDuplicate keeps a value it already holds (empty, "0" and "na" hold none).
	 * 1 on success, 0 when no row matches or saving fails, 2 when unreachable.
	 */
	public int updateDataOnServer(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery, List<String> pHeaders, List<String> pValues, List<String> pDoNotDuplicate) {
		ListFeed lFeed = getListFeed(pMessenger, pWorkbook, pSheet, pQuery);
		if (lFeed == null)
			return 2;
		if (lFeed.getEntries().isEmpty()) {
			sendMessage(pMessenger, "No matching entry on server.");
			return 0;
		}
		try {
			for (ListEntry lRow : lFeed.getEntries()) {
				CustomElementCollection lCells = lRow.getCustomElements();
				for (int i = 0; i < pHeaders.size(); i++) {
					// Keys are lowercased to match list feed keys, and values pair with headers by
					// index, so pValues must be at least as long as pHeaders.
					String lHeader = pHeaders.get(i).toLowerCase();
					String lOld = lCells.getValue(lHeader);
					// Example: an old value "", "0" or "na" counts as empty and is overwritten. An
					// old "5" in a column listed in pDoNotDuplicate stays, and list entries must
					// be lowercase to match.
					boolean lHeld = lOld != null && lOld.length() > 0 && !"0".equals(lOld) && !"na".equalsIgnoreCase(lOld);
					if (!(lHeld && pDoNotDuplicate != null && pDoNotDuplicate.contains(lHeader)))
						lCells.setValueLocal(lHeader, pValues.get(i));
				}
				// Each row is saved by its own request; a failure midway leaves earlier rows saved
				// and returns 0.
				lRow.update();
			}
			return 1;
		}
		catch (IOException | ServiceException e) {
			fail(pMessenger, e, false);
		}
		return 0;
	}

	/** Appends a row; 3 (and nothing added) when pQuery is not empty and a row matches it, 1 on success. */
	public int insertDataInServer(Messenger pMessenger, String pWorkbook, String pSheet, String pQuery, List<String> pHeaders, List<String> pValues) {
		WorksheetEntry lSheet = getWorksheet(pMessenger, mService, pWorkbook, pSheet);
		if (lSheet == null)
			return 2;
		// With no query there is no duplicate check.
		if (pQuery != null && pQuery.length() > 0) {
			ListFeed lFeed = getRows(mService, lSheet, pQuery);
			if (lFeed == null)
				return 2;
			// 3 means a row already matches; nothing is sent and no message is posted here.
			if (!lFeed.getEntries().isEmpty())
				return 3;
		}
		ListEntry lRow = new ListEntry();
		for (int i = 0; i < pHeaders.size(); i++)
			lRow.getCustomElements().setValueLocal(pHeaders.get(i).toLowerCase(), pValues.get(i));
		try {
			mService.insert(lSheet.getListFeedUrl(), lRow);
			return 1;
		}
		catch (IOException | ServiceException e) {
			fail(pMessenger, e, false);
		}
		return 0;
	}

	// <><><><><><><><><><><><><><><><><><><><> photos <><><><><><><><><><><><><><><><><><><><><><><><><>
	/**
	 * Uploads the file into the album pAlbum (by name) with the tag pTag. The fields stay null when the
	 * upload fails. pUnused: every caller passes false and it changes nothing.
	 */
	public static svMediaData saveMediaOnServer(String pPath, String pAlbum, String pTag, String pMimeType, boolean pUnused) {
		svMediaData lMedia = new svMediaData();
		try {
			PhotoEntry lPhoto = new PhotoEntry();
			lPhoto.setTitle(new PlainTextConstruct(new File(pPath).getName()));
			MediaKeywords lKeywords = new MediaKeywords();
			lKeywords.addKeyword(pTag);
			lPhoto.setKeywords(lKeywords);
			lPhoto.setMediaSource(new MediaFileSource(new File(pPath), pMimeType));
			// The album name is encoded into the path under the default user, with a new photo
			// service for each upload.
			PhotoEntry lSaved = new PicasawebService("renlenix-renlenix-1").insert(new URL(getPhotosFeed("default") + "album/" + URLEncoder.encode(pAlbum, "UTF-8")), lPhoto);
			// Takes the URLs of the first media content and the first thumbnail of the saved
			// entry.
			lMedia.mURL = lSaved.getMediaContents().get(0).getUrl();
			lMedia.mID = lSaved.getId();
			lMedia.mThumbnail = lSaved.getMediaThumbnails().get(0).getUrl();
		}
		catch (IOException e) {
			e.printStackTrace();
			mLastError = 3;
		}
		catch (ServiceException e) {
			e.printStackTrace();
			mLastError = 4;
		}
		return lMedia;
	}

	/** Deletes the photos of album pAlbumId (of pUser) that carry the tag pTag. */
	public static void removeMediaOnServer(Messenger pMessenger, String pTag, String pUser, String pAlbumId) {
		try {
			// The server filters by tag through the query string; each returned photo is then
			// deleted with its own request.
			URL lUrl = new URL(getPhotosFeed(pUser) + "albumid/" + URLEncoder.encode(pAlbumId, "UTF-8") + "?kind=photo&tag=" + URLEncoder.encode(pTag, "UTF-8"));
			// the entries are GphotoEntry: this client has no kind table to make them PhotoEntry
			for (GphotoEntry lPhoto : new PicasawebService("renlenix-renlenix-1").getFeed(lUrl, AlbumFeed.class).getEntries())
				lPhoto.delete();
		}
		catch (IOException | ServiceException e) {
			// true makes the messages name the photo server.
			fail(pMessenger, e, true);
		}
	}

	private static String getPhotosFeed(String pUser) throws IOException {
		// The user is encoded, so "default" passes through unchanged.
		return System.getProperty("renlenix.photos", "https://picasaweb.google.com/data/") + "feed/api/user/" + URLEncoder.encode(pUser, "UTF-8") + "/";
	}

	// <><><><><><><><><><><><><><><><><><><><> helpers <><><><><><><><><><><><><><><><><><><><><><><><><>
	private static void writeCache(String pCacheFile, List<String> pHeaders, List<String> pValues) {
		// Without an app folder no cache is kept, and nothing is reported.
		File lDirectory = svFileSystem.getApplicationDirectory();
		if (lDirectory == null)
			return;
		svListStrings lCache = new svListStrings();
		// The IMEI, day and year stamps are stored with the lists.
		lCache.setIMEI(svUtilities.mIMEI);
		lCache.setDay(svUtilities.getDate());
		lCache.setYear(svUtilities.getYear());
		lCache.setHeaders(pHeaders);
		lCache.setValues(pValues);
		// The file is replaced on every write, and try-with-resources closes the stream even when
		// writing fails.
		try (ObjectOutputStream lOut = new ObjectOutputStream(new FileOutputStream(new File(lDirectory, pCacheFile)))) {
			lOut.writeObject(lCache);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Sends why a request failed: no connection (3) or refused by the server (4). */
	private static void fail(Messenger pMessenger, Exception pError, boolean pPhotos) {
		pError.printStackTrace();
		String lServer = pPhotos ? "photo server" : "server";
		// An IOException maps to code 3; any other exception, here a ServiceException, maps to 4
		// and carries the server's message.
		if (pError instanceof IOException)
			fail(pMessenger, 3, "Unable to connect to " + lServer + ".");
		else
			fail(pMessenger, 4, (pPhotos ? "Photo server" : "Server") + " error: " + pError.getMessage());
	}

	private static void fail(Messenger pMessenger, int pError, String pMessage) {
		mLastError = pError;
		sendMessage(pMessenger, pMessage);
	}

	private static void sendMessage(Messenger pMessenger, String pMessage) {
		// A null messenger only skips the text; fail has already set mLastError.
		if (pMessenger == null)
			return;
		Message lMessage = new Message();
		Bundle lBundle = new Bundle();
		lBundle.putString("message", pMessage);
		lMessage.setData(lBundle);
		// arg1 1 is the code the screens' handlers show as status text.
		lMessage.arg1 = 1;
		try {
			pMessenger.send(lMessage);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
