package com.garvodor;

/**
 * Base class of the actions that work on the designer of one form editor.
 * The editor hands its designer in with {@link #setModel} (or {@link #setDesigner});
 * the action is enabled while {@link #hasModel()} is true.
 */
public abstract class ModelBoundAction
	extends SharedAction
{
	protected DesignContext model;

	public ModelBoundAction() {
		setEnabled( false );
	}

	public void setModel( DesignContext model ) {
		this.model = model;
		setEnabled( hasModel() );
	}

	public void setDesigner( DesignContext designer ) {
		setModel( designer );
	}

	protected boolean hasModel() {
		return model != null;
	}
}
