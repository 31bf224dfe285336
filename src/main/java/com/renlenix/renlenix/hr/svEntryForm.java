/*
 * Adapts svClaimTravelAdd for HR rows. The constructor fixes the book and labels, and setupForm
 * sets the box to Emp Id saved as uin, still prefilled from the code preference. Labels get a " :
 * " suffix, and the extra cells record who added the row and when.
 */
package com.renlenix.renlenix.hr;

import android.content.SharedPreferences;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * The plain entry form of svAddReference and svShuffling: the Emp Id box (column uin), one
 * label/edit row per field, and Update appending them as one row of pBook/data with addedby,
 * date and modifiedtime.
 */
class svEntryForm extends svClaimTravelAdd {

	svEntryForm(String pBook, String... pLabels) {
		gBookName = pBook;
		gLabels = Arrays.asList(pLabels);
	}

	@Override
	protected void setupForm() {
		gBoxLabel = "Emp Id  ";
		gBoxKey = "uin";
		// For type "SBA" the employee id is read-only, as in svBankDetails.
		SharedPreferences lPrefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
		// Runs inside onCreate after setContentView, so the box view already exists.
		findViewById(R.id.txt_outlet_code).setFocusable(lPrefs.getString("type", "error").compareToIgnoreCase("SBA") != 0);
	}

	@Override
	protected String getRowLabel(String pLabel) {
		return pLabel + " : ";
	}

	@Override
	protected void addExtraCells(List<String> pHeaders, List<String> pValues, SharedPreferences pPrefs) {
		pHeaders.add("addedby");
		// addedby is the signed-in user's code, while uin holds whatever was typed in the box.
		pValues.add(pPrefs.getString("code", "error"));
		pHeaders.add("date");
		pValues.add(svUtilities.getDate());
	}

}
