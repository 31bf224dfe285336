package com.renlenix.renlenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives screens as a user would: log in, open from a menu, type, wait for the status box, read tables. */
public class svScreenDriver {

	/** Logged in as 1201 Asha of type pType at outlet K101. */
	public static void login(String pType) {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.renlenix.renlenix.app", 0).edit().putString("code", "1201")
				.putString("name", "Asha").putString("type", pType).putString("outletcode", "K101").commit();
	}

	/** Opens pMenu, clicks its button pButton and opens the screen it starts, with the menu's extras. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Class<? extends Activity> pMenu, int pButton) throws Exception {
		Activity lMenu = Robolectric.buildActivity(pMenu).setup().get();
		lMenu.findViewById(pButton).performClick();
		Intent lIntent = shadowOf(lMenu).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(lIntent.getComponent().getClassName()), lIntent).setup().get();
	}

	public static void type(Activity pScreen, int pId, String pText) {
		((TextView) pScreen.findViewById(pId)).setText(pText);
	}

	public static void click(Activity pScreen, int pId) {
		pScreen.findViewById(pId).performClick();
	}

	public static void waitUntil(BooleanSupplier pDone) throws InterruptedException {
		for (long lEnd = System.currentTimeMillis() + 10000; !pDone.getAsBoolean() && System.currentTimeMillis() < lEnd; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the status box shows (or has shown since the call) pText. */
	public static void waitFor(Activity pScreen, String pText) throws InterruptedException {
		TextView lBox = pScreen.findViewById(R.id.txtMessageStatus);
		List<String> lShown = new ArrayList<String>();
		lShown.add(lBox.getText().toString());
		TextWatcher lWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
			public void onTextChanged(CharSequence s, int a, int b, int c) {}
			public void afterTextChanged(Editable s) { lShown.add(s.toString()); }
		};
		lBox.addTextChangedListener(lWatcher);
		waitUntil(() -> lShown.contains(pText));
		lBox.removeTextChangedListener(lWatcher);
		assertTrue(pText + " not in " + lShown, lShown.contains(pText));
	}

	/** The rows of the screen's layout_stock_table, each as its cells' texts joined by ",". */
	public static List<String> table(Activity pScreen) {
		List<String> lRows = new ArrayList<String>();
		ViewGroup lTable = pScreen.findViewById(R.id.layout_stock_table);
		for (int i = 0; i < lTable.getChildCount(); i++) {
			ViewGroup lRow = (ViewGroup) lTable.getChildAt(i);
			List<String> lCells = new ArrayList<String>();
			for (int j = 0; j < lRow.getChildCount(); j++)
				if (lRow.getChildAt(j) instanceof TextView)
					lCells.add(((TextView) lRow.getChildAt(j)).getText().toString());
			lRows.add(String.join(",", lCells));
		}
		return lRows;
	}

	/** Row pIndex (1 = first data row) of a sheet read by svServerRule.rows, by column key. */
	public static Map<String, String> row(List<List<String>> pRows, int pIndex) {
		Map<String, String> lRow = new HashMap<String, String>();
		for (int i = 0; i < pRows.get(0).size(); i++)
			lRow.put(pRows.get(0).get(i), pRows.get(pIndex).get(i));
		return lRow;
	}
}
