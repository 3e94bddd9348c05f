/*
 * Runnable that terminates the whole process when executed.
 */
package com.zenbevio.vw;

final class ExitRunnable implements Runnable {
	@Override
	public void run() {
		// Zero signals normal exit; nothing after this call runs.
		System.exit(0);
	}
}
