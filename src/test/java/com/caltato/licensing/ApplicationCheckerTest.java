/*
 * Checks that the manifest's launcher is ApplicationChecker and that, in this environment, it ends
 * on a refusal dialog with the dont_allow message and an OK button. Pressing OK finishes the
 * activity and starts no other, so the game is never reached from this path.
 */
package com.caltato.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.valvirio.android_googleplay.dq5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationCheckerTest {
	@Test
	public void launcherEndsOnTheRefusalAndOkFinishesIt() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(ApplicationChecker.class.getName(), launch.getComponent().getClassName());

		ApplicationChecker activity = Robolectric.buildActivity(ApplicationChecker.class, launch).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Compared against the string resource rather than a literal, so the check follows
		// whatever text the resources give.
		assertEquals(context.getString(R.string.dont_allow), shadowOf(dialog).getMessage());
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.ok_button), ok.getText().toString());

		ok.performClick();
		// Finishing happens in the click's handler work, which runs only when the main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Null here means the activity started nothing on its way out.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
