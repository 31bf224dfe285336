/*
 * Offers a menu of sales reports for the previous day. On each click it computes yesterday's day,
 * month and year and reads the user type from the app's private SharedPreferences. It then opens
 * svReportsSalesOutlet with a book name of the form sales_day_month_year and a query prefix chosen
 * by the button and the type.
 */
package com.renlenix.renlenix.reports;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.menus.svOptionTemplateImage;

import java.util.Calendar;

public class svReportsSalesMenu extends svOptionTemplateImage {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setButtonText(1, "Outlet", true, R.drawable.analysis);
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
		String lMonth;
		Intent lIntent;
		
        // Reports are for the previous day
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so on the first of a month this
        // yields the last day of the previous month. MONTH is zero-based, hence the +1, and no
        // zero padding is added: the 9th of the 3rd month gives a book named sales_9_3_ followed
        // by the year.
        c.add(Calendar.DATE, -1);
        
        int lDay = c.get(Calendar.DATE);
        lMonth = Integer.toString (c.get(Calendar.MONTH) + 1);
        int lYear = c.get(Calendar.YEAR);
        
		lpref = getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
		if (lpref != null)
		{
			lType = lpref.getString("type", "error");	
		}
		

		switch (id) {
		case R.id.btn_option_template_1:
			lIntent = new Intent(this, svReportsSalesOutlet.class);
			lIntent.putExtra("Book", "sales_" + lDay + "_" + lMonth + "_" + lYear);
			lIntent.putExtra("Sheet", "data");
			lIntent.putExtra("Query", "outletcode=");
			lIntent.putExtra("Columnvalues", "");
			lIntent.putExtra("Selector", "Outlet Code ");
			lIntent.putExtra("Title", "Sales Report");
			startActivity(lIntent);
			break;
			
		case R.id.btn_option_template_2:
			lIntent = new Intent(this, svReportsSalesOutlet.class);
			lIntent.putExtra("Book", "sales_" + lDay + "_" + lMonth + "_" + lYear);
			lIntent.putExtra("Sheet", "data");
			// HO users get an empty query; others get sssname=, from lowercasing SSS and appending
			// name=.
			if (lType.compareToIgnoreCase("HO") == 0)
			{
				lIntent.putExtra("Query", "");
			}
			else
			{
				lIntent.putExtra("Query", "SSS".toLowerCase() + "name=");
			}
			
			lIntent.putExtra("Columnvalues", "");
			lIntent.putExtra("Selector", "SSS ");
			lIntent.putExtra("Title", "Sales Report");
			startActivity(lIntent);
			break;	
		case R.id.btn_option_template_4:
			// For type SSS or SBA this button does nothing.
			if (lType.compareToIgnoreCase("SSS") == 0 || lType.compareToIgnoreCase("SBA") == 0)
			{
			}
			else
			{
				lIntent = new Intent(this, svReportsSalesOutlet.class);
				lIntent.putExtra("Book", "sales_" + lDay + "_" + lMonth + "_" + lYear);
				lIntent.putExtra("Sheet", "data");
				lIntent.putExtra("Query", "APM".toLowerCase() + "=");
				lIntent.putExtra("Columnvalues", "");
				lIntent.putExtra("Selector", "APM ");
				lIntent.putExtra("Title", "Sales Report");
				startActivity(lIntent);	
			}
			break;				
		// Any other id, including those of the City and State buttons, lands here and opens
		// nothing.
		default:
			break;
		}
	}

}
