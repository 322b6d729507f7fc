/*
 * Ignores every change to the pressed state while the combo's pressLocked flag is set, so that
 * state stays frozen.
 */
package com.garvodor;

import javax.swing.DefaultButtonModel;

class LockableButtonModel
	extends DefaultButtonModel
{
	final TabbedPanesCombo tabbedPanesCombo;

	LockableButtonModel( TabbedPanesCombo tabbedPanesCombo ) {
		this.tabbedPanesCombo = tabbedPanesCombo;
	}

	@Override
	public void setPressed( boolean b ) {
		if( tabbedPanesCombo.pressLocked )
			return;

		super.setPressed( b );
	}
}
