/*
 * Outlets menu built on the image-button template: onCreate labels and enables nine buttons, and
 * onStockMainClick turns a click into an Intent for the matching outlet screen. Most targets
 * receive the same set of extras (Book, Sheet, Query, Columnvalues, Selector, Title). Some Book
 * names are built from the current month and year, and some queries or sheets carry the user code
 * read from shared preferences. Button 9 has no case in the switch, so clicking it starts nothing.
 */
package com.renlenix.renlenix.menus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.outlets.svAllOutlets;
import com.renlenix.renlenix.outlets.svMarkStoreLocationActivity;
import com.renlenix.renlenix.outlets.svMonthlyVisits;
import com.renlenix.renlenix.outlets.svMyVisits;
import com.renlenix.renlenix.outlets.svMyVisitsAlbum;
import com.renlenix.renlenix.outlets.svOutletList;
import com.renlenix.renlenix.outlets.svPJPCheck;
import com.renlenix.renlenix.utilities.svUtilities;

public class svOuletsMenu extends svOptionTemplateImage {
    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must follow super.onCreate, which sets the layout these buttons are looked up in; the
        // four-argument form also sets each icon and makes all nine visible.
        setButtonText(1, "Mark", true, R.drawable.marklocation);
        setButtonText(2, "List", true, R.drawable.document);
        setButtonText(3, "PJP", true, R.drawable.attendancereport);
        setButtonText(4, "Visits", true, R.drawable.currentlocation);
        setButtonText(5, "Monthly", true, R.drawable.calender);
        setButtonText(6, "PJP Check", true, R.drawable.one);
        setButtonText(7, "All Outlets", true, R.drawable.refresh);
        setButtonText(8, "Map View", true, R.drawable.album);
        setButtonText(9, "Analysis", true, R.drawable.analysis);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The stored code, month and year are read once before the switch, so every case sees the same
     * values; cases 3, 4, 6 and 8 use them.
     */
    public void onStockMainClick(View view) {
        super.onAttachedToWindow();
        String lBook;
        String lSheet;
        String lColumn;
        int id = view.getId();

        SharedPreferences prefs =
                getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);

        String lSharedCode = null;
        if (prefs != null) {
            // Falls back to "error" when no "code" was saved, so the query or sheet name then
            // carries that word. lSharedCode stays null only if getSharedPreferences returned
            // null.
            lSharedCode = prefs.getString("code", "error");
        }
        String lMonth = svUtilities.getMonth();
        int lYear = svUtilities.getYear();
        Intent lIntent;
        switch (id) {
            case R.id.btn_option_template_1:
                lIntent = new Intent(this, svMarkStoreLocationActivity.class);

                lIntent.putExtra("Book", "outletmaster");
                lIntent.putExtra("Sheet", "data");
                // "SSS".toLowerCase() yields "sss", so this query is "sss=" with nothing after the
                // equals sign.
                lIntent.putExtra("Query", "SSS".toLowerCase() + "=");
                lIntent.putExtra("Columnvalues", "");
                lIntent.putExtra("Selector", "Name ");
                lIntent.putExtra("Title", "Outlet List");

                startActivity(lIntent);
                break;
            case R.id.btn_option_template_2:

                lBook = "outletmaster";
                lSheet = "data";
                // Column headings sent as one comma-separated string in this exact order, empty
                // entry included.
                lColumn = "Code,TL Code,,Status,Status by TL,Time,TL Time," +
                        "Message,TL Message,Admin Message,Name,HOID,Store Name,Location,Location,Accuracy";
                lIntent = new Intent(this, svOutletList.class);
                lIntent.putExtra("Book", lBook);
                lIntent.putExtra("Sheet", lSheet);
                lIntent.putExtra("Query", "outletcode" + "=");
                lIntent.putExtra("Columnvalues", lColumn);
                lIntent.putExtra("Title", "Outlet");
                startActivity(lIntent);
                break;

            case R.id.btn_option_template_3:

                // Monthly book name: "journeyplan_" followed by month and year joined with an
                // underscore, in whatever form svUtilities returns them.
                lBook = "journeyplan_" + lMonth + "_" + lYear;
                lSheet = "data";
                lIntent = new Intent(this, svMyVisits.class);
                lIntent.putExtra("Book", lBook);
                lIntent.putExtra("Sheet", lSheet);
                // With a stored code of A12 the query reads "sss=A12 AND d"; with no code saved it
                // reads "sss=error AND d".
                lIntent.putExtra("Query", "SSS".toLowerCase() + "=" + lSharedCode + " AND d");
                lIntent.putExtra("Columnvalues", "");
                lIntent.putExtra("Selector", "Day ");
                lIntent.putExtra("Title", "PJP");
                startActivity(lIntent);
                break;

            case R.id.btn_option_template_4:
                lBook = "storelocation_" + lMonth + "_" + lYear;
                // The sheet is the user code itself, so each user's visits are in their own sheet
                // of the monthly storelocation book. The query "date=" carries no value.
                lSheet = lSharedCode;
                lIntent = new Intent(this, svMyVisits.class);
                lIntent.putExtra("Book", lBook);
                lIntent.putExtra("Sheet", lSheet);
                lIntent.putExtra("Query", "date=");
                lIntent.putExtra("Columnvalues", "");
                lIntent.putExtra("Selector", "Day ");
                lIntent.putExtra("Title", "My Visits");
                startActivity(lIntent);
                break;


            case R.id.btn_option_template_5:
                // Unlike the other cases, no extras are passed.
                lIntent = new Intent(this, svMonthlyVisits.class);
                startActivity(lIntent);
                break;

            case R.id.btn_option_template_6:
                // Same Book, Sheet and extras as button 3; only the target activity differs.
                lBook = "journeyplan_" + lMonth + "_" + lYear;
                lSheet = "data";
                lIntent = new Intent(this, svPJPCheck.class);
                lIntent.putExtra("Book", lBook);
                lIntent.putExtra("Sheet", lSheet);
                lIntent.putExtra("Query", "SSS".toLowerCase() + "=" + lSharedCode + " AND d");
                lIntent.putExtra("Columnvalues", "");
                lIntent.putExtra("Selector", "Day ");
                lIntent.putExtra("Title", "PJP");
                startActivity(lIntent);
                break;

            case R.id.btn_option_template_7:
                lBook = "outletmaster";
                lSheet = "data";
                // Same extras as button 1; only the target activity differs.
                lIntent = new Intent(this, svAllOutlets.class);
                lIntent.putExtra("Book", lBook);
                lIntent.putExtra("Sheet", lSheet);
                lIntent.putExtra("Query", "SSS".toLowerCase() + "=");
                lIntent.putExtra("Columnvalues", "");
                lIntent.putExtra("Selector", "Name ");
                lIntent.putExtra("Title", "Outlet List");
                startActivity(lIntent);
                break;
            case R.id.btn_option_template_8:
                // Same Book, Sheet and extras as button 4, sent to the album screen instead of the
                // visit list.
                lBook = "storelocation_" + lMonth + "_" + lYear;
                lSheet = lSharedCode;
                lIntent = new Intent(this, svMyVisitsAlbum.class);
                lIntent.putExtra("Book", lBook);
                lIntent.putExtra("Sheet", lSheet);
                lIntent.putExtra("Query", "date=");
                lIntent.putExtra("Columnvalues", "");
                lIntent.putExtra("Selector", "Day ");
                lIntent.putExtra("Title", "My Visits");
                startActivity(lIntent);
                break;
        }
    }

}
