package com.renlenix.renlenix.utilities;

import android.location.Location;
import android.util.FloatMath;

import com.renlenix.renlenix.userdata.svGPSData;
import com.renlenix.renlenix.userdata.svUserData;

public class svGPSUtilities extends svUtilities {

	public static double distanceBetweenTwoGPSPoints (double startLatitude, double startLongitude, double endLatitude, double endLongitude){
	    try
	    {
	        return ((startLatitude == endLatitude) && (startLongitude == endLongitude)) ? 1 : gps2m(startLatitude, startLongitude, endLatitude, endLongitude);
	    }
	    catch (IllegalArgumentException e)
	    {
	        e.printStackTrace();
	    }
	    return 0.00;
	}

	private static double gps2m(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
		 float pk = (float) (180/3.14169);

		    float a1 = (float) (startLatitude / pk);
		    float a2 = (float) (startLongitude / pk);
		    float b1 = (float) (endLatitude / pk);
		    float b2 = (float) (endLongitude / pk);

		    float t1 = FloatMath.cos(a1)*FloatMath.cos(a2)*FloatMath.cos(b1)*FloatMath.cos(b2);
		    float t2 = FloatMath.cos(a1)*FloatMath.sin(a2)*FloatMath.cos(b1)*FloatMath.sin(b2);
		    float t3 = FloatMath.sin(a1)*FloatMath.sin(b1);
		    double tt = Math.acos(t1 + t2 + t3);
		    return 6366000 * tt;
	}

	public static boolean checkLocation(svGPSData pGpsData, svUserData pUserData) {
		Location locationA = new Location("point A");

		locationA.setLatitude(pGpsData.getLatitude());
		locationA.setLongitude(pGpsData.getLongitude());

		Location locationB = new Location("point B");

		locationB.setLatitude(pUserData.getLatitude());
		locationB.setLongitude(pUserData.getLongitude());

		float distance = locationA.distanceTo(locationB);
		if (distance <= pUserData.getAccuracyMargin())
			return true;
		return false;
		
	}
	
	public static float getGPSDistance(double pLat1,double pLon1,double pLat2, double pLon2) {
		Location locationA = new Location("point A");

		locationA.setLatitude(pLat1);
		locationA.setLongitude(pLon1);

		Location locationB = new Location("point B");

		locationB.setLatitude(pLat2);
		locationB.setLongitude(pLon2);

		return locationA.distanceTo(locationB);
	}
	
}
