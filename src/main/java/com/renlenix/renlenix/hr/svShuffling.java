package com.renlenix.renlenix.hr;

import com.renlenix.renlenix.svUITemplateBlank;

public class svShuffling extends svUITemplateBlank {
}
