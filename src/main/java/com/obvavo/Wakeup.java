package com.obvavo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Wakeup {

	public static void Wake(Context cxt, boolean enablePushVibrate,String message){

		// Order is vibrate, then toast, then wake lock.
		if(enablePushVibrate){
			Vibrator vibrator = (Vibrator)cxt.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(500);
		}

		if(message != null && !message.isEmpty()){
			showToast(cxt, message);
		}

		PushWakeLock.acquireCpuWakeLock(cxt);
	}

	private static void showToast(Context cxt, String message) {
		Toast toast = Toast.makeText(cxt, "", Toast.LENGTH_LONG);
		// Shown near the top, 80dp down, converted to pixels for this display.
		toast.setGravity(Gravity.TOP, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, cxt.getResources().getDisplayMetrics()));
		// Adds an icon and the message beside it to the default toast view, a LinearLayout; an app
		// that targets Android 11 or later gets no such view, so the toast is given one.
		LinearLayout toastView = (LinearLayout) toast.getView();
		if (toastView == null) {
			toastView = new LinearLayout(cxt);
			toast.setView(toastView);
		}
		toastView.setOrientation(LinearLayout.HORIZONTAL);
		ImageView iconView = new ImageView(cxt);
		iconView.setImageResource(cxt.getApplicationInfo().icon);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(Wakeup.getDIP(cxt, 40), Wakeup.getDIP(cxt, 40));
		iconParams.rightMargin = iconParams.leftMargin = iconParams.bottomMargin = iconParams.topMargin = Wakeup.getDIP(cxt, 4);
		toastView.addView(iconView, iconParams);

		TextView textView = new TextView(cxt);
		textView.setText(message);
		textView.setMinimumHeight(Wakeup.getDIP(cxt, 40));
		textView.setMaxHeight(Wakeup.getDIP(cxt, 300));
		// Long messages are cut to five lines with a trailing ellipsis.
		textView.setMaxLines(5);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(Wakeup.getDIP(cxt, 200), LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.rightMargin = textParams.leftMargin = textParams.bottomMargin = textParams.topMargin = Wakeup.getDIP(cxt, 4);
		toastView.addView(textView, textParams);

		toast.show();
	}

	private static int getDIP(Context cxt, float dp) {
		// Pixels are truncated to int, e.g. 40dp at density 1.5 gives 60.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, cxt.getResources().getDisplayMetrics());
	}

	public static boolean isForeground(Context context) {
		if (context == null) {
			return false;
		}
		try {
			// Asks for our own process's importance, as since Android 5 the running tasks hold only
			// our own; any failure counts as not in the foreground.
			ActivityManager.RunningAppProcessInfo appProcess = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(appProcess);
			return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		} catch (Exception e) {
		}
		return false;
	}

}
