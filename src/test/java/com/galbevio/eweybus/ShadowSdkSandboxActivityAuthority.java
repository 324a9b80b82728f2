/*
 * Robolectric shadow that answers every SDK-sandbox activity check with false, so the child
 * activities of an activity group start as ordinary ones under SDK 35.
 */
package com.galbevio.eweybus;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On SDK 35 LocalActivityManager asks this class about each child intent and fails on
 * Robolectric's null system context; no intent of this app targets the SDK sandbox.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Neither argument is read, so the null context never causes a failure.
		return false;
	}
}
