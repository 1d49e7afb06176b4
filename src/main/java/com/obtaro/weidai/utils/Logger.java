/*
 * Static logging wrapper that forwards messages to android.util.Log under one fixed tag, and drops
 * all of them while isDebug is false.
 */
package com.obtaro.weidai.utils;

import android.util.Log;

public class Logger {

	/**
	 * 修改此常量即可。
	 */
	private static final String PACKAGE_NAME = "c";

	static Logger instance = null;

	/**
	 * Public and mutable, so any caller can silence every level at runtime.
	 */
	public static boolean isDebug = true;

	public static Logger getInstance() {
		if (instance == null)
			instance = new Logger();

		return instance;
	}

	public static void v(String v) {
		if (isDebug)
			Log.v(PACKAGE_NAME, v);
	}

	public static void i(String i) {
		if (isDebug)
			Log.i(PACKAGE_NAME, i);
	}

	public static void w(String w) {
		if (isDebug)
			Log.w(PACKAGE_NAME, w);
	}

	public static void d(String d) {
		if (isDebug)
			Log.d(PACKAGE_NAME, d);
	}

	public static void e(String e) {
		if (isDebug)
			Log.e(PACKAGE_NAME, e);
	}

}
