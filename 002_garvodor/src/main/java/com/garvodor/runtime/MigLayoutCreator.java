/*
 * Builds a MigLayout from three string properties of the form layout and hands each component its
 * stored "value" constraint unchanged.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

/**
 * Layout creator for MigLayout.
 */
class MigLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		// The three strings are passed in order as MigLayout's layout, column and row constraint
		// arguments.
		String layoutConstraints = layoutManager.getPropertyString( "$layoutConstraints" );
		String columnConstraints = layoutManager.getPropertyString( "$columnConstraints" );
		String rowConstraints = layoutManager.getPropertyString( "$rowConstraints" );
		return new MigLayout( layoutConstraints, columnConstraints, rowConstraints );
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints formConstraints ) {
		// The stored value is returned as the constraint object without any parsing or conversion.
		return formConstraints.getProperty( "value" );
	}
}
