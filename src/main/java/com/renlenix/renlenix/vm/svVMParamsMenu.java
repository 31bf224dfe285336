package com.renlenix.renlenix.vm;

import com.renlenix.renlenix.svUITemplateBlank;

public class svVMParamsMenu extends svUITemplateBlank {
}
