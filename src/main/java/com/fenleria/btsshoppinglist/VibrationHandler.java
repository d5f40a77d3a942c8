/*
 * Wraps the system Vibrator service, looked up once through the application context, so callers
 * can vibrate the device for a given number of milliseconds.
 */
package com.fenleria.btsshoppinglist;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHandler {
	Vibrator vibrator;
	Context context;
	
	public VibrationHandler(Context context) {
		this.context	= context;
		
		vibrator	= (Vibrator)context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public void getVibration(long millisecondLong) {
		vibrator.vibrate(millisecondLong);
	}
}
