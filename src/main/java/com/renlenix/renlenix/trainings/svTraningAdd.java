package com.renlenix.renlenix.trainings;

import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;
import com.renlenix.renlenix.utilities.svUtilities;

/**
 * The claims entry form saving into "trainingcalender_<year>" sheet "training", the book the
 * training menu's View reads.
 */
public class svTraningAdd extends svClaimTravelAdd {

	public svTraningAdd() {
		gBookName = "trainingcalender_" + svUtilities.getYear();
		gSheetName = "training";
	}

}
