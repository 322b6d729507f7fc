package com.garvodor;

/**
 * Base class for actions on LayoutHandler.
 *
 */
public abstract class ContainerAction extends DesignerAction {
	protected LayoutHandler formContext;

	public ContainerAction(LayoutHandler formContext, String command) {
		this( 0, formContext, command );
	}

	public ContainerAction(int shortcutModifiers, LayoutHandler formContext, String command) {
		// The designer is derived from the handler's form context, so formContext must not be
		// null.
		super( shortcutModifiers, formContext.getFormContext().getDesignContext(), command );

		this.formContext = formContext;
	}
}
