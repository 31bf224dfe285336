package com.renlenix.renlenix.trainings;

import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;

public class svTraningAdd extends svClaimTravelAdd {
}
