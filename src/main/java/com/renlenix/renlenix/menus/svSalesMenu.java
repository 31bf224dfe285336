/*
 * Sales menu on the image-button template: onCreate enables all nine buttons with captions and
 * icons, and onStockMainClick opens a screen for buttons 1, 4, 5 and 8. Clicks on buttons 2, 3, 6,
 * 7 and 9 match no case and start nothing. Only the Target button passes extras, naming a monthly
 * book and the columns to show.
 */
package com.renlenix.renlenix.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.sales.svCaptureIMEI;
import com.renlenix.renlenix.sales.svCompetitionSale;
import com.renlenix.renlenix.sales.svPrebooking;
import com.renlenix.renlenix.sales.svSalesTarget;
import com.renlenix.renlenix.utilities.svUtilities;

public class svSalesMenu extends svOptionTemplateImage {
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setButtonText(1,"IMEI Sale",true,R.drawable.imei);
		setButtonText(2,"IMEI Upload",true,R.drawable.excel);
		setButtonText(3,"View IMEI",true,R.drawable.view);
		setButtonText(4,"Competition",true,R.drawable.competition);
		setButtonText(5,"Prebooking",true,R.drawable.process);
		setButtonText(6,"Report",true,R.drawable.report);
		setButtonText(7,"Questionaire",true,R.drawable.question);
		setButtonText(8,"Target",true,R.drawable.achievements);
		setButtonText(9,"Analysis",true,R.drawable.analysis);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.

		super.onSaveInstanceState(savedInstanceState);
	}

	public void onStockMainClick(View view) {

		super.onAttachedToWindow();

		int id = view.getId();

		// Month and year name the target book.
		String lMonth = svUtilities.getMonth();
		int lYear = svUtilities.getYear();
		Intent lIntent;
		Intent intentCaptureIMEI;
		// These start empty and are filled only in the Target case; the other cases ignore them.
		String lBook = "";
		String lSheet = "";
		String lColumn = "";
		
		switch (id) {
		
		case R.id.btn_option_template_1:

			
			   intentCaptureIMEI = new Intent(this,
			   svCaptureIMEI.class);
			  startActivity(intentCaptureIMEI);
			 
			break;
		case R.id.btn_option_template_4:

			lIntent = new Intent(this,
			svCompetitionSale.class);
			startActivity(lIntent);
			break;
		case R.id.btn_option_template_5:

			lIntent = new Intent(this,
			svPrebooking.class);
			startActivity(lIntent);
			break;

		case R.id.btn_option_template_8:

			// "targetsales_" plus month and year joined with underscores, so each month reads its
			// own target book.
			lBook = "targetsales_" + lMonth + "_" + lYear;
			lSheet = "data";
		
			// Column headings in display order, passed as one comma-separated string.
			lColumn = "Outlet Code,Outlet Name,SSS,APM,ZSM,Target,MD Date";
			lIntent = new Intent(this,
					svSalesTarget.class);
			lIntent.putExtra("Book", lBook);
			lIntent.putExtra("Sheet", lSheet);
			// The query is "outletcode=" with no value after the equals sign.
			lIntent.putExtra("Query", "outletcode" + "=");
			lIntent.putExtra("Columnvalues", lColumn);
			lIntent.putExtra("Selector", "Outlet Code ");
			lIntent.putExtra("Title", "Target");
			startActivity(lIntent);
			break;

		}

	}

}
