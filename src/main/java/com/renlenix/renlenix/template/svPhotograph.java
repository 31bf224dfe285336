package com.renlenix.renlenix.template;

import com.renlenix.renlenix.svUITemplateBlank;

public class svPhotograph extends svUITemplateBlank {

	protected String gGlobalFilePath = "";

	protected void showFileChooser() {
	}
}
