/*
 * Callback that reports the outcome of a permission check as a boolean.
 */
package com.caltato.unityandroidaccessor;

public interface IPermissionCheck {
	public void IPermissionCheckResult(boolean isOK);
}
