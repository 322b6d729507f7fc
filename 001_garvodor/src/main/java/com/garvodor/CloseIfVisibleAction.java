/*
 * Closes the lazy dialog only when its window is visible and canClose agrees; canClose is not
 * asked while the window is hidden.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseIfVisibleAction
	extends AbstractAction
{
	final LazyDialog lazyDialog;

	CloseIfVisibleAction( LazyDialog lazyDialog ) {
		this.lazyDialog = lazyDialog;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( lazyDialog.dialog.isVisible() && lazyDialog.canClose() )
			lazyDialog.close();
	}
}
