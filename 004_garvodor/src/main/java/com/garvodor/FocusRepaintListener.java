package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints the {@link FocusPaintedList} when the focus was changed and it has a selection.
 */
class FocusRepaintListener
	implements FocusListener
{
	final FocusPaintedList targetList;

	FocusRepaintListener( final FocusPaintedList targetList ) {
		this.targetList = targetList;
	}

	/**
	 * Invoked when the target list gains focus.
	 */
	@Override
	public void focusGained( final FocusEvent e ) {
		repaintIfSelected();
	}

	/**
	 * Invoked when the target list loses focus.
	 */
	@Override
	public void focusLost( final FocusEvent e ) {
		repaintIfSelected();
	}

	/**
	 * Both focus gain and focus loss go through here. With an empty selection, no repaint is done.
	 */
	private void repaintIfSelected() {
		if( !targetList.isSelectionEmpty() ) {
			targetList.repaint();
		}
	}
}
