/*
 * Static helpers that move between plain AWT objects and the designer's wrapper interfaces.
 * Containers are wrapped by ContainerLayoutAdapter, other components by BasicComponentWrapper, and
 * layout managers by LayoutManagerWrapper. The unwrap methods cast back what the wrapper holds.
 * Each method passes null through as null.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

public class ComponentAdapters {
	private ComponentAdapters() {
	}

	public static ComponentWrapper2 wrap(Component component) {
		if (component == null) return null;

		// Container is tested first because every Swing component is also a Container, so only
		// non-container AWT components end up in BasicComponentWrapper.
		if (component instanceof Container) {
			return new ContainerLayoutAdapter((Container) component);
		} else {
			return new BasicComponentWrapper(component);
		}
	}

	public static FormContainer2 wrapContainer(Container container) {
		if (container == null) return null;
		return container != null ? new ContainerLayoutAdapter(container) : null;
	}

	public static Component unwrapComponent(ComponentWrapper2 component) {
		// The cast throws ClassCastException if the wrapper holds something that is not an AWT
		// Component.
		return component != null ? (Component) component.getComponent() : null;
	}

	public static Container unwrapContainer(FormContainer2 container) {
		return container != null ? (Container) container.getComponent() : null;
	}

	public static ValueEditor wrapLayout(LayoutManager layout) {
		return layout != null ? new LayoutManagerWrapper(layout) : null;
	}

	public static LayoutManager unwrapLayout(ValueEditor layout) {
		return layout != null ? (LayoutManager) layout.getValue() : null;
	}

	public static boolean isPlainComponent(ComponentWrapper2 component) {
		// This is true only for wrappers made by the non-Container branch of wrap.
		return component instanceof BasicComponentWrapper;
	}

	public static boolean isDefaultHandle(BeanRuntime context) {
		// This compares identity with the Swing toolkit instance, not equality.
		return context == ToolkitRegistry.getSwingToolkit();
	}

}
