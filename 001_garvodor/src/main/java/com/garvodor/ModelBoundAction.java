/*
 * Action stays disabled until it gets a non-null context; setDesigner forwards to setModel, which
 * enables it only while a context is set.
 */
package com.garvodor;

public abstract class ModelBoundAction
	extends SharedAction
{
	protected DesignContext model;

	public ModelBoundAction() {
		setEnabled( false );
	}

	public void setModel( DesignContext model ) {
		// Passing the same context again returns early and leaves the enabled state as it is.
		if( this.model == model )
			return;

		this.model = model;
		setEnabled( hasModel() );
	}

	public void setDesigner( DesignContext designer ) {
		setModel( designer );
	}

	protected boolean hasModel() {
		return (model != null);
	}
}
