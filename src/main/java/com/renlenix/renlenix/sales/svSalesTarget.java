package com.renlenix.renlenix.sales;

import com.renlenix.renlenix.svDataViewerCustom;

public class svSalesTarget extends svDataViewerCustom {
}
