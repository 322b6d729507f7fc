package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * The designer's bounds resolver for a layout conversion: the components' bounds, constraints and
 * insets as the design canvas shows them in their current layout.
 */
class CopyHandler
	implements FormDesignContext
{
	private final DesignContext designer;

	CopyHandler( DesignContext designer ) {
		this.designer = designer;
	}

	@Override
	public FormProject getFormModel() {
		return designer.getProject();
	}

	@Override
	public DesignContext getLayoutContext() {
		return designer;
	}

	@Override
	public ComponentNode getLayoutInfo( FormComponent c ) {
		return designer.getComponentNode( c );
	}

	/** The component's bounds in its container on the canvas; null if the canvas does not show it. */
	@Override
	public Rectangle getBounds( FormComponent c ) {
		ComponentNode node = designer.getComponentNode( c );
		return (node != null) ? node.getBounds() : null;
	}

	@Override
	public Insets getInsets( FormComponent cont ) {
		Object container = designer.getComponentValue( cont );
		return (container instanceof Container) ? ((Container) container).getInsets() : null;
	}

	@Override
	public ComponentNode wrap( ComponentNode constraints ) {
		return constraints;
	}
}
