package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * {@link AbstractAction} created by {@link DesignerObjectFactory} that does nothing.
 */
@SuppressWarnings( "serial" )
class NoOpAction extends AbstractAction {

	final DesignerObjectFactory factory;

	NoOpAction( DesignerObjectFactory f ){
		this.factory = f;
	}

	/**
	 * The action does nothing for every event.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// do nothing
	}
}
