// Stand-in for Google Play's licence verification library (not served by any registry reachable
// here): the callback that LicenseChecker answers through.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	public void allow(int reason);

	public void dontAllow(int reason);

	public void applicationError(int errorCode);
}
