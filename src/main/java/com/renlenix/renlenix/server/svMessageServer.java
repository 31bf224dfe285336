package com.renlenix.renlenix.server;

import android.os.Messenger;

import java.util.List;

public class svMessageServer {

	public static boolean getQuestion(Messenger pMessenger, List<String> pValues) {
		return false;
	}
}
