package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * The split panes (palette left of the design area) of the open form editors. They share the
 * palette's width: moving the divider in one editor moves it in the others, and a new editor
 * takes the width of the open ones.
 */
class ComponentRegistry
	implements PropertyChangeListener
{
	private static ComponentRegistry instance;

	private final ArrayList<DividedPanel> panes = new ArrayList<>();
	private int firstSize = -1;
	private boolean syncing;

	static ComponentRegistry getInstance() {
		if( instance == null )
			instance = new ComponentRegistry();
		return instance;
	}

	/**
	 * Gives the registered panes the shared width (once one was set).
	 */
	static void initialize() {
		getInstance().applySize( null );
	}

	void register( DividedPanel pane ) {
		panes.add( pane );
		pane.addPropertyChangeListener( "firstSize", this );
	}

	void unregister( DividedPanel pane ) {
		pane.removePropertyChangeListener( "firstSize", this );
		panes.remove( pane );
	}

	private void applySize( DividedPanel source ) {
		if( firstSize < 0 )
			return;

		syncing = true;
		try {
			for( DividedPanel pane : panes.toArray( new DividedPanel[panes.size()] ) ) {
				if( pane != source && pane.getFirstSize() != firstSize )
					pane.setFirstSize( firstSize );
			}
		} finally {
			syncing = false;
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( syncing )
			return;

		firstSize = (Integer) e.getNewValue();
		applySize( (DividedPanel) e.getSource() );
	}
}
