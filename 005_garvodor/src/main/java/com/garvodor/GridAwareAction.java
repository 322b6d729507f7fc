package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 * Base of the actions of the null layout (align, same size, distribute, move, resize): they
 * work on the selected components of a container without a layout manager and read and write
 * their x/y/width/height constraints (width or height -1 = the component's preferred size).
 */
abstract class GridAwareAction
	extends ComponentAction
{
	GridAwareAction( ComponentCopier layoutSupport, DesignContext context, FormComponent[] comps ) {
		super( context, comps, null );
		if( comps != null )
			updateEnabled( comps );
	}

	/**
	 * Enabled for two or more components (the first is the reference).
	 */
	protected boolean isMultiple( FormComponent[] comps ) {
		return comps.length > 1;
	}

	protected abstract void apply( ActionEvent e, FormComponent[] comps );

	@Override
	protected boolean isEnabledFor( FormComponent[] comps ) {
		return isMultiple( comps );
	}

	@Override
	protected void performOn( ActionEvent e, FormComponent[] comps ) {
		apply( e, comps );
	}

	protected int getX( FormComponent comp ) {
		return comp.getConstraints().getPropertyInt( "x", 0 );
	}

	protected int getY( FormComponent comp ) {
		return comp.getConstraints().getPropertyInt( "y", 0 );
	}

	protected int getWidth( FormComponent comp ) {
		int width = comp.getConstraints().getPropertyInt( "width", -1 );
		return (width >= 0) ? width : getPreferredSize( comp ).width;
	}

	protected int getHeight( FormComponent comp ) {
		int height = comp.getConstraints().getPropertyInt( "height", -1 );
		return (height >= 0) ? height : getPreferredSize( comp ).height;
	}

	private Dimension getPreferredSize( FormComponent comp ) {
		Object bean = designer.getComponentValue( comp );
		return (bean instanceof Component) ? ((Component) bean).getPreferredSize() : new Dimension();
	}
}
