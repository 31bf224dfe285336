package com.renlenix.renlenix.vm;

import com.renlenix.renlenix.template.svPhotograph;

public class svVMPhoto extends svPhotograph {
}
