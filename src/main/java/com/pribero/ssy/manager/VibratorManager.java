/*
 * Vibrates the device for the given number of milliseconds, taking the system service from the
 * application instance so that callers pass no Context.
 */
package com.pribero.ssy.manager;

import android.content.Context;
import android.os.Vibrator;

import com.pribero.ssy.common.UltraApplication;

/**
 * 手机振动。
 */
public class VibratorManager {

	public static void vibrate(long milliseconds) {
		Vibrator vibrator = (Vibrator) UltraApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
}
