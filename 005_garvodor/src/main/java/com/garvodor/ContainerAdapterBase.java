package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

/**
 * Base class for design-time containers.
 * The container implements {@link DesignComponent}.
 */
abstract class ContainerAdapterBase extends BaseLayoutDesigner implements DesignComponent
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
		// Popup menus are accepted only on the form root, on top of the base class checks.
		return super.canAddComponent(componentClass) && SelectionAwareBase.isPopupAllowed(this, componentClass);
	}

	@Override
	public void handleMouseEvent(MouseEvent event) {
		// The enclosing internal frame is selected before the base class handles the event.
		SelectionAwareBase.selectInternalFrame(this, event);
		super.handleMouseEvent(event);
	}
}
