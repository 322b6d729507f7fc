/*
 * Runnable that packs its ClasspathInfoDialog when run, queued by showAndGetResult.
 */
package com.garvodor;

class PackAction
	implements Runnable
{
	final ClasspathInfoDialog dialog;

	PackAction( ClasspathInfoDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.pack();
	}
}
