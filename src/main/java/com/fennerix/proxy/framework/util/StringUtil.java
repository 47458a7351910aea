package com.fennerix.proxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

	/**
	 * Parses a JSON object; text that is not one gives an empty object.
	 */
	public static JSONObject toJSON(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
