/*
 * Robolectric tests of the HR and asset menu screens, run as SSS 1201 against the fake server.
 * Each test seeds the sheet its screen writes and fills the screen's fields. It clicks through any
 * refusals first, then checks the stored row: the grievance type, the ID card photo, the reference
 * and shuffling forms, a team member's password reset, the profile view, and document uploads. The
 * enter helper shares the form-filling pattern for forms whose last field is mandatory.
 */
package com.renlenix.renlenix.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.menus.svAssetMenu;
import com.renlenix.renlenix.menus.svHRMenu;
import com.renlenix.renlenix.svScreens;
import com.renlenix.renlenix.utilities.svUtilities;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class svHRTest extends svScreens {

	@Before
	public void setUp() {
		mount();
		login("SSS");
	}

	@Test
	public void grievanceIsSentWithItsType() throws Exception {
		// The grievance sheet is named by the current year.
		String lSheet = "" + svUtilities.getYear();
		mServer.csv("grievance", lSheet, "uin,sss,apm,type,message,date,status,actiontaken,hoaction,actionby");
		Activity lTypes = open(svHRMenu.class, R.id.btn_option_template_5);
		assertEquals("Incentive Related Issue", text(lTypes, R.id.btn_option_template_6));
		// The message screen is recreated before use, so the grievance type from button 2 must
		// survive the recreation.
		Activity lMessage = start(lTypes, R.id.btn_option_template_2).recreate().get();
		assertEquals("Integrity Issue", text(lMessage, R.id.text_message_grievance));
		click(lMessage, R.id.btnSend, "Enter details in message box.");
		type(lMessage, R.id.txtMessageMessage, "late salary");
		click(lMessage, R.id.btnSend, "Data Updated.Thanks.");
		List<String> lRow = row("grievance", lSheet, 1);
		assertEquals(List.of("1201", "Integrity Issue", "late salary"), List.of(lRow.get(0), lRow.get(3), lRow.get(4)));
	}

	/** In native graphics, where svUtilities.decodeFile really decodes the photo. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void idCardPhotoIsAdded() throws Exception {
		mServer.csv("passport", "finaldata", "uin,dateadded,remarks,type,url,addedby,approvedby,modifiedtime");
		Activity lCard = open(svHRMenu.class, R.id.btn_option_template_7);
		// With no file chosen the upload is refused.
		click(lCard, R.id.btn_stock_update, "Enter Path.");
		File lText = new File(jpeg("id.jpg").getParent(), "id.txt");
		Files.writeString(lText.toPath(), "not a photo");
		pick(lCard, lText);
		// A text file does not decode as an image and is refused with the resolution prompt, after
		// which the button must be enabled again.
		click(lCard, R.id.btn_stock_update, "Big Image.Change Camera resolution manually to 640X480");
		assertTrue(await(() -> lCard.findViewById(R.id.btn_stock_update).isEnabled()));
		pick(lCard, jpeg("id.jpg"));
		click(lCard, R.id.btn_stock_update, "Document Added");
		List<List<String>> lRows = mServer.rows("passport", "finaldata");
		assertEquals(2, lRows.size());
		assertEquals("1201", lRows.get(1).get(0));
		// Column 4 is url; it must point at the local fake server.
		assertTrue(lRows.get(1).get(4).startsWith("http://127.0.0.1"));
	}

	/** Fills the form's rows (edit ids 102, 105, ...), the last one after an empty try. */
	private List<String> enter(int pButton, String pBook, String pEmpty, String... pValues) throws Exception {
		Activity lForm = open(svHRMenu.class, pButton);
		assertEquals("1201", text(lForm, R.id.txt_outlet_code));
		// All values but the last go to 102, 105, ...; the click with the last field empty must
		// show pEmpty.
		for (int i = 0; i < pValues.length - 1; i++)
			type(lForm, 102 + 3 * i, pValues[i]);
		click(lForm, R.id.btn_stock_update, pEmpty);
		// 99 + 3n is the last row's edit: with three values it is 108, the same as 102 + 3 × 2.
		type(lForm, 99 + 3 * pValues.length, pValues[pValues.length - 1]);
		click(lForm, R.id.btn_stock_update, "Data Updated.Thanks.");
		List<List<String>> lRows = mServer.rows(pBook, "data");
		// Exactly one data row: the refused click wrote nothing.
		assertEquals(2, lRows.size());
		return lRows.get(1);
	}

	@Test
	public void referenceIsAdded() throws Exception {
		mServer.csv("reference", "data", "uin,name,mobile,location,addedby,date,modifiedtime");
		// Besides the typed values, the row holds uin and addedby (both 1201), today's date and
		// modifiedtime "0".
		assertEquals(List.of("1201", "Ravi", "9845012345", "Pune", "1201", svUtilities.getDate(), "0"),
				enter(R.id.btn_option_template_1, "reference", "Enter Location.", "Ravi", "9845012345", "Pune"));
	}

	@Test
	public void shufflingIsAdded() throws Exception {
		mServer.csv("shuffling", "data", "uin,fromoutlet,tooutlet,addedby,date,modifiedtime");
		assertEquals(List.of("1201", "K101", "K205", "1201", svUtilities.getDate(), "0"),
				enter(R.id.btn_option_template_4, "shuffling", "Enter To Outlet.", "K101", "K205"));
	}

	@Test
	public void teamPasswordIsReset() throws Exception {
		String lColumns = "code,sssid,status,statussss,time,timesss,imageurl,message,latitude,longitude,name,hoid,storename,storecode,accuracy,modifiedtime";
		mServer.csv("attendance_" + svUtilities.getMonth() + "_" + svUtilities.getYear(), "" + svUtilities.getDay(), lColumns,
				"1301,1201,30,30,0,0,na,na,0,0,Ravi,H1,Mall,S1,0,0", "1302,1201,30,30,0,0,na,na,0,0,Mira,H2,Plaza,S2,0,0");
		mServer.csv("setup", "imei", "code,password,name", "1301,old1,Ravi", "1302,old2,Mira");
		Activity lReset = open(svHRMenu.class, R.id.btn_option_template_2);
		await(lReset, "Please enter details and press update.");
		Spinner lTeam = lReset.findViewById(102);
		// The spinner lists today's team as code, name and store name.
		assertEquals("1301,Ravi,Mall", lTeam.getItemAtPosition(0));
		assertEquals("1302,Mira,Plaza", lTeam.getItemAtPosition(1));
		click(lReset, R.id.btn_stock_update);
		assertTrue(await(() -> text(lReset, R.id.txtMessageStatus).startsWith("Password reset to ")));
		// a password of its own, shown to the one who reset it
		String lPassword = text(lReset, R.id.txtMessageStatus).substring("Password reset to ".length());
		// The header row must be left as it was.
		assertEquals(List.of("code", "password", "name"), row("setup", "imei", 0));
		assertEquals(List.of("1301", lPassword, "Ravi"), row("setup", "imei", 1));
		assertEquals(8, lPassword.length());
		assertNotEquals("test1234", lPassword);
		// Only the selected member (1301, position 0) is reset; 1302 keeps "old2".
		assertEquals(List.of("1302", "old2", "Mira"), row("setup", "imei", 2));
	}

	@Test
	public void profileShowsTheEmployeeRow() throws Exception {
		mServer.csv("employeedatabase", "data", "uin,password,name,designation", "1201,pw,Asha,SSS", "1301,pw,Ravi,SBA");
		Activity lProfile = open(svHRMenu.class, R.id.btn_option_template_8);
		click(lProfile, R.id.btn_stock_update, "Ready....");
		// the second column is not shown: uin, name, designation
		assertEquals(List.of("uin", "1201", "name", "Asha", "designation", "SSS"),
				List.of(text(lProfile, 101), text(lProfile, 102), text(lProfile, 104), text(lProfile, 105), text(lProfile, 107), text(lProfile, 108)));
		// One label/value pair per shown column: 101/102, 104/105, 107/108.
		assertEquals(3, rows(lProfile).size());
	}

	/**
	 * The same column layout as the passport and scanned_check sheets.
	 */
	static final String DOCUMENTS = "uin,dateadded,remarks,type,url,addedby,approvedby,modifiedtime";

	@Test
	public void documentPhotoIsSentAndRecorded() throws Exception {
		mServer.csv("documentsa1a", "data", DOCUMENTS);
		Activity lScreen = Robolectric.buildActivity(svDocumentsActivity.class).setup().get();
		((RadioButton) lScreen.findViewById(R.id.radio_document_payslip)).setChecked(true);
		type(lScreen, R.id.txt_document_remarks, "March slip");
		click(lScreen, R.id.btn_present_processrequest);
		// Processing the request starts the camera for a result; the test waits until that intent
		// exists.
		assertTrue(await(() -> shadowOf(lScreen).peekNextStartedActivityForResult() != null));
		Intent lCamera = shadowOf(lScreen).getNextStartedActivityForResult().intent;
		File lPhoto = new File(((Uri) lCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A real JPEG is copied to where the camera was told to write.
		Files.copy(jpeg("doc.jpg").toPath(), lPhoto.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(lScreen).receiveResult(lCamera, Activity.RESULT_OK, new Intent());
		await(lScreen, R.id.txt_present_status, "Data Updated.Thanks.");
		List<String> lRow = row("documentsa1a", "data", 1);
		// The payslip radio is stored as type "3", approvedby as "none" and modifiedtime as "0".
		assertEquals(List.of("1201", "March slip", "3", "1201", "none", "0"), List.of(lRow.get(0), lRow.get(2), lRow.get(3), lRow.get(5), lRow.get(6), lRow.get(7)));
		assertTrue(lRow.get(4).startsWith("http://127.0.0.1"));
		assertEquals(1, mServer.photos().size());
	}

	@Test
	public void resignedAssetFileIsSentAsADocument() throws Exception {
		mServer.csv("documentsa1a", "data", DOCUMENTS);
		Activity lScreen = open(svAssetMenu.class, R.id.btn_option_template_5);
		type(lScreen, R.id.txt_outlet_code, "1305");
		// With no file picked, the update reports the send failure.
		click(lScreen, R.id.btn_stock_update, "Unable to send photo.Please Try Again.");
		pick(lScreen, jpeg("resigned.jpg"));
		click(lScreen, R.id.btn_stock_update, "Data Updated.Thanks.");
		List<String> lRow = row("documentsa1a", "data", 1);
		// The typed code 1305, not the user's code, becomes the uin; remarks stay empty and the
		// type is "0".
		assertEquals(List.of("1305", "", "0"), List.of(lRow.get(0), lRow.get(2), lRow.get(3)));
		assertTrue(lRow.get(4).startsWith("http://127.0.0.1"));
	}
}
