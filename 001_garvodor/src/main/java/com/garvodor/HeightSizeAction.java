/*
 * Copies the height of the first given component into the "height" constraint property of every
 * other component; the first entry is the source and is left unchanged.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class HeightSizeAction
	extends SizeAction
{
	final BeanComponentsInfo beanComponentsInfo;

	public HeightSizeAction( BeanComponentsInfo beanComponentsInfo, DesignContext formModel, FormComponent[] components ) {
		super( beanComponentsInfo, formModel, components );
		this.beanComponentsInfo = beanComponentsInfo;
		SizeActionResources.initAction( this, 1792 );
	}

	@Override
	protected void applyHeight( ActionEvent e, FormComponent[] sources ) {
		// The sources array must hold at least one component; with exactly one, the loop below
		// does nothing.
		int height = getComponentHeight( sources[ 0 ] );

		// for all targets expect "source"
		for( int i = 1; i < sources.length; i++ )
			sources[ i ].getConstraints().setPropertyInt( "height", height );
	}
}
