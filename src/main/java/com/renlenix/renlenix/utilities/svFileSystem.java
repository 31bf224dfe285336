/*
 * Finds or creates the app's folder under the external storage root and writes text files into it.
 * Every writer and path helper goes through getApplicationDirectory, which calls createDirectory,
 * so any of them may create the folder as a side effect. The writers return 1 on success and 0
 * when storage is not mounted or an IOException occurs, instead of throwing.
 */
package com.renlenix.renlenix.utilities;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class svFileSystem {

	public static File getApplicationDirectory() {
		// check whether we can create a directory
		return svFileSystem.createDirectory("SmartAttendance");
	}

	/**
	 * Returns the File for the folder whether or not mkdirs succeeded, so a non-null result does
	 * not prove the folder exists; it stays null only if an exception is thrown before the path is
	 * built.
	 */
	public static File createDirectory(String pDirectory) {
		File lDirectory = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				lDirectory = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + pDirectory);
				if (lDirectory.isDirectory() == false)
					lDirectory.mkdirs();
			} else {
				lDirectory = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + pDirectory);
				if (lDirectory.isDirectory() == false)
					lDirectory.mkdirs();
			}
		} catch (Exception e) {
		}
		return lDirectory;
	}
	
	public static int saveUserInformation() {
		 int saved = 0;
		try {
			if (isExternalStorageWritable()) {
				File lDirectory = getApplicationDirectory();
				if (lDirectory != null) {
					// Writes svUtilities.mIMEI, then the day of year, then the year, back to back
					// with no separator, into one fixed file name.
					String filename = "myfile";
					String imei = svUtilities.mIMEI;
				       File lFile = new File(lDirectory.getPath(), filename);
				       FileWriter lWriter = new FileWriter(lFile);
				       try {
				           lWriter.write(imei);
				           lWriter.write(svUtilities.getDate());
				           lWriter.write(svUtilities.getYear());
				       } finally {
				           lWriter.close();
				       }
				       saved = 1;
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saved;
	}
	
	public static int saveFile(String pFileName,String pData) {
		 int saved = 0;
		try {
			if (isExternalStorageWritable()) {
				File lDirectory = getApplicationDirectory();
				if (lDirectory != null) {
				       File lFile = new File(lDirectory.getPath(), pFileName);
				       // FileWriter without append truncates an existing file, so each call
				       // replaces its contents; the finally block closes the writer even if write
				       // throws, and saved then stays 0 because the exception skips the
				       // assignment.
				       FileWriter lWriter = new FileWriter(lFile);
				       try {
				           lWriter.write(pData);
				       } finally {
				           lWriter.close();
				       }
				       saved = 1;
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saved;
	}
	
	/**
	 * Only builds the path; the file is neither created nor checked, and null comes back when
	 * storage is not mounted.
	 */
	public static String getFullPath(String pFileName) {
		String path = null;
		try {
			if (isExternalStorageWritable()) {
				File lDirectory = getApplicationDirectory();
				if (lDirectory != null) {
				       File lFile = new File(lDirectory.getPath(), pFileName);
				       path = lFile.getAbsolutePath();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/* Checks if external storage is available to at least read */
	public boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}
}
