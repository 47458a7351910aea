package com.fennerix.stubs;

/**
 * Stand-in for Google Play billing, which is not rebuilt here. Every purchase answers unpaid;
 * only a test's own call to setPaid makes it answer paid.
 */
public class PlayBilling {
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Whether the user paid for the product under this order. */
	public static boolean purchase(String productId, String orderId) {
		return paid;
	}
}
