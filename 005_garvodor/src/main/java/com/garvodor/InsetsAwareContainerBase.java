/*
 * Bridges a design-time container to AWT like SelectionAwareBase and reuses its popup and
 * internal-frame rules. It adds two hooks: insets looked up for the editor's current look and
 * feel, and design-time wrapping of a layout manager through the form panel.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

/**
 * Base class for design-time containers that compute insets and wrap layouts.
 * The container implements {@link DesignComponent}.
 */
abstract class InsetsAwareContainerBase extends BaseContainerDesigner implements DesignComponent
{
	// DesignComponent
	@Override
	public Container getContainer() {
		return ComponentResolver2.toContainer(this.getContext());
	}

	// DesignComponent
	@Override
	public LayoutManager getLayoutManager() {
		return ComponentResolver2.toLayoutManager(this.getLayoutAccessor());
	}

	@Override
	public boolean canAddComponent(Class<?> componentClass) {
		return super.canAddComponent(componentClass) && SelectionAwareBase.isPopupAllowed(this, componentClass);
	}

	@Override
	public void handleMouseEvent(MouseEvent event) {
		SelectionAwareBase.selectInternalFrame(this, event);
		super.handleMouseEvent(event);
	}

	@Override
	protected Insets getInsetsFor(ContainerNode context) {
		// Insets depend on the look and feel chosen in the form panel's editor, not only on the
		// container.
		return LookAndFeelManager.getInsetsFor(ComponentResolver2.toContainer(context), this.getFormPanel().getEditor().getLookAndFeelInfo());
	}

	protected LayoutManager wrapLayout(Container container, LayoutManager layout) {
		// The form panel must implement LayoutDelegate or the cast throws ClassCastException.
		// Container and layout are converted to the context and accessor types createLayout takes,
		// and the returned accessor is turned back into a LayoutManager.
		return ComponentResolver2.toLayoutManager(((LayoutDelegate)this.getFormPanel()).createLayout(this, ComponentResolver2.toContext(container), ComponentResolver2.toAccessor(layout)));
	}
}
