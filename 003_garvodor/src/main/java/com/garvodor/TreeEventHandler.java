/*
 * Bridges the tree and the DesignContext in both directions. Form change batches and designer
 * property events update the ComponentTreeModel and call the panel's reload, selection, mode,
 * label and hover methods. Tree selection changes are turned into a designer selection. Mouse
 * input opens popups and runs the default action on a double click. Every selection update sets
 * the panel's shared updatingSelection flag and restores the previous value in finally, so changes
 * do not bounce between tree and designer.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeEventHandler
	extends MouseAdapter
	implements FormChangesListener,
	PropertyChangeListener, TreeSelectionListener
{
	final ComponentTreePanel panel;

	TreeEventHandler( ComponentTreePanel panel ) {
		super();
		this.panel = panel;
	}

	//---- MouseListener -----------------------------------------------------

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Acts only on exactly two clicks; the action gets the current designer selection, not the
		// row under the mouse.
		if( e.getClickCount() == 2 ) {
			// double click
			// -> execute default action (if possible)

			FormSelectable[] selected = panel.designer.getSelection();
			Action defaultAction = panel.designer.getDefaultAction(selected);
			if( defaultAction != null && defaultAction.isEnabled() ) {
				// create event for action
				ActionEvent ae = new ActionEvent( e.getSource(),
					ActionEvent.ACTION_PERFORMED, null, e.getModifiers() );

				// The action event keeps the mouse event's source and modifiers, so the action can
				// tell which keys were held.
				defaultAction.actionPerformed( ae );
			}
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		showPopupIfTriggered( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTriggered( e );
	}

	// show popup menu if popup trigger
	private void showPopupIfTriggered( MouseEvent e ) {
		// Checked on both press and release, because platforms differ in which of the two events
		// is the popup trigger.
		if( e.isPopupTrigger() ) {
			// select the clicked path if it is not selected and show the popup menu
			Point p = e.getPoint();
			TreePath path = panel.tree.getPathForLocation( p.x, p.y );
			if( path != null ) {
				// Right-clicking an unselected row selects it first, so the popup acts on the row
				// that was clicked.
				if( !panel.tree.isPathSelected( path ) )
					panel.tree.setSelectionPath( path );

				panel.designer.showPopup( panel.tree, p,
					e.getModifiersEx() | 0x80000000 );
			}
		}
	}

	//---- FormChangesListener -----------------------------------------------------

	@Override
	public void onChanges2( FormChangeEvent[] events ) {
		// apply changes to tree
		panel.tree.cancelEditing();
		// Taken once for the whole batch, before any event in it is applied.
		ComponentTreeModel treeModel = (ComponentTreeModel) panel.tree.getModel();
		boolean restoreSelection = false;

		boolean oldUpdatingSelection = panel.updatingSelection;
		// Raised for the whole batch so model edits that change the tree selection are not pushed
		// back to the designer.
		panel.updatingSelection = true;
		try {
			for( FormChangeEvent e : events ) {
				int type = e.getChangeType();
				switch( type ) {
					case 1:
						// Rebuilds the whole tree model from the designer's model.
						panel.reloadModel();
						break;

					case 5:
						treeModel.componentChanged( e.getContainer() );
						break;

					case 10:
						// After a move the target container is expanded and a selection restore is
						// marked, because moving nodes can drop their selection.
						treeModel.moveComponent( e.getComponent(), e.getContainer(), e.getComponentIndex() );

						// expand updated container
						panel.tree.expandPath( treeModel.getPath( e.getContainer() ) );
						restoreSelection = true;
						break;

					case 11:
						treeModel.removeComponent( e.getComponent() );
						break;

					case 19:
						// A menuBar property change gets its own model update; any other property
						// just refreshes the component's node.
						if( "menuBar".equals( e.getPropertyName() ) )
							treeModel.updateMenuBar( e.getComponent() );
						else
							treeModel.componentChanged( e.getComponent() );
						break;

					case 20:
					case 21:
						treeModel.componentChanged( e.getComponent() );
						break;

					case 30:
					case 31:
						treeModel.componentChanged( e.getComponent() );
						break;

					case 40:
						treeModel.insertBindingGroup( e.getBindingGroup(), e.getBindingIndex() );
						// Insertions and removals of binding groups repaint the whole tree.
						panel.tree.repaint();
						break;

					case 41:
						treeModel.removeBindingGroup( e.getBindingGroup() );
						panel.tree.repaint();
						break;

					case 42:
						treeModel.bindingGroupChanged( e.getBindingGroup() );
						break;

					case 43:
					case 44:
					case 45:
						treeModel.bindingGroupChanged( e.getBindingGroup() );
						panel.tree.repaint();
						break;
				}
			}
		} finally {
			panel.updatingSelection = oldUpdatingSelection;
		}

		// Runs after the flag is restored; inside the try, restoreSelection would return at once.
		if( restoreSelection )
			panel.restoreSelection();
	}

	//---- PropertyChangeListener -----------------------------------------------------
	
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Handles the five property names the panel registers; other names fall through.
		switch( e.getPropertyName() ) {
			case "selection":
				// restore selection
				panel.restoreSelection();
				break;
	
			case "model":
				// reload model
				panel.reloadModel();
				break;
	
			case "mode":
				// The new value is unboxed, so a null mode value would throw here.
				panel.setMode( (Integer) e.getNewValue() );
				break;
	
			case "i18nMessagesChanged":
				// refresh labels
				panel.refreshLabels();
				break;
	
			case "hoverComponent":
				// show component
				panel.showComponent( (FormComponent) e.getNewValue() );
				break;
		}
	}

	//---- TreeSelectionListener ---------------------------------------------------

	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		// avoid recursive calls if we are updating the selection
		if( panel.updatingSelection )
			return;

		// Blocks restoreSelection and nested selection events while the designer selection is
		// being set.
		boolean oldUpdatingSelection = panel.updatingSelection;
		panel.updatingSelection = true;
		try {
			// A null result means nothing is selected, and the designer selection is cleared.
			TreePath[] selPaths = panel.tree.getSelectionPaths();
			if( selPaths != null ) {
				ArrayList<FormSelectable> sel = new ArrayList<>(
						selPaths.length );
				for (TreePath selPath : selPaths) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)
							selPath.getLastPathComponent();
					// Nodes whose user object is not a FormSelectable are left out, so selecting
					// only such rows sets an empty designer selection.
					Object userObject = node.getUserObject();
					if( userObject instanceof FormSelectable )
						sel.add( (FormSelectable) userObject );
				}
				FormSelectable[] selected = sel.toArray(
						new FormSelectable[ sel.size() ] );

				// update selection
				panel.designer.setSelection( selected );

				// Scrolls the design pane so the newly selected components can be seen there too.
				panel.designer.getDesignPane().scrollToComponents( panel.designer.getSelectedComponents() );
			} else
				panel.designer.clearSelection();
		} finally {
			panel.updatingSelection = oldUpdatingSelection;
		}
	}
}
