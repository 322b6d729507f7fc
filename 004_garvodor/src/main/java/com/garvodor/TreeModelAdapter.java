/*
 * Shows a tree of SettingsNode objects as a Swing tree model by passing each query to the nodes
 * themselves. Listener registration and value changes are ignored, so the model never sends change
 * events, and callers treat its structure as fixed.
 */
package com.garvodor;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * TreeModel implementation for a tree of {@link SettingsNode}s.
 */
class TreeModelAdapter implements TreeModel {

	SettingsNode root;

	TreeModelAdapter( SettingsNode root ) {
		this.root = root;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public boolean isLeaf( Object node ) {
		return ((SettingsNode) node).isLeaf();
	}

	@Override
	public int getChildCount( Object parent ) {
		return ((SettingsNode) parent).getChildCount();
	}

	@Override
	public Object getChild( Object parent, int index ) {
		return ((SettingsNode) parent).getChild( index );
	}

	@Override
	public int getIndexOfChild( Object parent, Object child ) {
		// Children are compared by identity. A null argument or a child that is not found gives
		// -1.
		if( parent == null || child == null )
			return -1;

		SettingsNode p = (SettingsNode) parent;
		int count = p.getChildCount();
		for( int i = 0 ; i < count ; i++ ) {
			if( p.getChild( i ) == child )
				return i;
		}
		return -1;
	}

	@Override
	public void valueForPathChanged( TreePath path, Object newValue ) {
	}

	@Override
	public void addTreeModelListener( TreeModelListener l ) {
	}

	@Override
	public void removeTreeModelListener( TreeModelListener l ) {
	}
}
