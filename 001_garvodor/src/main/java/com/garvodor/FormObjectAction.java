package com.garvodor;

public abstract class FormObjectAction
	extends BaseAction
{
	protected DesignContext model;

	public FormObjectAction() {
		// Stays disabled until a model is set.
		setEnabled( false );
	}

	public void setModel( DesignContext model ) {
		// Passing the same model again skips recomputing the enabled state.
		if( this.model == model )
			return;

		this.model = model;
		setEnabled( isModelSet() );
	}

	protected boolean isModelSet() {
		return (model != null);
	}
}
