package com.selvenia.lomejordeyayojosecarlosguridi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Restarts the app on MainActivity with the "crashed" extra, which shows the server alert, and
 * ends the crashed process.
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Activity activity;

	public UncaughtExceptionHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("audorva", "crash", ex);
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("crashed", 1);
		// Started before the process is killed, since nothing after killProcess runs.
		activity.startActivity(intent);
		// The restart comes up in a fresh process, without the crashed state.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
