package com.renlenix.renlenix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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
 * Table report: a header row of labels, then one row per record the query returns. With
 * NoSelector the label and box are hidden and the Query alone is loaded at once.
 */
public class svReportCustom extends svUITemplateBlank
{
	protected svTable mStockViewTable;

	/**
	 * The sheet's column keys, and the values of every returned row one after another,
	 * gHeaderValues.size() values per row.
	 */
	protected List<String> 	gHeaderValues  = new ArrayList<String>();
	protected List<String> 	gValues 	 = new ArrayList<String>();

	protected String  gQuery;
	protected String  gBookname;
	protected String  gSheetName;
	/**
	 * Comma list of labels, by column position. Empty means the column keys are the labels. A
	 * column with an empty label is left out.
	 */
	String  gLabels;
	String  gSelector;
	String  gTitle;
	boolean gNoSelector;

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

		lSharedPref = getSharedPreferences("com.renlenix.renlenix.app",0);                        //Get the shared values.
		if (lSharedPref!=null)
		{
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
		gNoSelector = lExtras.getBoolean("NoSelector",false);

		if (gTitle != null)
		{
			setTitle(gTitle);
		}
		TextView lViewText = (TextView)findViewById(R.id.TextView01);
		EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);              		     	//Code box.
		if (gNoSelector == true)
		{
			// No code to choose: hide the label and box and load the report now.
			lViewText.setVisibility(View.GONE);
			lMessageBox.setVisibility(View.GONE);
			startLoading();
			return;
		}
		lViewText.setText(gSelector);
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
				loadStockData();
			}
		});
		t.start();
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	//Get the rows for the entered code, or for the Query alone, from the server.
	protected void loadStockData()
	{
		try
		{
			gHeaderValues.clear();
			gValues.clear();

			String lQuery;
			if (gNoSelector == true)
			{
				lQuery = gQuery;
			}
			else
			{
				EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);                  //Code box.
				lQuery = svDataViewerCustom.getQuery(gQuery,lMessageBox.getText().toString());
			}
			if (lQuery == null || svMobileServer.getDatafromServer(mMessenger,gBookname,gSheetName,lQuery,gHeaderValues,gValues,"",false)!=1)
			{
				sendhandlerMessage(1,"Unable to get data.");
				return;
			}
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
	//Save the current selection.
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putString("Book", this.gBookname);
		savedInstanceState.putString("Sheet", this.gSheetName);
		savedInstanceState.putString("Query", this.gQuery);
		savedInstanceState.putString("Columnvalues", this.gLabels);
		savedInstanceState.putString("Selector", this.gSelector);
		savedInstanceState.putString("Title", this.gTitle);
		savedInstanceState.putBoolean("NoSelector", this.gNoSelector);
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
					int lColumns = gHeaderValues.size();
					int i,j;
					// The header row, then one row per record; the rows are added below any row
					// already in the table.
					mStockViewTable.createRow();
					for (j=0;j<lColumns;j++)
					{
						String lLabel = svDataViewerCustom.getLabel(gLabels,gHeaderValues,j);
						if (lLabel.length()>0)
						{
							mStockViewTable.addView(lLabel,android.graphics.Color.BLACK);
						}
					}
					mStockViewTable.addRow();
					// A trailing partial record is dropped.
					int lRows = gValues.size()/lColumns;
					for (i=0;i<lRows*lColumns;i+=lColumns)
					{
						mStockViewTable.createRow();
						for (j=0;j<lColumns;j++)
						{
							if (svDataViewerCustom.getLabel(gLabels,gHeaderValues,j).length()>0)
							{
								mStockViewTable.addView(gValues.get(i+j),android.graphics.Color.BLACK);
							}
						}
						mStockViewTable.addRow();
					}
					sendhandlerMessage(1,"Ready....");
					break;
				}
			}
		};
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
			startLoading();
			break;
		}
	}
}
