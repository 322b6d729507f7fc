/*
 * Base for actions bound to one container handler. The designer that DesignerAction needs is
 * reached through container.getDesigner().getDesigner(), so a null container throws
 * NullPointerException in the constructor.
 */
package com.garvodor;

/**
 * An action that refers to a container editor.
 *
 */
@SuppressWarnings("serial")
public abstract class ContainerAction
	extends DesignerAction
{
	protected ContainerHandler container;

	public ContainerAction( ContainerHandler container, String actionKey ) {
		this( 0, container, actionKey );
	}

	public ContainerAction( int flags, ContainerHandler container, String actionKey ) {
		super( flags, container.getDesigner().getDesigner(), actionKey );
		this.container = container;
	}
}
