/*
 * Static helpers that turn a status code into its display word and a file name into a MIME type,
 * plus a logout that resets the stored employee code.
 */
package com.renlenix.renlenix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.MimeTypeMap;

public class svUtils {

	/**
	 * Words for the attendance status codes the screens write: 1 to 15 as the process screen
	 * lists them, 16 and 20 for a rejection, 17 and 18 for the mapped Absent and Present Without
	 * Photo, 30 for a row not yet marked.
	 */
	public static String getAttendanceString(int pStatus) {
		switch (pStatus) {
		case 1: return "Holiday";
		case 2: return "Weekly Off";
		case 3: return "Half Day";
		case 4: return "Market Closed";
		case 5: return "Casual Leave";
		case 6: return "Priviledge Leave";
		case 7: return "Sick Leave";
		case 8: return "Paternity Leave";
		case 9: return "Maternity Leave";
		case 10:
		// 10 and 11 share a word, as do 16 and 20; codes such as 0 or 19 fall to "Unknown".
		case 11: return "Photo Sent";
		case 12: return "Team Meeting";
		case 13: return "Training";
		case 14: return "SSS Present";
		case 15: return "Approved";
		case 16:
		case 20: return "Rejected";
		case 17: return "Absent";
		case 18: return "Present Without Photo";
		case 30: return "Not Marked";
		default: return "Unknown";
		}
	}

	/** The MIME type of a file from its name, image/jpeg when the extension is unknown. */
	public static String getMimeType(String pPath) {
		// Spaces become underscores before the extension is taken, and the extension is
		// lower-cased for the lookup: "my scan.PDF" gives "pdf". An unknown extension yields
		// image/jpeg.
		String lExtension = MimeTypeMap.getFileExtensionFromUrl(pPath.replace(' ', '_')).toLowerCase();
		String lType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lExtension);
		return lType == null ? "image/jpeg" : lType;
	}

	/** Logs the device out, as the server's RESET command does. */
	public static void logoutFromSystem(Context pContext) {
		SharedPreferences.Editor lEditor = pContext.getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE).edit();
		// "error" is the value the login and message checks treat as logged out; commit writes it
		// before returning.
		lEditor.putString("code", "error");
		lEditor.commit();
	}
}
