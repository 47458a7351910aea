/*
 * Checks that the first message Unity receives after start-up is INIT_CALLBACK.
 */
package com.tencent.tmgp.ttzg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends UnityTestBase {

	@Test
	public void startSendsInitResultToUnity() {
		assertTrue(unity().get(0).startsWith("DST.CallFromNative {\"msgName\":\"INIT_CALLBACK\""));
	}
}
