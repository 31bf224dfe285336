/*
 * Plain holder of a media item's URL, ID and thumbnail, with public fields.
 */
package com.renlenix.renlenix.userdata;

public class svMediaData {

	public String mURL;
	public String mID;
	public String mThumbnail;
}
