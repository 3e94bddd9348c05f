/*
 * Configures the library's DownloaderService for this app and records whether it is running.
 * getPublicKey reuses the licensing key, getSALT returns the salt array, and
 * getAlarmReceiverClassName names AlarmReceiver. onStartCommand saves a running flag with the
 * current process id, and onDestroy clears the flag. isServiceRunning trusts the flag only when
 * the saved id matches this process, so a flag left by a killed process reads as stopped.
 */
package com.caltato.obbdownloadplugin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;

import com.caltato.licensing.ApplicationChecker;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.unity3d.player.UnityPlayer;

/** 
 * OBBダウンロードを実行するサービスです。
 */
public final class DownloaderServiceImpl extends DownloaderService {
	// サービス起動状態を管理するための設定キー
	private static final String runningKey		= ".service";
	// 設定キーを書いたプロセス（強制終了されたプロセスの設定は無効）
	private static final String runningPidKey	= ".service.pid";
	
	// Salt should be randomly generated for each app.
	private static final byte[] SALT	= new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	// アプリの公開キーを返す必要がある
	@Override
	public String getPublicKey() {
		// プロジェクトごと変更する値
		return ApplicationChecker.BASE64_PUBLIC_KEY;
	}
	
	// サービスは SALTをリクエストしてくる
	@Override
	public byte[] getSALT() {
		return SALT;
	}
	
	// AlarmReceiver（BroadcastReceiver）のクラスへの参照を返す必要があります。
	@Override
	public String getAlarmReceiverClassName() {
		Log.d(DownloadPlugin.TAG, "DownloaderServiceImpl#getAlarmReceiverClassName()");
		return AlarmReceiver.class.getName();
	}
	
	public static boolean isServiceRunning() {
		SharedPreferences prefs = Helpers.getSharedPreferences(UnityPlayer.currentActivity);
		// For example, a saved pid of 1234 read from a new process 5678 returns false even though
		// the flag is true.
		return prefs.getBoolean(runningKey, false) && prefs.getInt(runningPidKey, -1) == Process.myPid();
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The flag is committed before super starts the download work, so isServiceRunning sees it
		// as soon as the service is starting.
		Helpers.getSharedPreferences(this).edit().putBoolean(runningKey, true).putInt(runningPidKey, Process.myPid()).commit();
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void onDestroy() {
		Helpers.getSharedPreferences(this).edit().putBoolean(runningKey, false).commit();
		super.onDestroy();
	}
	
}
