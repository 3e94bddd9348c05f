/*
 * Restarts the expansion download when its watchdog alarm fires: the PendingIntent carried in the
 * alarm's intent is passed back to startDownloadServiceIfRequired, which starts
 * DownloaderServiceImpl only when the main expansion file is missing or not at its recorded
 * length.
 */
package com.caltato.obbdownloadplugin;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/** 
 * ダウンロードサービスの監視アラームを受け取り、サービスを再開します。
 */
public final class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent pIntent = intent.getParcelableExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT);
		DownloaderClientMarshaller.startDownloadServiceIfRequired(
				context,
				pIntent,
				DownloaderServiceImpl.class
		);
	}
	
}
