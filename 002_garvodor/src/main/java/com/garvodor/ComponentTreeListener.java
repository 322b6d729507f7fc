/*
 * Connects the component tree panel to the form model in both directions. Model change batches and
 * property changes update the tree model, the node expansion and the selection. Tree selection
 * changes are pushed back into the form model as FormSelectable objects. The shared
 * treePanel.updatingSelection flag stops the two directions from feeding each other: model-driven
 * updates set it, and valueChanged returns early while it is set. Mouse handling adds a
 * double-click default action and a context popup.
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

/**
 * Listener of the component tree: mouse, model, property and tree selection events.
 */
class ComponentTreeListener
	extends MouseAdapter
	implements FormChangesListener, PropertyChangeListener, TreeSelectionListener
{
	final ComponentTreePanel treePanel;

	ComponentTreeListener(ComponentTreePanel treePanel) {
		this.treePanel = treePanel;
	}

	// MouseListener
	// double-click: invoke default action for the selection
	@Override
	public void mouseClicked(MouseEvent e) {
		if( e.getClickCount() == 2 ) {
			FormSelectable[] selection = treePanel.formModel.getSelectedItems();
			// Asks the action manager for the default action of the current model selection. It
			// runs only when one exists and is enabled, keeping the mouse event's source and
			// modifiers.
			Action propertyAction = treePanel.formModel.getActionManager().getDefaultAction( selection );
			if( propertyAction != null && propertyAction.isEnabled() )
				propertyAction.actionPerformed( new ActionEvent( e.getSource(), ActionEvent.ACTION_PERFORMED, null, e.getModifiers() ) );
		}
	}

	// MouseListener
	@Override
	public void mousePressed(MouseEvent e) {
		handlePopup( e );
	}

	// MouseListener
	@Override
	public void mouseReleased(MouseEvent e) {
		handlePopup( e );
	}

	// show popup menu
	private void handlePopup(MouseEvent e) {
		// Checked on both press and release because Swing reports the popup trigger on different
		// events depending on the platform.
		if( e.isPopupTrigger() ) {
			Point p = e.getPoint();
			TreePath path = treePanel.tree.getPathForLocation( p.x, p.y );
			if(  path != null ) {
				// Selects a node that is not yet selected, so the popup acts on the clicked node.
				// Right-clicking inside an existing multi-selection keeps that selection.
				if( !treePanel.tree.isPathSelected( path ) )
					treePanel.tree.setSelectionPath( path );

				treePanel.formModel.showPopupMenu( treePanel.tree, p, e.getModifiersEx() | 0x80000000 );
			}
		}
	}

	// FormChangesListener
	// model changes
	@Override
	public void onChanges2( FormChangeEvent[] events ) {
		// Ends any in-place editing before nodes are changed underneath the editor.
		treePanel.tree.cancelEditing();

		ComponentTreeModel treeModel = (ComponentTreeModel) treePanel.tree.getModel();
		boolean nodeChanged = false;
		boolean saveUpdatingSelection = treePanel.updatingSelection;
		// Suppresses valueChanged while the tree changes. The previous value is restored in
		// finally, so nested calls keep the outer state.
		treePanel.updatingSelection = true;
		try {
			for( FormChangeEvent e : events ) {
				switch( e.getChangeType() ) {
					case 1:
						treePanel.rebuildTreeModel();
						break;

					case 5:
						treeModel.updateNode( e.getContainer() );
						break;

					case 10:
						treeModel.insertNode( e.getComponent(), e.getContainer(), e.getComponentIndex() );
						// After inserting a node, its container's path is expanded so the new node
						// is visible. nodeChanged then triggers one selection resync after the
						// loop.
						treePanel.tree.expandPath( treeModel.getTreePath( e.getContainer() ) );
						nodeChanged = true;
						break;

					case 11:
						treeModel.removeNode( e.getComponent() );
						break;

					case 19:
						// Only the "menuBar" property rebuilds the menu bar entry. Any other
						// property of this change type falls through and just refreshes the
						// component's node.
						if( "menuBar".equals( e.getProperty() ) ) {
							treeModel.updateMenuBar( e.getComponent() );
							break;
						}
						//$FALL-THROUGH$

					case 20:
					case 21:
						treeModel.updateNode( e.getComponent() );
						break;

					case 30:
					case 31:
						treeModel.updateNode( e.getComponent() );
						break;

					case 40:
						treeModel.addBindingGroup( e.getBindingGroup(), e.getBindingIndex() );
						treePanel.tree.repaint();
						break;

					case 41:
						treeModel.removeBindingGroup( e.getBindingGroup() );
						treePanel.tree.repaint();
						break;

					case 42:
						treeModel.updateBindingGroup( e.getBindingGroup() );
						break;

					case 43:
					case 44:
					case 45:
						treeModel.updateBindingGroup( e.getBindingGroup() );
						treePanel.tree.repaint();
						break;
				}
			}
		} finally {
			treePanel.updatingSelection = saveUpdatingSelection;
		}

		// Runs after the flag is restored, and only once per batch, however many inserts the batch
		// contained.
		if( nodeChanged )
			treePanel.updateSelectionFromModel();
	}

	// PropertyChangeListener
	// model changes
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Property names not listed here are ignored.
		switch( e.getPropertyName() ) {
			case "selection":
				treePanel.updateSelectionFromModel();
				break;
			case "model":
				treePanel.rebuildTreeModel();
				break;
			case "mode":
				treePanel.setMode( (Integer) e.getNewValue() );
				break;
			case "i18nMessagesChanged":
				treePanel.refreshMessageNodes();
				break;
			case "hoverComponent":
				treePanel.selectComponent( (FormComponent) e.getNewValue() );
				break;
		}
	}

	// TreeSelectionListener
	// tree selection changed
	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		// Ignores selection events caused by onChanges2 or by selection updates coming from the
		// model.
		if( treePanel.updatingSelection )
			return;

		boolean saveUpdatingSelection = treePanel.updatingSelection;
		treePanel.updatingSelection = true;
		try {
			TreePath[] treeSelection = treePanel.tree.getSelectionPaths();
			if( treeSelection != null ) {
				ArrayList<FormSelectable> selectables = new ArrayList<>( treeSelection.length );
				for( TreePath path : treeSelection ) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					Object object = node.getUserObject();
					// Nodes whose user object is not a FormSelectable are left out of the model
					// selection.
					if( object instanceof FormSelectable )
						selectables.add( (FormSelectable) object );
				}
				FormSelectable[] select = selectables.toArray( new FormSelectable[selectables.size()] );
				treePanel.formModel.setSelection( select );
				// Reveals the lead selectable after setting the selection. An empty tree
				// selection, reported as null, clears the model selection instead.
				treePanel.formModel.revealSelectable( treePanel.formModel.getLeadSelectable() );
			} else
				treePanel.formModel.clearSelection();
		} finally {
			treePanel.updatingSelection = saveUpdatingSelection;
		}
	}
}
