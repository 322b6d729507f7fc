/*
 * Connects a design-time container to AWT through ComponentResolver2 and holds two static rules
 * shared with the other design-time container bases. A popup menu may be added only to the form
 * root, and a mouse event first selects the enclosing internal frame. Instance methods apply these
 * rules, then defer to BaseSelectionDesigner.
 */
package com.garvodor;

import com.garvodor.model.FormRoot;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base class for design-time containers that select their internal frame on mouse events.
 * The container implements {@link DesignComponent}.
 */
abstract class SelectionAwareBase extends BaseSelectionDesigner implements DesignComponent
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
		return super.canAddComponent(componentClass) && isPopupAllowed(this, componentClass);
	}

	// popup menus may only be added to the form root
	static boolean isPopupAllowed(ContainerHandler handler, Class<?> componentClass) {
		// Any JPopupMenu subclass passes only when the handler's form container is a FormRoot;
		// every other class, such as a JButton, passes anywhere.
		return JPopupMenu.class.isAssignableFrom(componentClass) ? handler.getFormContainer() instanceof FormRoot : true;
	}

	@Override
	public void handleMouseEvent(MouseEvent event) {
		selectInternalFrame(this, event);
		super.handleMouseEvent(event);
	}

	static void selectInternalFrame(ContainerHandler handler, MouseEvent event) {
		Container container = ComponentResolver2.toContainer(handler.getContext());
		// getAncestorOfClass searches the container's parents, so a form not inside a
		// JInternalFrame gets null and nothing is selected.
		Container frame = SwingUtilities.getAncestorOfClass(JInternalFrame.class, container);
		if (frame != null)
		{
			// A vetoed selection is ignored, so callers still pass the event on to the base
			// handler afterwards.
			try
			{
				((JInternalFrame)frame).setSelected(true);
			}
			catch (PropertyVetoException ex)
			{
			}
		}

	}
}
