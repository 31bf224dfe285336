/*
 * Builds the VM section's menu on svOptionTemplateImage and launches a screen for each tapped
 * tile. onCreate sets labels, visibility and icons for nine slots. onStockMainClick maps the
 * tapped button id to an activity and passes extras only to the photo screen.
 */
package com.renlenix.renlenix.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.hr.svGrievanceMain;
import com.renlenix.renlenix.vm.svVMParamsMenu;
import com.renlenix.renlenix.vm.svVMPhoto;
import com.renlenix.renlenix.vm.svVMSISMenu;

public class svVMMenu extends svOptionTemplateImage {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize buttons and their names and set which buttons to
		// visible
		setButtonText(1,"GSB",true,R.drawable.gsb);
		setButtonText(2, "SIS ", true, R.drawable.sis);
		setButtonText(3, "View", false, R.drawable.attendancereport);	
		setButtonText(4,"Competition",true,R.drawable.competition);
		setButtonText(5,"Oth SIS",true,R.drawable.othsis);
		setButtonText(6,"View Others",false,R.drawable.one);
		setButtonText(7,"Video",true,R.drawable.album);
		setButtonText(8,"VM Params",true,R.drawable.vmparams);
		setButtonText(9,"",false,R.drawable.analysis);
		
	}

	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		int id = view.getId();
		// Competition in slot 4 is visible but has no case, so its taps fall to default and open
		// nothing.
		switch (id) {
			case R.id.btn_option_template_1:
				// The GSB photo tile and the video tile in slot 7 open the same svVMPhoto screen.
				// They differ only in the ButtonName label and in ColumnNumber, which is 2 for
				// photos and 6 for videos.
				Intent lIntent1 = new Intent(this, svVMPhoto.class);
				lIntent1.putExtra("Title", "GSB");
				lIntent1.putExtra("Selector", "Outlet Code ");
				lIntent1.putExtra("ButtonName", "Select GSB Photo");
				lIntent1.putExtra("ColumnNumber",2);
				startActivity(lIntent1);
				break;
			case R.id.btn_option_template_2:
				Intent lIntent2 = new Intent(this, svVMSISMenu.class);
				startActivity(lIntent2);
				break;
			case R.id.btn_option_template_3:
				break;
			// The "Oth SIS" tile opens svGrievanceMain.
			case R.id.btn_option_template_5:
				Intent lIntent5 = new Intent(this, svGrievanceMain.class);
				startActivity(lIntent5);
				break;
			case R.id.btn_option_template_6:
				break;
			case R.id.btn_option_template_7:
				Intent lIntent7 = new Intent(this, svVMPhoto.class);
				lIntent7.putExtra("Title", "GSB");
				lIntent7.putExtra("Selector", "Outlet Code ");
				lIntent7.putExtra("ButtonName", "Select GSB Video");
				lIntent7.putExtra("ColumnNumber",6);
				startActivity(lIntent7);
				break;
			case R.id.btn_option_template_8:
				Intent lIntent8 = new Intent(this, svVMParamsMenu.class);
				startActivity(lIntent8);
				break;
			default:
			break;

		}
		


	}

}
