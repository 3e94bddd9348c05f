/*
 * Runs one method of this class, named by the first argument, under JUnit with Robolectric, prints
 * each failure's trace and exits 0 only on success. launcher resolves the package's launch intent
 * to its activity class, sets that activity up, drains the main looper and reads the latest
 * AlertDialog. unityHost mounts external storage, starts the game activity and then calls the
 * statics the game's scripts use, in order: asset list, card check, download request polled until
 * done, expansion path and size, a Yes/No dialog answered Yes, and a wakeup time that turns into
 * an alarm once the game is destroyed. Both read their results back from Robolectric's shadows and
 * from statics of DownloadPlugin and UnityAndroidDialog.
 */
package com.caltato.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.caltato.obbdownloadplugin.DownloadPlugin;
import com.caltato.unityandroidaccessor.DialogActivity;
import com.caltato.unityandroidaccessor.OverrideUnityPlayerNativeActivity;
import com.caltato.unityandroidaccessor.UnityAndroidDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * The app's starts, not tests: JUnit only hosts them in Robolectric, which stands in for Android.
 * "launcher" launches the app as Android does and prints what the screen then shows.
 * "unityHost" plays Unity's part: it starts the game activity and calls what the game's scripts call.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		// args[0] must be a method name of this class; with no argument this line throws
		// ArrayIndexOutOfBoundsException before anything runs.
		Result result = new JUnitCore().run(Request.method(Start.class, args[0]));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launcher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent names the manifest's launcher activity, and its class is loaded by
		// that name so that whichever activity the manifest chooses is the one built.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException when the named class is not an Activity.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();
		// Work the activity posts to the main looper during setup runs only when the looper is
		// idled, so the dialog is read after this.
		shadowOf(Looper.getMainLooper()).idle();
		// getLatestAlertDialog gives null when no dialog was shown, and the print below would then
		// throw.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(launcher.getSimpleName() + " shows: " + shadowOf(dialog).getMessage()
				+ " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
	}

	@Test
	public void unityHost() throws Exception {
		// Mounts the card before the activity starts, so the card check and the expansion path on
		// external storage see a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<OverrideUnityPlayerNativeActivity> game =
				Robolectric.buildActivity(OverrideUnityPlayerNativeActivity.class).setup();

		OverrideUnityPlayerNativeActivity.loadFilelistFromAssets();
		// loadFilelistFromAssets reports each asset name as a log line under the tag
		// "LoadFileList", so the names are read back from ShadowLog.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoadFileList")) {
			System.out.println("loadFilelistFromAssets: " + item.msg);
		}
		System.out.println("checkSDCardMount: " + DownloadPlugin.checkSDCardMount());

		DownloadPlugin.requestDownload();
		// Polls isDone through reflection every 50 ms with no time limit, so the loop never ends
		// if isDone stays false.
		while (!(Boolean) plugin("isDone")) {
			Thread.sleep(50);
		}
		System.out.println("requestDownload: isDone, responseCode " + plugin("responseCode")
				+ " (FETCH_URL_ERROR is " + DownloadPlugin.FETCH_URL_ERROR + "), progress " + plugin("progress"));
		System.out.println("getExpansionFilePath: " + DownloadPlugin.getExpansionFilePath());
		System.out.println("getExpansionFileSize(0): " + DownloadPlugin.getExpansionFileSize(0));

		UnityAndroidDialog.ShowDialog("Save", "Save the game now?", "Yes", "No");
		// ShowDialog starts DialogActivity from the game activity, and Robolectric only records
		// that start, so the intent is taken from the game's shadow and built here.
		Intent next = shadowOf(game.get()).getNextStartedActivity();
		Robolectric.buildActivity(DialogActivity.class, next).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("ShowDialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
				+ " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
				+ "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The answer reaches m_result once the main looper has run the click's work, so it is read
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("m_result after Yes: " + UnityAndroidDialog.m_result);

		OverrideUnityPlayerNativeActivity.postWakeupTimeMillis(30000);
		// The alarm is set only when the game is destroyed, so the whole lifecycle runs here,
		// pause, stop and then destroy, as Android would run it.
		game.pause().stop().destroy();
		AlarmManager alarms = (AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// Trigger time minus the current elapsed realtime is the delay still to run, close to the
		// 30000 ms posted above; the alarm's PendingIntent names the activity it will launch.
		System.out.println("alarm after the game's end: in " + (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime())
				+ " ms, launches " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/** Reads one of DownloadPlugin's statics as Unity's GetStatic does, whatever its access. */
	private static Object plugin(String name) throws Exception {
		// getDeclaredField finds fields declared in DownloadPlugin itself, setAccessible lets
		// private ones be read, and get(null) works only because they are static.
		Field field = DownloadPlugin.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}
}
