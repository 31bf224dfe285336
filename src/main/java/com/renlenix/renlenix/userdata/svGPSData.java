/*
 * Mutable latitude, longitude and accuracy triple that svGPSManager.getGPSLocation fills. With no
 * fix it is left untouched, so a new instance keeps 0.0 in all three.
 */
package com.renlenix.renlenix.userdata;

public class svGPSData {

	private double mLatitude;
	private double mLongitude;
	private double mAccuracy;

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double pLatitude) {
		mLatitude = pLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double pLongitude) {
		mLongitude = pLongitude;
	}

	public double getAccuracy() {
		return mAccuracy;
	}

	public void setAccuracy(double pAccuracy) {
		mAccuracy = pAccuracy;
	}
}
