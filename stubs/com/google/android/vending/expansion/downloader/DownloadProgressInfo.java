// Stand-in for Google Play's expansion downloader library (not served by any registry reachable here):
// the bytes done of the bytes to fetch.
package com.google.android.vending.expansion.downloader;

/**
 * The library's class also carries time remaining and speed; this stub keeps only the two totals.
 */
public class DownloadProgressInfo {
	public long mOverallTotal;
	public long mOverallProgress;

	public DownloadProgressInfo(long overallTotal, long overallProgress) {
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
	}
}
