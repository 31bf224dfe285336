package com.renlenix.renlenix.attendance;

import android.app.Activity;

public class svAtendanceActivity extends Activity {
}
