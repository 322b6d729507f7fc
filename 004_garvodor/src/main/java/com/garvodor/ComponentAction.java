package com.garvodor;

/**
 * Base class for an action that can be performed on a single component.
 */
public abstract class ComponentAction
	extends CommandAction
{
	protected DesignComponent target;

	public ComponentAction( final DesignComponent target, final String name ) {
		// Role 0 is used when none is given.
		this( 0, target, name );
	}

	public ComponentAction( final int role, final DesignComponent target, final String name ) {
		// A null target throws NullPointerException here, because its design view supplies the
		// layout context.
		super( role, target.getDesignView().getLayoutContext(), name );
		this.target = target;
	}
}
