/*
 * Lets the user pick a document type, photograph it and record it on the server. The submit button
 * maps the checked radio button to mDocument on a background thread. Unless "others" is chosen
 * with the remarks still "Message", it launches the camera to write a day-named JPEG under
 * SmartAttendance. onActivityResult rebuilds that path, runs svUtilities.decodeFile on it and
 * posts message 2. Its handler starts processCamera, which uploads with sendDocument, deletes the
 * local file and stores the URL with saveDocument. All status text travels through
 * sendhandlerMessage and the static handler to the status box.
 */
package com.renlenix.renlenix.hr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.servers.svGoogleServer;
import com.renlenix.renlenix.servers.svMobileServer;
import com.renlenix.renlenix.utilities.svUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class svDocumentsActivity extends Activity {

	Messenger mMessenger;
	/**
	 * Static, and replaced on every onCreate, so sendhandlerMessage always posts to the handler
	 * that was created last.
	 */
	private static Handler gMessageHandler;
	/**
	 * mCameraPath and mURLPath are written to and restored from the instance-state bundle under
	 * "CameraPath" and "URLPath".
	 */
	String mCameraPath;
	String mURLPath;
	/**
	 * 0 when no known button is checked, otherwise 1 to 7 in the order mapped in processPresent;
	 * it is passed on as the document type.
	 */
	int mDocument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sv_layout_document_options);
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("CameraPath");
			mURLPath = savedInstanceState.getString("URLPath");
		}
	}

	/********* onsaveInstanceState Methode *******************/
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		savedInstanceState.putString("CameraPath", mCameraPath);
		savedInstanceState.putString("URLPath", mURLPath);

		super.onSaveInstanceState(savedInstanceState);
	}

	/**************************************** Message Handler *******/
	private void createMessageHandler() {
		gMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle lData = msg.getData();
				switch (msg.arg1) {
				case 1:
					sendStatusMessage(lData.getString("message"));
					break;
				case 2:
					processCamera();
					break;
				}
			}
		};
	}


	/**************************************** Button Click ******/
	public void onAttendancePresentClick(View view) {
		super.onAttachedToWindow();
		int id;
		id = view.getId();

		switch (id) {
		case R.id.btn_present_processrequest:
			processPresent();
			break;
		}
	}

	/**************************************** Process Request ***/
	void processPresent() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				mDocument = 0;

				RadioGroup rg1 = (RadioGroup) findViewById(R.id.radioGroupPresent);
				// With no button checked, nothing happens and no message is shown.
				if (rg1.getCheckedRadioButtonId() != View.NO_ID) {
					int id = rg1.getCheckedRadioButtonId();

					if (id == R.id.radio_document_birth) {
						mDocument = 1;

					} else if (id == R.id.radio_document_idproof) {
						mDocument = 2;

					} else if (id == R.id.radio_document_payslip) {
						mDocument = 3;

					} else if (id == R.id.radio_document_education) {
						mDocument = 4;

					} else if (id == R.id.radio_document_experience) {
						mDocument = 5;

					} else if (id == R.id.radio_document_appointmentletter) {
						mDocument = 6;

					} else if (id == R.id.radio_document_others) {
						mDocument = 7;

					}

					View radioButton = rg1.findViewById(id);
					int radioId = rg1.indexOfChild(radioButton);
					RadioButton btn = (RadioButton) rg1.getChildAt(radioId);
					String text = (String) btn.getText();

					String lMessage = ((EditText) findViewById(R.id.txt_document_remarks))
							.getText().toString();
					// "Others" needs remarks that differ from the literal "Message", compared
					// ignoring case.
					if (mDocument == 7
							&& lMessage.compareToIgnoreCase("Message") == 0) {
						sendhandlerMessage(1,
								"Please enter details in remarks.");
						return;
					}
					startCameraIntent();

				}

			}
		});
		t.start();

	}

	/**************************************** Send Message ******/
	void sendMessage(final String pMessage, final String pType) {
		Thread t = new Thread(new Runnable() {
			public void run() {
			}
		});
		t.start();
	}

	/**
	 * Wraps pMessage under the key "message" with pId in arg1, which is what the handler's switch
	 * and getString read.
	 */
	public void sendhandlerMessage(int pId, String pMessage) {
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString("message", pMessage);
		m.setData(b);
		m.arg1 = pId;
		gMessageHandler.sendMessage(m);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMessenger = null;
	}

	public void sendStatusMessage(final String pMessage) {
		EditText lMessageBox = (EditText) findViewById(R.id.txt_present_status);
		lMessageBox.setText(pMessage);

	}

	public void startCameraIntent() {
		Uri lCameraPath;
		File lDirectory = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The SmartAttendance folder is created if missing; the unmounted branch also
				// creates it but then stops.
				lDirectory = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/SmartAttendance");
				if (!lDirectory.isDirectory()) {
					lDirectory.mkdirs();
				}

			} else {

				sendhandlerMessage(1, "Memory Card not Mounted.");
				lDirectory = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/SmartAttendance");
				if (!lDirectory.isDirectory()) {
					lDirectory.mkdirs();
				}

				return;
			}
		} catch (Exception e) {

			sendhandlerMessage(1,
					"Error getting Directory.Memory Card Problem."
							+ e.getMessage());
			return;
		}

		try {

			String mediaStorageDir = lDirectory.getPath();
			// The name holds only the day, so onActivityResult rebuilds the same path on the same
			// day; a second photo that day gets the same name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd", Locale.US)
					.format(new Date());

			lCameraPath = Uri.fromFile(new File(mediaStorageDir
					+ File.separator + timeStamp + ".jpg"));
		} catch (Exception e) {

			sendhandlerMessage(1,
					"Memory card path not accessible." + e.getMessage());
			return;
		}

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, lCameraPath);

		// Request code 3 is matched by case 3 in onActivityResult.
		startActivityForResult(cameraIntent, 3);

	}

	/**************************************** Handle Camera Return *************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent pIntent) {

		switch (requestCode) {

		case 3: // PROCESSMAINCAMERA:

			// Non-OK results, such as a cancelled camera, are ignored.
			if (resultCode == RESULT_OK) {
				File lDirectory;

				sendhandlerMessage(1, "Extracting Path.");
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						lDirectory = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/SmartAttendance");
						if (!lDirectory.isDirectory()) {
							lDirectory.mkdirs();
						}

					} else {

						sendhandlerMessage(1,
								"Memory Card not Mounted.");
						lDirectory = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/SmartAttendance");
						if (!lDirectory.isDirectory()) {
							lDirectory.mkdirs();
						}

						return;
					}
				} catch (Exception e) {

					sendhandlerMessage(1,
							"Error getting Directory.Memory Card Problem."
									+ e.getMessage());
					return;
				}

				try {

					String mediaStorageDir = lDirectory.getPath();
					String timeStamp = new SimpleDateFormat("yyyyMMdd",
							Locale.US).format(new Date());

					// The path must match the one given to the camera, so it is rebuilt from the
					// same folder and day stamp.
					mCameraPath = mediaStorageDir + File.separator + timeStamp
							+ ".jpg";

				} catch (Exception e) {

					sendhandlerMessage(1,
							"Memory card path not accessible." + e.getMessage());
					return;
				}

				sendhandlerMessage(1, "Compressing File.");
				// The photo at mCameraPath is passed to svUtilities.decodeFile before upload; the
				// status text around it reports compression.
				svUtilities.decodeFile(mCameraPath, 3);

				sendhandlerMessage(1,
						"File Compressed.Processing...");

				// Message 2 makes the handler call processCamera, which moves the upload onto its
				// own thread.
				sendhandlerMessage(2, "Process Image");

			}
			break;
		}

	}

	void processCamera() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				sendhandlerMessage(1,
						"Sending Photograph.Kindly wait...");
				mURLPath = sendDocument(mCameraPath);

				// A null URL stops here, before the local file is deleted.
				if (mURLPath == null) {
					sendhandlerMessage(1,
							"Unable to send photo.Please Try Again.");
					return;
				}

				sendhandlerMessage(1,
						"Photograph Sent.Saving on Server...");
				try {
					File file = new File(mCameraPath);
					file.delete();
				} catch (Exception e) {
				}

				// An empty URL is also a failure, but it is checked after the local file is
				// already deleted.
				if (mURLPath.length() < 1) {
					sendhandlerMessage(1,
							"Unable to send photo.Please Try Again.");
					return;
				}

				String lMessage = ((EditText) findViewById(R.id.txt_document_remarks))
						.getText().toString();

				// The employee code comes from the shared preference "code", defaulting to
				// "error".
				saveDocument(svDocumentsActivity.this, mMessenger, mURLPath, mDocument,
						getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE).getString("code", "error"), lMessage);
			}
		});
		t.start();

	}

	/**
	 * The documents' path from a photo to its row, in two steps, which svPhotograph's Update takes too.
	 * This one sends the photo at pPath to the documents album: its URL, or null when it was not sent.
	 */
	public static String sendDocument(String pPath) {
		return svGoogleServer.saveMediaOnServer(pPath, "documents", "document", "image/jpeg", false).mURL;
	}

	/** Records the sent photo's URL for pCode in the documents book; the status box shows its result. */
	public static int saveDocument(Context pContext, Messenger pMessenger, String pURLPath, int pDocType, String pCode, String pRemarks) {
		int lCode = 1;
		// lCode is fixed at 1, so the name is always "documentsa1a".
		String lDocumentName = "documentsa" + lCode + "a";
		return svMobileServer.setDocumentOnServer(pContext, pMessenger, pURLPath, pDocType, pCode, pRemarks, lDocumentName, "data");
	}
}
