package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

/**
 * Base class for design-time containers.
 * The container implements {@link DesignComponent}.
 */
abstract class ContainerAdapterBase extends ComponentSupport implements DesignComponent
{
	// DesignComponent
	@Override
	public Container getSwingContainer() {
		return NodeFactory.unwrapContainer(this.getView());
	}

	// DesignComponent
	@Override
	public LayoutManager getSwingLayout() {
		return NodeFactory.unwrapLayout(this.getLayoutData());
	}

	@Override
	public boolean acceptsClass(Class<?> componentClass) {
		// Popup menus are accepted only on the form root, on top of the base class checks.
		return super.acceptsClass(componentClass) && ComponentSupport.isSupported(this, componentClass);
	}

	@Override
	public void handleMousePressed(MouseEvent event) {
		// The enclosing internal frame is selected before the base class handles the event.
		ComponentSupport.handleMouse(this, event);
		super.handleMousePressed(event);
	}

	/**
	 * Edit > Duplicate: copies of the components go after the last of them (as a copying drop there).
	 */
	@Override
	public boolean canAppend(FormComponent[] components) {
		return true;
	}

	@Override
	public void appendComponents(FormComponent[] components) {
		int index = 0;
		for (FormComponent c : components)
			index = Math.max(index, getContainer().getComponentIndex(c) + 1);
		moveComponents(null, -1, index, components, true);
	}

	/**
	 * The layout manager class that the handler edits.
	 */
	public abstract Class<?> getLayoutClass();

	/**
	 * The constructor arguments of the layout in the generated code (null: the defaults).
	 */
	public String getLayoutCode(FormLayoutManager layout, String containerName) {
		return null;
	}

	/**
	 * The code that sets up the layout after it is created (null: none).
	 */
	public String getExtraCode(FormLayoutManager layout, String containerName) {
		return null;
	}
}
