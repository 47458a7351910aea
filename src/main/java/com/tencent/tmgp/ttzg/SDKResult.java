package com.tencent.tmgp.ttzg;

import org.json.JSONObject;

/**
 * Receives the channel SDK's results, with SDKHKTW's result codes.
 */
public interface SDKResult {
	void onResult(int code, JSONObject jsonObject);
}
