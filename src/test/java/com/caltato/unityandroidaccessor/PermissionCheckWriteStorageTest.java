/*
 * Checks the activity that gates the game on WRITE_EXTERNAL_STORAGE. When the permission is
 * already granted it starts the game with FLAG_ACTIVITY_NO_HISTORY and finishes. Otherwise it
 * requests the permission with code 0; a later grant starts the game, while a denial or an empty
 * result leaves a non-cancelable dialog with the permission_w title and message and keeps the
 * activity running.
 */
package com.caltato.unityandroidaccessor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valvirio.android_googleplay.dq5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckWriteStorageTest {
	private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static void assertGameStarted(PermissionCheckWriteStorage activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OverrideUnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
		// assertEquals on the whole flag set, so NO_HISTORY must be the only flag.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, started.getFlags());
		assertTrue(activity.isFinishing());
	}

	private static PermissionCheckWriteStorage askWithoutGrant() {
		PermissionCheckWriteStorage activity =
				Robolectric.buildActivity(PermissionCheckWriteStorage.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The request code must be 0, the code the tests pass back to onRequestPermissionsResult.
		assertEquals(0, request.requestCode);
		assertArrayEquals(WRITE, request.requestedPermissions);
		// Robolectric records the request as an ACTION_REQUEST_PERMISSIONS activity start; taking
		// it here leaves the game's start as the next one for assertGameStarted.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		return activity;
	}

	private static void assertDenialDialog(PermissionCheckWriteStorage activity) {
		Context context = RuntimeEnvironment.getApplication();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.permission_w_ttl), shadowOf(dialog).getTitle());
		assertEquals(context.getString(R.string.permission_w_msg), shadowOf(dialog).getMessage());
		// The dialog cannot be dismissed with back, so the activity stays on it.
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void grantedPermissionStartsTheGame() {
		// Granted before setup, so the activity finds the permission and never asks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		assertGameStarted(Robolectric.buildActivity(PermissionCheckWriteStorage.class).setup().get());
	}

	@Test
	public void aGrantAfterTheRequestStartsTheGame() {
		PermissionCheckWriteStorage activity = askWithoutGrant();
		activity.onRequestPermissionsResult(0, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertGameStarted(activity);
	}

	@Test
	public void aDenialOrAnEmptyResultLeavesTheFixedDialog() {
		PermissionCheckWriteStorage activity = askWithoutGrant();
		activity.onRequestPermissionsResult(0, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
		assertDenialDialog(activity);

		activity = askWithoutGrant();
		// Empty arrays are what Android delivers when the request is interrupted, and they must be
		// treated as a denial.
		activity.onRequestPermissionsResult(0, new String[0], new int[0]);
		assertDenialDialog(activity);
	}
}
