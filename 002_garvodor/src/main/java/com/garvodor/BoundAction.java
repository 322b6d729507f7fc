package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * An action that stands for the designer's action of the given key (e.g. "undo"):
 * it is enabled while that action is, and running it runs that action.
 * The designer is handed in with {@link #setDesigner}.
 */
public class BoundAction
	extends ModelBoundAction
	implements PropertyChangeListener
{
	private final String key;
	private Action target;

	public BoundAction( String key ) {
		this.key = key;
	}

	@Override
	public void setModel( DesignContext model ) {
		if( target != null )
			target.removePropertyChangeListener( this );

		target = (model != null) ? model.getAction( key ) : null;
		if( target != null )
			target.addPropertyChangeListener( this );

		super.setModel( model );
	}

	@Override
	protected boolean hasModel() {
		return target != null && target.isEnabled();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( hasModel() )
			target.actionPerformed( e );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "enabled".equals( e.getPropertyName() ) )
			setEnabled( hasModel() );
	}
}
