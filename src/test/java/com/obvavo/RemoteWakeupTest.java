/*
 * Drives the push path end to end: each test writes the game's settings file, sets how visible the
 * app's process looks, then broadcasts a C2DM receive intent to the manifest's receiver. The
 * receiver must read enablePushVibrate from the settings file and must not act when the file is
 * missing or the game is in the foreground. Otherwise it vibrates, shows the subtitle in a toast
 * and wakes the screen. A held wake lock is the sign that the wake step ran. TextToastShadow gives
 * toasts the view that the toast code adds to.
 */
package com.obvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Delivers pushes to the receiver that the app's manifest registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class RemoteWakeupTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Wakeup holds its lock for this timeout; without this setting the lock is made but not
		// left held, and the held-lock checks below would fail.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		// A receiver's process while the game is not in front.
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
	}

	private void setImportance(int importance) {
		// Replaces the whole process list that the shadow ActivityManager reports, so the receiver
		// sees only this package's process at the given importance.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
		process.importance = importance;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	private void writeAppData(boolean enablePushVibrate) throws Exception {
		// GameSettingData is itself a JSON string, so its inner quotes are escaped twice, once for
		// Java and once for the outer JSON.
		String json = "{\"GameSettingData\":\"{\\\"enablePushVibrate\\\":" + enablePushVibrate + "}\"}";
		// Written to external files as appData.txt, deflated behind flag byte 1, the same layout
		// ALETest reads back.
		ALETest.writeALE(new File(context.getExternalFilesDir(null), "appData.txt"),
				ALETest.flagged(1, ALETest.deflate(json.getBytes("UTF-8"))));
	}

	private void push(Intent intent) {
		// The action and the package category match the receiver's filter; the from extra is the
		// sender field of the push.
		context.sendBroadcast(intent.setAction("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("co.dranotec.sidstory").putExtra("from", "1234"));
		// The broadcast is delivered on the main looper, so idling it runs the receiver and its
		// posted work before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private long vibratedMillis() {
		return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void pushVibratesShowsToastAndWakesScreen() throws Exception {
		writeAppData(true);
		push(new Intent().putExtra("subtitle", "Your crops are ready"));

		// 500 ms is the vibration length that Wakeup uses when enablePushVibrate is true.
		assertEquals(500, vibratedMillis());
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Gravity.TOP, toast.getGravity());
		assertEquals(80, toast.getYOffset());
		LinearLayout view = (LinearLayout) toast.getView();
		// The toast's layout ends with the app icon followed by the message, so both are counted
		// back from the last child.
		ImageView icon = (ImageView) view.getChildAt(view.getChildCount() - 2);
		assertEquals(context.getApplicationInfo().icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		TextView message = (TextView) view.getChildAt(view.getChildCount() - 1);
		assertEquals("Your crops are ready", message.getText().toString());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void pushWithoutVibrationOrSubtitleStillWakesScreen() throws Exception {
		writeAppData(false);
		push(new Intent());

		// With enablePushVibrate false there is no vibration, and with no subtitle there is no
		// toast, yet the wake lock is still taken.
		assertEquals(0, vibratedMillis());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	// Wake ends by making a wake lock, so none means that nothing happened.
	@Test
	public void pushWithoutAppDataDoesNothing() {
		push(new Intent().putExtra("subtitle", "Your crops are ready"));
		// No settings file was written, so the receiver stops before Wake.
		assertNull(ShadowPowerManager.getLatestWakeLock());
	}

	@Test
	public void pushWhileGameIsSeenDoesNothing() throws Exception {
		writeAppData(true);
		// Foreground importance means the game is on screen, so the push is ignored.
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		push(new Intent());
		assertNull(ShadowPowerManager.getLatestWakeLock());
	}

	// Since Android 5 the running tasks that an app is given are its own, even with another app in front.
	@Test
	public void pushWhileAnotherAppIsInFrontWakesScreen() throws Exception {
		writeAppData(false);
		// The running-task list names the game as its top activity, but only process importance
		// may decide; IMPORTANCE_SERVICE from setUp still lets the push through.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context.getPackageName(), "Game");
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		push(new Intent());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
