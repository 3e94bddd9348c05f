/*
 * Starts a dialog from the current Unity activity: it resets m_result to RESULT_NONE, hands the
 * text to DialogActivity and launches it, and DialogActivity later sets RESULT_OK or
 * RESULT_CANCEL.
 */
package com.caltato.unityandroidaccessor;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class UnityAndroidDialog
{
	public static final int RESULT_NONE = 0;
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 2;

	public static int m_result = RESULT_NONE;

	static public void ShowDialog(String title, String message, String button_yes, String button_no)
	{
		m_result = RESULT_NONE;
    	
		Activity a;
		a = UnityPlayer.currentActivity;

		DialogActivity.setProperties(title, message, button_yes, button_no);
		
		Intent intent = new Intent(a, DialogActivity.class);
		a.startActivity(intent);
	}
	
}
