/*
 * Binds a designer action to a ContainerHandler: the handler is kept in formContext and the design
 * context passed up is formContext.getDesigner().getDesigner(), so formContext must not be null;
 * the shorter constructor uses zero shortcut modifiers.
 */
package com.garvodor;

/**
 * Base class for actions on ContainerHandler.
 *
 */
public abstract class ContainerAction extends DesignerAction {
	protected ContainerHandler formContext;

	public ContainerAction(ContainerHandler formContext, String command) {
		this( 0, formContext, command );
	}

	public ContainerAction(int shortcutModifiers, ContainerHandler formContext, String command) {
		super( shortcutModifiers, formContext.getDesigner().getDesigner(), command );

		this.formContext = formContext;
	}
}
