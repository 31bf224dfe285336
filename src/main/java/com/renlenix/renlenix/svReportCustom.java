package com.renlenix.renlenix;

import android.view.View;

import com.renlenix.renlenix.svActivity.svTable;

import java.util.ArrayList;
import java.util.List;

public class svReportCustom extends svUITemplateBlank {

	protected svTable mStockViewTable;
	protected List<String> gHeaderValues = new ArrayList<String>();
	protected List<String> gValues = new ArrayList<String>();
	protected String gQuery;
	protected String gBookname;
	protected String gSheetName;

	protected void startLoading() {
	}

	protected void loadStockData() {
	}

	public void onStockMainClick(View pView) {
	}
}
