/*
 * Undo command that is enabled only while the context's undo manager can undo, re-checked on each
 * designerModel or undoStateChanged change. Running it undoes one step, and only if the context
 * allows modification.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.undo.UndoManager;

class UndoAction
	extends DesignerAction
	implements PropertyChangeListener
{
	UndoAction( DesignContext context ) {
		super( context, "undo" );

		Messages4.configure( this, 7680 );

		context.addPropertyChangeListener( "designerModel", this );
		context.addPropertyChangeListener( "undoStateChanged", this );

		// Without a form model it starts disabled and does not query the undo manager.
		setEnabled( context.getFormModel() != null ? (context.getUndoManager().canUndo()) : false );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		setEnabled( designContext.getUndoManager().canUndo() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !designContext.canModify() )
			return;

		UndoManager undoManager = designContext.getUndoManager();
		if( undoManager.canUndo() )
			undoManager.undo();
	}
}
