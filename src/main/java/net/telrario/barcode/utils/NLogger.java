/*
 * Logs debug, info, warning and error messages under one tag, prefixing each with the caller's
 * source file and line. The enabled constant is false, so every public call returns without
 * writing. Error overloads first turn a Throwable into its stack-trace text.
 */
package net.telrario.barcode.utils;

import android.util.Log;

public class NLogger {

	private static final boolean enabled = false;
	private static final String TAG = "NBarCode";

	public static void d(String msg) {
		d(TAG, msg);
	}
	
	private static void d(String TAG, String msg) {
		if(enabled) Log.d(TAG, makeMessage(msg));
	}

    public static void e(Throwable ex) {
        e(Log.getStackTraceString(ex));
    }

    public static void e(String msg, Throwable ex) {
        String stackTrace = Log.getStackTraceString(ex);
        StringBuilder builder = new StringBuilder();
        builder.append(msg).append(": ").append(stackTrace);
        e(TAG, builder.toString());
    }

	public static void e(String msg) {
		e(TAG, msg);
	}
	
	private static void e(String TAG, String msg) {
		if(enabled) Log.e(TAG, makeMessage(msg));
	}
	
	public static void i(String msg) {
		i(TAG, msg);
	}
	
	private static void i(String TAG, String msg) {
		if(enabled) Log.i(TAG, makeMessage(msg));
	}
	
	private static String makeMessage(String msg) {
		StackTraceElement[] stackTraceArr = Thread.currentThread().getStackTrace();
		
		//since this class name included in stack trace, should check if the element is outside of this file  
		int stackLevel = 4;
		// Frame 4 is taken as the caller, or frame 5 when frame 4 still belongs to NLogger. Which
		// frame is the real caller depends on how many NLogger methods the call passed through.
		StackTraceElement curStackTraceElement = stackTraceArr[stackLevel];
		if(curStackTraceElement.getClassName().equalsIgnoreCase(NLogger.class.getName())) {
			curStackTraceElement = stackTraceArr[5];
		}
		StringBuilder builder = new StringBuilder();
		builder.append("(").append(curStackTraceElement.getFileName()).append(":").append(curStackTraceElement.getLineNumber()).append(")").append(" ").append(msg);
		return builder.toString();
	}
	
	public static void w(String msg) {
		w(TAG, msg);
	}
	
	private static void w(String TAG, String msg) {
		if(enabled) Log.w(TAG, makeMessage(msg));
	}
}
