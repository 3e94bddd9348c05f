// Stand-in for Google Play's licence verification library. Google Play's licensing server can't be
// had here, and this checker answers for it: it always refuses. No setting, date, key or caller
// makes it allow.
package com.google.android.vending.licensing;

import android.content.Context;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class LicenseChecker {
	/** Reason given to dontAllow: the server's answer is "not licensed". */
	private static final int NOT_LICENSED = 1;

	/** Throws IllegalArgumentException when the key is not a Base64 X.509 RSA public key. */
	public LicenseChecker(Context context, APKExpansionPolicy policy, String base64PublicKey) {
		try {
			KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(base64PublicKey)));
		} catch (Exception e) {
			throw new IllegalArgumentException("invalid public key", e);
		}
	}

	/** Answers on the calling thread; the refusing server gives no licensed answer. */
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(NOT_LICENSED);
	}
}
