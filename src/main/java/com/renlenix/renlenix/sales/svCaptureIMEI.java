package com.renlenix.renlenix.sales;

import com.renlenix.renlenix.svUITemplateBlank;

public class svCaptureIMEI extends svUITemplateBlank {
}
