/*
 * Stock menu on the image-button template: onCreate sets nine buttons, disabling and hiding 3, 6
 * and 9, and onStockMainClick opens a stock screen for buttons 1, 2, 4, 5 and 8. Button 7 ("Slow
 * Moving") is enabled and visible but has no case, so clicking it starts nothing. The View and
 * Report targets read the current stock book ("stockdata_current") through Book, Sheet and Query
 * extras; the other targets get no extras.
 */
package com.renlenix.renlenix.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.stock.svStockDP;
import com.renlenix.renlenix.stock.svStockModels;
import com.renlenix.renlenix.stock.svStockUpdate;
import com.renlenix.renlenix.svActivity.svDataViewerProfile;
import com.renlenix.renlenix.svReportCustom;

public class svStockMenu extends svOptionTemplateImage {
    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setButtonText(1, "Upload", true, R.drawable.upload);
        setButtonText(2, "View", true, R.drawable.view);
        // A false flag hides the button as GONE, so buttons 3, 6 and 9 are not shown, captions
        // included.
        setButtonText(3, "", false,R.drawable.upload2);
        setButtonText(4, "DP List",true,R.drawable.pricelist);
        setButtonText(5, "Report",true,R.drawable.one);
        setButtonText(6, "Add New Stock", false,R.drawable.view2);
        setButtonText(7, "Slow Moving",true,R.drawable.slow);
        setButtonText(8,"Get Models",true,R.drawable.alert);
        setButtonText(9,"Order Stock",false,R.drawable.analysis);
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
        switch (id) {
        case R.id.btn_option_template_1:

            lIntent = new Intent(this,
                    svStockUpdate.class);
            startActivity(lIntent);
            break;

        // Sends only Book, Sheet, Query and Selector, with no Title or Columnvalues; the query
        // "outletcode=" carries no value.
        case R.id.btn_option_template_2:
            lIntent = new Intent(this,
                    svDataViewerProfile.class);
            lIntent.putExtra("Book", "stockdata_current");
            lIntent.putExtra("Sheet", "data");
            lIntent.putExtra("Query", "outletcode" + "=");
            lIntent.putExtra("Selector", "Outlet Code  ");
            startActivity(lIntent);
            break;

        case R.id.btn_option_template_4:
            lIntent = new Intent(this,
                    svStockDP.class);
            startActivity(lIntent);
            break;
        case R.id.btn_option_template_8:
            lIntent = new Intent(this,
                    svStockModels.class);
            startActivity(lIntent);
            break;
        // Reads the "stocktime" sheet of the current stock book; the query is "sss=" because "SSS"
        // is lower-cased.
        case R.id.btn_option_template_5:
            lIntent = new Intent(this,
                    svReportCustom.class);
            lIntent.putExtra("Book", "stockdata_current");
            lIntent.putExtra("Sheet", "stocktime");
            lIntent.putExtra("Query", "SSS".toLowerCase() + "=");
            // Fixed and NoSelector are boolean extras sent only by this case. Columnvalues is one
            // comma-separated string with two empty entries between the outlet code and the update
            // time.
            lIntent.putExtra("Fixed", true);
            lIntent.putExtra("Columnvalues", "Outlet Code,,,Last Update Time");
            lIntent.putExtra("Selector", "SSS ");
            lIntent.putExtra("Title", "Stock Report");
            lIntent.putExtra("NoSelector", false);
            startActivity(lIntent);
            break;

        }

    }

}
