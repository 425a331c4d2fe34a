/*
 * Two callbacks with no arguments that report whether a print succeeded or failed.
 */
package com.draterio.smart_crms.interfaces;

public interface PrintListener {
	public void onSuccess();
	public void onFailed();
}
