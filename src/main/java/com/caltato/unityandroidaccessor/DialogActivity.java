/*
 * Shows a yes/no AlertDialog whose text comes from static fields filled by setProperties, then
 * writes the user's choice into UnityAndroidDialog.m_result and finishes.
 * UnityAndroidDialog.ShowDialog sets RESULT_NONE, fills the fields and starts this activity, so
 * the result stays RESULT_NONE until a button, a cancel or a pause replaces it.
 */
package com.caltato.unityandroidaccessor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogActivity extends Activity {
	AlertDialog alert;

	/**
	 * Must run before the activity starts, since onStart reads these static fields, which all
	 * instances share.
	 */
	static public void setProperties(String title, String message, String yes, String no)
	{
		DialogActivity.title = title;
		DialogActivity.message = message;
		DialogActivity.msg_yes = yes;
		DialogActivity.msg_no = no;
	}
	
	static String title;
	static String message;
	static String msg_yes;
	static String msg_no;

	@Override
	public void onStart() {
		super.onStart();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title); 
		builder.setMessage(message);

		builder.setPositiveButton(msg_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				UnityAndroidDialog.m_result = UnityAndroidDialog.RESULT_OK;
				finish();
			}
		});

		builder.setNegativeButton(msg_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				UnityAndroidDialog.m_result = UnityAndroidDialog.RESULT_CANCEL;
				finish();
			}
		});
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

				UnityAndroidDialog.m_result = UnityAndroidDialog.RESULT_CANCEL;
				finish();
			}
		});
		alert = builder.create();

		alert.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Leaving without an answer counts as cancel; the check keeps an OK from being overwritten
		// when finish() leads to onPause.
		if (UnityAndroidDialog.m_result == UnityAndroidDialog.RESULT_NONE) {
			UnityAndroidDialog.m_result = UnityAndroidDialog.RESULT_CANCEL;
			alert.dismiss();
			finish();
		}
	}

}
