/*
 * Serializable holder for one attendance record: employee and store codes, name, message,
 * processed flag, status code and URL, each set through its own setter.
 */
package com.renlenix.renlenix.userdata;

import java.io.Serializable;

public class svAttendanceEntry implements Serializable {

	/**
	 * An explicit serialVersionUID keeps stored or sent forms readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	private int mCode;
	private String mEmployeeCode;
	private String mName;
	private String mStoreCode;
	private String mMessage;
	private boolean mProcessed;
	private int mStatus;
	private String mURL;

	public void setCode(int pCode) {
		mCode = pCode;
	}

	public void setEmployeeCode(String pEmployeeCode) {
		mEmployeeCode = pEmployeeCode;
	}

	public void setName(String pName) {
		mName = pName;
	}

	public void setStoreCode(String pStoreCode) {
		mStoreCode = pStoreCode;
	}

	public void setMessage(String pMessage) {
		mMessage = pMessage;
	}

	public void setProcessed(boolean pProcessed) {
		mProcessed = pProcessed;
	}

	public void setStatus(int pStatus) {
		mStatus = pStatus;
	}

	public void setURL(String pURL) {
		mURL = pURL;
	}
}
