/*
 * Wraps LocationManager's GPS provider for one caller. getLocation checks whether GPS is on,
 * registers this object for updates and takes the last known fix, and onLocationChanged then keeps
 * mLocation current. getGPSEnabled and getGPSLocation read that shared state, and stopUsingGPS
 * must be called to unregister the listener.
 */
package com.renlenix.renlenix.svgps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.renlenix.renlenix.userdata.svGPSData;

/**
 * The device's GPS over LocationManager: whether it is on, and the current fix.
 */
public class svGPSManager implements LocationListener {

	Context mContext;
	LocationManager mLocationManager;
	/**
	 * The newest fix, from getLastKnownLocation or onLocationChanged; null until one is found.
	 */
	Location mLocation;
	long mMinTime;
	long mMinDistance;
	/**
	 * Set only by getLocation; it is also false when location permission is missing.
	 */
	boolean mGPSEnabled;

	public svGPSManager(Context pContext, long pMinTime, long pMinDistance) {
		mContext = pContext;
		mMinTime = pMinTime;
		mMinDistance = pMinDistance;
		mLocationManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Asks for updates and takes the last known fix; null when GPS is off or has none. */
	public Location getLocation() {
		try {
			mGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (mGPSEnabled) {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mMinTime, mMinDistance, this);
				mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			mGPSEnabled = false;
		}
		// mLocation keeps any earlier fix, so that fix is returned even when this call did not
		// refresh it.
		return mLocation;
	}

	/** Whether GPS is on: asked anew while it was off, so a "Try Again" sees it switched on. */
	public boolean getGPSEnabled() {
		if (!mGPSEnabled)
			getLocation();
		return mGPSEnabled;
	}

	/**
	 * Puts the current fix into pData; leaves pData as it was when there is none. Worker threads
	 * call this, so it only reads the last known fix (asking for updates needs a Looper).
	 */
	public void getGPSLocation(svGPSData pData) {
		try {
			// Only fills a missing fix; an existing one is not replaced here.
			if (mGPSEnabled && mLocation == null)
				mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
		}
		if (mLocation == null)
			return;
		pData.setLatitude(mLocation.getLatitude());
		pData.setLongitude(mLocation.getLongitude());
		pData.setAccuracy(mLocation.getAccuracy());
	}

	public void stopUsingGPS() {
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location pLocation) {
		mLocation = pLocation;
	}

	@Override
	public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {
	}

	@Override
	public void onProviderEnabled(String pProvider) {
	}

	@Override
	public void onProviderDisabled(String pProvider) {
	}
}
