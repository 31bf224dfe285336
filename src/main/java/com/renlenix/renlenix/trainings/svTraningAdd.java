/*
 * Routes the claims form's save into the yearly training book. saveRow first tries to update the
 * row whose trainingid matches, and falls back to the parent's saveRow only when the server
 * reports 0.
 */
package com.renlenix.renlenix.trainings;

import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.utilities.svUtilities;

import java.util.List;

/**
 * The claims entry form saving into "trainingcalender_<year>" sheet "training", the book the
 * training menu's View reads. The training menu opens it for Add and for Update: a Training ID
 * that has a row there updates that row; a new one is appended.
 */
public class svTraningAdd extends svClaimTravelAdd {

	public svTraningAdd() {
		// The year is taken once, when the form is built.
		gBookName = "trainingcalender_" + svUtilities.getYear();
		gSheetName = "training";
	}

	/** The typed Training ID is the last trainingid cell: the field's when the form has one, else the box's. */
	@Override
	protected void saveRow(List<String> pHeaders, List<String> pValues) {
		// pHeaders must hold "trainingid"; a value T7 gives the query trainingid="T7".
		String lQuery = "trainingid=\"" + pValues.get(pHeaders.lastIndexOf("trainingid")) + "\"";
		int lResult = svMobileServer.updateDataOnServer(mMessenger, gBookName, gSheetName, lQuery, pHeaders, pValues, null);
		// 1 means the row was updated and 0 falls back to the parent; any other result ends here
		// with no message.
		if (lResult == 1)
			sendhandlerMessage(1, "Data Updated.Thanks.");
		else if (lResult == 0)
			super.saveRow(pHeaders, pValues);
	}

}
