package com.garvodor;

import java.io.File;

/**
 * Root node of the tree model; its children are the given roots
 * or, if none were given, the roots of the file system view.
 *
 * @see FileTreeNode
 *
 */
class RootTreeNode
	extends FileTreeNode
{
	private File[] roots;

	RootTreeNode( FileChooserPanel chooser, File[] roots )
	{
		// The root has no file, so it renders with the base renderer and equals only itself.
		super( chooser, null, true );

		this.roots = roots;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	protected void loadChildren()
	{
		if( loaded )
			return;

		loaded = true;

		if( roots == null )
			roots = panel.fileSystemView.getRoots();
		// The clone is sorted, so the given or system roots array keeps its order.
		addChildren( roots.clone(), true );
	}

	@Override
	void refresh( boolean forceDisplayScan )
	{
		// Before the first listing, there is nothing displayed to refresh.
		if( !loaded )
			return;

		// refresh all drives
		for( int i = 0, count = getChildCount(); i < count; i++ )
			((FileTreeNode)getChildAt( i )).refresh( forceDisplayScan );
	}
}
