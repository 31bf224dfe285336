package com.renlenix.renlenix.trainings;

import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;

/**
 * Training attendance: the claims entry form as the training menu opens it (Selector "Training ID ",
 * no Columnvalues), so just the box.
 */
public class svTraningAttendance extends svClaimTravelAdd {
}
