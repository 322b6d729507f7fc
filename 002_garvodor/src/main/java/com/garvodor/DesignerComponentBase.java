/*
 * Connects designer components to the wrapped container and layout types. getContainer,
 * getDesignLayout and getContainerInsets unwrap through ComponentAdapters. createLayout wraps the
 * real container and layout, asks the designer context, cast to FormDesignerProvider, for a
 * design-time layout, and unwraps the result. canAdd additionally requires ComponentHandler2 to
 * allow the class, and mousePressed lets ComponentHandler2 handle the event before the superclass
 * does.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

/**
 * Base class for components in the form designer.
 */
abstract class DesignerComponentBase
	extends ActionContext2
	implements ComponentProvider
{
	@Override
	public boolean canAdd( Class<?> what ) {
		return super.canAdd( what ) && ComponentHandler2.isAllowed( this, what );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		ComponentHandler2.handleMousePressed( this, e );
		super.mousePressed( e );
	}

	@Override
	protected Insets getContainerInsets( FormContainer2 wrappedParent ) {
		return ComponentUtils.getInsetsWith( ComponentAdapters.unwrapContainer( wrappedParent ),
			getDesignerContext().getFormDesigner().getLookAndFeel() );
	}

	@Override
	public Container getContainer() {
		return ComponentAdapters.unwrapContainer( getWrappedContainer() );
	}

	protected LayoutManager createLayout( Container formContainer, LayoutManager layout ) {
		return ComponentAdapters.unwrapLayout( ((FormDesignerProvider) getDesignerContext()).createDesigner( this,
			ComponentAdapters.wrapContainer( formContainer ), ComponentAdapters.wrapLayout( layout ) ) );
	}

	@Override
	public LayoutManager getDesignLayout() {
		return ComponentAdapters.unwrapLayout( getWrappedLayout() );
	}
}
