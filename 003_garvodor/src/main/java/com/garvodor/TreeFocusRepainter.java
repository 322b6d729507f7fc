package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints the tree when it gains or loses focus and has a selection.
 */
class TreeFocusRepainter
	implements FocusListener
{
	final BaseTree tree;

	TreeFocusRepainter( BaseTree tree ) {
		this.tree = tree;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		repaintIfSelected();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		repaintIfSelected();
	}

	/**
	 * Selection painting depends on focus, so a repaint is needed only when there is a selection.
	 */
	private void repaintIfSelected() {
		if( !tree.isSelectionEmpty() )
			tree.repaint();
	}
}
