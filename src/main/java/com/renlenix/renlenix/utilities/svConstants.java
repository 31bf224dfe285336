/*
 * Fixed GPS update thresholds: time 8*60*1000 = 480000 and distance 1.
 */
package com.renlenix.renlenix.utilities;

public class svConstants {

	public static long getMinimumGPSUpdateTime() {
		return 8 * 60 * 1000;
	}
	
	public static long getMinimumGPSUpdateDistance() {
		return 1;
	}
	
}
