/*
 * Builds rows of views into a TableLayout found by resource id, giving every row and cell a
 * consecutive view id from a running counter. Callers must work in a fixed order: createRow starts
 * a detached row held in mLastRow, the add methods append cells to that row, and addRow attaches
 * it to the table. clear removes every row and resets the counter to the start id, so a rebuilt
 * table reuses the same ids. With start id 100, a row gets 100 and its three cells get 101 to 103;
 * the next row gets 104.
 */
package com.renlenix.renlenix.svActivity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renlenix.renlenix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class svTable {

    Activity        mActivity;
    /**
     * Next id to hand out; it grows by one for each row or cell, or by the span for a spanned text
     * cell.
     */
    int             mGlobalID;
    int             mRowNo;
    /**
     * Value that clear() resets the counter to.
     */
    int             mStartID;
    TableLayout mModelTable;
    /**
     * The row being built; every add method writes into it, so createRow must run before the first
     * cell is added.
     */
    TableRow mLastRow;
    public svTable(Activity pActivity,int pStartID,int pResourceID)
    {
        mActivity = pActivity;
        mModelTable = (TableLayout) mActivity.findViewById(pResourceID);
        mGlobalID = pStartID;
        mStartID = pStartID;
        mRowNo = 0;
    }
    public void createRow()
    {
        // The default row background comes from the app's color resources.
        createRow(mActivity.getResources().getColor(R.color.backcolortablerow));
    }

    public void createRow(int pColor)
    {
        mLastRow = new TableRow(mActivity);
        mLastRow.setId(mGlobalID);
        mLastRow.setBackgroundColor(pColor);
        // FILL_PARENT is the older name for MATCH_PARENT, so the row spans the full table width.
        TableLayout.LayoutParams tableRowParams=
                new TableLayout.LayoutParams
                        (TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(2, 2, 2, 2);
        mLastRow.setLayoutParams(tableRowParams);
        mGlobalID++;
    }
    public void addView(String pName, int pColor,int pSpan)
    {
        TextView lTextView = new TextView(mActivity);
        lTextView.setId(mGlobalID);
        lTextView.setText(pName);
        lTextView.setTextColor(Color.BLACK);
        lTextView.setGravity(Gravity.CENTER);
        mLastRow.addView(lTextView);
        // Read only after addView, because adding the view to a TableRow is what gives it
        // TableRow.LayoutParams; before that, getLayoutParams returns null.
        TableRow.LayoutParams params = (TableRow.LayoutParams)lTextView.getLayoutParams();
        params.span = pSpan;
        lTextView.setLayoutParams(params);
        // A spanned cell takes one id for each column it covers: span 3 at id 110 leaves the next
        // id at 113.
        mGlobalID =mGlobalID+pSpan;
    }
    public void addView(String pName, int pColor)
    {
        // Inflated with no parent, so layout attributes on the template's root are dropped and the
        // row supplies default cell params.
        TextView lTextView = (TextView)mActivity.getLayoutInflater().inflate(R.layout.sv_layout_table_row_template,null);
        lTextView.setId(mGlobalID);
        lTextView.setText(pName);
        lTextView.setTextColor(Color.BLACK);
        lTextView.setGravity(Gravity.CENTER);
        mLastRow.addView(lTextView);
        mGlobalID++;
    }
    public void addGravityView(String pName, int pColor,int pGravity)
    {
        TextView lTextView = new TextView(mActivity);
        lTextView.setId(mGlobalID);
        lTextView.setText(pName);
        lTextView.setTextColor(Color.BLACK);
        lTextView.setPadding(2,2,2,2);
        lTextView.setGravity(pGravity);
        mLastRow.addView(lTextView);
        mGlobalID++;
    }
    public void addEditView(String pName, int pColor)
    {
        EditText lEditText = new EditText(mActivity);
        lEditText.setId(mGlobalID);
        lEditText.setText(pName);
        lEditText.setTextColor(Color.BLACK);
        lEditText.setClickable(true);
        lEditText.setPadding(2,2,2,2);
        mLastRow.addView(lEditText);
        mGlobalID++;
    }
    public void addButton(String pName, int pColor)
    {
        Button lButton = new Button(mActivity);
        lButton.setId(mGlobalID);
        lButton.setText(pName);
        lButton.setTextColor(mActivity.getResources().getColor(R.color.buttoncolortable));
        lButton.setClickable(true);
        lButton.setPadding(2,2,2,2);
        mLastRow.addView(lButton);
        mGlobalID++;
    }

    public void addCheckBox(String pName, int pColor)
    {
        CheckBox lCheckBox = new CheckBox(mActivity);
        lCheckBox.setId(mGlobalID);
        lCheckBox.setText(pName);
        lCheckBox.setClickable(true);
        mLastRow.addView(lCheckBox);
        mGlobalID++;
    }
    public void addWebView(double pLatitude,double pLongitude)
    {

        WebView mWebview = new WebView(mActivity);
        mWebview.setId(mGlobalID);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setLoadWithOverviewMode(false);
        mWebview.getSettings().setUseWideViewPort(false);
        // Let map zoom
        mWebview.getSettings().setSupportZoom(true);


        String lNavigate = "http://maps.google.co.in/?q=";
        lNavigate = lNavigate + pLatitude + "," + pLongitude;
        String latitude  = pLatitude+"";
        String longitude = pLongitude+"";

        // A static map centered on the point: with 12.5 and 77.25 the center becomes 12.5,77.25,
        // and one marker is drawn at that spot.
        String url = "http://maps.google.com/maps/api/staticmap?center="+latitude+","+longitude;
        url = url+ "&zoom=14&size=320x240";
        // %7C is the URL-encoded "|" that separates the marker options from the marker's location.
        url = url+"&markers=color:red%7Clabel:C%7C"+latitude+","+longitude+"&sensor=false";
        mWebview.setVisibility(View.VISIBLE);
        mWebview.loadUrl(url);

        mLastRow.addView(mWebview);
        mGlobalID++;
    }
    private void loadError(WebView pWebview)
    {
        String html = "<html><body><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
                + "<tr>"
                + "<td><div align=\"center\"><font color=\"red\" size=\"20pt\">Your device don't have active internet connection</font></div></td>"
                + "</tr>"
                + "</table><html><body>";
        String base64 = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
        pWebview.loadData(base64, "text/html; charset=utf-8", "base64");
        System.out.println("loaded html");

    }
    public void addComboBox(String[] pNameList, int pColor)
    {
        ArrayList<String> lStatusList = new ArrayList<String>();
        // Copied into an ArrayList so the adapter holds a growable list rather than the fixed-size
        // one that Arrays.asList returns.
        lStatusList.addAll(Arrays.asList(pNameList));
        ArrayAdapter<String> mStatusAdapter = new ArrayAdapter<String>(mActivity, R.layout.sv_layout_attendance_report_listview_row, lStatusList);
        Spinner spinnerStatus = new Spinner(mActivity);
        spinnerStatus.setAdapter(mStatusAdapter);
        spinnerStatus.setId(mGlobalID);
        spinnerStatus.setSelection(0);
        mLastRow.addView(spinnerStatus);
        mGlobalID++;
    }
    public void addImage(String pPath)
    {
        ImageView lImageView = new ImageView(mActivity);
        lImageView.setId(mGlobalID);
        File lImagePath = new File(pPath);
        // A missing file still adds an empty ImageView and uses up an id, so the ids of later
        // cells stay the same.
        if (lImagePath.exists())
        {
            lImageView.setImageBitmap(BitmapFactory.decodeFile(lImagePath.getAbsolutePath()));
        }
        mLastRow.addView(lImageView);
        mGlobalID++;
    }
    public void clear()
    {
        // Removes rows only; mLastRow keeps pointing at the last built row until the next
        // createRow.
        final int childCount = mModelTable.getChildCount();
        if (childCount > 0)
        {
            mModelTable.removeViews(0, childCount);
        }
        // Ids can start over because the views that held them have just been removed.
        mGlobalID = mStartID;
    }
    public void addRow()
    {
        // A view can have only one parent, so the same row can be added only once; each addRow
        // needs its own createRow before it.
        mModelTable.addView(mLastRow,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }
    public int getGlobalID()
    {
        return mGlobalID;
    }
    /**
     * Uses the same zoom and viewport settings as the map version, but loads the URL passed in.
     */
    public void addWebView(String pUrl)
    {
        WebView mWebview = new WebView(this.mActivity);
        mWebview.setId(mGlobalID);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setLoadWithOverviewMode(false);
        mWebview.getSettings().setUseWideViewPort(false);
        // Let map zoom
        mWebview.getSettings().setSupportZoom(true);
        mWebview.setVisibility(View.VISIBLE);
        mWebview.loadUrl(pUrl);

        mLastRow.addView(mWebview);
        mGlobalID++;
    }
}
