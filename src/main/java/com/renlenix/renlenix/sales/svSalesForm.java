/*
 * Turns svClaimTravelAdd into a monthly sales form. The box becomes the outlet code, prefilled
 * from and saved under outletcode. Rows get uin, date and time, and saveRow picks the month's book
 * and passes the subclass's duplicate query.
 */
package com.renlenix.renlenix.sales;

import android.content.SharedPreferences;

import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Entry form shared by the sales screens: the outlet code box, one edit row per label and Update,
 * which appends one row to "<book>_<month>_<year>" sheet "data".
 */
public class svSalesForm extends svClaimTravelAdd {

	svSalesForm(String pBookName, String... pLabels) {
		gBookName = pBookName;
		gLabels = Arrays.asList(pLabels);
	}

	@Override
	protected void setupForm() {
		gBoxLabel = "Outlet Code ";
		gBoxPreference = "outletcode";
		// No extras are read here, so these screens need no launch extras.
		gBoxKey = "outletcode";
	}

	/** The query that finds an earlier entry of the same data; "" checks none. */
	String getDuplicateQuery(List<String> pValues) {
		return "";
	}

	@Override
	protected void addExtraCells(List<String> pHeaders, List<String> pValues, SharedPreferences pPrefs) {
		pHeaders.add("uin");
		// uin is the signed-in user's code from preferences, not a typed value.
		pValues.add(pPrefs.getString("code", "error"));
		pHeaders.add("date");
		pValues.add(svUtilities.getDate());
		pHeaders.add("time");
		pValues.add(svUtilities.getTime());
	}

	/**
	 * subList(1, 1 + gLabels.size()) skips the outlet code at index 0 and stops before uin; for
	 * IMEI and Model it holds just those two values.
	 */
	@Override
	protected void saveRow(List<String> pHeaders, List<String> pValues) {
		// The labels' values follow the outlet code. addToServer shows its own result:
		// "Duplicate Entry" or "Data Updated.Thanks."
		svMobileServer.addToServer(mMessenger, gBookName + "_" + svUtilities.getMonth() + "_" + svUtilities.getYear(),
				gSheetName, getDuplicateQuery(pValues.subList(1, 1 + gLabels.size())), pHeaders, pValues);
	}

}
