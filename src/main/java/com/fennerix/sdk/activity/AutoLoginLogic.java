package com.fennerix.sdk.activity;

public class AutoLoginLogic {
	/** Whether the current login follows the registration of its account. */
	private static boolean firstRegister;

	public static void setFirstRegister(boolean isFirstRegister) {
		firstRegister = isFirstRegister;
	}
}
