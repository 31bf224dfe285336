/*
 * Lays out a Name/Photo table from the record viewer's load. onCreate swaps in this class's
 * handler and messenger after the base setup and adds the header row. When the load thread posts
 * message 2, the handler walks the flat result list row by row.
 */
package com.renlenix.renlenix.attendance;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.renlenix.renlenix.svDataViewerCustom;

/**
 * Today's attendance rows of the team whose SSS ID is in the box, each as the member's name and
 * the attendance photo.
 */
public class svAttendanceAlbum extends svDataViewerCustom {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createMessageHandler();
		// The load thread reports through mMessenger, so it must wrap this handler rather than the
		// one the base onCreate made.
		mMessenger = new Messenger(gMessageHandler);

		mStockViewTable.createRow();
		mStockViewTable.addView("Name", Color.BLACK);
		mStockViewTable.addView("Photo", Color.BLACK);
		mStockViewTable.addRow();
	}

	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle lData = msg.getData();
				switch (msg.arg1) {
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;
				case 2:
					// gValues is flat, gHeaderValues.size() cells per row; column 10 is the name
					// and column 2 the photo's address.
					int k = 0;
					// Example: 30 values under 15 headers give 2 rows, read at k = 0 and k = 15.
					// The integer division drops a partial trailing row, and at least 11 headers
					// are needed for k + 10.
					int lSize = gValues.size() / gHeaderValues.size();
					for (int i = 0; i < lSize; i++) {
						mStockViewTable.createRow();
						mStockViewTable.addView(gValues.get(k + 10), Color.BLACK);
						mStockViewTable.addWebView(gValues.get(k + 2));
						mStockViewTable.addRow();
						k += gHeaderValues.size();
					}
					sendhandlerMessage(1, "Ready....");
					break;
				}
			}
		};
	}
}
