/*
 * Gives Unity static entry points to fetch, locate, size and delete the APK expansion file, and
 * keeps status in the static fields success, isDone, responseCode and progress. requestDownload
 * resets that status. When the service is not running, it checks for leftover client state,
 * mounted storage, an already delivered file and known URLs, then asks DownloaderClientMarshaller
 * to start DownloaderServiceImpl. When a download is needed, it starts a thread with its own
 * Looper that hosts DownloaderClient and its stub. The client reports through setResult and quits
 * the looper at the end, after which the thread disconnects and clears both references.
 */
package com.caltato.obbdownloadplugin;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;

import com.caltato.licensing.ApplicationChecker;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/** 
 * OBBダウンロードのUnityからアクセスするためのメインクラスです。
 *
 */
public final class DownloadPlugin {
	public static String TAG = "Plugin";
	
	/**
	 * Created on the download thread and set back to null when its looper ends; checkDownloadError
	 * treats either one being non-null as leftover state.
	 */
	private static DownloaderClient mDownloaderClient;
	private static IStub mDownloaderClientStub;
	
	/**
	 * Progress is a percentage in this range.
	 */
	public static final int MIN_PROGRESS_VALUE	= 0;
	public static final int MAX_PROGRESS_VALUE	= 100;
	
	/**
	 * Result codes stored in responseCode, both by requestDownload's early exits and by
	 * DownloaderClient through setResult.
	 */
	public static final int NO_ERROR			= 0;
	public static final int SD_NOMOUNT_ERROR	= 1;
	public static final int SD_CAPACITY_ERROR	= 2;
	public static final int DOWNLOAD_ERROR		= 3;
	public static final int CRC_NOT_MATCH_ERROR	= 4;
	public static final int FETCH_URL_ERROR		= 5;
	public static final int UNKNOWN_ERROR		= 6;
	
	static boolean success							= false;
	static boolean isDone							= false;
	static int responseCode;
	static int progress								= MIN_PROGRESS_VALUE;
	
	/** 
	 * 拡張ファイルのダウンロードを開始するメソッドです。
	 * サービスが停止状態の場合には、エラーチェックを行い
	 * 本サービスを開始します。<br>
	 * ##### エラーがある場合
	 * <ul>
	 *     <li>サービスは起動せずエラー設定</li>
	 * </ul>
	 * ##### 準備完了状態の場合
	 * <ul>
	 *     <li>サービスは起動せず正常結果設定</li>
	 * </ul>
	 * サービス実行中の場合にはチェックをせずそのまま開始のintentを投げます。<br>
	 * スレッド自体はサービス終了を待ち自動的にクローズをします。
	 */
	public static void requestDownload() {
		// Resets before every request, so responseCode stays UNKNOWN_ERROR unless a later step
		// replaces it.
		success = false;
		isDone  = false;
		responseCode = UNKNOWN_ERROR;
		progress = MIN_PROGRESS_VALUE;
		
		// サービスを動作させずにステータスだけを調べる
		if ( isServiceRunning() == false ) {
			int result = checkDownloadError();
			if (result != NO_ERROR) {
				// エラー処理
				isDone       = true;
				responseCode = result;
				return;
			}
			if ( expansionFilesDelivered() ) {
				// ダウンロード済み
				isDone       = true;
				responseCode = NO_ERROR;
				return;
			}
			// URLが取得できるかどうか
			APKExpansionPolicy aep = new APKExpansionPolicy(
					UnityPlayer.currentActivity,
					ApplicationChecker.getObfuscator(UnityPlayer.currentActivity)
			);
			// Reads the URLs the policy saved from the last license check; a count of zero ends
			// the request with FETCH_URL_ERROR.
			if ( aep.getExpansionURLCount() == 0 ) {
				// URL取得エラー
				isDone       = true;
				responseCode = FETCH_URL_ERROR;
				return;
			}
			// Runs only after expansionFilesDelivered has already used the recorded length.
			Helpers.clearFileLength();
		}
		// サービス実行の準備
		PendingIntent pIntent = PendingIntent.getActivity(
				UnityPlayer.currentActivity,
				0,
				UnityPlayer.currentActivity.getIntent(),
				PendingIntent.FLAG_UPDATE_CURRENT
		);
		// Because result starts at 0, the value of NO_DOWNLOAD_REQUIRED in the downloader library,
		// an exception here also ends with isDone true, while responseCode is left at
		// UNKNOWN_ERROR.
		int result = 0;
		try {
			// サービスの開始
			result = DownloaderClientMarshaller.
					startDownloadServiceIfRequired(
							UnityPlayer.currentActivity,
							pIntent,
							DownloaderServiceImpl.class
			);
			if (result == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				// ダウンロード不要
				responseCode = NO_ERROR;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		if (result == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
			// ダウンロード不要、または開始エラー
			isDone = true;
			return;
		}
		// ダウンローダ通信用のインタフェースなどを作成
		Thread thread = new Thread(
				new Runnable() {
					public void run() {
						Looper.prepare();
						// クライアントの作成
						if (mDownloaderClient == null) {
							mDownloaderClient = new DownloaderClient();
						}
						// Stub
						if (mDownloaderClientStub == null) {
							mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(
									mDownloaderClient,
									DownloaderServiceImpl.class
							);
							// 新たに作成したstub を対応するダウンローダクライアントに設定します
							mDownloaderClient.setDownloaderClientStub(mDownloaderClientStub);
						}
						// Stubのconnect がクライアントの使用準備をするので呼び出す。
						if (mDownloaderClientStub != null) {
							// Connecting to the service is what later triggers
							// DownloaderClient.onServiceConnected.
							mDownloaderClientStub.connect(UnityPlayer.currentActivity);
						}
						// ブロッキングする。
						Looper.loop();
						// ブロッキングが解除されたらdisconnect;
						if (mDownloaderClientStub != null) {
							// Runs only after the loop is quit. Clearing both fields lets the next
							// requestDownload pass checkDownloadError.
							mDownloaderClientStub.disconnect(UnityPlayer.currentActivity);
						}
						mDownloaderClientStub	= null;
						mDownloaderClient		= null;
						Log.d(TAG, "DownloadPlugin --> Looper.loop () done.");
					}	}
		);
		thread.start();
	}
	
	/** 
	 * 拡張ファイルのパスを返します。
	 */
	public static String getExpansionFilePath() {
		return Helpers.getExpansionFilePath();
	}
	
	/** 
	 * 拡張ファイルのサイズを返します。
	 */
	public static long getExpansionFileSize(int index) {
		APKExpansionPolicy aep = new APKExpansionPolicy(
				UnityPlayer.currentActivity,
				ApplicationChecker.getObfuscator(UnityPlayer.currentActivity)
		);
		// An index at or beyond the stored URL count returns 0 instead of calling into the policy.
		return index < aep.getExpansionURLCount() ?
				aep.getExpansionFileSize(index) : 0;
	}
	
	/** 
	 * 拡張ファイルを削除します。
	 */
	public static boolean deleteExpansionFile() {
		boolean ret = false;
		try {
			File file = new File( Helpers.getExpansionFilePath() );
			// The result comes from this delete alone; if the preference cleanup below throws
			// after a successful delete, the method still returns true.
			ret = file.delete();
			// ファイル容量を記録した設定値も削除
			SharedPreferences prefs = UnityPlayer.currentActivity.
					getSharedPreferences("ExpansionPreference", Context.MODE_PRIVATE);
			if ( prefs.contains("FileLength") ) {
				prefs.edit().remove("FileLength").commit();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return ret;
	}
	
	/** 
	 * SDカードの容量チェックをします。
	 * 
	 * @param needSpace 必要容量
	 */
	public static boolean checkSDCardCapacity(int needSpace) {
		File sdcard = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs( sdcard.getAbsolutePath() );
		// Compares free blocks with needSpace divided by the block size using integer division.
		// For example, needSpace 10000 with 4096-byte blocks gives 2, so at least 3 free blocks
		// are required.
		return statFs.getAvailableBlocks() > needSpace / statFs.getBlockSize();
	}
	
	/** 
	 * SDカードのマウントをチェックします。
	 */
	public static boolean checkSDCardMount() {
		return Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
	}
	
	/**
	 * ダウンロードクライアントからダウンロードステータスの更新をする方法。
	 * 
	 * @param res ステータスを処理したか？
	 * @param done ダウンロードが終了したか？
	 * @param code ステータスコード（エラーコードともいえる）
	 * @param prog ダウンロード進捗が分かる割合
	 */
	public static void setResult(boolean res, boolean done, int code, int prog) {
		// Overwrites all four status fields at once; DownloaderClient is the caller shown here.
		success      = res;
		isDone       = done;
		responseCode = code;
		progress = prog;
	}
	
	/** 
	 * サービスが動作しているかどうか
	 */
	public static boolean isServiceRunning() {
		return DownloaderServiceImpl.isServiceRunning();
	}
	
	/** 
	 * ダウンロード開始前のエラーをチェックします。
	 * @return 実行結果
	 */
	static int checkDownloadError() {
		// The checks run in order and the first one that fails wins: leftover stub, leftover
		// client, then unmounted storage.
		int error = NO_ERROR;
		if (mDownloaderClientStub != null) {
			Log.w(TAG, "DownloaderClientStub was not null !!");
			error = UNKNOWN_ERROR;
		} else if (mDownloaderClient != null) {
			Log.w(TAG, "DownloaderClient was not null !!");
			error = UNKNOWN_ERROR;
		} else if ( checkSDCardMount() == false) {
			Log.w(TAG, "/mnt/sdcard was not mounted.");
			error = SD_NOMOUNT_ERROR;
		}
		return error ;
	}
	
	/** 
	 * 拡張ファイルが配置済みであるかをチェックする。
	 */
	public static boolean expansionFilesDelivered() {
		// Builds the main expansion file name for the current version code. The final false passed
		// to doesFileExist keeps a file whose size does not match the recorded length instead of
		// deleting it.
		String strFileName = Helpers.getExpansionAPKFileName(
				UnityPlayer.currentActivity,
				true,
				Helpers.getVersionCode()
		);
		if ( Helpers.doesFileExist(
				UnityPlayer.currentActivity,
				strFileName,
				Helpers.getFileLength(),
				false) == false ) {
			return false;
		}
		return true;
	}
	
	/** 
	 * 現在のActivityを終了します。（異常系）
	 */
	public static boolean restartActivity() {
		Log.w(TAG, "DownloadPlugin#restartActivity ()");
		Activity activity = UnityPlayer.currentActivity;
		// Returns false when Unity has no current activity to finish.
		if (activity == null) {
			return false;
		}
		Log.w(TAG, "Unity shutdown ...");
		activity.finish();
		return true;
	}
	
}
