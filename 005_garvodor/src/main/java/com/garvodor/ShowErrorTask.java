/*
 * Deferred error display for a cell editor, carrying the message, the exception and the component
 * to focus afterwards.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

class ShowErrorTask
	implements Runnable
{
	final CellEditorContext owner;
	final Component component;
	final String message;
	final Exception ex;
	final JComponent focusedComp;

	ShowErrorTask( CellEditorContext owner, Component component, String message,
		Exception ex, JComponent focusedComp )
	{
		this.owner = owner;
		this.component = component;
		this.message = message;
		this.ex = ex;
		this.focusedComp = focusedComp;
	}

	/**
	 * If editing ended before the task runs, the error is dropped; a null focusedComp leaves focus
	 * where it is.
	 */
	@Override
	public void run() {
		// ignore if editing has already stopped
		if( !owner.table.isEditing() )
			return;

		// show error
		owner.showError( component, message, ex );

		// set new focused component
		if( focusedComp != null )
			focusedComp.requestFocus();
	}
}
