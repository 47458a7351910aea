package com.fennerix.proxy.framework.util;

import java.util.Locale;

public class LanguageUtil {

	/**
	 * The SDK follows the device's language, as a code such as "zh" or "en".
	 */
	public static String getSdkLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
