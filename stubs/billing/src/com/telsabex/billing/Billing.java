// Stand-in for the payment (billing) service: it cannot be had here, so no payment completes.
package com.telsabex.billing;

public class Billing {

	/** Pays the session; answers false (unpaid) always. */
	public static boolean pay(String sessionId) {
		return false;
	}
}
