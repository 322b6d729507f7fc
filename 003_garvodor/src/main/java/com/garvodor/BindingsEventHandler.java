/*
 * Routes the bindings table's mouse, selection and form-change events, and the designer's property
 * changes, back into the owning panel. Form-change batches patch the panel's table model, then
 * reselect the previously selected or newly inserted objects. The adjusting flag is raised by the
 * panel while it sets rows itself. While it is raised, valueChanged does not push those selections
 * back into the designer.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Internal class handling all kinds of events for the table in
 * {@link BindingsPanel}.
 */
class BindingsEventHandler
	extends MouseAdapter
	implements FormChangesListener, PropertyChangeListener, ListSelectionListener
{
	final BindingsPanel owner;
	/**
	 * Raised by BindingsPanel around its own row selection so valueChanged ignores it; without it,
	 * rows selected from the designer would be sent straight back to the designer.
	 */
	boolean adjusting;

	BindingsEventHandler( BindingsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Only left double-clicks on a real row open the edit dialog; clicks below the last row
		// give -1 and are ignored.
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 ) {
			int row = owner.table.rowAtPoint( e.getPoint() );
			if( row >= 0 )
				owner.editBindingAt( row );
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	/**
	 * Called from both press and release because platforms differ in which of the two reports the
	 * popup trigger.
	 */
	private void showPopupIfTrigger( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			// select row under cursor
			if( e.getSource() instanceof JTable ) {
				int row = owner.table.rowAtPoint( e.getPoint() );
				if( row >= 0 && !owner.table.isRowSelected( row ) )
					owner.table.setRowSelectionInterval( row, row );
			}

			// show popup menu
			ActionGroup actions = new ActionGroup( new Action[] {
				owner.addGroupAction,
				owner.insertGroupAction,
				owner.removeAction,
				null,
				owner.editAction,
				null,
				owner.moveUpAction,
				owner.moveDownAction,
				null,
				owner.propertiesAction } );

			AppContext.get().getDialogFactory().createPopupMenu( actions )
				.show( (Component) e.getSource(), e.getX(), e.getY() );
		}
	}

	@Override
	public void onChanges2( FormChangeEvent[] events ) {
		// Captured before the model changes so the same objects can be reselected afterwards, even
		// when their row indices shift.
		FormObject[] selObjs = owner.getSelectedObjects();
		ListSelectionModel selModel = owner.table.getSelectionModel();
		// valueChanged skips events flagged as adjusting, so the whole batch reaches the designer
		// as one selection change once the flag is cleared.
		selModel.setValueIsAdjusting( true );

		// update table model on all changes
		for( FormChangeEvent e : events ) {
			switch( e.getChangeType() ) {
				case 1:
					owner.updateModel();
					break;

				case 40:
					owner.tableModel.insertGroup( e.getBindingGroup(), e.getBindingIndex() );
					break;

				case 41:
					owner.tableModel.removeGroup( e.getBindingGroup() );
					break;

				case 42:
					owner.tableModel.updateGroup( e.getBindingGroup() );
					break;

				case 43:
					owner.tableModel.insertBinding( e.getBinding(), e.getBindingIndex() );
					break;

				case 44:
					owner.tableModel.removeBinding( e.getBinding() );
					break;

				case 45:
					owner.tableModel.updateBinding( e.getBinding() );
					break;
			}
		}

		// select newly inserted object
		if( events.length > 0 && events[0].isUndoRecording() ) {
			// For an undo-recorded batch, a lone group or binding insertion selects the new
			// object, and a group insertion followed by a binding insertion selects that binding.
			FormChangeEvent e = events[0];
			int changeType = e.getChangeType();
			if( events.length == 1 ) {
				if( changeType == 40 ) {
					selObjs = new FormObject[] { e.getBindingGroup() };
				} else if( changeType == 43 ) {
					selObjs = new FormObject[] { e.getBinding() };
				}
			} else if( events.length == 2 ) {
				FormChangeEvent e2 = events[1];
				if( changeType == 40 &&
					e2.getChangeType() == 43 )
				{
					selObjs = new FormObject[] { e2.getBinding() };
				}
			}
		}

		// adjust row heights if groups have been inserted or deleted
		owner.updateRowHeights();

		// restore selection
		owner.setSelectedObjects( selObjs );

		selModel.setValueIsAdjusting( false );
		owner.updateEnabledState();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		switch( e.getPropertyName() ) {
			case "uiToolkit":
				owner.updateEnabledState();
				break;

			case "model":
				// reload table model
				owner.updateModel();
				break;

			case "selection0":
				FormSelectable[] selectedObjects = owner.designer.getSelection();
				// The selection is read now but applied later on the event thread, after the
				// current notification has finished.
				EventQueue.invokeLater( () -> owner.selectObjects( selectedObjects ) );
				break;
		}
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		// Skips both the panel's own selection changes and intermediate drag events, so only a
		// finished user selection updates the designer.
		if( !adjusting && !e.getValueIsAdjusting() ) {
			owner.updateEnabledState();
			owner.selectRowsInModel();
		}
	}
}
