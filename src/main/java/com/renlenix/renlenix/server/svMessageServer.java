/*
 * Reads the quiz question through svServer without a cache and copies only the first row's cells
 * to the caller.
 */
package com.renlenix.renlenix.server;

import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

public class svMessageServer {

	/**
	 * Fills pValues with the first row of questionanswer/question: the question and its three
	 * options ("none" for an unused one). False when there is no row or the sheet can't be read.
	 */
	public static boolean getQuestion(Messenger pMessenger, List<String> pValues) {
		List<String> lHeaders = new ArrayList<String>();
		List<String> lValues = new ArrayList<String>();
		if (svServer.getDatafromServer(pMessenger, lValues, "questionanswer", "question", "", "", false, lHeaders) != 1)
			return false;
		// Rows lie one after another, so the first lHeaders.size() values are exactly the first
		// row.
		pValues.addAll(lValues.subList(0, lHeaders.size()));
		return true;
	}
}
