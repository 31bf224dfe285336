/*
 * Builds the training section's menu on top of svOptionTemplateImage and sends each tile tap to
 * the matching training screen. onCreate labels and shows nine image buttons by slot number, and
 * onStockMainClick, which the layout's buttons call, maps the tapped view id to an activity. Each
 * launch passes its setup only as Intent extras, such as a title, a Fixed flag, comma-separated
 * column names and the "Training ID " selector, so the target screens rely on these exact keys and
 * strings.
 */
package com.renlenix.renlenix.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svReportCustom;
import com.renlenix.renlenix.trainings.svTraningAdd;
import com.renlenix.renlenix.trainings.svTraningAttendance;
import com.renlenix.renlenix.trainings.svTraningEvaluation;
import com.renlenix.renlenix.utilities.svUtilities;

public class svTrainingMenu extends svOptionTemplateImage {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize buttons and their names and set which buttons to
		// visible
		setButtonText(1, "Add", true, R.drawable.add);
		setButtonText(2, "View ", true, R.drawable.view2);
		setButtonText(3, "Update", true, R.drawable.upload2);
		setButtonText(4,"Attendance",true,R.drawable.present);
		setButtonText(5,"Evaluation",true,R.drawable.evaluate);
		setButtonText(6,"Feedback",true,R.drawable.feedback);
		setButtonText(7,"Message",true,R.drawable.message);
		setButtonText(8,"Pictures",true,R.drawable.camera);
		setButtonText(9,"Video",true,R.drawable.album);
	}

	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Chooses the screen by the tapped view's id; taps on slots 6 to 9 reach the default branch
	 * and open nothing.
	 */
	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		int id = view.getId();
		// Read on every tap so the View report names the current year's workbook.
		int gYear=svUtilities.getYear();
		switch (id) {

			case R.id.btn_option_template_1:
				// Columnvalues and UpdateColumns carry the same 19 names in the same order, so the
				// add screen receives identical display and update lists.
				Intent lIntent1 = new Intent(this, svTraningAdd.class);
				lIntent1.putExtra("Title", "Add Traning");
				lIntent1.putExtra("Fixed", true);
				lIntent1.putExtra("Columnvalues", "Training ID,Program Name,Location,Training Location,Venue,Address,Contact Person," +
						"Mobile,SPOC,Trainer,Date,Reporting Time,Starting Time,Invitations,Attendance,TL Remarks ,Remarks Trainer,HR Remarks,ModifiedTime");
				lIntent1.putExtra("UpdateColumns", "Training ID,Program Name,Location,Training Location,Venue,Address,Contact Person," +
						"Mobile,SPOC,Trainer,Date,Reporting Time,Starting Time,Invitations,Attendance,TL Remarks ,Remarks Trainer,HR Remarks,ModifiedTime");
				lIntent1.putExtra("Selector", "Training ID ");
				startActivity(lIntent1);
				
				break;
			case R.id.btn_option_template_2:
				Intent lIntent2 = new Intent(this, svReportCustom.class);
				// The workbook name joins the prefix and the year with an underscore, giving
				// "trainingcalender_" followed by the year from svUtilities.getYear().
				lIntent2.putExtra("Book", "trainingcalender" + "_" + gYear);
				lIntent2.putExtra("Sheet", "training");
				lIntent2.putExtra("Query", "trainingid=");
				lIntent2.putExtra("Fixed", true);
				lIntent2.putExtra("Columnvalues", "Training ID,Program Name,Location,Training Location,Venue,Address,Contact Person," +
						"Mobile,SPOC,Trainer,Date,Reporting Time,Starting Time,Invitations,Attendance,TL Remarks ,Remarks Trainer,HR Remarks,ModifiedTime");
				lIntent2.putExtra("Selector", "Training ID ");
				lIntent2.putExtra("Title", "Training Details");
				startActivity(lIntent2);
				break;
			case R.id.btn_option_template_3:
				// Update opens the same add screen with the same extras as Add, including the "Add
				// Traning" title.
				Intent lIntent5 = new Intent(this, svTraningAdd.class);
				lIntent5.putExtra("Title", "Add Traning");
				lIntent5.putExtra("Fixed", true);
				lIntent5.putExtra("Columnvalues", "Training ID,Program Name,Location,Training Location,Venue,Address,Contact Person," +
						"Mobile,SPOC,Trainer,Date,Reporting Time,Starting Time,Invitations,Attendance,TL Remarks ,Remarks Trainer,HR Remarks,ModifiedTime");
				lIntent5.putExtra("UpdateColumns", "Training ID,Program Name,Location,Training Location,Venue,Address,Contact Person," +
						"Mobile,SPOC,Trainer,Date,Reporting Time,Starting Time,Invitations,Attendance,TL Remarks ,Remarks Trainer,HR Remarks,ModifiedTime");
				lIntent5.putExtra("Selector", "Training ID ");
				startActivity(lIntent5);
				break;
			case R.id.btn_option_template_4:
				Intent lIntent3 = new Intent(this, svTraningAttendance.class);
				lIntent3.putExtra("Title", "Training");
				lIntent3.putExtra("Fixed", true);
				// Attendance and Evaluation both send no display columns and only "manact,manout"
				// as update columns.
				lIntent3.putExtra("Columnvalues", "");
				lIntent3.putExtra("UpdateColumns", "manact,manout");
				lIntent3.putExtra("Selector", "Training ID ");
				startActivity(lIntent3);
				break;
			case R.id.btn_option_template_5:
				Intent lIntent4 = new Intent(this, svTraningEvaluation.class);
				lIntent4.putExtra("Title", "Training Evaluation");
				lIntent4.putExtra("Fixed", true);
				lIntent4.putExtra("Columnvalues", "");
				lIntent4.putExtra("UpdateColumns", "manact,manout");
				lIntent4.putExtra("Selector", "Training ID ");
				startActivity(lIntent4);
				break;
			default:
			break;

		}
		


	}

}
