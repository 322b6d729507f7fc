/*
 * Action that, for exactly one selected component, asks the designer to enter a container: the
 * component itself if it is a FormContainer, otherwise its parent. It is enabled only when the
 * designer's canEnterContainer accepts that container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

public class WrapInContainerAction
	extends ComponentAction
{

	public WrapInContainerAction( DesignContext designer ) {
		super( designer, null );
		ActionTexts2.applyTo( this, 1024 );
	}

	@Override protected boolean isEnabledFor( FormComponent[] fcs ) {
		return fcs.length == 1
				&& designer.canEnterContainer( getTargetContainer( fcs ) );
	}

	@Override protected void performOn(
		ActionEvent e,
		FormComponent[] fcs )
	{
		FormContainer container = getTargetContainer( fcs );
		designer.enterContainer( container );
	}

	// the selected container, or the parent of the selected component
	private FormContainer getTargetContainer( FormComponent[] fcs ) {
		// isEnabledFor tests the length before calling this, relying on the short-circuit &&.
		assert( fcs.length == 1 );
		return (fcs[0] instanceof FormContainer )
				? (FormContainer) fcs[0]
				: fcs[0].getParent();
	}
}
