/*
 * Shows one spreadsheet record for a code. onCreate reads the book, sheet, query prefix, labels,
 * selector and title from the launch extras or the saved state, and prefills the box from
 * preferences. The button starts a thread that builds the query from the box, fills gHeaderValues
 * and gValues through svMobileServer and posts message 2. On that message the handler, on the UI
 * thread, lays out the label/value rows. onSaveInstanceState writes the same six keys onCreate
 * reads.
 */
package com.renlenix.renlenix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.svActivity.svTable;

import java.util.ArrayList;
import java.util.List;

//-----------------------------------------------------------------------------------------------------------------
/**
 * Record viewer: reads one record for the code in the box and shows it as label/value rows.
 * Subclasses replace the handler with their own after super.onCreate and wrap it in mMessenger.
 */
public class svDataViewerCustom extends svUITemplateBlank
{
	/**
	 * Each load appends rows; the table is not cleared between loads.
	 */
	protected svTable mStockViewTable;

	/**
	 * Filled by the server call on the background thread: the sheet's column keys, and the values
	 * of every returned row one after another.
	 */
	protected List<String> 	gHeaderValues  = new ArrayList<String>();
	/**
	 * Written by the load thread and read by the handler only after message 2 is posted.
	 */
	protected List<String> 	gValues 	 = new ArrayList<String>();

	/**
	 * Query prefix from the launch extras or the saved state. The entered code is appended to it,
	 * unquoted when it is all digits and quoted otherwise. An empty prefix is sent alone.
	 */
	protected String  gQuery;
	/**
	 * Book and sheet may be null when the extras lack them; they are passed on as they are.
	 */
	protected String  gBookname;
	protected String  gSheetName;
	/**
	 * Comma list of labels, by column position. Empty means the column keys are the labels.
	 */
	String  gLabels;
	/**
	 * Labels the box and decides which preference prefills it.
	 */
	String  gSelector;
	String  gTitle;

	//-----------------------------------------------------------------------------------------------------------------------------
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);                                         //Inbuilt call.
		setContentView(R.layout.sv_layout_table_fixed);                        //Set the layout.

		createMessageHandler();                                                     //Create the message handler.
		mMessenger = new Messenger(gMessageHandler);                                //Create the messenger.
		mStockViewTable = new svTable(this,100,R.id.layout_stock_table);

		String				lSharedType=null;                 					//Employee type.
		String				lSharedCode=null;                 						//Employee code.
		String				lSharedOutletCode=null;                 				//Outlet code.
		SharedPreferences	lSharedPref;

		lSharedPref = getSharedPreferences("com.renlenix.renlenix.app",MODE_PRIVATE);                        //Get the shared values.
		if (lSharedPref!=null)
		{
			// type defaults to null, so a missing preference leaves the box focusable, while code
			// and outletcode default to "error".
			lSharedType = lSharedPref.getString("type",lSharedType);
			lSharedCode = lSharedPref.getString("code","error");
			lSharedOutletCode = lSharedPref.getString("outletcode","error");
		}
		Button lButton = (Button)findViewById(R.id.btn_stock_update);
		lButton.setText("Get Data");

		// A fresh launch reads the intent extras, a recreated activity the keys onSaveInstanceState
		// writes. Any of them may be missing.
		Bundle lExtras;
		if (savedInstanceState == null)
		{
			Intent lIntent = getIntent();                                              //Get the intent for the display.
			lExtras = lIntent.getExtras();
		}
		else
		{
			lExtras = savedInstanceState;
		}
		// With neither extras nor saved state every field is null; the title stays unchanged and
		// the box label is empty.
		if (lExtras == null)
		{
			lExtras = new Bundle();
		}
		gBookname = lExtras.getString("Book");                                  //Extracts the bookname.
		gSheetName = lExtras.getString("Sheet");                             //Extracts the sheetname.
		gQuery = lExtras.getString("Query");
		gLabels = lExtras.getString("Columnvalues");
		gSelector = lExtras.getString("Selector");
		gTitle = lExtras.getString("Title");

		if (gTitle != null)
		{
			setTitle(gTitle);
		}
		TextView lViewText = (TextView)findViewById(R.id.TextView01);
		lViewText.setText(gSelector);
		EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);              		     	//Code box.
		// A selector starting with "OUT", in any case, prefills the outlet code. Any other
		// selector prefills the employee code.
		if (gSelector != null && gSelector.toUpperCase().startsWith("OUT"))
		{
			lMessageBox.setText(lSharedOutletCode);
		}
		else
		{
			lMessageBox.setText(lSharedCode);
		}
		// For an SBA employee the box is not focusable, so the prefilled code cannot be edited.
		lMessageBox.setFocusable("SBA".equalsIgnoreCase(lSharedType)==false);
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Load the data on a background thread.
	protected void startLoading()
	{
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				// Runs on the background thread; the UI is reached only through handler messages.
				loadStockData();
			}
		});
		t.start();
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Get the data for the entered code from the server.
	protected void loadStockData()
	{
		try
		{
			// Cleared before every load, so the handler never mixes two results.
			gHeaderValues.clear();
			gValues.clear();

			String lQuery = getLoadQuery();
			// A null query, from a code holding a quote or backslash, is refused without
			// contacting the server.
			if (lQuery == null || svMobileServer.getDatafromServer(mMessenger,gBookname,gSheetName,lQuery,gHeaderValues,gValues,"",false)!=1)
			{
				sendhandlerMessage(1,"Unable to get data.");
				return;
			}
			// Two status texts and then message 2, sent in that order.
			sendhandlerMessage(1,"Data Extracted..Adding to UI...");
			sendhandlerMessage(1,"Initializing Input Form.");
			sendhandlerMessage(2,"update");
		}
		catch (Exception e)
		{
			// Every exception ends here, including an empty code box.
			sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//The query for the code in the box.
	protected String getLoadQuery()
	{
		EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);                  //Code box.
		return getQuery(gQuery,lMessageBox.getText().toString());
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	/**
	 * The query for a code: an empty prefix alone, else the prefix and the code, which is quoted
	 * when not all digits. null for a code holding a quote or a backslash. An empty code throws.
	 */
	static String getQuery(String pQuery,String pCode)
	{
		// Without a prefix the code is ignored and every row is requested.
		if (pQuery == null || pQuery.length()==0)
		{
			return "";
		}
		char lChar = pCode.charAt(0);
		// Example: prefix uin= with code 12345 gives uin=12345; A12 gives uin="A12", and 12A gives
		// uin="12A" because it is not all digits.
		if (Character.isDigit(lChar)==true && isNumericCode(pCode)==true)
		{
			return pQuery + pCode;
		}
		// Such a character could not sit inside the quoted value without breaking it, so the code
		// is refused rather than sent.
		if (pCode.indexOf('"')>=0 || pCode.indexOf('\\')>=0)
		{
			return null;
		}
		return pQuery + "\"" + pCode + "\"";
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Check whether the code consists of digits only.
	private static boolean isNumericCode(String pCode)
	{
		for (int i=0;i<pCode.length();i++)
		{
			if (Character.isDigit(pCode.charAt(i))==false)
			{
				return false;
			}
		}
		// An empty code does not count as numeric.
		return pCode.length()>0;
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	/**
	 * The label of column pIndex: the column key when no labels were passed, else the label at that
	 * position, empty when the list is shorter.
	 */
	static String getLabel(String pLabels,List<String> pHeaderValues,int pIndex)
	{
		if (pLabels == null || pLabels.length()==0)
		{
			return pHeaderValues.get(pIndex);
		}
		// Positions are kept with empty ones: "Name,,City" hides column 1. split drops trailing
		// empties, so "Name,City," has length 2 and column 2 also gets "".
		String[] lLabels = pLabels.split(",");
		if (pIndex < lLabels.length)
		{
			return lLabels[pIndex];
		}
		return "";
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Save the current selection.
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Saves the keys onCreate reads, so a recreated screen rebuilds the same query; loaded
		// rows are not kept and must be fetched again.
		savedInstanceState.putString("Book", this.gBookname);
		savedInstanceState.putString("Sheet", this.gSheetName);
		savedInstanceState.putString("Query", this.gQuery);
		savedInstanceState.putString("Columnvalues", this.gLabels);
		savedInstanceState.putString("Selector", this.gSelector);
		savedInstanceState.putString("Title", this.gTitle);
		super.onSaveInstanceState(savedInstanceState);
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Handle the incoming message.
	private void createMessageHandler()
	{
		gMessageHandler  = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				Bundle lData = msg.getData();
				switch (msg.arg1)
				{
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;

				case 2:
					// Runs on the UI thread, where the table's views may be touched.
					showRecords();
					sendhandlerMessage(1,"Ready....");
					break;
				}
			}
		};
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Show the loaded data.
	protected void showRecords()
	{
		// One record: column j of the first row, under its label. An empty label hides it.
		int j;
		// Only the first row is shown, because j stops at the header count: 5 headers and 15
		// values show indexes 0 to 4.
		for (j=0;j<gValues.size() && j<gHeaderValues.size();j++)
		{
			String lLabel = getLabel(gLabels,gHeaderValues,j);
			if (lLabel.length()==0)
			{
				continue;
			}
			mStockViewTable.createRow();                 //Creating a new row.
			mStockViewTable.addView(lLabel,android.graphics.Color.BLACK);
			mStockViewTable.addGravityView(gValues.get(j),android.graphics.Color.BLACK,Gravity.LEFT);   // Add a text view.
			mStockViewTable.addRow();                  				//Add a row.
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Click handler for the activity buttons.
	public void onStockMainClick(View pView)
	{
		int lId;
		super.onAttachedToWindow();
		lId=pView.getId();

		switch (lId)
		{
		case R.id.btn_stock_update:
			// Every press starts a new load thread.
			startLoading();
			break;
		}
	}
}
