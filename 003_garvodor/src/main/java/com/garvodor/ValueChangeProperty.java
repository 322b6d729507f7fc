/*
 * Stores a new value like any other property and, when the stored value actually changed, queues
 * an error dialog on the event dispatch thread.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.EventQueue;
import java.beans.PropertyDescriptor;

class ValueChangeProperty
	extends ComponentProperty
{
	public ValueChangeProperty( DesignContext model, FormObject target, Object context,
						PropertyDescriptor descriptor )
	{
		super( model, target, context, descriptor );
	}

	@Override
	public void setValue( Object value ) {
		Object oldValue = getValue();
		super.setValue( value );

		// show message if the value has changed
		if( !StringUtils.valuesEqual( value, oldValue ) ) {
			// Deferred with invokeLater, so the dialog opens after the current event finishes;
			// setting an equal value shows nothing.
			EventQueue.invokeLater( () -> {
				Dialogs.showError( null,
						Messages3.get( 1024 ),
						Messages3.get( 1025 ) );
			} );
		}
	}
}
