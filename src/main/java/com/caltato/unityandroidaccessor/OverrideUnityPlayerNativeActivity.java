/*
 * Unity player activity that stores its internal files path in a static field before the player
 * starts. On destruction it can schedule an alarm that relaunches the app after a delay set by
 * postWakeupTimeMillis. It also passes the current Unity activity's asset manager to the native
 * LoadFileList.
 */
package com.caltato.unityandroidaccessor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class OverrideUnityPlayerNativeActivity extends UnityPlayerActivity
{
	
	public static String	m_internalUserDataPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Stored before super.onCreate, so the path is already set when the Unity player starts.
		m_internalUserDataPath = getFilesDir().getPath();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		
		// A delay of 5000 fires the launch intent 5 seconds of elapsed realtime later, waking the
		// device; resetting to 0 stops a later destroy from scheduling again.
		if (0 < m_wakeupTimeMillis) {
		
			String packageName = getPackageName();
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);
			
			AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + m_wakeupTimeMillis, pendingIntent);
			
			m_wakeupTimeMillis = 0;
		}
		
		super.onDestroy();
	}


	static long m_wakeupTimeMillis;
	
	public static void postWakeupTimeMillis(long wakeupTimeMillis) {
		m_wakeupTimeMillis = wakeupTimeMillis;
	}
	
	public static void loadFilelistFromAssets() {
		
		// Needs a current Unity activity.
		AssetManager am = UnityPlayer.currentActivity.getAssets();
		LoadFileList(am);
	}
	
	private static native void LoadFileList(AssetManager am);
}
