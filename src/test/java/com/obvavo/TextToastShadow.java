/*
 * Swaps in a Toast.makeText that builds the toast around the platform's text-toast view, for tests
 * that list this class in @Config shadows.
 */
package com.obvavo;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Test-only stand-in for the phone: Robolectric's Toast shadow gives Toast.makeText no view, where
 * a phone gives an app that targets below SDK 30 the platform's text-toast view, which
 * Wakeup.showToast adds to. This hands back that platform view.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// A toast from the constructor has no view; setView gives it the text view that
		// Wakeup.showToast adds to.
		Toast toast = new Toast(context);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		toast.setDuration(duration);
		return toast;
	}
}
