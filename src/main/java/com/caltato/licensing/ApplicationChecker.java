package com.caltato.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import com.caltato.obbdownloadplugin.DownloadPlugin;
import com.caltato.unityandroidaccessor.OverrideUnityPlayerNativeActivity;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Obfuscator;
import com.zenbevio.bq.v;

/** 
 * Googleライセンス検証クラスです。
 * <ul>
 *     <li>Google Play 上に検証に使用する公開鍵が登録されていること</li>
 *     <li>runtimeのUnityPlayerNativeActivityは、overrideしたクラスを使用すること</li>
 * </ul>
 */
public final class ApplicationChecker extends Activity {
	
	// Googleライセンス
	public static final String BASE64_PUBLIC_KEY =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqvGFUh6q5UFI0N51xTz+rbXDqnp/KRma2lE9j6h+jnyJUFoD9KB+of4+l+7KyerPTlcGMjLblcAOlTf1h6XeU/E+WiRl2kLtoczueENtsLDNKk+eXiKoWXbShfb5iscsGXvdq+it7gxXK3mcAyjBe8BUSFL35gPKr1rc/nfvBgv/qODz+xlc8Le5MSHNoaD7Awx+Vm/mRawtHR9mQl2DQaFFPWUg2gTMLDIqYsVdp1l8n3mCXm5F/foeXs/8Egu+koS1df1NQIIfm/ultvwVd9YS5EyxtMTc5qFOkCl71a0455kloEu7pgORtKnvjmz8NzspqLz2IPUhKbdK9l7N/wIDAQAB";
	/**
	 * Shares DownloadPlugin's tag, so log lines from licensing and downloading appear under one
	 * tag.
	 */
	private static final String TAG = DownloadPlugin.TAG;
	
	private LicenseChecker	 mChecker;
	/**
	 * Created in each onStart and cleared by displayResult once a result dialog takes its place.
	 */
	private ProgressDialog	 mProcess; // 応答待ち
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ActionBarなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		v.r(this);
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// 応答待ち
		mProcess = new ProgressDialog(this);
		mProcess.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The message and every button label are looked up by resource name through getRID.
		mProcess.setMessage( getString( getRID("checking_license") ) );
		// Not cancellable, so the spinner stays until a callback result or an error dialog
		// replaces it.
		mProcess.setCancelable(false);
		mProcess.show();
		// Any exception while building the checker or starting the check shows the
		// application_error dialog instead of waiting for a callback.
		try {
			// ライセンスチェック
			mChecker = new LicenseChecker(
					this, new APKExpansionPolicy(this, getObfuscator(this)),
					BASE64_PUBLIC_KEY
			);
			mChecker.checkAccess(new MyLicenseCheckerCallback());
		} catch (Exception e) {
			displayResult(getRID("application_error"));
		}
	}
	
	/**
	 * The id is used both as the dialog id and as the message's string resource id, because
	 * displayResult passes getRID results to showDialog. The single OK button closes the dialog
	 * and finishes the activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this).
				setCancelable(false).
				setMessage(id).
				setPositiveButton( getRID("ok_button"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						finish();
					}
				}).create();
	}
	
	/**
	 * Two buttons are used only when args holds both keys, and their values are resource names
	 * resolved through getRID. The negative button opens the sync settings screen before
	 * finishing. Any other case falls back to the one-button dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		String positiveButton		= "positive_button";
		String negativeButton		= "negative_button";
		
		if (args != null &&
				args.containsKey(positiveButton) && args.containsKey(negativeButton)) {
			return new AlertDialog.Builder(this).
					setCancelable(false).
					setMessage(id).
					setPositiveButton( getRID( args.getString(positiveButton) ), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							finish();
						}
					}).
					setNegativeButton( getRID( args.getString(negativeButton) ), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
							startActivity(intent);
							dialog.dismiss();
							finish();
						}
					}).create();
		}
		
		return onCreateDialog(id);
	}
	
	/**
	 * Dismisses the spinner before showing the result, so the two dialogs never stay on screen
	 * together.
	 */
	private void displayResult(int resultId) {
		Log.d(TAG, "ApplicationChecker#displayResult (int)");
		mProcess.dismiss();
		mProcess = null;
		showDialog(resultId);
	}
	
	private void displayResult(int resultId, Bundle args) {
		Log.d(TAG, "ApplicationChecker#displayResult (int,Bundle)");
		mProcess.dismiss();
		mProcess = null;
		showDialog(resultId, args);
	}

	/**
	 * getIdentifier returns 0 when no string resource with this name exists in the app's package.
	 */
	private int getRID(String name) {
		return getResources().
				getIdentifier(name, "string", getPackageName()
		);
	}
	
	// ネットワークに接続されているか
	private boolean confirmAccount() {
		// Stays false when the connectivity service or an active network is missing, so "not
		// connected" covers all three cases.
		boolean bRet = false;
		ConnectivityManager conMan = (ConnectivityManager)
				getSystemService(CONNECTIVITY_SERVICE);
		
		if (conMan != null) {
			NetworkInfo info = conMan.getActiveNetworkInfo();
			
			if (info != null) {
				bRet = info.isConnected();
			}
		}
		
		return bRet;
	}
	
	/**
	 * Derives the AES key from the salt, the package name and the device's ANDROID_ID, so stored
	 * license data can only be read back on the same app and device. DownloadPlugin builds its
	 * APKExpansionPolicy with this same method so it can read what the check saved.
	 */
	public static Obfuscator getObfuscator(Context context) {
		// アプリごとにランダムな値を設定すること
		byte[] salt = new byte[] {
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0
		};
		String android_id =
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new AESObfuscator(salt, context.getPackageName(), android_id);
	}
	
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int policyReason) {
			// Dismisses the spinner directly, then opens the Unity activity with
			// FLAG_ACTIVITY_CLEAR_TOP and finishes this activity so Back does not return to it.
			mProcess.dismiss();
			Intent intent = new Intent(ApplicationChecker.this, OverrideUnityPlayerNativeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
		public void dontAllow(int policyReason) {
			// Reason 1 shows dont_allow. Reason 255 offers an account button when a network is
			// connected and shows application_error otherwise. Any other reason shows nothing, and
			// the spinner stays up.
			switch (policyReason) {
				// 許可されない
			case 1:
				displayResult( getRID("dont_allow") );
				break;
				
			case 255:
				// ネットワーク接続時はアカウント確認を促す
				if ( confirmAccount() ) {
					Bundle args = new Bundle();
					args.putString("positive_button", "ok_button");
					args.putString("negative_button", "account_button");
					displayResult( getRID("account_error") , args);
				} else {
					displayResult( getRID("application_error") );
				}
				break;
				
			default:
				break;
			}
		}
		
		/**
		 * Codes 1, 2, 4, 5 and 6 share the generic error dialog and code 3 gets its own message.
		 * Any other code leaves the spinner showing.
		 */
		public void applicationError(int errorCode) {
			switch (errorCode) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
				displayResult( getRID("application_error") );
				break;
				
				// Google Play未使用
			case 3:
				displayResult( getRID("error_not_market_managed") );
				break;
				
			default:
				break;
			}
		}
	}
}
