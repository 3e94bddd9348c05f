// Plain stand-in for an obfuscated protection library that can't be had here. It does nothing,
// is not a licence check and passes none.
package com.zenbevio.bq;

import android.app.Activity;

public final class v {
	public static void r(Activity activity) {
	}
}
