/*
 * Base for actions bound to a DesignContext, which it keeps for subclasses along with the flags
 * passed to BaseAction.
 */
package com.garvodor;

/**
 * An action that refers to a designer.
 *
 */

@SuppressWarnings("serial")
public abstract class DesignerAction
	extends BaseAction
{
	protected DesignContext designer;

	public DesignerAction( DesignContext designer, String actionKey ) {
		this( 0, designer, actionKey );
	}

	public DesignerAction( int flags, DesignContext designer, String actionKey ) {
		super( flags );
		this.designer = designer;
		// With a null key the ACTION_COMMAND_KEY value is left unset.
		if( actionKey != null )
			putValue( ACTION_COMMAND_KEY, actionKey );
	}
}
