package com.garvodor;

import java.io.File;

/**
 * File tree node that loads its children on demand.
 */
class LazyFileTreeNode
	extends FileTreeNode
{
	final FileTreeOwner owner;
	private File[] files;

	LazyFileTreeNode( FileTreeOwner owner, File[] files ) {
		super( owner, null, true );
		this.owner = owner;
		this.files = files;
	}

	@Override
	public boolean isLeaf() {
		// Always reports children, so the tree offers expansion before anything is loaded.
		return false;
	}

	@Override
	protected void loadChildren() {
		if( childrenLoaded )
			return;
		// The flag is set first, so repeated calls add the children only once.
		childrenLoaded = true;

		// add children
		if( files == null )
			files = owner.rootProvider.getRoots();
		addFiles( files.clone(), true );
	}

	/**
	 * Propagates the call to all children if children are already loaded.
	 */
	@Override
	void propagateLoad( boolean checkLoaded ) {
		if( !childrenLoaded )
			return;

		int count = getChildCount();
		for( int i = 0; i < count; i++ )
			((FileTreeNode)getChildAt( i )).propagateLoad( checkLoaded );
	}
}
