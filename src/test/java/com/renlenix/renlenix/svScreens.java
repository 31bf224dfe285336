package com.renlenix.renlenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the screen tests do as a user and a device: log in, give a GPS fix, open, wait, read. */
public class svScreens {

	public static void login(String pCode, String pName, String pType, int pSSSId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.renlenix.renlenix.app", 0).edit()
				.putString("code", pCode).putString("name", pName).putString("type", pType).putInt("sssid", pSSSId)
				.putString("outletcode", "K101").commit();
	}

	public static void gps(boolean pOn) {
		LocationManager lManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lManager).setProviderEnabled(LocationManager.GPS_PROVIDER, pOn);
		Location lFix = new Location(LocationManager.GPS_PROVIDER);
		lFix.setLatitude(19.1199);
		lFix.setLongitude(72.8466);
		lFix.setAccuracy(12);
		shadowOf(lManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lFix);
	}

	/** Idles the main looper (up to 10 s) until pDone holds. */
	public static void await(BooleanSupplier pDone) throws Exception {
		for (int i = 0; i < 200 && !pDone.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	public static void await(Activity pScreen, int pBox, String pText) throws Exception {
		await(() -> pText.equals(text(pScreen, pBox)));
		assertEquals(pText, text(pScreen, pBox));
	}

	/** The intent the menu pMenu's button pButton starts. */
	public static Intent menu(Class<? extends Activity> pMenu, int pButton) {
		Activity lMenu = Robolectric.buildActivity(pMenu).setup().get();
		lMenu.findViewById(pButton).performClick();
		return shadowOf(lMenu).getNextStartedActivity();
	}

	public static String text(Activity pScreen, int pId) {
		return ((TextView) pScreen.findViewById(pId)).getText().toString();
	}

	/** The table's cells, row by row, as "a|b|c". */
	public static String cells(Activity pScreen, int pTable, int pRow) {
		ViewGroup lRow = (ViewGroup) ((TableLayout) pScreen.findViewById(pTable)).getChildAt(pRow);
		StringBuilder lText = new StringBuilder();
		for (int i = 0; i < lRow.getChildCount(); i++) {
			View lCell = lRow.getChildAt(i);
			lText.append(i > 0 ? "|" : "").append(lCell instanceof TextView ? ((TextView) lCell).getText().toString().trim() : lCell.getClass().getSimpleName());
		}
		return lText.toString();
	}
}
