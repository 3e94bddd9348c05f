/*
 * Follows the dialog path the game's scripts use: ShowDialog resets m_result to RESULT_NONE and
 * starts DialogActivity from the game activity, which shows an AlertDialog with the given title,
 * message and buttons. The positive button answers RESULT_OK; the negative button, back and
 * pausing the activity each answer RESULT_CANCEL, and every answer finishes the activity. m_result
 * is a static shared by all tests, so each test sets it up through showDialog.
 */
package com.caltato.unityandroidaccessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private ActivityController<DialogActivity> dialogActivity;
	private AlertDialog dialog;

	/** What the game's script does, then what Android does with the started activity. */
	private void showDialog() {
		OverrideUnityPlayerNativeActivity game =
				Robolectric.buildActivity(OverrideUnityPlayerNativeActivity.class).setup().get();
		// Set to OK first, so the next assert proves ShowDialog resets the result rather than
		// finding it already RESULT_NONE.
		UnityAndroidDialog.m_result = UnityAndroidDialog.RESULT_OK;
		UnityAndroidDialog.ShowDialog("Title", "Message", "Yes", "No");
		assertEquals(UnityAndroidDialog.RESULT_NONE, UnityAndroidDialog.m_result);

		// Robolectric records the start without launching it, so the intent is taken from the
		// game's shadow and built below.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		dialogActivity = Robolectric.buildActivity(DialogActivity.class, started).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
	}

	private void assertAnswer(int result) {
		// The answer and finish happen in work posted to the main looper, so it is idled before
		// reading them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(result, UnityAndroidDialog.m_result);
		assertTrue(dialogActivity.get().isFinishing());
	}

	@Test
	public void yesShowsTheTextsAndAnswersOk() {
		showDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertAnswer(UnityAndroidDialog.RESULT_OK);
	}

	@Test
	public void noAnswersCancel() {
		showDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertAnswer(UnityAndroidDialog.RESULT_CANCEL);
	}

	@Test
	public void backAnswersCancel() {
		showDialog();
		dialog.onBackPressed();
		assertAnswer(UnityAndroidDialog.RESULT_CANCEL);
	}

	@Test
	public void pausingWithTheDialogOpenAnswersCancelAndCloses() {
		showDialog();
		// Pausing alone, with the dialog still open, must both answer cancel and close the dialog.
		dialogActivity.pause();
		assertAnswer(UnityAndroidDialog.RESULT_CANCEL);
		assertFalse(dialog.isShowing());
	}
}
