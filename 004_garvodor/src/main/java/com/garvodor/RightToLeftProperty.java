/*
 * Exposes the layout constraints' left-to-right flag as an inverted right-to-left boolean. null is
 * stored whenever the value equals the default from designer, which is left-to-right when designer
 * is null.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

class RightToLeftProperty
	extends ConstraintProperty<net.miginfocom.layout.LC,FormContainer,Boolean>
{
	private final CodeGenerator2 designer;

	RightToLeftProperty( CodeGenerator2 designer ) {
		super( "rightToLeft", "right-to-left", boolean.class, null, null, null );
		this.designer = designer;
	}

	@Override
	protected Boolean readValue( net.miginfocom.layout.LC constraints, FormContainer container ) {
		return (constraints.getLeftToRight() != null)
			? !constraints.getLeftToRight()
			: !isDefaultLeftToRight();
	}

	@Override
	protected void writeValue( net.miginfocom.layout.LC constraints, Boolean rightToLeft ) {
		// With a left-to-right default, writing true stores false, while writing false matches the
		// default and stores null, so hasExplicitValue then reports false.
		constraints.setLeftToRight( (rightToLeft == null || rightToLeft == !isDefaultLeftToRight())
			? null
			: !rightToLeft );
	}

	@Override
	protected boolean hasExplicitValue( net.miginfocom.layout.LC constraints, FormContainer container ) {
		return constraints.getLeftToRight() != null;
	}

	private boolean isDefaultLeftToRight() {
		return designer == null || designer.isLeftToRight();
	}
}
