/*
 * Offers a menu of attendance reports in which each button opens a report screen, passing Intent
 * extras that name the book, sheet, query prefix, column list, selector label and title. onCreate
 * labels buttons 1, 2, 4, 5 and 7 and gives the other four an empty label with false. On a click
 * the user type is read from the app's private SharedPreferences, defaulting to error. The button
 * id then picks which screen and query to launch, and the type can skip a launch or clear the
 * query.
 */
package com.renlenix.renlenix.reports;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.menus.svOptionTemplateImage;
import com.renlenix.renlenix.svReportCustom;

public class svReportsAttendanceMenu extends svOptionTemplateImage {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setButtonText(1, "ALL", true, R.drawable.analysis);
		setButtonText(2, "TL", true, R.drawable.present);
		setButtonText(3, "", false, R.drawable.present);
		setButtonText(4, "Area", true, R.drawable.attendancereport);
		setButtonText(5, "City", true, R.drawable.report);
		setButtonText(6, "", false, R.drawable.alumni);
		setButtonText(7, "State", true, R.drawable.one);
		setButtonText(8, "", false, R.drawable.idcard);
		setButtonText(9, "", false, R.drawable.analysis);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}	
	
	public void onStockMainClick (View v)
	{
		super.onAttachedToWindow();
		SharedPreferences lpref;
		
		int id = v.getId();

		String lType = null;
		Intent lIntent;
		
		lpref = getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		if (lpref != null)
		{
			lType = lpref.getString("type", "error");	
		}

		switch (id) {
		case R.id.btn_option_template_1:
			// All data
			if (lType.compareToIgnoreCase("SBA") == 0 ||  lType.compareToIgnoreCase("SSS") == 0)
			{
			}
			else
			{
				lIntent = new Intent(this, com.renlenix.renlenix.reports.svReportAttendance.class);
				lIntent.putExtra("Book", "report_attendance");
				lIntent.putExtra("Sheet", "data");
				lIntent.putExtra("Query", "");
				lIntent.putExtra("Columnvalues", "");
				lIntent.putExtra("Selector", " ");
				lIntent.putExtra("Title", "Attendance Report");
				startActivity(lIntent);
			}
			
			break;
			
		case R.id.btn_option_template_2:
			lIntent = new Intent(this, svReportCustom.class);
			lIntent.putExtra("Book", "report_attendance");
			lIntent.putExtra("Sheet", "attsss");
			// HO users get an empty query; all others get the prefix sss=, built by lowercasing
			// SSS.
			if (lType.compareToIgnoreCase("HO") == 0)
			{
				lIntent.putExtra("Query", "");
			}
			else
			{
			lIntent.putExtra("Query", "SSS".toLowerCase() + "=");
			}
			// Fourteen comma-separated column names, shared unchanged by buttons 2, 4, 5 and 7;
			// only the Selector extra differs per button, and it ends in a space.
			lIntent.putExtra("Columnvalues", "UIN,State,City,SSS,APM,Count,Percent %,Not Marked,Not Approved,Without Photo,With Photo,Weekly Off,Meeting/Training,Leave");
			lIntent.putExtra("Selector", "SSS ");
			lIntent.putExtra("Title", "Attendance Report");
			startActivity(lIntent);
			break;	
		case R.id.btn_option_template_4:
			lIntent = new Intent(this, svReportCustom.class);
			lIntent.putExtra("Book", "report_attendance");
			lIntent.putExtra("Sheet", "attsss");
			// Lowercasing gives the query prefix apm=; unlike button 2, no type check applies
			// here.
			lIntent.putExtra("Query", "APM".toLowerCase() + "=");
			lIntent.putExtra("Columnvalues", "UIN,State,City,SSS,APM,Count,Percent %,Not Marked,Not Approved,Without Photo,With Photo,Weekly Off,Meeting/Training,Leave");
			lIntent.putExtra("Selector", "APM ");
			lIntent.putExtra("Title", "Attendance Report");
			startActivity(lIntent);	
			break;	
		case R.id.btn_option_template_5:
			lIntent = new Intent(this, svReportCustom.class);
			lIntent.putExtra("Book", "report_attendance");
			lIntent.putExtra("Sheet", "attsss");
			lIntent.putExtra("Query", "city=");
			lIntent.putExtra("Columnvalues", "UIN,State,City,SSS,APM,Count,Percent %,Not Marked,Not Approved,Without Photo,With Photo,Weekly Off,Meeting/Training,Leave");
			lIntent.putExtra("Selector", "City ");
			lIntent.putExtra("Title", "Attendance Report");
			startActivity(lIntent);	
			break;	
		case R.id.btn_option_template_7:
			lIntent = new Intent(this, svReportCustom.class);
			lIntent.putExtra("Book", "report_attendance");
			lIntent.putExtra("Sheet", "attsss");
			lIntent.putExtra("Query", "state=");
			lIntent.putExtra("Columnvalues", "UIN,State,City,SSS,APM,Count,Percent %,Not Marked,Not Approved,Without Photo,With Photo,Weekly Off,Meeting/Training,Leave");
			lIntent.putExtra("Selector", "State ");
			lIntent.putExtra("Title", "Attendance Report");
			startActivity(lIntent);		
			break;	
		default:
			break;			
		}
	}

}
