package com.renlenix.renlenix.finance.claims;

import com.renlenix.renlenix.svUITemplateBlank;

public class svClaimTravelAdd extends svUITemplateBlank {
}
