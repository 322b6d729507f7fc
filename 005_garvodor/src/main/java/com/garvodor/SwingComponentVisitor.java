package com.garvodor;

import java.awt.Component;
import java.awt.Container;

/**
 * Visits a component and all components below it.
 * Every component is passed to {@link #visitComponent(Component)};
 * containers are also passed to {@link #visitContainer(Component)} before their children.
 */
abstract class SwingComponentVisitor {
	void visit(Component comp) {
		visitComponent(comp);
		if (comp instanceof Container) {
			visitContainer(comp);
			for (Component child : ((Container) comp).getComponents())
				visit(child);
		}
	}

	protected abstract void visitComponent(Component comp);

	protected abstract void visitContainer(Component comp);
}
