package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds the component chosen in the palette to the first column (row) selected in the header,
 * below (right of) the components already there.
 */
@SuppressWarnings("serial")
class NewComponentAction
	extends AbstractAction
{
	private final AbstractLayoutDesigner handler;
	private final boolean column;

	NewComponentAction( AbstractLayoutDesigner handler, boolean column, Class<?> creatorClass ) {
		super( "Add Component" );
		this.handler = handler;
		this.column = column;
		DesignContext designer = handler.getDesigner().getDesigner();
		setEnabled( designer.getItemToAdd() != null && handler.getSelectedLines( column ).length > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		DesignContext designer = handler.getDesigner().getDesigner();
		FormComponent component = ComponentCreator.createComponent( designer.getItemToAdd() );
		int line = handler.getSelectedLines( column )[0];

		// the next free cell of the line
		FormContainer container = handler.getContainer();
		int free = 0;
		for( int i = 0; i < container.getComponentCount(); i++ ) {
			GridBounds bounds = handler.getGridBounds( container.getComponent( i ).getConstraints() );
			if( column && bounds.x <= line && line < bounds.x + bounds.width )
				free = Math.max( free, bounds.y + bounds.height );
			else if( !column && bounds.y <= line && line < bounds.y + bounds.height )
				free = Math.max( free, bounds.x + bounds.width );
		}
		GridBounds cell = column ? new GridBounds( line, free, 1, 1 ) : new GridBounds( free, line, 1, 1 );
		FormLayoutConstraints constraints = handler.createConstraintsFromBounds( cell, null );

		handler.beginUpdate();
		container.add( component, constraints );
		handler.endUpdate();
		designer.select( component );
	}
}
