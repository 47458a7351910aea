package com.fennerix.proxy.framework.callback;

import org.json.JSONObject;

/**
 * Receives each of WDSdk's results: a result code and its data.
 */
public interface WDResultCallback {
	void onResult(int code, JSONObject result);
}
