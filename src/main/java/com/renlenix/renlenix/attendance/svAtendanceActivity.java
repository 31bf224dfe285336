/*
 * Runs one camera round trip whose only shared state is mCameraPath. onCreate starts the camera on
 * a fresh launch, or restores the path on recreation. onActivityResult then either passes the
 * finished file on or simply closes the screen.
 */
package com.renlenix.renlenix.attendance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renlenix.renlenix.utilities.svFileSystem;
import com.renlenix.renlenix.utilities.svUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes the attendance photo with the camera app into the app folder, shrinks it and hands it to
 * svCameraActivity as "CameraPath". A cancelled camera just closes the screen.
 */
public class svAtendanceActivity extends Activity {

	/**
	 * Set in startCameraIntent before the camera opens and read in onActivityResult. It is null
	 * after a restore whose bundle lacked the key.
	 */
	String mCameraPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The path is restored so it survives if the activity is recreated while the camera app
		// is in front.
		if (savedInstanceState != null)
			mCameraPath = savedInstanceState.getString("CameraPath");
		else
			startCameraIntent();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("CameraPath", mCameraPath);
		super.onSaveInstanceState(savedInstanceState);
	}

	void startCameraIntent() {
		// The name carries only the day, so every capture on the same day is written to the same
		// file path.
		String lTimeStamp = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		mCameraPath = svFileSystem.getApplicationDirectory().getPath() + File.separator + "attendance" + lTimeStamp + ".jpg";
		Intent lCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		lCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
		// Request code 3 must match the case in onActivityResult.
		startActivityForResult(lCameraIntent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent pIntent) {
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// The file is processed in place with argument 2 before the next screen gets its path.
			svUtilities.decodeFile(mCameraPath, 2);
			Intent lIntent = new Intent(this, svCameraActivity.class);
			lIntent.putExtra("CameraPath", mCameraPath);
			startActivity(lIntent);
		}
		// finish runs for every result, so a cancel, a failure or another request code just closes
		// the screen, while success leaves svCameraActivity in front.
		finish();
	}
}
