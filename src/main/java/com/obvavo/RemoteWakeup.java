/*
 * Reacts to a broadcast by waking the device, unless the app is already in front on an unlocked,
 * lit screen. It reads the vibrate preference from the decoded app data file and passes the
 * intent's subtitle to Wakeup.Wake.
 */
package com.obvavo;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

public class RemoteWakeup extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		
		if(!Wakeup.isForeground(context) || km.inKeyguardRestrictedInputMode() || !pm.isScreenOn()){
		
			try {
				File file = context.getExternalFilesDir(null);
				String path = file.getPath() +"/appData.txt";
				JSONObject json = ALE.ReadALE(path);
				// GameSettingData holds a JSON string, so it is parsed a second time.
				JSONObject gameSettingData = new JSONObject(json.getString("GameSettingData"));
				boolean enablePushVibrate = gameSettingData.getBoolean("enablePushVibrate");
				Wakeup.Wake(context, enablePushVibrate, this.getMessage(intent.getExtras()));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Unity",e.getMessage());
			}
		}
	}
	
	private String getMessage(Bundle bundle){
		// Without a subtitle the empty string makes Wake skip the toast.
		if(bundle.containsKey("subtitle"))
			return bundle.getString("subtitle");
		return "";
	}

}
