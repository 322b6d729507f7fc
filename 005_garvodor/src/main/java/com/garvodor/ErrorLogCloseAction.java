/*
 * Closes the error log tool window, but first empties the error log of the active form editor.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ErrorLogCloseAction
	extends BaseAction
{
	final JFormErrorLogView log;

	ErrorLogCloseAction( JFormErrorLogView log ) {
		super( "Close", IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.png" ) );
		this.log = log;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// clear error log for active editor
		if( log.editor != null ) {
			// An emptied log keeps setEditor from creating the window again when this editor is
			// selected later. Without an editor or a log, only the unregister step runs.
			ErrorLog view = log.editor.getDesignerPanel().getErrorLog();
			if( view != null )
				view.clear();
		}

		log.unregister();
	}
}
