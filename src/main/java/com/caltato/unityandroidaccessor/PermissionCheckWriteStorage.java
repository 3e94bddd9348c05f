/*
 * Activity that starts OverrideUnityPlayerNativeActivity and finishes itself once
 * write-external-storage permission is present. On Android M and later it first requests that
 * permission if it is denied. If the user refuses, a non-cancelable dialog is shown instead, with
 * its text looked up by resource name, and the game is not started.
 */
package com.caltato.unityandroidaccessor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;



public class PermissionCheckWriteStorage extends Activity
{
	/**
	 * Looks up a string resource by name at run time.
	 */
	private String getParamString(String key){
		int resourceStrID = getResources().getIdentifier(key, "string", getPackageName());
		return getString(resourceStrID);
	}

	private void exec()
	{
		Intent intent = new Intent(this,OverrideUnityPlayerNativeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Below M the permission is granted at install, so the game starts at once.
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)){
			requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		}
		else{
			exec();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResult)
	{
		// 0 matches the request code used in onCreate; an empty result array counts as a refusal.
		if(reqCode == 0){
			if ((0 < grantResult.length) && (grantResult[0] == PackageManager.PERMISSION_GRANTED)) {
				exec();
			} else {
				AlertDialog.Builder permission = new AlertDialog.Builder(this);
				permission.setCancelable(false).setTitle(getParamString("permission_w_ttl")).setMessage(getParamString("permission_w_msg"));
				permission.create().show();
			}
		}
	}
}
