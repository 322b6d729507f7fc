package com.garvodor;

import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class ComponentTree
	extends BaseTree
{
	ComponentTree() {
		// Created without a model; ComponentTreePanel sets a ComponentTreeModel right after
		// construction.
		super( (TreeModel)null );

		if( JavaVersions.isMac ) {
			// decrease row height by 2 px on macOS
			setRowHeight( getRowHeight() - 2 );
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if( JavaVersions.isMac && LookAndFeelUtils.isNativeLaf() )
			setFont( WindowUtils.getDefaultFont( this ) );
	}

	@Override
	public boolean isPathEditable(TreePath path) {
		// Requires the model to be a ComponentTreeModel.
		return ((ComponentTreeModel)getModel()).isEditable( path );
	}

	@Override
	public void setTransferHandler(TransferHandler newHandler) {
		// disable transfer handler (copy/cut/paste)
	}
}
