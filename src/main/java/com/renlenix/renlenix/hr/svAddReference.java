package com.renlenix.renlenix.hr;

import com.renlenix.renlenix.svUITemplateBlank;

public class svAddReference extends svUITemplateBlank {
}
