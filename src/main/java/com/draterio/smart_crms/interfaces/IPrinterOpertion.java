package com.draterio.smart_crms.interfaces;

import android.content.Intent;

import com.android.print.sdk.PrinterInstance;

/**
 * This interface defines components of the Printer class.
 */
public interface IPrinterOpertion {
	
	public PrinterInstance getPrinter();
	/**
	 * Takes an Intent, so an Activity result can be passed straight in.
	 */
	public void open(Intent data);
	public void close();
	public void chooseDevice();
}
