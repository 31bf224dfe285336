/*
 * Adds an IMEI uniqueness check on top of the plain sales form.
 */
package com.renlenix.renlenix.sales;

import java.util.List;

/**
 * IMEI Sale: the IMEI and model of a sold handset. An IMEI already in the month's book is refused.
 */
public class svCaptureIMEI extends svSalesForm {

	public svCaptureIMEI() {
		super("imeisales", "IMEI", "Model");
	}

	@Override
	String getDuplicateQuery(List<String> pValues) {
		// pValues starts at the first label, so index 0 is the IMEI: 12345 gives imei="12345".
		return "imei=\"" + pValues.get(0) + "\"";
	}

}
