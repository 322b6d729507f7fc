/*
 * A listener interface with two no-argument callbacks, one named for export and one for import.
 */
package com.garvodor;

/**
 * Import/export preferences listener.
 *
 */
public interface TransferListener
{
	public void beforeExport();
	public void afterImport();
}
