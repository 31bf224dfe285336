/*
 * Holds static helpers the app shares: calendar values, device and network checks, posting an SMS
 * with a notification, rewriting photos at a smaller size, and cached objects stored as files in
 * svFileSystem.getApplicationDirectory. The cache readers accept an object only if it matches
 * mIMEI, the current day of year from getDate and the current year from getYear, so a cache lasts
 * at most until the day changes. Read errors yield null or 0 rather than exceptions.
 */
package com.renlenix.renlenix.utilities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svActivity.svSMSMessageActivity;
import com.renlenix.renlenix.userdata.svListStrings;
import com.renlenix.renlenix.userdata.svUserData;
import com.renlenix.renlenix.userdata.svVersion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class svUtilities {

	/**
	 * Compared with cached IMEIs in isUpdateneeded and isStringUpdateneeded and written out by
	 * svFileSystem.saveUserInformation; if it is still null when a cache file exists,
	 * compareToIgnoreCase throws a NullPointerException that those methods do not catch.
	 */
	public static String mIMEI;

	public static int getDayNumber() {
		Calendar lCalendar = Calendar.getInstance();
		return lCalendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayofWeek() {
		Calendar lCalendar = Calendar.getInstance();
		return lCalendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Day of the year, not a calendar date: 1 February gives "32"; cache files compare against
	 * this string, so they expire at local midnight.
	 */
	public static String getDate() {
		Calendar c = Calendar.getInstance();
		return "" + c.get(c.DAY_OF_YEAR);
	}
	
	public static String getMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so January yields "1".
		return "" + (c.get(c.MONTH) + 1);
	}

	public static int getDay() {
		Calendar c = Calendar.getInstance();
		return c.get(c.DAY_OF_MONTH);
	}

	public static int getYear() {
		Calendar c = Calendar.getInstance();
		return c.get(c.YEAR);
	}

	/**
	 * Seconds since local midnight as a string: 13:05:30 gives 13*3600 + 5*60 + 30 = "47130".
	 */
	public static String getTime() {
		Calendar c = Calendar.getInstance();
		return ""
				+ (c.get(Calendar.HOUR_OF_DAY) * 3600
						+ c.get(Calendar.MINUTE) * 60 + c
							.get(Calendar.SECOND));
	}

	/**
	 * Formats seconds as a clock time in UTC so no zone offset shifts it; 47130 gives "13:05:30".
	 * The long multiply avoids int overflow, and HH wraps at a day, so 90000 gives "01:00:00".
	 */
	public static String ConvertSecondToHHMMString(int pSeconds) {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		df.setTimeZone(tz);
		return df.format(new Date(pSeconds * 1000L));
	}

	public static int getHour() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Only the hour is compared, so 20:59 still counts as valid while 21:00 and 07:59 do not.
	 */
	public static boolean isValidTime() {
		Calendar c = Calendar.getInstance();
		if (c.get(Calendar.HOUR_OF_DAY) >= 8
				&& c.get(Calendar.HOUR_OF_DAY) <= 20)
			return true;
		return false;
	}

	public static boolean isOnline() {
		boolean result = false;
		try {
			// Fails only when the name does not resolve or the probe throws; the 3 passed to
			// isReachable is a timeout in milliseconds.
			InetAddress ipAddr = InetAddress.getByName("google.com");
			// the reachability result itself is not used; only failures matter
			ipAddr.isReachable(3);
			result = true;

		} catch (UnknownHostException e) {
		} catch (IOException e) {
		}
		return result;
	}

	public static void sendSMS(Context context, String pSender, String pMessage) {
		try {
			// Inserts the text as a received message in the platform SMS inbox provider and plays
			// the default notification sound; failures in either are swallowed, and the
			// notification is still posted because that call sits outside the try.
			ContentValues values = new ContentValues();
			values.put("address", pSender);

			values.put("body", pMessage);
			context.getContentResolver().insert(
					Uri.parse("content://sms/inbox"), values);
			android.net.Uri notification = android.media.RingtoneManager
                    .getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
	        r.play();
		} catch (Exception ex) {
		}
		addNotification(context, "Message ", pMessage);
	}

	/**
	 * Single fixed ID: each new notification replaces the previous one, and removeNotification
	 * cancels it by the same ID.
	 */
	private static final int FM_NOTIFICATION_ID = 34564;

	private static void addNotification(Context context, String pTitle,
			String pMessage) {
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(pTitle).setContentText(pMessage);

			Intent notificationIntent = new Intent(context,
					svSMSMessageActivity.class);
			notificationIntent.putExtra("Message", pMessage);
			// FLAG_UPDATE_CURRENT with request code 0 makes the pending intent carry the latest
			// message extra instead of an earlier one.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(contentIntent);
			// Add as notification
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(FM_NOTIFICATION_ID, builder.build());

		} catch (Exception ex) {
		}
	}
	
	
	
	public static void removeNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(FM_NOTIFICATION_ID);
	}
	
	/**
	 * Normalizes the case of three known codes, so "sba" becomes "SBA"; any other value comes back
	 * unchanged.
	 */
	public static String getType(String pType) {
		if (pType.compareToIgnoreCase("SBA")==0)
			pType = "SBA";
		else if (pType.compareToIgnoreCase("SSS")==0)
			pType = "SSS";
		else if (pType.compareToIgnoreCase("APM")==0)
			pType = "APM";
		
		return pType;
	}

	// Android version
	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	// Device information
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Case-sensitive check that drops the maker when the model already begins with it: maker
		// "Foo" and model "Foo X1" give "Foo X1", not "Foo Foo X1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character; null or empty input gives an empty string.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static String getDeviceUserName(Context pContext) {
		return "none";
	}

	/**
	 * Rewrites a photo in place at a target size and returns the chosen height, or 0 on any
	 * failure. The EXIF orientation becomes a rotation angle. The target is 240x320 times
	 * pResolution, portrait or landscape by the decoded bitmap's sides, and pResolution 3 is
	 * replaced by 1920x1440. A portrait photo with pResolution 2 becomes 480 wide by 640 high and
	 * returns 640.
	 */
	public static long decodeFile(String pFile, int pResolution) {
		long lResult = 0;
		try {
			int lHeight, lWidth;
			ExifInterface exif;

			exif = new ExifInterface(pFile);

			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			int lAngle = 0;
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				lAngle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				lAngle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				lAngle = 270;
				break;
			}
			Matrix matrix = new Matrix();
			if (lAngle != 0) {
				matrix.preRotate(lAngle);
			}

			// If decoding returns null, getHeight throws; the catch below turns that into a result
			// of 0.
			Bitmap bmOriginal = BitmapFactory.decodeFile(pFile);

			if (bmOriginal.getHeight() > bmOriginal.getWidth()) {
				lHeight = 320 * pResolution;
				lWidth = 240 * pResolution;
			} else {
				lHeight = 240 * pResolution;
				lWidth = 320 * pResolution;
			}

			if (3 == pResolution) // highest
			{
				if (bmOriginal.getHeight() > bmOriginal.getWidth()) {
					lHeight = 1920;
					lWidth = 1440;
				} else {
					lHeight = 1440;
					lWidth = 1920;
				}

			}

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if ((lHeight == 640 && lWidth == 320)
					|| (lHeight == 320 && lWidth == 640)) {

				// file has the correct resolution. no need to write twice.
				if (lAngle != 0) {
					Bitmap actual = Bitmap.createBitmap(bmOriginal, 0, 0,
							lWidth, lHeight, matrix, true);
					actual.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				} else
					bmOriginal.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

			} else {
				// Scales first, then rotates the scaled copy with the EXIF matrix, and then
				// encodes it as JPEG at quality 90 into memory.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmOriginal,
						lWidth, lHeight, false);
				if (lAngle != 0) {
					Bitmap actual = Bitmap.createBitmap(scaledBitmap, 0, 0,
							lWidth, lHeight, matrix, true);
					actual.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				} else
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

			}
			// The original is overwritten only after the whole JPEG is in memory, so a failure
			// while decoding or scaling leaves the file untouched.
			File f = new File(pFile);
			f.createNewFile();
			// write the bytes in file
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close(); // do not forget to close the stream
			lResult = lHeight;
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return lResult;
	}

	/**
	 * Returns the svUserData cached in sysinfo.bin only when its IMEI matches mIMEI and it was
	 * written on the same day of year in the same year. A file from day 32 of last year matches
	 * the day but is rejected by the year check. Any other case, including a missing or unreadable
	 * file, gives null.
	 */
	public static svUserData isUpdateneeded(Messenger pMessenger) {
		svUserData lResult = null;
		try {
			File lDirectory = svFileSystem.getApplicationDirectory();
			if (lDirectory != null) {
				File file = new File(lDirectory + "/" + "sysinfo.bin");
				if (file.exists()) {
					ObjectInputStream ois = new ObjectInputStream(
							new FileInputStream(file));
					svUserData lUserdata = new svUserData();
					svUserData tmp = lUserdata.readObject(ois);
					ois.close();

					if (tmp.getIMEI().compareToIgnoreCase(mIMEI) == 0) {

						if (tmp.getDay().compareToIgnoreCase(
								svUtilities.getDate()) == 0)
							lResult = tmp;
						if (tmp.getYear() != svUtilities.getYear()) {
							lResult = null;
						}
					}
				}
			}
		} catch (IOException io) {
			// possible that file is stale
			lResult = null;
		} catch (ClassNotFoundException io) {
			lResult = null;
		}
		return lResult;
	}
	
	/**
	 * Applies the same validity rule to the file at pPath; with pCheckdate false the stored list
	 * is returned without any IMEI or date check.
	 */
	public static svListStrings isStringUpdateneeded(Messenger pMessenger,String pPath,Boolean pCheckdate) {
		svListStrings lResult = null;
		try {
			File lDirectory = svFileSystem.getApplicationDirectory();
			if (lDirectory != null) {
				File file = new File(lDirectory + "/" + pPath);
				if (file.exists()) {
					ObjectInputStream ois = new ObjectInputStream(
							new FileInputStream(file));
					svListStrings lListStrings = new svListStrings();
					svListStrings tmp = lListStrings.readObject(ois);
					ois.close();
					if (pCheckdate) {
					if (tmp.getIMEI().compareToIgnoreCase(mIMEI) == 0) {

						if (tmp.getDay().compareToIgnoreCase(
								svUtilities.getDate()) == 0)
							lResult = tmp;
						if (tmp.getYear() != svUtilities.getYear()) {
							lResult = null;
						}
						}
					} else {
						lResult = tmp;
					}
				}
			}
		} catch (IOException io) {
			// possible that file is stale
			lResult = null;
		} catch (ClassNotFoundException io) {
			lResult = null;
		}
		return lResult;
	}
	
	/**
	 * Returns the stored version, or 0 when the folder or file is missing or unreadable, so
	 * callers cannot tell a stored 0 from no file.
	 */
	public static int readVersion(Messenger pMessenger,String pPath) {
		int lResult = 0;
		try {
			File lDirectory = svFileSystem.getApplicationDirectory();
			if (lDirectory != null) {
				File file = new File(lDirectory + "/" + pPath);
				if (file.exists()) {
					ObjectInputStream ois = new ObjectInputStream(
							new FileInputStream(file));
					svVersion lVersion = new svVersion();
					lVersion = lVersion.readObject(ois);
					ois.close();
					return lVersion.getVersion();
				}
			}
		} catch (IOException io) {
			// possible that file is stale
		} catch (ClassNotFoundException io) {
		}
		return lResult;
	}
	
	/**
	 * Creates or overwrites the file with a single svVersion; write failures are ignored, so
	 * callers get no signal.
	 */
	public static void writeVersion(Messenger pMessenger,String pPath,int pVersion) {
		try {
			File lDirectory = svFileSystem.getApplicationDirectory();
			if (lDirectory != null) {
				File file = new File(lDirectory + "/" + pPath);
			    ObjectOutputStream oos = new ObjectOutputStream(
							    		new FileOutputStream(file));
			    svVersion lVersion = new svVersion();
			    lVersion.setVersion(pVersion);
			    oos.writeObject(lVersion);
			    oos.close();
			}
		} catch (IOException io) {
			// possible that file is stale
		} 
	}
	
	/**
	 * Deletes the cached file if present; the result of delete is not checked.
	 */
	public static void removeCacheFile(String pPath) {
		
		File lDirectory = svFileSystem.getApplicationDirectory();
			if (lDirectory != null) {
				File file = new File(lDirectory + "/" + pPath);
				if (file.exists()) {
					file.delete();
				}
		}
	}
		

	public static void createFileListData(Messenger pMessenger) {
	}
}
