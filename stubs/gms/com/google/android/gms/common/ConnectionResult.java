// Stand-in for Google Play services' ConnectionResult (Play services is not served by any registry
// reachable here): only the constant that svGCMUtilities reads.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
