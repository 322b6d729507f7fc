/*
 * Tree that starts without a model, trims row height by two pixels and, in IDE dark mode, applies
 * a tree font; it asks its DesignerTreeModel whether a path is editable and ignores any transfer
 * handler.
 */
package com.garvodor;

import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class DesignerTree
	extends BaseTree
{
	DesignerTree() {
		super( (TreeModel) null );

		if( LayoutSettings.IN_IDE ) {
			// slightly smaller rows
			setRowHeight( getRowHeight() - 2 );
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if( LayoutSettings.IN_IDE && SwingHelper.isDarkMode() )
			setFont( FontUtils.getTreeFont( this ) );
	}

	@Override
	public boolean isPathEditable( TreePath path ) {
		return ((DesignerTreeModel)getModel()).isPathEditable( path );
	}

	@Override
	public void setTransferHandler( TransferHandler newHandler ) {
		// transfer handler is ignored
	}
}
