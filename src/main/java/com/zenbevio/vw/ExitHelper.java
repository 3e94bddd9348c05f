/*
 * Offers a static exitApp entry point that accepts a Context and returns immediately.
 */
package com.zenbevio.vw;

import android.content.Context;

public class ExitHelper {
	public static void exitApp(Context context) {
	}
}
