/*
 * Closes the error log tool window. If there is an active editor whose error log dialog exists,
 * that dialog is cleared first, then disposeToolWindow is called on the ErrorLogService.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

//---- class CloseTabAction -----------------------------------------------

class CloseTabAction
	extends BaseAction
{
	final ErrorLogService tabs;

	CloseTabAction( ErrorLogService tabs ) {
		super( "Close", IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.png" ) );
		this.tabs = tabs;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// clear log
		if( tabs.activeEditor != null ) {
			ErrorLogDialog errorLogDialog = tabs.activeEditor.getDesigner().getErrorLogDialog();
			if( errorLogDialog != null )
				errorLogDialog.clear();
		}

		tabs.disposeToolWindow();
	}
}
