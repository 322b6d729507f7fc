/*
 * Redo command whose enabled state follows the designer's undo manager and is updated whenever the
 * model or the undo state changes.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.undo.UndoManager;

/**
 * Redoes the last undone edit of the designer.
 *
 */
class RedoAction
	extends BaseAction
{
	RedoAction( final DesignContext designer ) {
		super( designer, "redo" );
		MessageTable.applyActionText( this, 7936 );

		PropertyChangeListener enabler = e -> setEnabled( designer.getUndoManager().canRedo() );
		designer.addPropertyChangeListener( "designerModel", enabler );
		designer.addPropertyChangeListener( "undoStateChanged", enabler );

		// Starts disabled when no model is loaded.
		setEnabled( designer.getModel() != null ? designer.getUndoManager().canRedo() : false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Availability and canRedo are checked again, because the enabled state may lag behind the
		// manager.
		if( !designer.isAvailable() )
			return;
		UndoManager undoManager = designer.getUndoManager();
		if( undoManager.canRedo() )
			undoManager.redo();
	}
}
