package com.renlenix.renlenix.vm;

import com.renlenix.renlenix.menus.svOptionTemplateImage;

public class svVMSISMenu extends svOptionTemplateImage {
}
