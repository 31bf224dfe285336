/*
 * Runs one message check per start. onStartCommand reads the Messenger extra, and a worker thread
 * reads the stored employee code. When a code is set, the thread passes both to
 * svMobileServer.checkNewMessages and then stops the service.
 */
package com.renlenix.renlenix;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Messenger;

import com.renlenix.renlenix.servers.svMobileServer;

/**
 * Background message check, scheduled by the main menu with a "MESSENGER" extra. Each start
 * checks the logged-in user's messages on a worker thread, then stops the service.
 */
public class svService extends Service {

	@Override
	public int onStartCommand(Intent pIntent, int pFlags, int pStartId) {
		final Messenger lMessenger = pIntent.getParcelableExtra("MESSENGER");
		Thread t = new Thread(new Runnable() {
			public void run() {
				SharedPreferences lPrefs = getSharedPreferences("com.renlenix.renlenix.app", MODE_PRIVATE);
				String lSharedCode = null;
				if (lPrefs != null) {
					lSharedCode = lPrefs.getString("code", "error");
				}
				try {
					// The "error" default, also the logout value, skips the check, but the service
					// still stops.
					if (lSharedCode != null && lSharedCode.compareTo("error") != 0) {
						svMobileServer.checkNewMessages(lMessenger, svService.this, lSharedCode);
					}
				} finally {
					// Placed in finally so the service stops even when the check throws.
					stopSelf();
				}
			}
		});
		t.start();
		// Not restarted with a null Intent: the alarm starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent pIntent) {
		return null;
	}
}
