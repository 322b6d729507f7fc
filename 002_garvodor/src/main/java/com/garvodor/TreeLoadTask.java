package com.garvodor;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Background task that loads superclasses and adds a node for each of them
 * to the given tree node. When done, the tree shows the node and restores
 * expansion and selection.
 */
class TreeLoadTask
	extends BackgroundTask<Object>
{
	final BooleanHolder2 loadState;
	final DefaultMutableTreeNode parentNode;
	final boolean reload;
	final List savedExpansion;
	final String selectName;
	final TreePath selectPath;
	final TreeBuilder tree;

	/**
	 * @param tree the owning tree builder
	 * @param loadState flag that is set to true if any superclass could be loaded
	 * @param parentNode the node whose children (superclass nodes) are added
	 * @param reload whether the previous expansion and selection should be restored
	 * @param savedExpansion previously expanded paths to restore when reloading
	 * @param selectName name of the node to select after loading (if non-null)
	 * @param selectPath path of the node to select after loading (if {@code selectName} is null)
	 */
	TreeLoadTask( TreeBuilder tree, BooleanHolder2 loadState,
				  DefaultMutableTreeNode parentNode, boolean reload,
				  List savedExpansion, String selectName, TreePath selectPath ) {
		this.tree = tree;
		this.loadState = loadState;
		this.parentNode = parentNode;
		this.reload = reload;
		this.savedExpansion = savedExpansion;
		this.selectName = selectName;
		this.selectPath = selectPath;
	}

	/**
	 * superClasses and superClassNames are parallel arrays read at the same index.
	 */
	@Override
	public Object construct() {
		// get superclasses
		for( int i = 0; i < tree.superClasses.length; i++ ) {
			try {
				// try to load superclass
				if( tree.superClasses[i].load( (LoadContext) null ) )
					loadState.flag = true;
			} catch( Throwable ex ) {
				// A failing load is logged at debug level only and does not stop the remaining
				// superclasses.
				Logger2.DEFAULT.debug( ex );
			}

			// add node even if loading failed
			parentNode.add( tree.createNode( tree.superClassNames[i], tree.superClasses[i] ) );
		}

		return null;
	}

	@Override
	public void finished() {
		// Cleared before any early return, so the builder never keeps a reference to a finished
		// task.
		tree.loadTask = null;

		// abort if reloading and no superclass could be loaded
		if( reload && !loadState.flag )
			return;

		// show loaded node, then restore expansion and selection
		tree.treeComponent.setRootNode( parentNode );
		// selectName takes precedence, and selectPath is converted to the current tree only when
		// no name is given.
		if( reload ) {
			tree.restoreExpansion( savedExpansion );
			if( selectName != null )
				tree.select( selectName );
			else if( selectPath != null )
				tree.treeComponent.setSelectionPath( tree.convertPath( selectPath ) );
		}
		// A selection requested while loading is applied last and overrides the restored one.
		if( tree.pendingSelection != null ) {
			tree.select( tree.pendingSelection );
			tree.pendingSelection = null;
		}

		// ensure non empty selection
		if( tree.treeComponent.getSelectionCount() == 0 ) {
			// select first child
			TreeNode firstChild = (parentNode.getChildCount() > 0) ? parentNode.getChildAt( 0 ) : null;
			if( firstChild != null ) {
				TreePath selectPath = new TreePath( new Object[] { parentNode, firstChild } );
				tree.treeComponent.expandPath( selectPath );
				tree.treeComponent.setSelectionPath( selectPath );
			}
		}
	}
}
