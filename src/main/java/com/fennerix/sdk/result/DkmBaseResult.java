/*
 * Holds an integer result code that is set once and never changed.
 */
package com.fennerix.sdk.result;

public class DkmBaseResult {
	private final int code;

	public DkmBaseResult(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
