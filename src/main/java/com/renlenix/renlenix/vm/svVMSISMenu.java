/*
 * Menu with three buttons (SIS Left, Right and Centre). Each opens svVMPhoto with a title, a
 * selector label, a button caption and the ColumnNumber that svVMPhoto passes to setGSBOnServer.
 * The six remaining template slots get empty text and a false flag.
 */
package com.renlenix.renlenix.vm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.menus.svOptionTemplateImage;

/**
 * SIS photos: Left, Right and Centre, each opening svVMPhoto for its visual_mer_data column.
 */
public class svVMSISMenu extends svOptionTemplateImage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setButtonText(1, "SIS Left", true, R.drawable.sis);
		setButtonText(2, "SIS Right", true, R.drawable.sis);
		setButtonText(3, "SIS Centre", true, R.drawable.sis);
		// Slots 4 to 9 get empty text and false, so only slots 1 to 3 carry an SIS label and icon.
		for (int i = 4; i <= 9; i++)
			setButtonText(i, "", false, R.drawable.one);
	}

	public void onStockMainClick(View view) {
		super.onAttachedToWindow();
		switch (view.getId()) {
		case R.id.btn_option_template_1:
			// Columns 3, 4 and 5 are the sisleft, sisright and siscentre entries in svVMPhoto's
			// column list.
			openPhoto("SIS Left", 3);
			break;
		case R.id.btn_option_template_2:
			openPhoto("SIS Right", 4);
			break;
		case R.id.btn_option_template_3:
			openPhoto("SIS Centre", 5);
			break;
		}
	}

	/**
	 * svVMPhoto reads ColumnNumber here; if it were left out, the upload would fall back to column
	 * 2.
	 */
	private void openPhoto(String pTitle, int pColumn) {
		Intent lIntent = new Intent(this, svVMPhoto.class);
		lIntent.putExtra("Title", pTitle);
		lIntent.putExtra("Selector", "Outlet Code ");
		lIntent.putExtra("ButtonName", "Select " + pTitle + " Photo");
		lIntent.putExtra("ColumnNumber", pColumn);
		startActivity(lIntent);
	}
}
