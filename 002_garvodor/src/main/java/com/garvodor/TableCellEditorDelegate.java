/*
 * Clicks the owner's default action when a mouse event lands on the renderer while the renderer is
 * inside the owner's editor panel; selection is still left to the base delegate.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingUtilities;

/**
 * Cell editor delegate that clicks the default action
 * when the editor component is clicked.
 */
class TableCellEditorDelegate
	extends DefaultCellEditor.EditorDelegate
{
	ToolTipPanel editorHandler = new ToolTipPanel( new EventSink() );

	PropertyCellRenderer editorComponent = new PropertyCellRenderer();

	final PropertyCellEditor owner;

	TableCellEditorDelegate(PropertyCellEditor owner) {
		// EditorDelegate is an inner class of DefaultCellEditor, so owner must serve as its
		// enclosing instance.
		owner.super();
		this.owner = owner;
	}

	@Override
	public boolean shouldSelectCell( EventObject anEvent ) {
		if( SwingUtilities.isDescendingFrom( editorComponent, owner.editorPanel ) )
			if( anEvent instanceof MouseEvent ) {
				MouseEvent me = (MouseEvent)anEvent;
				Point p = SwingUtilities.convertPoint( me.getComponent(), me.getX(), me.getY(), editorComponent );
				if( editorComponent.contains( p ) ) {
					// Deferred; defaultAction is read when the task runs and may then be null.
					EventQueue.invokeLater( () -> {
						if( owner.defaultAction != null )
							owner.defaultAction.doClick();
					} );
				}
			}
		return super.shouldSelectCell( anEvent );
	}
}
