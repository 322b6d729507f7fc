/*
 * Enabled only for a single selection; it asks changeGuard to select that component when it is
 * itself a container, otherwise its parent.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

/**
 * Selects the container of a single selected component
 * (or the component itself if it is a container).
 */
public class SelectParentContainerAction
	extends ComponentAction
{
	public SelectParentContainerAction( DesignContext formDesigner ) {
		super( formDesigner, null );

		MessageTable2.setActionLabels( this, 1024 );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		// Any other count, including zero, disables the action, which keeps the one-element
		// assumption of getContainer.
		return components.length == 1 && changeGuard.canSelectContainer( getContainer( components ) );
	}

	@Override
	protected void performOn( ActionEvent e, FormComponent[] components ) {
		changeGuard.selectContainer( getContainer( components ) );
	}

	private FormContainer getContainer( FormComponent[] components ) {
		assert components.length == 1;
		return (components[0] instanceof FormContainer)
			? (FormContainer) components[0]
			: components[0].getParent();
	}
}
