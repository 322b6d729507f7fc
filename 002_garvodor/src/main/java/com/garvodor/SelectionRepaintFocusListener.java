/*
 * Repaints a list when it gains or loses focus, but only while it has a selection, so lists with
 * nothing selected are not repainted.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectionRepaintFocusListener
	implements FocusListener
{
	final MandatoryList selectionCanvas;

	SelectionRepaintFocusListener( MandatoryList selectionCanvas ) {
		this.selectionCanvas = selectionCanvas;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		repaintIfSelected();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		repaintIfSelected();
	}

	private void repaintIfSelected() {
		if( !selectionCanvas.isSelectionEmpty() )
			selectionCanvas.repaint();
	}
}
