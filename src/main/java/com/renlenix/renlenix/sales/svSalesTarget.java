package com.renlenix.renlenix.sales;

import com.renlenix.renlenix.svDataViewerCustom;

/**
 * The outlet's sales target for the month: the record viewer as the sales menu opens it, on the
 * book "targetsales_M_Y" with the labels passed as "Columnvalues".
 */
public class svSalesTarget extends svDataViewerCustom {
}
