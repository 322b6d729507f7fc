/*
 * Holds the design context for subclasses and stores a non-null command under ACTION_COMMAND_KEY;
 * with a null command that value stays unset.
 */
package com.garvodor;

/**
 * Base class for actions on a design context.
 */
public abstract class DesignerAction extends BaseAction {
	protected DesignContext designer;

	public DesignerAction(DesignContext designer, String command) {
		this( 0, designer, command );
	}

	public DesignerAction(int shortcutModifiers, DesignContext designer, String command) {
		super( shortcutModifiers );

		this.designer = designer;
		if( command != null )
			putValue( ACTION_COMMAND_KEY, command );
	}
}
