/*
 * Wakes and brightens the screen for as long as the system screen-off timeout, holding one static
 * wake lock.
 */
package com.obvavo;

import android.content.ContentResolver;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

public class PushWakeLock {

	static void acquireCpuWakeLock(Context context) {
		
		PowerManager pm = null;
		try {
			// Any earlier lock is released and dropped first, with errors ignored, so a fresh lock
			// replaces it.
			if (sCpuWakeLock != null) {
				if(sCpuWakeLock.isHeld()){
			           sCpuWakeLock.release();
			    }
				sCpuWakeLock = null;
			}
		} catch(Exception e) {}
		
		if (sCpuWakeLock == null) {
			pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"");
		}

		final ContentResolver resolver = context.getContentResolver();
		try {
			int t = Settings.System.getInt(resolver,Settings.System.SCREEN_OFF_TIMEOUT);
			// A timed acquire releases itself after t milliseconds; if the setting is missing, the
			// lock is created but not acquired.
			sCpuWakeLock.acquire(t);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}
	private static PowerManager.WakeLock sCpuWakeLock;
}
