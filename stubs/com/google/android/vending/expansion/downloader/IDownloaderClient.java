// Stand-in for Google Play's expansion downloader library (not served by any registry reachable here):
// what the download service reports to its client.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The library's interface also defines the STATE_ constants, which this stub leaves out.
 */
public interface IDownloaderClient {
	public void onServiceConnected(Messenger m);

	public void onDownloadStateChanged(int newState);

	public void onDownloadProgress(DownloadProgressInfo progress);
}
