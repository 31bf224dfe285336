/*
 * Measures distances between latitude/longitude pairs and decides whether a GPS fix lies within a
 * user's allowed margin. checkLocation and getGPSDistance build two Location objects and use
 * distanceTo, which gives meters. distanceBetweenTwoGPSPoints uses its own spherical formula in
 * gps2m instead, so the two can differ slightly for the same points.
 */
package com.renlenix.renlenix.utilities;

import android.location.Location;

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

	/**
	 * Spherical law of cosines: t1 + t2 equals cos(a1)cos(b1)cos(a2 - b2), so the sum with t3 is
	 * the cosine of the central angle, and acos gives the angle that is then multiplied by
	 * 6366000.
	 */
	private static double gps2m(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
		 double pk = 180/3.14169;

		    double a1 = startLatitude / pk;
		    double a2 = startLongitude / pk;
		    double b1 = endLatitude / pk;
		    double b2 = endLongitude / pk;

		    double t1 = Math.cos(a1)*Math.cos(a2)*Math.cos(b1)*Math.cos(b2);
		    double t2 = Math.cos(a1)*Math.sin(a2)*Math.cos(b1)*Math.sin(b2);
		    double t3 = Math.sin(a1)*Math.sin(b1);
		    // rounding can take the sum of two close points just above 1, where acos has no value
		    double tt = Math.acos(Math.min(1, t1 + t2 + t3));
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
		// Inclusive: a 25 m distance with a margin of 25 still passes.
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
