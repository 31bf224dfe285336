/*
 * Shows query results as a table. onCreate reads the NoSelector flag from saved state or the
 * Intent, and when it is set hides the code entry and loads at once. getLoadQuery picks between
 * gQuery and the parent's query for the entered code, and showRecords lays gValues out as rows the
 * width of gHeaderValues. The flag is saved in onSaveInstanceState, so a recreated screen keeps
 * the same mode.
 */
package com.renlenix.renlenix;

import android.os.Bundle;
import android.view.View;

//-----------------------------------------------------------------------------------------------------------------
/**
 * Table report: a header row of labels, then one row per record the query returns. With
 * NoSelector the label and box are hidden and the Query alone is loaded at once.
 */
public class svReportCustom extends svDataViewerCustom
{
	boolean gNoSelector;

	//-----------------------------------------------------------------------------------------------------------------------------
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);                                         //Inbuilt call.
		// Saved state wins over the Intent, so the flag survives recreation through
		// onSaveInstanceState below.
		Bundle lExtras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		gNoSelector = lExtras != null && lExtras.getBoolean("NoSelector",false);
		if (gNoSelector == true)
		{
			// No code to choose: hide the label and box and load the report now.
			findViewById(R.id.TextView01).setVisibility(View.GONE);
			findViewById(R.id.txt_outlet_code).setVisibility(View.GONE);
			startLoading();
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//The Query alone without a box, else the query for the entered code.
	@Override
	protected String getLoadQuery()
	{
		if (gNoSelector == true)
		{
			return gQuery;
		}
		return super.getLoadQuery();
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Save the current selection.
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putBoolean("NoSelector", this.gNoSelector);
		super.onSaveInstanceState(savedInstanceState);
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//The header row, then one row per record; the rows are added below any row already in the table.
	@Override
	protected void showRecords()
	{
		// The header count sets the row width and must not be zero, as gValues.size() is divided
		// by it below.
		int lColumns = gHeaderValues.size();
		int i,j;
		mStockViewTable.createRow();
		for (j=0;j<lColumns;j++)
		{
			String lLabel = getLabel(gLabels,gHeaderValues,j);
			// Columns with an empty label are skipped here and in the data rows alike, so cells
			// stay under their labels.
			if (lLabel.length()>0)
			{
				mStockViewTable.addView(lLabel,android.graphics.Color.BLACK);
			}
		}
		mStockViewTable.addRow();
		// A trailing partial record is dropped.
		int lRows = gValues.size()/lColumns;
		// Example: 3 columns and 7 values give lRows 2, so i takes 0 and 3 and the seventh value
		// is not shown.
		for (i=0;i<lRows*lColumns;i+=lColumns)
		{
			mStockViewTable.createRow();
			for (j=0;j<lColumns;j++)
			{
				if (getLabel(gLabels,gHeaderValues,j).length()>0)
				{
					mStockViewTable.addView(gValues.get(i+j),android.graphics.Color.BLACK);
				}
			}
			mStockViewTable.addRow();
		}
	}
}
