package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormObject;

import java.awt.Component;
import java.awt.Container;

/**
 * Base class of the layout creators: by default a component's constraints are
 * the "value" property of its form constraints (e.g. "North" for BorderLayout),
 * and components are added with Container.add(comp, constraints, index).
 */
abstract class AbstractLayoutCreator
	implements LayoutCreator
{
	protected FormCreator formCreator;

	@Override
	public void setFormCreator( FormCreator formCreator ) {
		this.formCreator = formCreator;
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints formConstraints ) {
		if( formConstraints == null )
			return null;
		Object value = formConstraints.getProperty( "value" );
		return (value != FormObject.NULL_VALUE) ? value : null;
	}

	@Override
	public void addComponentToContainer( Container container, Component comp, Object constraints, int index, FormLayoutConstraints formConstraints ) {
		// without constraints use add(Component,int), which e.g. JMenu overrides
		if( constraints != null )
			container.add( comp, constraints, index );
		else
			container.add( comp, index );
	}

	@Override
	public void finishLayoutInitialization( Container container, FormLayoutManager formLayoutManager ) {
	}
}
