/*
 * Uploads the file at gGlobalFilePath through svMobileServer.setGSBOnServer, for the outlet typed
 * in the code box and the column named by the ColumnNumber extra. Clicking view 113 opens the
 * inherited file chooser, and the update button runs the upload on a background thread. That
 * thread sends handler messages 4 and 5 around the attempt.
 */
package com.renlenix.renlenix.vm;

import android.view.View;
import android.widget.EditText;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.template.svPhotograph;

/**
 * A GSB, SIS or video file for the outlet in the code box. The ColumnNumber extra is the
 * visual_mer_data column setGSBOnServer fills: 2 gsb, 3 sisleft, 4 sisright, 5 siscentre,
 * 6 videolink.
 */
public class svVMPhoto extends svPhotograph {

	private void startDataupdate() {
		// With no ColumnNumber extra, the upload goes to column 2.
		final int lColumn = getIntent().getIntExtra("ColumnNumber", 2);
		final String lOutletCode = ((EditText) findViewById(R.id.txt_outlet_code)).getText().toString();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Message 4 goes out before the attempt. Message 5 follows it on every path,
				// because the catch does not rethrow.
				sendhandlerMessage(4, "");
				try {
					// A video is not an image, so unlike svIDCard the file is not resized.
					if (gGlobalFilePath.length() < 4) {
						// Any path shorter than four characters, including an empty one, counts as
						// no file chosen, and nothing is uploaded.
						sendhandlerMessage(1, "Enter Path.");
					} else if (svMobileServer.setGSBOnServer(svVMPhoto.this, mMessenger, lOutletCode, gGlobalFilePath, lColumn) == 1) {
						sendhandlerMessage(1, "Document Added");
					}
				} catch (Exception e) {
					sendhandlerMessage(1, "Unable to update data.");
				}
				sendhandlerMessage(5, "");
			}
		});
		thread.start();
	}

	@Override
	public void onStockMainClick(View v) {
		super.onAttachedToWindow();
		switch (v.getId()) {
		// View 113 opens the chooser; that chooser sets gGlobalFilePath, which the upload reads.
		case 113:
			showFileChooser();
			break;
		case R.id.btn_stock_update:
			startDataupdate();
			break;
		}
	}
}
