package com.garvodor;

/**
 * Listener invoked before preferences are exported and after they are imported.
 */
public interface TransferListener
{
	/**
	 * Also called after a failed import, but not after a cancelled dialog.
	 */
	void onImported();
	/**
	 * Called before the export dialogs open.
	 */
	void onExported();
}
