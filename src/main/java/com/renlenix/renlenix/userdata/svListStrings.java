/*
 * Serializable record of a device id, day, year and parallel header and value lists, with
 * readObject to load one from a stream.
 */
package com.renlenix.renlenix.userdata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class svListStrings implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mIMEI;
	private String mDay;
	private int mYear;
	/**
	 * Both lists start empty and non-null; the setters store copies, while the getters hand out
	 * the live lists.
	 */
	private List<String> mHeaders = new ArrayList<String>();
	private List<String> mValues = new ArrayList<String>();

	/**
	 * An ordinary method, not Java's private serialization hook: it reads one object, casts it and
	 * closes the stream whether or not the read succeeds.
	 */
	public svListStrings readObject(ObjectInputStream pStream) throws IOException, ClassNotFoundException {
		try {
			return (svListStrings) pStream.readObject();
		} finally {
			pStream.close();
		}
	}

	public String getIMEI() {
		return mIMEI;
	}

	public void setIMEI(String pIMEI) {
		mIMEI = pIMEI;
	}

	public String getDay() {
		return mDay;
	}

	public void setDay(String pDay) {
		mDay = pDay;
	}

	public int getYear() {
		return mYear;
	}

	public void setYear(int pYear) {
		mYear = pYear;
	}

	public List<String> getHeaders() {
		return mHeaders;
	}

	public void setHeaders(List<String> pHeaders) {
		mHeaders = new ArrayList<String>(pHeaders);
	}

	public List<String> getValues() {
		return mValues;
	}

	public void setValues(List<String> pValues) {
		mValues = new ArrayList<String>(pValues);
	}
}
