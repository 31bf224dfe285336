package com.renlenix.renlenix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class svService extends Service {

	@Override
	public IBinder onBind(Intent pIntent) {
		return null;
	}
}
