package com.garvodor;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Extends {@link JTree} with some methods and configuration.
 */
public class BaseTree
	extends JTree
{
	public BaseTree() {
		configure();
	}

	public BaseTree( TreeNode root ) {
		super( root );
		configure();
	}

	public BaseTree( TreeModel newModel ) {
		super( newModel );
		configure();
	}

	private void configure() {
		setCellRenderer( new FormTreeCellRenderer() );

		addFocusListener( new TreeFocusRepainter( this ) );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Only for fixed row heights; otherwise the renderer sizes each row.
		if( isFixedRowHeight() ) {
			// compute row height from font height plus offset, but at least 16 (both scaled)
			int rowHeight = Math.max( getFontMetrics( getFont() ).getHeight() + UIScaler.scale( 2 ), UIScaler.scale( 16 ) );
			if( rowHeight != getRowHeight() )
				setRowHeight( rowHeight );
		}

		if( UIScaler.isScaled() && !MessageUtils.isModernLaf() ) {
			// scale the default indents of BasicTreeUI
			if( getUI() instanceof BasicTreeUI ) {
				// getUI() is the instance just installed by super.updateUI(), so its indents are
				// scaled from fresh values on each call.
				BasicTreeUI ui = (BasicTreeUI) getUI();
				ui.setLeftChildIndent( UIScaler.scale( ui.getLeftChildIndent() ) );
				ui.setRightChildIndent( UIScaler.scale( ui.getRightChildIndent() ) );
			}
		}
	}
}
