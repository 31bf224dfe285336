/*
 * Reports menu on the image-button template: onCreate enables only the Attendance and Sales
 * buttons and hides the other seven. onStockMainClick opens the screen matching the clicked
 * button's id, without passing extras to any target.
 */
package com.renlenix.renlenix.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.hr.svGrievanceMain;
import com.renlenix.renlenix.reports.svReportsAttendanceMenu;
import com.renlenix.renlenix.reports.svReportsSalesMenu;
import com.renlenix.renlenix.template.svPhotograph;

public class svReportsMenu extends svOptionTemplateImage {
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// In the four-argument form a false flag also sets the button GONE, so buttons 3 to 9 take
		// no space.
		setButtonText(1,"Attendance",true,R.drawable.present);
		setButtonText(2,"Sales",true,R.drawable.sales);
		setButtonText(3,"Stock",false,R.drawable.view);
		setButtonText(4,"",false,R.drawable.report);
		setButtonText(5,"",false,R.drawable.alumni);
		setButtonText(6,"",false,R.drawable.one);
		setButtonText(7,"",false ,R.drawable.idcard);
		setButtonText(8,"",false ,R.drawable.analysis);
		setButtonText(9,"",false ,R.drawable.analysis);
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

		Intent lIntent;
		// Buttons with no case here, such as 3, start nothing.
		switch (id) {
		
		case R.id.btn_option_template_1:

			
			  lIntent = new Intent(this,
			  svReportsAttendanceMenu.class);
			  startActivity(lIntent);
			 
			break;
		case R.id.btn_option_template_2:

			lIntent = new Intent(this,
					svReportsSalesMenu.class);
				startActivity(lIntent);
			break;

		// This case and the one for button 7 handle buttons that onCreate leaves GONE and
		// disabled.
		case R.id.btn_option_template_5:
			lIntent = new Intent(this, svGrievanceMain.class);
			startActivity(lIntent);
			break;
		case R.id.btn_option_template_7:

			lIntent = new Intent(this,
					svPhotograph.class);
			startActivity(lIntent);
			break;

		}

	}

}
