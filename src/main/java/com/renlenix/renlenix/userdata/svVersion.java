/*
 * Serializable wrapper of one version number, with readObject to load it from a stream.
 */
package com.renlenix.renlenix.userdata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class svVersion implements Serializable {

	private static final long serialVersionUID = 1L;
	private int mVersion;

	/**
	 * Casts the one object read and always closes the stream, even on failure.
	 */
	public svVersion readObject(ObjectInputStream pStream) throws IOException, ClassNotFoundException {
		try {
			return (svVersion) pStream.readObject();
		} finally {
			pStream.close();
		}
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int pVersion) {
		mVersion = pVersion;
	}
}
