// Stand-in for Google Play's expansion downloader library (not served by any registry reachable here):
// what a client asks of the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Only onClientUpdated is declared, unlike Google's interface, which also asks for abort, pause,
 * resume and download flags.
 */
public interface IDownloaderService {
	public void onClientUpdated(Messenger clientMessenger);
}
