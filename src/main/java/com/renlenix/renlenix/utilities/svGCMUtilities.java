/*
 * Registers the device with Google Cloud Messaging and sends push messages. RegisterGCMService
 * checks Play Services, then starts a background task that calls GoogleCloudMessaging.register.
 * When the returned ID differs from the one cached in SharedPreferences, the task sends it to the
 * server through svMobileServer and then caches it with the app's versionCode. The static gcm and
 * regid fields are shared between the calling thread and that task. getRegistrationId treats a
 * cached ID as missing once the versionCode changes, which forces the ID to be sent and stored
 * again.
 */
package com.renlenix.renlenix.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Sender;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renlenix.renlenix.servers.svMobileServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class svGCMUtilities {
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * GCM sender ID (project number).
	 */
	static String SENDER_ID = "YOUR_GCM_SENDER_ID";

	static GoogleCloudMessaging gcm;

	/**
	 * Set by the background task before sendRegistrationIdToBackend reads it, so that call must
	 * stay after the assignment.
	 */
	static String regid;
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";

	/**
	 * Returns true only for ConnectionResult.SUCCESS; any other code, recoverable or not, and any
	 * exception give false.
	 */
	public static boolean checkPlayServices(Context pContext) {
		boolean lResult = false;
		try {
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(pContext);
			if (resultCode != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				}
			} else {
				lResult = true;
			}
		} catch (Exception ex) {
			Log.i("s", ex.getMessage());
		}
		return lResult;
	}

	public static void RegisterGCMService(Context pContext) {
		// Check device for Play Services APK.
		if (checkPlayServices(pContext)) {
			gcm = GoogleCloudMessaging.getInstance(pContext);
			getRegistrationId(pContext);
			registerInBackground(pContext);
		}
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// A missing version reads as Integer.MIN_VALUE, which differs from any real versionCode,
		// so an ID stored without a version also counts as absent.
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences("com.renlenix.renlenix.app",
				Context.MODE_PRIVATE);
	}

	/**
	 * Reads the versionCode of the running package; looking up the app's own package name is not
	 * expected to fail, so the checked exception is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Stores the ID and the current versionCode together, which is the pair getRegistrationId
	 * compares; commit writes synchronously, which suits the background thread it runs on.
	 */
	private static void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	private static void sendRegistrationIdToBackend(Context pContext) {
		// Passes the static regid, not a parameter, so it sends whatever the last register call
		// returned.
		svMobileServer.saveGCMRegistrationID(pContext, regid);
	}

	private static void registerInBackground(final Context pContext) {
		// Runs registration off the calling thread, since register blocks on the network.
		new AsyncTask() {
			@Override
			protected String doInBackground(Object... params) {
				String msg = "";
				// Up to 10 attempts; retries only on IOException
				for (int i = 0; i < 10; i++) {
					try {
						// Re-creates the client if the static field is unset.
						if (gcm == null) {
							gcm = GoogleCloudMessaging.getInstance(pContext);
						}
						regid = gcm.register(SENDER_ID);
						msg = "Device registered, registration ID=" + regid;

						// Persist the regID - no need to register again.
						String lregid = getRegistrationId(pContext);
						// Compares with the cached ID, which is empty after a version change:
						// cached "abc" and new "abc" skip both steps, while a new "abd" is sent to
						// the server and only then cached.
						if (!lregid.equalsIgnoreCase(regid)) {
							sendRegistrationIdToBackend(pContext);
							storeRegistrationId(pContext, regid);
						}
						// Stops after the first successful register; after ten IOExceptions the
						// returned message holds the last error.
						break;
					} catch (IOException ex) {
						msg = "Error :" + ex.getMessage();
					}
				}
				return msg;
			}
		}.execute(null, null, null);
	}

	
	/**
	 * Sends to one device with collapse key "1", so pending messages with that key replace each
	 * other, and delayWhileIdle holds delivery until the device is active. The last argument to
	 * send is the retry count, and any exception is printed and not rethrown.
	 */
	public static void sendGCMMessage(String lGCMID, String pMessage) {
		try {
			  final String apiKey = "YOUR_GCM_API_KEY";
		        final Sender sender = new Sender(apiKey);
		        final Message message = new Message.Builder()
										        .collapseKey("1")
										        .delayWhileIdle(true)
										        .addData("message", pMessage)
										        .build();

		        final List<String> devicesList = new ArrayList<String>();
		        devicesList.add(lGCMID);
		        sender.send(message, devicesList, 1);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
