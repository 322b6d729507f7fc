/*
 * Grid header model that labels each header index with its decimal number.
 */
package com.garvodor;

class RowHeaderModel
	extends GridHeaderModel
{
	final ContainerBase owner;

	RowHeaderModel( ContainerBase container, GridModel2 model, boolean rows ) {
		super( model, rows );
		owner = container;
	}

	protected Object formatIndex( int index ) {
		return Integer.toString( index );
	}
}
