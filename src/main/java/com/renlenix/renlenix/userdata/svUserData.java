/*
 * Serializable record of a device id, day, year and a location with its accuracy margin. It has
 * only getters, so its values come from an instance read back by readObject.
 */
package com.renlenix.renlenix.userdata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class svUserData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mIMEI;
	private String mDay;
	private int mYear;
	private double mLatitude;
	private double mLongitude;
	private double mAccuracyMargin;

	/**
	 * Closes the stream in every case; a different stored type throws ClassCastException.
	 */
	public svUserData readObject(ObjectInputStream pStream) throws IOException, ClassNotFoundException {
		try {
			return (svUserData) pStream.readObject();
		} finally {
			pStream.close();
		}
	}

	public String getIMEI() {
		return mIMEI;
	}

	public String getDay() {
		return mDay;
	}

	public int getYear() {
		return mYear;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getAccuracyMargin() {
		return mAccuracyMargin;
	}
}
