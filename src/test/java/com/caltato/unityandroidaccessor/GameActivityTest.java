/*
 * Checks what the game activity does at creation and through its statics: it records its files
 * directory as the user data path and becomes UnityPlayer.currentActivity. A wakeup time posted
 * before destroy yields one ELAPSED_REALTIME_WAKEUP alarm relaunching ApplicationChecker, asset
 * names are logged under "LoadFileList", and DownloadPlugin.restartActivity finishes the current
 * activity and answers false when there is none.
 */
package com.caltato.unityandroidaccessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.caltato.licensing.ApplicationChecker;
import com.caltato.obbdownloadplugin.DownloadPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private static ActivityController<OverrideUnityPlayerNativeActivity> startGame() {
		return Robolectric.buildActivity(OverrideUnityPlayerNativeActivity.class).setup();
	}

	@Test
	public void creationRecordsTheDataPathAndBecomesTheUnityActivity() {
		OverrideUnityPlayerNativeActivity game = startGame().get();
		assertEquals(game.getFilesDir().getPath(), OverrideUnityPlayerNativeActivity.m_internalUserDataPath);
		assertSame(game, UnityPlayer.currentActivity);
	}

	@Test
	public void destroyAfterAWakeupTimeSetsOneRelaunchAlarm() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		OverrideUnityPlayerNativeActivity.postWakeupTimeMillis(5000);
		startGame().destroy();

		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// A 1000 ms tolerance allows for the clock moving between setting the alarm and this
		// check.
		assertEquals(SystemClock.elapsedRealtime() + 5000, alarm.getTriggerAtMs(), 1000);
		assertEquals(ApplicationChecker.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// A second destroy without a new time, then a time of 0, must neither add a second alarm.
		startGame().destroy();
		OverrideUnityPlayerNativeActivity.postWakeupTimeMillis(0);
		startGame().destroy();
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void loadFilelistFromAssetsHandsTheAssetNamesToTheNativeSide() {
		startGame();
		OverrideUnityPlayerNativeActivity.loadFilelistFromAssets();
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoadFileList")) {
			logged.add(item.msg);
		}
		// The logged list is the failure message, so a missing name shows what was logged instead.
		assertTrue(logged.toString(), logged.contains("stage1.txt") && logged.contains("stage2.txt"));
	}

	@Test
	public void restartActivityFinishesTheCurrentActivityOnly() {
		OverrideUnityPlayerNativeActivity game = startGame().get();
		assertTrue(DownloadPlugin.restartActivity());
		assertTrue(game.isFinishing());

		// currentActivity is static, so clearing it here stands for the case with no running game.
		UnityPlayer.currentActivity = null;
		assertFalse(DownloadPlugin.restartActivity());
	}
}
