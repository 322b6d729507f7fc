/*
 * Horizontal variant of DistributeAction. It reads a component's start and size from its x and
 * width, and writes the new start to the "x" constraint.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class DistributeHorizontalAction
	extends DistributeAction
{
	final ComponentCopier designer2;

	public DistributeHorizontalAction( ComponentCopier designer, DesignContext context,
									   FormComponent[] comps )
	{
		super( designer, context, comps );
		this.designer2 = designer;

		LayoutActions.addActionGroup( this, 2048 );
	}

	@Override
	int getStart( FormComponent comp ) {
		return getX( comp );
	}

	@Override
	int getSize( FormComponent comp ) {
		return getWidth( comp );
	}

	@Override
	void setStart( FormComponent comp, int pos ) {
		comp.getConstraints().setPropertyInt( "x", pos );
	}
}
