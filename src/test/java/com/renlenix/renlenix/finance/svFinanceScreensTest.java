/*
 * Robolectric tests of the finance menu's screens, the claims forms and the training forms, run as
 * 1201 Asha against the fake server. setUp logs in and seeds last month's salary sheet, where
 * Asha's cells are multiples of 100 and another user's row comes first. Each test seeds any
 * further sheet, drives the screen, then checks either the rows shown or the rows the server
 * holds. The claims and training tests type into the edit ids 102 + 3i that the form tables give
 * their rows.
 */
package com.renlenix.renlenix.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Spinner;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.menus.svFinanceMenu;
import com.renlenix.renlenix.menus.svTrainingMenu;
import com.renlenix.renlenix.svScreens;
import com.renlenix.renlenix.utilities.svFileSystem;
import com.renlenix.renlenix.utilities.svUtilities;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The finance menu's screens, the claims forms and the training form, as 1201 Asha. */
public class svFinanceScreensTest extends svScreens {

	/** Last month and its year, the screens' default: in January, 12 of last year. */
	private final int mLastMonth = (Integer.parseInt(svUtilities.getMonth()) + 10) % 12 + 1;
	/**
	 * Worked example: in March, (3 + 10) % 12 + 1 = 2, so last month is 2 of this year; in
	 * January, (1 + 10) % 12 + 1 = 12, and the year drops by one.
	 */
	private final int mLastYear = svUtilities.getYear() - (mLastMonth == 12 ? 1 : 0);
	/**
	 * The sheet suffix, for example "_2_" followed by the year when run in March.
	 */
	private final String mLast = "_" + mLastMonth + "_" + mLastYear;

	/** The 24 cells of a salary row: pFirst, then "c<i>" for the keys or i * pStep. */
	private static String salary(String pFirst, int pStep) {
		// Step 0 gives the header c1..c23. Step 1 gives 1..23, and step 100 gives 100..2300, so
		// Asha's c9 is 900 and c23 is 2300.
		StringBuilder lLine = new StringBuilder(pFirst);
		for (int i = 1; i < 24; i++)
			lLine.append(",").append(pStep == 0 ? "c" + i : "" + i * pStep);
		return lLine.toString();
	}

	@Before
	public void setUp() throws Exception {
		mount();
		login("SSS");
		// The 1202 row comes first, so the screens must pick the logged-in user's row rather than
		// the first data row.
		mServer.csv("salary" + mLast, "data", salary("uin", 0), salary("1202", 1), salary("1201", 100));
	}

	@Test
	public void salaryAndIncentiveShowLastMonthsRowOfTheUser() throws Exception {
		mServer.csv("incentive" + mLast, "data", "uin,amount", "1202,700", "1201,900");
		Activity lScreen = open(svFinanceMenu.class, R.id.btn_option_template_1);
		clickOnce(lScreen, R.id.btn_stock_update, "Data Extracted.");
		List<String> lRows = rows(lScreen);
		// One row per column: uin, then c1 to c23.
		assertEquals(24, lRows.size());
		assertEquals(Arrays.asList("uin|1201", "c1|100"), lRows.subList(0, 2));
		assertEquals("c23|2300", lRows.get(23));

		lScreen = open(svFinanceMenu.class, R.id.btn_option_template_2);
		click(lScreen, R.id.btn_stock_update, "Data Extracted.");
		assertEquals(Arrays.asList("uin|1201", "amount|900"), rows(lScreen));

		// Field 1002 holds the month; this month has no incentive sheet, so the lookup fails.
		type(lScreen, 1002, svUtilities.getMonth());
		click(lScreen, R.id.btn_stock_update, "Unable to get data.");
	}

	@Test
	public void salarySlipFillsThePlaceholdersAndShowsThePage() throws Exception {
		mServer.csv("payslip_template", "data", "part1,part2,part3",
				"<p>REP_MOMTHNAME REP_YEAR EMP_NAME</p>,<p>EMP_BANK EMP_ACNO</p>,<p>REP_BASIC REP_GROSS REP_DED NET_PAY</p>");
		// 43 columns, so that name (index 10), bank (41) and account (42) sit where the slip reads
		// them.
		String[] lKeys = new String[43], lCells = new String[43];
		for (int i = 0; i < lKeys.length; i++) {
			lKeys[i] = "e" + i;
			lCells[i] = "x";
		}
		lKeys[0] = "uin";
		lCells[0] = "1201";
		lCells[10] = "Asha";
		lCells[41] = "SBI";
		lCells[42] = "12345678";
		mServer.csv("employeedatabase", "data", String.join(",", lKeys), String.join(",", lCells));
		Activity lScreen = open(svFinanceMenu.class, R.id.btn_option_template_4);
		clickOnce(lScreen, R.id.btn_stock_update, "Data Extracted.");
		String lPath = svFileSystem.getFullPath("payslip.html");
		String lMonth = new DateFormatSymbols(Locale.ENGLISH).getMonths()[mLastMonth - 1];
		// basic c9; gross c14 + arrear c20; deductions c19 + c22; net c23
		assertEquals("<p>" + lMonth + " " + mLastYear + " Asha</p><p>SBI 12345678</p><p>900 3400.0 4100.0 2300</p>",
				new String(Files.readAllBytes(new File(lPath).toPath())));
		assertEquals("file://" + lPath, shadowOf((WebView) lScreen.findViewById(101)).getLastLoadedUrl());
	}

	@Test
	public void bankDetailsSavesTheChequeAndRefusesAnIfscWithoutZero() throws Exception {
		mServer.csv("salarymaster", "banknames", "banknames", "SBI", "HDFC");
		mServer.csv("scanned_check", "finaldata", "uin,dateadded,remarks,type,url,addedby,approvedby,modifiedtime");
		File lCheque = new File(Environment.getExternalStorageDirectory(), "cheque.jpg");
		// A four-byte file stands in for the cheque image.
		Files.write(lCheque.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		Activity lScreen = open(svFinanceMenu.class, R.id.btn_option_template_5);
		await(lScreen, "Please enter details and press update.");
		Spinner lBanks = lScreen.findViewById(111);
		assertEquals(Arrays.asList("SBI", "HDFC"), Arrays.asList(lBanks.getItemAtPosition(0), lBanks.getItemAtPosition(1)));
		type(lScreen, 102, "Asha K");
		type(lScreen, 105, "1234567890");
		type(lScreen, 108, "ABCD1234567");
		// Field 102 takes the name, 105 the account and 108 the IFSC. "ABCD1234567" has '1' as its
		// fifth character, so it is refused before anything is sent.
		click(lScreen, R.id.btn_stock_update, "Fifth character in IFSC Code is zer0.");

		type(lScreen, 108, "SBIN0001234");
		lBanks.setSelection(1);
		pick(lScreen, lCheque);
		// Field 114 shows the picked file's path once the pick has arrived.
		await(lScreen, 114, lCheque.getPath());
		click(lScreen, R.id.btn_stock_update, "Document Added");
		Map<String, String> lRow = keyed("scanned_check", "finaldata", 1);
		assertEquals("1201", lRow.get("uin"));
		// The remarks cell joins account, IFSC and the selected bank (position 1, HDFC).
		assertEquals("Acc No : 1234567890,IFSC : SBIN0001234,Bank : HDFC", lRow.get("remarks"));
		assertTrue(lRow.get("url").startsWith("http://127.0.0.1:"));
		assertEquals(1, mServer.photos().size());

		// a new cheque, while another save changes the row: the row is not saved, and the screen says so
		File lPipe = pipe("cheque2.jpg");
		pick(lScreen, lPipe);
		await(lScreen, 114, lPipe.getPath());
		click(lScreen, R.id.btn_stock_update);
		await(lScreen, "Adding New Data ..");
		// Column 7 is modifiedtime; changing it while the upload waits on the unreleased pipe
		// makes the row stale before the save.
		mServer.change("scanned_check", "finaldata", 1, 7, "1");
		release(lPipe);
		await(lScreen, "Unable to mark Attendance.Please Try Again.");
		// The row keeps the first cheque's URL.
		assertEquals(lRow.get("url"), keyed("scanned_check", "finaldata", 1).get("url"));
	}

	@Test
	public void claimFormsShowTheirLabelsAndSaveUnderListFeedKeys() throws Exception {
		mServer.csv("claims_" + svUtilities.getYear(), "data", "empid,claimdate,from,to,km,rate,total,misc,remarks,transport,hotel,da,"
				+ "localconveyance,purpose,food,beverages,count,occasion,location,name,status,modifiedtime");
		int[] lButtons = { R.id.btn_option_template_1, R.id.btn_option_template_2, R.id.btn_option_template_4, R.id.btn_option_template_5 };
		String[][] lLabels = { { "From", "To", "KM", "Rate", "Total", "Misc" }, { "Transport", "Hotel", "DA", "Local COnveyance", "Misc", "Total" },
				{ "Purpose", "Food", "Beverages", "Count", "Misc", "Total" }, { "Occasion", "Location", "Food", "Beverages", "Count", "Misc", "Total" } };
		for (int k = 0; k < lButtons.length; k++) {
			List<String> lShown = new ArrayList<String>(), lForm = new ArrayList<String>(Arrays.asList(lLabels[k]));
			// Every form puts Claim Date before its own labels and Remarks after them.
			lForm.add(0, "Claim Date ");
			lForm.add("Remarks");
			Activity lScreen = open(svClaimsMenu.class, lButtons[k]);
			for (String lLabel : lForm)
				lShown.add(lLabel + "|");
			assertEquals("Add Claims", lScreen.getTitle().toString());
			assertEquals("Emp ID ", text(lScreen, R.id.TextView01));
			assertEquals(lShown, rows(lScreen));
			click(lScreen, R.id.btn_stock_update, "Enter Claim Date.");
			for (int i = 0; i < lForm.size(); i++)
				type(lScreen, 102 + 3 * i, "v" + i);
			click(lScreen, R.id.btn_stock_update, "Data Updated.Thanks.");
			Map<String, String> lRow = keyed("claims_" + svUtilities.getYear(), "data", k + 1);
			assertEquals(Arrays.asList("1201", "v0", "Asha", "pending", "0"),
					Arrays.asList(lRow.get("empid"), lRow.get("claimdate"), lRow.get("name"), lRow.get("status"), lRow.get("modifiedtime")));
			// For example, in the first form Total is at index 5, so total holds "v5" and remarks
			// holds "v7".
			assertEquals("v" + lForm.indexOf("Total"), lRow.get("total"));
			assertEquals("v" + (lForm.size() - 1), lRow.get("remarks"));
		}
		// In the second form, Local COnveyance is index 4 (after Claim Date, Transport, Hotel and
		// DA), so the cell is "v4".
		assertEquals("v4", keyed("claims_" + svUtilities.getYear(), "data", 2).get("localconveyance"));
	}

	/**
	 * 21 columns: the 19 form fields up to modifiedtime, then name and status, which the screens
	 * fill themselves.
	 */
	private static final String TRAININGS = "trainingid,programname,location,traininglocation,venue,address,contactperson,mobile,spoc,trainer,"
			+ "date,reportingtime,startingtime,invitations,attendance,tlremarks,remarkstrainer,hrremarks,modifiedtime,name,status";

	/** The training sheet: a row of "c<i>" cells for each id. */
	private String trainings(String... pIds) throws Exception {
		String lBook = "trainingcalender_" + svUtilities.getYear();
		String[] lLines = new String[pIds.length + 1];
		lLines[0] = TRAININGS;
		for (int i = 0; i < pIds.length; i++)
			lLines[i + 1] = TRAININGS.replaceAll("[a-z]+", "c").replaceFirst("c", pIds[i]);
		mServer.csv(lBook, "training", lLines);
		return lBook;
	}

	@Test
	public void trainingAddKeysEveryLabelByItsLettersAndDigits() throws Exception {
		String lBook = trainings();
		Activity lScreen = open(svTrainingMenu.class, R.id.btn_option_template_1);
		// Each edit is typed its own column name, so the stored row shows which label went to
		// which key.
		List<String> lExpected = new ArrayList<String>(Arrays.asList(TRAININGS.split(",")).subList(0, 19));
		type(lScreen, R.id.txt_outlet_code, "trainingid");
		for (int i = 0; i < lExpected.size(); i++)
			type(lScreen, 102 + 3 * i, lExpected.get(i));
		click(lScreen, R.id.btn_stock_update, "Data Updated.Thanks.");
		// Index 18 is modifiedtime, which the screen writes as "0" whatever was typed; Asha and
		// pending follow.
		lExpected.set(18, "0");
		lExpected.addAll(Arrays.asList("Asha", "pending"));
		assertEquals(lExpected, row(lBook, "training", 1));
	}

	@Test
	public void trainingUpdateChangesTheRowOfItsId() throws Exception {
		String lBook = trainings("TR-2611", "TR-2612");
		Activity lScreen = open(svTrainingMenu.class, R.id.btn_option_template_3);
		List<String> lExpected = new ArrayList<String>();
		for (int i = 0; i < 19; i++) {
			lExpected.add("v" + i);
			type(lScreen, 102 + 3 * i, "v" + i);
		}
		// Retyping the first field, edit 102, makes the id TR-2612 in place of v0.
		type(lScreen, 102, "TR-2612");
		click(lScreen, R.id.btn_stock_update, "Data Updated.Thanks.");
		lExpected.set(0, "TR-2612");
		lExpected.set(18, "0");
		lExpected.addAll(Arrays.asList("Asha", "pending"));
		List<List<String>> lRows = mServer.rows(lBook, "training");
		// Header plus the two seeded rows: the update replaced row 2 in place and added nothing.
		assertEquals(3, lRows.size());
		assertEquals("TR-2611", lRows.get(1).get(0));
		assertEquals("c", lRows.get(1).get(1));
		assertEquals(lExpected, lRows.get(2));
	}

	@Test
	public void trainingAttendanceAndEvaluationMarkTheTrainingsRow() throws Exception {
		for (int lButton : new int[] { R.id.btn_option_template_4, R.id.btn_option_template_5 }) {
			// A fresh sheet for each button, so the second screen does not see the first one's
			// writes.
			String lBook = trainings("TR-2612");
			Activity lScreen = open(svTrainingMenu.class, lButton);
			type(lScreen, R.id.txt_outlet_code, "TR-2612");
			click(lScreen, R.id.btn_stock_update, "Data Updated.Thanks.");
			List<List<String>> lRows = mServer.rows(lBook, "training");
			assertEquals(2, lRows.size());
			// Only the id, modifiedtime, name and status are checked; column 1 keeps its seeded
			// "c".
			assertEquals(Arrays.asList("TR-2612", "c", "0", "Asha", "pending"),
					Arrays.asList(lRows.get(1).get(0), lRows.get(1).get(1), lRows.get(1).get(18), lRows.get(1).get(19), lRows.get(1).get(20)));
		}
	}
}
