package com.fennerix.stubs;

import android.app.Activity;

import java.util.UUID;

/**
 * Stand-in for the Facebook and Google sign-in services, which are not rebuilt here. Each signs
 * in one test user that it keeps, with an id and a fresh token per sign-in; a test's own call to
 * setCancelled makes it answer cancelled instead.
 */
public class SignInService {
	public static final SignInService FACEBOOK = new SignInService();
	public static final SignInService GOOGLE = new SignInService();

	public interface Callback {
		/** id and token are null when the user cancelled. */
		void onResult(boolean signedIn, String id, String token);
	}

	private final String userId = Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()));
	private boolean cancelled;

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void signIn(Activity activity, Callback callback) {
		if (cancelled) {
			callback.onResult(false, null, null);
		} else {
			callback.onResult(true, userId, UUID.randomUUID().toString());
		}
	}
}
