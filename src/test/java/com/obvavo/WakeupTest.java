/*
 * Tests Wakeup.Wake directly. Each call takes a new wake lock, lets go of the one before, and
 * holds the new lock for the screen-off timeout. A message still appears in a toast when makeText
 * supplies no view. With no timeout setting, the lock is made but never left held.
 */
package com.obvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WakeupTest {

	@Test
	public void wakeHoldsOneLockForTheScreenOffTimeout() {
		Context context = RuntimeEnvironment.getApplication();
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		// The empty message means no toast, so only the lock behaviour is checked.
		Wakeup.Wake(context, false, "");
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		Wakeup.Wake(context, false, "");
		PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();

		// The second call released the first lock, so at most one lock is held at a time.
		assertFalse(first.isHeld());
		assertTrue(second.isHeld());
		// Released just after the timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30001));
		assertFalse(second.isHeld());
	}

	// Robolectric's Toast.makeText gives no view, as a phone does for an app that targets 30 or later.
	@Test
	public void wakeShowsMessageWhenToastHasNoViewOfItsOwn() {
		Wakeup.Wake(RuntimeEnvironment.getApplication(), false, "Your crops are ready");
		LinearLayout view = (LinearLayout) ShadowToast.getLatestToast().getView();
		// With no view from makeText, Wake builds its own LinearLayout, in which the message is
		// child 1.
		assertEquals("Your crops are ready", ((TextView) view.getChildAt(1)).getText().toString());
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
	}

	@Test
	public void wakeWithoutScreenOffTimeoutAcquiresNoLock() {
		// Each test gets a fresh Robolectric environment, so no SCREEN_OFF_TIMEOUT is set here; a
		// lock is still created, which is why getLatestWakeLock is not null.
		Wakeup.Wake(RuntimeEnvironment.getApplication(), false, "");
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
