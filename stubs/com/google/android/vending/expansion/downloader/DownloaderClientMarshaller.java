// Stand-in for Google Play's expansion downloader library (not served by any registry reachable here):
// starts the download service and passes what it reports to a client, on the client's thread.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	public static final int MSG_ONDOWNLOADPROGRESS = 11;
	public static final int MSG_ONSERVICECONNECTED = 12;

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	/** The PendingIntent handed to the service, and on to its watchdog alarm. */
	public static final String EXTRA_PENDING_INTENT = "EPI";

	/** The Messenger's Handler runs on the calling thread's Looper. */
	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		final Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ONDOWNLOADSTATE_CHANGED:
					client.onDownloadStateChanged(msg.arg1);
					break;
				case MSG_ONDOWNLOADPROGRESS:
					client.onDownloadProgress((DownloadProgressInfo) msg.obj);
					break;
				case MSG_ONSERVICECONNECTED:
					client.onServiceConnected((Messenger) msg.obj);
					break;
				}
				return true;
			}
		});
		final ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				handler.obtainMessage(MSG_ONSERVICECONNECTED, new Messenger(service)).sendToTarget();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		return new IStub() {
			private final Messenger mMessenger = new Messenger(handler);

			public void connect(Context context) {
				context.bindService(new Intent(context, serviceClass), connection, Context.BIND_DEBUG_UNBIND);
			}

			public void disconnect(Context context) {
				context.unbindService(connection);
			}

			public Messenger getMessenger() {
				return mMessenger;
			}
		};
	}

	/** NO_DOWNLOAD_REQUIRED when the main expansion file is there at its recorded length. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) {
		String fileName = Helpers.getExpansionAPKFileName(context, true, Helpers.getVersionCode());
		if (Helpers.doesFileExist(context, fileName, Helpers.getFileLength(), false)) {
			return NO_DOWNLOAD_REQUIRED;
		}
		context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
		return DOWNLOAD_REQUIRED;
	}
}
