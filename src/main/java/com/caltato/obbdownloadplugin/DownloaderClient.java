/*
 * Receives callbacks from the download service on the thread DownloadPlugin starts, and turns them
 * into DownloadPlugin.setResult calls. onServiceConnected builds a proxy to the service and gives
 * it the stub's messenger, so updates come back to this object. onDownloadStateChanged maps each
 * state to a result code, validates or deletes a finished file, and quits the current looper on
 * any final state. onDownloadProgress reports a whole percentage.
 */
package com.caltato.obbdownloadplugin;

import android.os.Looper;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;
import java.io.FileNotFoundException;

/** 
 * 
 * このコードは、ダウンロード実行サービスのステータスを受け取る通信用クライアントインターフェースとなります。
 * 
 */
public final class DownloaderClient implements IDownloaderClient {
	
	private IDownloaderService			mRemoteService;
	/**
	 * Static and set by setDownloaderClientStub; it must be set before the service connects,
	 * because onServiceConnected reads its messenger.
	 */
	private static IStub				mDownloaderClientStub;
	
	// サービスに接続された通知を送信してきたときに新たにプロキシ（messenger）を受け取ります。
	public void onServiceConnected(Messenger m) {
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated( mDownloaderClientStub.getMessenger() );
	}
	
	// ステータスが変化したらダウンロード結果を更新します。
	public void onDownloadStateChanged(final int newState) {
		// trueの場合はダウンロード処理の終了としてLooperを止める
		boolean stopLooper = true;
		// States 1 to 4 keep the looper running; every other state is final and quits it.
		switch (newState) {
			case 1:
			case 2:
			case 3:
			case 4: {
				// ダウンロード継続中
				stopLooper = false;
				break;
			}
			case 5: {
				// ダウンロード終了
				// 整合性チェック
				if ( Helpers.validateXAPKZipFiles() ) {
					// Success is reported before the file length is saved; an exception while
					// saving the length is only logged.
					DownloadPlugin.setResult(true, true, DownloadPlugin.NO_ERROR, DownloadPlugin.MAX_PROGRESS_VALUE);
					// ダウンロードファイルのサイズを設定に登録
					try {
						File file = new File( Helpers.getExpansionFilePath() );
						if ( file.exists() == false) {
							throw new FileNotFoundException( file.getAbsolutePath() );
						}
						// Records the downloaded size that expansionFilesDelivered compares
						// against on the next request.
						Helpers.updateFileLength( file.length() );
					} catch (Exception e) {// IO Exception
						Log.e(DownloadPlugin.TAG, e.getMessage());
					}
				} else {
					// 整合性エラー
					DownloadPlugin.setResult(false, true, DownloadPlugin.CRC_NOT_MATCH_ERROR, DownloadPlugin.MAX_PROGRESS_VALUE);
					try {
						// A file that fails validation is deleted, so the next request downloads
						// it again rather than finding it delivered.
						File file = new File( Helpers.getExpansionFilePath() );
						if ( file.exists() == false) {
							throw new FileNotFoundException( file.getAbsolutePath() );
						}
						file.delete();
					} catch (Exception e) {// IO Exception
						Log.e(DownloadPlugin.TAG, e.getMessage());
					}
				}
				stopLooper = true;
				break;
			}
			case 7: {
				stopLooper = true;
				// State 7, states 8, 9 and 12, and any unlisted state all report UNKNOWN_ERROR.
				// Only the unlisted states set progress to 100 rather than 0.
				DownloadPlugin.setResult(false, true, DownloadPlugin.UNKNOWN_ERROR, DownloadPlugin.MIN_PROGRESS_VALUE);
				break;
			}
			case 8:
			case 9:
			case 12: {
				stopLooper = true;
				DownloadPlugin.setResult(false, true, DownloadPlugin.UNKNOWN_ERROR, DownloadPlugin.MIN_PROGRESS_VALUE);
				break;
			}
			case 14: {
				stopLooper = true;
				DownloadPlugin.setResult(false, true, DownloadPlugin.SD_NOMOUNT_ERROR, DownloadPlugin.MIN_PROGRESS_VALUE);
				break;
			}
			case 15:
			case 16:
			case 18:
			case 19: {
				// ダウンロードエラー
				DownloadPlugin.setResult(false, true, DownloadPlugin.DOWNLOAD_ERROR, DownloadPlugin.MIN_PROGRESS_VALUE);
				stopLooper = true;
				break;
			}
			default: {
				DownloadPlugin.setResult(false, true, DownloadPlugin.UNKNOWN_ERROR, DownloadPlugin.MAX_PROGRESS_VALUE);
				stopLooper = true;
				break;
			}
		}
		
		// これ呼ばないとスレッドが閉じない
		if (stopLooper) {
			Log.d(DownloadPlugin.TAG, "Looper.myLooper().quit()");
			// Quitting lets Looper.loop return in DownloadPlugin's thread, which then disconnects
			// the stub and clears its static fields.
			Looper.myLooper().quit();
		}
	}
	
	// 進捗を割合で通知します。
	public void onDownloadProgress(DownloadProgressInfo progress) {
		// Float division avoids integer truncation. For example, 30 of 120 gives 25. A total of 0
		// gives NaN for 0/0, which casts to 0, or Infinity otherwise, which is capped to 100.
		int percent = Math.min(
				(int) ( ( (float) progress.mOverallProgress / progress.mOverallTotal ) * 100 ),
				DownloadPlugin.MAX_PROGRESS_VALUE);
		// Progress updates always report not done and not successful.
		DownloadPlugin.setResult(false, false, DownloadPlugin.NO_ERROR, percent);
	}
	
	/** 
	 * ダウンロードのクライアントを設定します。
	 * ダウンロードからstateやprogressをコールバックでこのアプリへ通知する際に必要な設定です。
	 * 
	 * @param dClientStub the Stub to set
	 */
	public void setDownloaderClientStub(IStub dClientStub) {
		// Only logs a warning; the new stub still replaces the old one.
		if (mDownloaderClientStub != null) {
			Log.w(DownloadPlugin.TAG, "stub was already exist.");
		}
		mDownloaderClientStub = dClientStub;
	}
	
}
