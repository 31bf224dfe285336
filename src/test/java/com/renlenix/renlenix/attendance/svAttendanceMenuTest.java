/*
 * Robolectric tests of the attendance menu's screens, run against the fake server mServer, whose
 * sheets are seeded as CSV lines. setUp gives today's sheet a team of Asha (1201) and her members
 * Ravi and Meena, all at status 30. It also gives the month's attendance_main sheet a row each for
 * Ravi and Meena, with day 1 at 15 and every other day at 30. Each test logs in as one person,
 * opens a screen from the menu or builds it directly, and checks the screen's messages and the
 * cells the server ends up holding. The last test pins the status code to word mapping that the
 * other asserts rely on.
 */
package com.renlenix.renlenix.attendance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.menus.svAttendanceMenu;
import com.renlenix.renlenix.svScreens;
import com.renlenix.renlenix.utilities.svUtilities;
import com.renlenix.renlenix.utils.svUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

public class svAttendanceMenuTest extends svScreens {

	/**
	 * BOOK and DAY name the month's workbook and today's sheet, the same names the screens derive,
	 * so row(BOOK, DAY, n) reads what they write.
	 */
	static final String BOOK = "attendance_" + svUtilities.getMonth() + "_" + svUtilities.getYear();
	static final String DAY = "" + svUtilities.getDay();
	/** Today: Asha and her team Ravi and Meena, none marked. */
	static final String[] TEAM = { "1201,0,na,30,30,0,0,na,na,na,Asha,H1201,S1,0,0,0",
			"1301,1201,na,30,30,0,0,na,na,na,Ravi,H1301,Croma,0,0,0", "1302,1201,na,30,30,0,0,na,na,na,Meena,H1302,Croma,0,0,0" };
	/**
	 * Index map used by the asserts: 2 imageurl, 3 status, 4 statussss, 5 time, 7 message, 8
	 * messagesss, 13 to 15 latitude, longitude and accuracy.
	 */
	static final String COLUMNS = "code,sssid,imageurl,status,statussss,time,timesss,message,messagesss,adminmessage,name,hoid,storename,latitude,longitude,accuracy";

	@Before
	public void setUp() throws Exception {
		mount();
		// the media scanner a device turns a file:// camera uri over to: it keeps the file uri
		Robolectric.buildContentProvider(svMediaScanner.class).create(MediaStore.AUTHORITY);
		mServer.csv("gcmiddata", "data", "uin,gcmid", "1201,na", "1301,na", "1302,na");
		day(TEAM);
		StringBuilder lHead = new StringBuilder("code,name");
		StringBuilder lRow = new StringBuilder("1302,Meena");
		// The header becomes code,name,s1..s31, so day d sits at index 1 + d; the row gives day 1
		// the value 15 and days 2 to 31 the value 30.
		for (int d = 1; d <= 31; d++) {
			lHead.append(",s").append(d);
			lRow.append(d == 1 ? ",15" : ",30");
		}
		// Ravi's row is Meena's row with code and name swapped, so attendance_main row 1 is Ravi
		// and row 2 is Meena.
		mServer.csv("attendance_main", svUtilities.getMonth(), lHead.toString(), lRow.toString().replace("1302,Meena", "1301,Ravi"), lRow.toString());
	}

	/**
	 * call answers any request with a Bundle whose EXTRA_STREAM is a file uri for the path passed
	 * as the argument; every other method is inert.
	 */
	public static class svMediaScanner extends ContentProvider {
		public Bundle call(String pMethod, String pArg, Bundle pExtras) {
			Bundle lOut = new Bundle();
			lOut.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(pArg)));
			return lOut;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri pUri, String[] pColumns, String pWhere, String[] pArgs, String pOrder) { return null; }
		public String getType(Uri pUri) { return null; }
		public Uri insert(Uri pUri, ContentValues pValues) { return null; }
		public int delete(Uri pUri, String pWhere, String[] pArgs) { return 0; }
		public int update(Uri pUri, ContentValues pValues, String pWhere, String[] pArgs) { return 0; }
	}

	/**
	 * Replaces today's sheet with COLUMNS plus the given rows, so the first row given is row 1 and
	 * row 0 is the header.
	 */
	void day(String... pRows) throws Exception {
		String[] lLines = new String[pRows.length + 1];
		lLines[0] = COLUMNS;
		System.arraycopy(pRows, 0, lLines, 1, pRows.length);
		mServer.csv(BOOK, DAY, lLines);
	}

	@Test
	public void markTakesThePhotoAndMarksPresentWithTheFix() throws Exception {
		login("1301", "Ravi", "SBA", 1201);
		gps(true);
		// Ravi is the second TEAM row, so his marks land in row 2 of today's sheet.
		svAtendanceActivity lMark = open(svAttendanceMenu.class, R.id.btn_option_template_1);
		Intent lCamera = shadowOf(lMark).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, lCamera.getAction());
		File lPhoto = new File(((Uri) lCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 600 by 800 image is written where the camera intent asked for the photo, standing in
		// for a real capture.
		ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", lPhoto);
		shadowOf(lMark).receiveResult(lCamera, Activity.RESULT_OK, new Intent());
		Intent lNext = shadowOf(lMark).getNextStartedActivity();
		assertEquals(lPhoto.getPath(), lNext.getStringExtra("CameraPath"));
		// The screen shrinks the photo to width 480 before passing it on. The bytes are read after
		// that, so the later upload is compared with the shrunk file.
		assertEquals(480, ImageIO.read(lPhoto).getWidth());
		byte[] lShrunk = Files.readAllBytes(lPhoto.toPath());

		svCameraActivity lScreen = Robolectric.buildActivity(svCameraActivity.class, lNext).setup().get();
		await(lScreen, "Attendance Completed.");
		assertTrue(((CheckBox) lScreen.findViewById(R.id.chk_camera_sending_photograph)).isChecked());
		assertTrue(((CheckBox) lScreen.findViewById(R.id.chk_camera_attendance)).isChecked());
		assertTrue(((CheckBox) lScreen.findViewById(R.id.chk_camera_message)).isChecked());
		List<String> lRow = row(BOOK, DAY, 2);
		assertEquals("10", lRow.get(3));
		assertTrue(Integer.parseInt(lRow.get(5)) > 0);
		// Status 10 is "Photo Sent" in the word table; the location cells must equal the fix that
		// gps(true) provides.
		assertEquals("19.1199|72.8466|12", lRow.get(13) + "|" + lRow.get(14) + "|" + lRow.get(15));
		try (InputStream lIn = new URL(lRow.get(2)).openStream()) {
			assertArrayEquals(lShrunk, lIn.readAllBytes());
		}
	}

	@Test
	public void markWithoutPhotoOrGPSMarksNothing() throws Exception {
		login("1301", "Ravi", "SBA", 1201);
		svAtendanceActivity lMark = open(svAttendanceMenu.class, R.id.btn_option_template_1);
		// A cancelled capture, with null data, must finish the menu screen and start nothing.
		shadowOf(lMark).receiveResult(shadowOf(lMark).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(lMark.isFinishing());
		assertNull(shadowOf(lMark).getNextStartedActivity());

		gps(false);
		svCameraActivity lScreen = Robolectric.buildActivity(svCameraActivity.class,
				new Intent().putExtra("CameraPath", "/none.jpg")).setup().get();
		// "Switch on your GPS and try again." shows first; the processAttendance run that message 7
		// starts (to enable Try Again) then puts its own prompt
		await(lScreen, "Switch on GPS and try again.Please Try Again.");
		assertTrue(lScreen.findViewById(R.id.btn_camera_retry).isEnabled());
		// After the failure, status 30 ("Not Marked") shows the row was left alone.
		assertEquals("30", row(BOOK, DAY, 2).get(3));

		// a photo that could not be sent; turned, with GPS off by then
		gps(true);
		ActivityController<svCameraActivity> lFailed = Robolectric.buildActivity(svCameraActivity.class,
				new Intent().putExtra("CameraPath", "/none.jpg")).setup();
		await(lFailed.get(), "Unable to send photo.Please Try Again.");
		gps(false);
		// recreate stands for a rotation; the new instance checks GPS first and repeats the GPS
		// prompt, not the send failure.
		await(lFailed.recreate().get(), "Switch on GPS and try again.Please Try Again.");
		assertEquals("30", row(BOOK, DAY, 2).get(3));
	}

	@Test
	public void aRotationAfterTheUploadKeepsThePhotoForTryAgain() throws Exception {
		login("1301", "Ravi", "SBA", 1201);
		gps(true);
		// Only Meena is on today's sheet, so Ravi's first attempt uploads the photo and then
		// cannot find his row.
		day("1302,1201,na,30,30,0,0,na,na,na,Meena,H1302,Croma,0,0,0");
		ActivityController<svCameraActivity> lCamera = Robolectric.buildActivity(svCameraActivity.class,
				new Intent().putExtra("CameraPath", jpeg("mark.jpg").getPath())).setup();
		await(lCamera.get(), "Unable to mark Attendance.Check date & Try Again.");
		svCameraActivity lScreen = lCamera.recreate().get();
		day("1301,1201,na,30,30,0,0,na,na,na,Ravi,H1301,Croma,0,0,0");
		Thread.sleep(1000); // time for a second upload of the deleted photo to fail
		click(lScreen, R.id.btn_camera_retry, "Attendance Completed.");
		assertEquals("10", row(BOOK, DAY, 1).get(3));
		// The server holds exactly one photo and the row's URL serves its bytes, so Try Again
		// reused the first upload instead of sending the file again.
		assertEquals(1, mServer.photos().size());
		try (InputStream lIn = new URL(row(BOOK, DAY, 1).get(2)).openStream()) {
			assertArrayEquals(Files.readAllBytes(mServer.photos().get(0).toPath()), lIn.readAllBytes());
		}
	}

	@Test
	public void tryAgainMarksOnceGPSIsSwitchedOn() throws Exception {
		login("1301", "Ravi", "SBA", 1201);
		gps(false);
		svCameraActivity lScreen = Robolectric.buildActivity(svCameraActivity.class,
				new Intent().putExtra("CameraPath", jpeg("mark.jpg").getPath())).setup().get();
		await(lScreen, "Switch on GPS and try again.Please Try Again.");
		gps(true);
		click(lScreen, R.id.btn_camera_retry, "Attendance Completed.");
		// Turning GPS on after the failure is enough: Try Again marks status 10 and records the
		// new latitude.
		assertEquals("10|19.1199", row(BOOK, DAY, 2).get(3) + "|" + row(BOOK, DAY, 2).get(13));
	}

	@Test
	public void processAcceptsAndRejectsTheTeam() throws Exception {
		// Ravi has sent a photo (10) and Meena asks for leave (5, "Casual Leave") with the message
		// "fever"; neither has a team-lead status yet (30).
		day("1301,1201,http://127.0.0.1:1/a/p.jpg,10,30,36000,0,na,na,na,Ravi,H1301,Croma,0,0,0",
				"1302,1201,na,5,30,36000,0,fever,na,na,Meena,H1302,Reliance,0,0,0");
		login("1201", "Asha", "SSS", 0);
		svAttendanceProcess lScreen = open(svAttendanceMenu.class, R.id.btn_option_template_2);
		// The counter "0/2" means none of the two pending rows is processed yet.
		await(lScreen, R.id.txtAPAStatus, "0/2");
		assertEquals("Ravi(H1301)|Croma", text(lScreen, R.id.txt_processleaves_namehoid) + "|" + text(lScreen, R.id.txt_processleaves_storename));
		click(lScreen, R.id.btn_processleaves_accept);
		await(lScreen, R.id.txtAPAStatus, "1/2");
		// Accepting writes 15 ("Approved") into Ravi's statussss.
		assertEquals("15", row(BOOK, DAY, 1).get(4));
		assertEquals("Casual Leave|fever", text(lScreen, R.id.txt_processleaves_absenttype) + "|" + text(lScreen, R.id.txt_processleaves_sba_message));

		click(lScreen, R.id.btn_processleaves_reject);
		// A rejection with an empty reason is refused, and the row stays unprocessed.
		await(lScreen, R.id.txtAPAStatus, "Please enter a reason for rejection.");
		type(lScreen, R.id.txt_processleaves_sss_message, "no proof");
		click(lScreen, R.id.btn_processleaves_reject);
		await(lScreen, R.id.txtAPAStatus, "All Items Processed");
		// Rejecting writes 20 into Meena's statussss and the reason into messagesss.
		assertEquals("20|no proof", row(BOOK, DAY, 2).get(4) + "|" + row(BOOK, DAY, 2).get(8));
		// Meena's attendance_main cell for today, index 1 + day, becomes 16, which the word table
		// reads as "Rejected".
		assertEquals("16", row("attendance_main", svUtilities.getMonth(), 2).get(1 + svUtilities.getDay()));
	}

	@Test
	public void monthlyShowsEveryDayWithItsStatus() throws Exception {
		login("1301", "Ravi", "SBA", 1201);
		svMonthlyAttendance lScreen = open(svAttendanceMenu.class, R.id.btn_option_template_4);
		click(lScreen, R.id.btn_stock_update, "Data Extracted.");
		// A second extraction must replace the rows rather than add to them; the count below still
		// equals the month's length.
		click(lScreen, R.id.btn_stock_update, "Data Extracted.");
		// The count follows the current month's length, so in a 30-day month the sheet's s31
		// column is not shown.
		assertEquals(java.util.Calendar.getInstance().getActualMaximum(java.util.Calendar.DATE), rows(lScreen).size());
		// Day 1 holds 15 ("Approved") and day 2 holds 30 ("Not Marked").
		assertEquals("1|Approved", rows(lScreen).get(0));
		assertEquals("2|Not Marked", rows(lScreen).get(1));
		assertEquals(3, ((ViewGroup) lScreen.findViewById(R.id.layout_stock_input_table)).getChildCount());

		type(lScreen, 1005, "");
		// With field 1005 cleared, no request is made and the screen asks for the month and year.
		click(lScreen, R.id.btn_stock_update, "Enter Month and Year.");
	}

	@Test
	public void viewShowsTheRowInWords() throws Exception {
		// time 3661 and timesss 7322 are seconds, so they show as 01:01:01 (1 h, 1 min, 1 s) and
		// 02:02:02; the zero latitude and longitude show as 0,0.
		day("1301,1201,http://127.0.0.1:1/a/p.jpg,10,15,3661,7322,na,na,na,Ravi,H1301,Croma,0,0,0");
		login("1301", "Ravi", "SBA", 1201);
		svAttendanceSingle lScreen = open(svAttendanceMenu.class, R.id.btn_option_template_3);
		click(lScreen, R.id.btn_stock_update, "Ready....");
		assertEquals("Code|1301", rows(lScreen).get(0));
		assertEquals("Image|WebView", rows(lScreen).get(2));
		assertEquals("Status|Photo Sent", rows(lScreen).get(3));
		assertEquals("Status by TL|Approved", rows(lScreen).get(4));
		assertEquals("Time|01:01:01", rows(lScreen).get(5));
		assertEquals("TL Time|02:02:02", rows(lScreen).get(6));
		assertEquals("Location|0,0", rows(lScreen).get(13));
	}

	@Test
	public void markAllReadsEachRowsOwnStatus() throws Exception {
		login("1201", "Asha", "SSS", 0);
		svMarkAllAttendance lScreen = open(svAttendanceMenu.class, R.id.btn_option_template_5);
		// The update button becomes enabled once the team list has loaded, so it works as the
		// ready signal.
		await(() -> lScreen.findViewById(R.id.btn_stock_update).isEnabled());
		assertEquals("1301|Ravi|Spinner", rows(lScreen).get(1));
		assertEquals("1302|Meena|Spinner", rows(lScreen).get(2));
		((Spinner) lScreen.findViewById(107)).setSelection(9); // Present
		((Spinner) lScreen.findViewById(111)).setSelection(13); // Absent
		// Spinner 107 belongs to Ravi's row and 111 to Meena's, as the stored statuses show.
		click(lScreen, R.id.btn_stock_update, "Data Updated on server");
		// Position 9 is stored as 10 and position 13 as 17 ("Absent"); both rows get statussss 15.
		assertEquals("10|15", row(BOOK, DAY, 2).get(3) + "|" + row(BOOK, DAY, 2).get(4));
		assertEquals("17|15", row(BOOK, DAY, 3).get(3) + "|" + row(BOOK, DAY, 3).get(4));
		// Asha's own row 1 keeps 30, because she marks only her team.
		assertEquals("30", row(BOOK, DAY, 1).get(3));
	}

	@Test
	public void albumShowsTheTeamsPhotos() throws Exception {
		day("1201,0,http://127.0.0.1:1/a/0.jpg,10,30,0,0,na,na,na,Asha,H1201,S1,0,0,0",
				"1301,1201,http://127.0.0.1:1/a/1.jpg,10,30,0,0,na,na,na,Ravi,H1301,Croma,0,0,0",
				"1302,1201,http://127.0.0.1:1/a/2.jpg,10,30,0,0,na,na,na,Meena,H1302,Croma,0,0,0");
		login("1201", "Asha", "SSS", 0);
		svAttendanceAlbum lScreen = open(svAttendanceMenu.class, R.id.btn_option_template_7);
		// The code box starts with the logged-in user's code.
		assertEquals("1201", text(lScreen, R.id.txt_outlet_code));
		click(lScreen, R.id.btn_stock_update, "Ready....");
		// One row per member of the day sheet, Asha included.
		assertEquals(3, rows(lScreen).size());
		assertEquals("Ravi|WebView", rows(lScreen).get(1));
		assertEquals("Meena|WebView", rows(lScreen).get(2));
	}

	@Test
	public void markSingleWritesTheChosenMembersRow() throws Exception {
		login("1201", "Asha", "SSS", 0);
		// With a day sheet holding only this marked Ravi row, the list fails to load and Update
		// stays disabled.
		day("1301,1201,na,10,30,0,0,na,na,na,Ravi,H1301,Croma,0,0,0");
		svMarkAttendance lNone = open(svAttendanceMenu.class, R.id.btn_option_template_6);
		await(lNone, "Unable to get data.");
		assertFalse(lNone.findViewById(R.id.btnUpdateAttendance).isEnabled());

		day(TEAM);
		svMarkAttendance lScreen = open(svAttendanceMenu.class, R.id.btn_option_template_6);
		await(lScreen, "List extracted successfully.");
		Spinner lTeam = lScreen.findViewById(R.id.spin_mss_list);
		assertEquals("1301-Ravi|1302-Meena", lTeam.getItemAtPosition(0) + "|" + lTeam.getItemAtPosition(1));
		// A mark with an empty message is refused.
		click(lScreen, R.id.btnUpdateAttendance, "Please enter details in message.");

		lTeam.setSelection(1);
		((Spinner) lScreen.findViewById(R.id.spin_mss_status)).setSelection(4);
		type(lScreen, R.id.txtAttendanceMessage, "on leave");
		click(lScreen, R.id.btnUpdateAttendance, "Marked for : 1302");
		assertEquals("5|NoDemo :Mobile :on leave", row(BOOK, DAY, 3).get(3) + "|" + row(BOOK, DAY, 3).get(7));
		assertEquals("30", row(BOOK, DAY, 2).get(3));
	}

	@Test
	public void statusWordsFollowTheCodesTheScreensWrite() {
		String[] lWords = {"Holiday", "Weekly Off", "Half Day", "Market Closed", "Casual Leave", "Priviledge Leave", "Sick Leave",
				"Paternity Leave", "Maternity Leave", "Photo Sent", "Photo Sent", "Team Meeting", "Training", "SSS Present",
				"Approved", "Rejected", "Absent", "Present Without Photo"};
		// Codes 1 to 18 map in order to the list, for example 10 to "Photo Sent" and 15 to
		// "Approved".
		for (int i = 0; i < lWords.length; i++)
			assertEquals(lWords[i], svUtils.getAttendanceString(i + 1));
		// Code 20 reads as "Rejected" like 16, 30 as "Not Marked", and an unlisted code such as 19
		// as "Unknown".
		assertEquals("Rejected", svUtils.getAttendanceString(20));
		assertEquals("Not Marked", svUtils.getAttendanceString(30));
		assertEquals("Unknown", svUtils.getAttendanceString(19));
	}
}
