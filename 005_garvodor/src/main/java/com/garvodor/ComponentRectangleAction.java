/*
 * Builds a rounded colored box placed over a form component's bounds, as reported by the factory.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Rectangle;

/** Zeigt ein Rechteck um eine Komponente an. */
@SuppressWarnings("serial")
class ComponentRectangleAction
	extends RoundedColorBox
{
	final BorderFactory2 factory;

	ComponentRectangleAction(final BorderFactory2 outerClass, FormComponent component) {
		super(UIColors.foregroundColor(), UIColors.backgroundColor());

		factory = outerClass;

		// With a null component the box keeps its initial bounds.
		if(component == null) return;

		Rectangle mustAdjustMeWithStupidSidebarSize = outerClass.getBounds(component);
		setBounds(mustAdjustMeWithStupidSidebarSize);
	}
}
