package com.garvodor;

import java.awt.Graphics;

import javax.swing.LookAndFeel;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A Tree that installs it's own font on aqua.
 */
class FontAwareTree
	extends BaseTree
{
	final ComponentTreePanel designer;

	/*package*/ FontAwareTree( ComponentTreePanel designer ) {
		super( (TreeModel) null );

		this.designer = designer;
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if( SwingHelper.isAqua() ) {
			setFont( SegmentedButtons.getIconButtonFont( this ) );
			// Runs after every updateUI. It lowers the row height by 2 from the value just
			// installed, and installProperty leaves a client-set row height alone.
			LookAndFeel.installProperty( this, "rowHeight", getRowHeight() - 2 );
		}
	}

	/**
	 * Ignores the transfer handler that JTree installs.
	 */
	@Override
	public void setTransferHandler( TransferHandler handler ) {
	}

	@Override
	public boolean isPathEditable( TreePath path ) {
		// The model must be an EditableTreeModel, otherwise a ClassCastException is thrown.
		return ((EditableTreeModel)getModel()).isEditablePath( path );
	}

	@Override
	public void paint( Graphics g ) {
		// Every skipped paint schedules another repaint until the editor is ready.
		if( !designer.formEditor.isReady() ) {
			// not ready: paint again later
			repaint();
			return;
		}

		super.paint( g );
	}
}
