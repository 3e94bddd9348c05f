// Plain stand-in for Google Play's expansion download service (its library is not served by any
// registry reachable here). It fetches the first URL that APKExpansionPolicy holds into
// Helpers.getExpansionFilePath(), through java.net.URL, and reports its state and progress to the
// client that registers through DownloaderServiceMarshaller. No notification, network policy or resume.
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.APKExpansionPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * onStartCommand sets a watchdog alarm and starts one download thread, which reports state and
 * progress through the synchronized setters to the last client that registered; finish cancels the
 * alarm and stops the service. getPublicKey is never called here, while the library's service
 * passes it to LicenseChecker to fetch the expansion URLs, so this one fails as soon as no URL is
 * stored.
 */
public abstract class DownloaderService extends Service {
	private static final int STATE_DOWNLOADING = 4;
	private static final int STATE_COMPLETED = 5;
	private static final int STATE_FAILED_FETCHING_URL = 16;
	private static final int STATE_FAILED = 19;

	/** The watchdog alarm restarts a download that has stopped without finishing. */
	private static final long WATCHDOG_DELAY_MILLIS = 60 * 1000;

	private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper(),
			new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// Every other request that the library's service handles, such as pause or
					// abort, is ignored here.
					if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
						setClient(msg.replyTo);
					}
					return true;
				}
			}));

	private Messenger mClient;
	private PendingIntent mWatchdog;
	private int mState;
	private long mTotal;
	private long mProgress;

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mWatchdog == null) {
			Intent alarm = new Intent().setClassName(this, getAlarmReceiverClassName()).putExtra(
					DownloaderClientMarshaller.EXTRA_PENDING_INTENT,
					(PendingIntent) intent.getParcelableExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT));
			mWatchdog = PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
			getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + WATCHDOG_DELAY_MILLIS, mWatchdog);
			restart();
			new Thread(new Runnable() {
				public void run() {
					download();
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private void download() {
		APKExpansionPolicy policy = new APKExpansionPolicy(this, new AESObfuscator(getSALT(), getPackageName(),
				Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
		if (policy.getExpansionURLCount() == 0) {
			finish(STATE_FAILED_FETCHING_URL);
			return;
		}
		File file = new File(Helpers.getExpansionFilePath());
		try {
			URLConnection connection = new URL(policy.getExpansionURL(0)).openConnection();
			mTotal = Math.max(connection.getContentLengthLong(), policy.getExpansionFileSize(0));
			file.getParentFile().mkdirs();
			setState(STATE_DOWNLOADING);
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					addProgress(n);
				}
			}
			finish(STATE_COMPLETED);
		} catch (IOException e) {
			file.delete();
			finish(STATE_FAILED);
		}
	}

	private void finish(int state) {
		getAlarmManager().cancel(mWatchdog);
		mWatchdog = null;
		setState(state);
		stopSelf();
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) getSystemService(ALARM_SERVICE);
	}

	/** A new download reports nothing of the one before it. */
	private synchronized void restart() {
		mState = 0;
		mTotal = 0;
		mProgress = 0;
	}

	/** A client that registers gets the current progress and state at once. */
	private synchronized void setClient(Messenger client) {
		mClient = client;
		sendProgress();
		sendState();
	}

	private synchronized void setState(int state) {
		mState = state;
		sendState();
	}

	private synchronized void addProgress(int bytes) {
		mProgress += bytes;
		sendProgress();
	}

	private void sendState() {
		if (mState != 0) {
			send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
		}
	}

	private void sendProgress() {
		if (mTotal > 0) {
			send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS,
					new DownloadProgressInfo(mTotal, mProgress)));
		}
	}

	private void send(Message msg) {
		if (mClient != null) {
			try {
				mClient.send(msg);
			} catch (RemoteException e) {
				mClient = null;
			}
		}
	}
}
